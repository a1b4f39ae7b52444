/*
 * Feeds an ExpandableListView with a two-level list. Each group row is a chapter from
 * _chapterList, and each child row is one of that chapter's resources, drawn with a type-specific
 * icon glyph. Callers supply data through setData (chapters, theme and icon typeface) and
 * setBookVo (book and mode). Both only store fields, and the list reads them the next time it asks
 * for views. Rows reuse recycled views through small holder objects, and colors come from
 * themeSettings when it is set, otherwise from app resources. In custom mode, any group carrying a
 * resource object is expanded while drawn, and the group matching the book's current chapter is
 * highlighted.
 */
package com.rentalio.customui.toc.tor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalio.bookreader.factory.LinkFactory;
import com.rentalio.commons.Constants.PlayerUIConstants;
import com.rentalio.commons.datamodel.IBook;
import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.commons.datamodel.TableOfResourceVo;
import com.rentalio.commons.datamodel.UserChapterVO;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.commons.utils.Utils;
import com.rentalio.customui.iconify.Typefaces;
import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.epubreader.R;

import java.util.ArrayList;

public class TORViewAdapter extends BaseExpandableListAdapter {

    /**
     * Used to inflate layouts and to resolve colors, strings and booleans from resources; set once
     * in the constructor.
     */
    private Context context;
    /**
     * Book whose current chapter name drives the group highlight. It is read only in custom mode
     * and stays null until setBookVo runs.
     */
    private IBook book;
    /**
     * Icon font for arrows, expand indicators and resource-type glyphs. loadTypeface chooses it
     * first, then setData replaces it with whatever typeface the caller passes.
     */
    public Typeface _typeFace;
    /**
     * Backing data: each element is a group, and that element's resource list holds its children.
     * It starts empty, so both counts are zero before setData. setData swaps this reference rather
     * than copying the list.
     */
    public ArrayList<UserChapterVO> _chapterList = new ArrayList<>();
    /**
     * Theme colors kept as strings and parsed with Color.parseColor when used. Null selects the
     * resource-color branches throughout the adapter.
     */
    private ThemeUserSettingVo themeSettings;
    /**
     * True only after setBookVo is called with isPlayerFromApi true. It switches child icons to
     * setCustomResourcetype and turns on auto-expansion and chapter highlighting in getGroupView.
     */
    private boolean customMode = false;


    /**
     * Builds the adapter with an empty chapter list, no theme and no book. The icon typeface is
     * ready once loadTypeface returns, although there are no rows to draw until setData supplies
     * chapters.
     */
    public TORViewAdapter(Context context) {
        this.context = context;
        // Looks up the typeface for the font file named by the text_font_file string resource. The
        // returned value is not assigned here, because _typeFace is set by the call that follows.
        Typefaces.get(this.context, context.getResources().getString(R.string.text_font_file));
        loadTypeface();
    }

    /**
     * Picks _typeFace from the path returned by Utils.getFontFilePath. When that path is null or
     * empty, it uses the bundled fallback font file name instead.
     */
    private void loadTypeface() {
        String filepath = Utils.getFontFilePath();
        // The null check must come first so isEmpty is never called on null. An empty string also
        // falls through to the fallback branch.
        if(filepath != null && !filepath.isEmpty()){
            _typeFace = Typefaces.get(this.context, filepath);
        }else{
            _typeFace = Typefaces.get(this.context, "kitabooread.ttf");
        }

    }

    /**
     * Returns the resource at childPosition inside the chapter at groupPosition. Nothing here
     * checks the indices, so they must stay within getGroupCount and getChildrenCount.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this._chapterList.get(groupPosition).getResourcelist().get(childPosition);
    }

    /**
     * Every child of a group reports the group position as its id; for example, all children of
     * group 2 report 2. hasStableIds below returns false.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return groupPosition;
    }

    /**
     * Binds one resource row. It reuses convertView's ChildViewHolder when present, otherwise
     * inflates resource_item_enterprise and caches its views. It then sets the arrow and type
     * glyphs, title, optional page label and colors from the resource at groupPosition and
     * childPosition.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        View v = convertView;
        ChildViewHolder holder;
        // A holder is built only on fresh inflation; a recycled view already carries one in its
        // tag, stored below.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Passing parent with attachToRoot false lets the layout's root params resolve against
            // the list while leaving attachment to the list itself.
            v = infalInflater.inflate(R.layout.resource_item_enterprise, parent, false);
            RelativeLayout container = (RelativeLayout) v.findViewById(R.id.resource_list_item);

            // Both branches give the row an opaque white background, and this runs only for newly
            // inflated rows.
            if (themeSettings != null) {
                v.setBackgroundColor(Color.parseColor("#ffffff"));
            }else{
                v.setBackgroundColor(Color.WHITE);
            }
            holder = new ChildViewHolder();
            holder.title = (TextView) v.findViewById(R.id.txttitle);
            holder.resourceType = (TextView) v.findViewById(R.id.imgresourcetype);
            // Turns off all-caps so the type icon text is shown exactly as set, without being
            // uppercased.
            holder.resourceType.setAllCaps(false);
            holder.arrow = (TextView) v.findViewById(R.id.btnArrow);
            holder.arrow.setAllCaps(false);
            holder.pageNumber = (TextView) v.findViewById(R.id.txtresourcepageno);
            // Storing the holder in the tag is what lets the else branch recover it when the list
            // recycles this row.
            v.setTag(holder);
        } else {
            holder = (ChildViewHolder) v.getTag();
        }

        // These styling calls run on every bind, not only at creation. As a result, a recycled row
        // always shows the arrow glyph in the icon font with the arrow color constant.
        holder.arrow.setTypeface(_typeFace);
        holder.arrow.setAllCaps(false);
        holder.arrow.setText(PlayerUIConstants.BD_RESOURCES_ARROW_IC_TEXT);
        holder.resourceType.setTypeface(_typeFace);
        holder.resourceType.setAllCaps(false);
        holder.arrow.setTextColor(PlayerUIConstants.BD_RESOURCES_ARROW_IC_FC);
        // The type icon is made visible on every bind; neither type-styling method hides it.
        holder.resourceType.setVisibility(View.VISIBLE);
        // The cast assumes every entry of a chapter's resource list is a TableOfResourceVo; any
        // other element type throws ClassCastException here. The same cast repeats for the page
        // label and icon calls below.
        holder.title.setText(((TableOfResourceVo) this._chapterList.get(groupPosition).getResourcelist().get(childPosition)).getResourceName());
        if (themeSettings != null) {
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse. The
            // theme's reader font must therefore be a valid color string, such as #RRGGBB or
            // #AARRGGBB.
            holder.title.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
        }else{
            holder.title.setTextColor(context.getResources().getColor(R.color.reader_font_color));
        }
        // The page label is the reader_page string followed by the resource's folio number; for
        // example, a reader_page of "Page " and folio 12 gives "Page 12". The flag is a bool
        // resource, so every row takes the same branch for a given configuration.
        if (context.getResources().getBoolean(R.bool.show_toc_folio_id)) {
            holder.pageNumber.setText(context.getResources().getString(R.string.reader_page) + ((TableOfResourceVo) this._chapterList.get(groupPosition).getResourcelist().get(childPosition)).getFolioNo());
        } else {
            holder.pageNumber.setVisibility(View.GONE);
        }
        // Custom mode chooses icons by markup type first and falls back to the resource type.
        // Otherwise the icon depends on the resource type alone. Both methods write text, text
        // color and background onto holder.resourceType.
        if(customMode){
            setCustomResourcetype(((TableOfResourceVo) this._chapterList.get(groupPosition).getResourcelist().get(childPosition)), holder.resourceType);
        }else{
            setResourcetype(((TableOfResourceVo) this._chapterList.get(groupPosition).getResourcelist().get(childPosition)), holder.resourceType);

        }
        // The page label color follows the title rule: the theme reader font when a theme is set,
        // else the reader_font_color resource.
        if (themeSettings != null) {
            holder.pageNumber.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
        }else{
            holder.pageNumber.setTextColor(context.getResources().getColor(R.color.reader_font_color));
        }


        return v;
    }

    /**
     * Child count is the size of the chapter's resource list. A chapter with no resources gives 0
     * and has nothing to show when expanded.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return this._chapterList.get(groupPosition).getResourcelist().size();
    }

    /**
     * Returns the chapter object itself, exactly as stored in _chapterList.
     */
    @Override
    public Object getGroup(int groupPosition) {
        return this._chapterList.get(groupPosition);
    }

    /**
     * Zero until setData supplies a non-empty list, since the field starts as an empty ArrayList.
     */
    @Override
    public int getGroupCount() {
        return this._chapterList.size();
    }

    /**
     * Uses the chapter's own position value, not its index in the list. For example, a chapter
     * stored at index 0 whose getPostion is 1 reports id 1.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return this._chapterList.get(groupPosition).getPostion();
    }

    /**
     * Binds one chapter row. It reuses or builds a GroupViewHolder, resets the indicator and
     * colors, and marks the row when isExpanded is true. It then writes the unit number and title,
     * and in custom mode may expand and highlight the group.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View v = convertView;
        GroupViewHolder holder;
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null root returns the layout unattached, so the root's XML layout
            // params are not applied here.
            v = infalInflater.inflate(R.layout.resource_enterprise_itemview, null);
            holder = new GroupViewHolder();
            holder.unitNumber = (TextView) v.findViewById(R.id.txtViewUnitNum);
            holder.chapterTitle = (TextView) v.findViewById(R.id.txtViewTitle);
            holder.expandIcon = (TextView) v.findViewById(R.id.expandableIcon);
            holder.selectedView = v.findViewById(R.id.selectedview);
            holder.container = (LinearLayout) v.findViewById(R.id.ll_main_container);

            // Colors for the selection bar and the expand icon are set only when the holder is
            // created. Recycled rows keep the colors they were created with.
            if (themeSettings != null) {
                holder.selectedView.setBackgroundColor(Color.parseColor(themeSettings.get_reader_icon_color()));
                holder.expandIcon.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
            } else {
                holder.selectedView.setBackgroundColor(context.getResources().getColor(R.color.reader_font_color));
                holder.expandIcon.setTextColor(context.getResources().getColor(R.color.reader_font_color));
            }
            v.setTag(holder);

        } else {
            holder = (GroupViewHolder) v.getTag();
        }
        // In custom mode, any chapter carrying a resource object is expanded from inside the bind.
        // Because parent is cast to ExpandableListView, this adapter must be attached to one.
        if (customMode) {
            if(this._chapterList.get(groupPosition).getResourceObj() != null) {
                ((ExpandableListView) parent).expandGroup(groupPosition);
            }
        }

        // The title color is set before the expanded check, so every bind starts from the
        // unselected color.
        if (themeSettings != null) {
            holder.chapterTitle.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
        }else{
            holder.chapterTitle.setTextColor(context.getResources().getColor(R.color.reader_font_color));
        }

        // Defaults for a collapsed row: the selection bar is hidden and the down-arrow glyph is
        // shown. The isExpanded block below overrides them.
        holder.selectedView.setVisibility(View.GONE);
        holder.expandIcon.setTypeface(_typeFace);
        holder.expandIcon.setText(PlayerUIConstants.DOWN_ARROW_IC_TEXT);

        // An expanded group shows the selection bar and the up-arrow glyph. With a theme it
        // reapplies the reader font color, the same value set just above.
        if (isExpanded) {
            if (themeSettings != null) {
                holder.chapterTitle.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
            }
            holder.selectedView.setVisibility(View.VISIBLE);
            holder.expandIcon.setText(PlayerUIConstants.UP_ARROW_IC_TEXT);
        }

        // The unit label is the chapter's getPostion value followed by a dot, so position 3 shows
        // "3.".
        holder.unitNumber.setText(this._chapterList.get(groupPosition).getPostion() + ".");
        holder.chapterTitle.setText(this._chapterList.get(groupPosition).getChapterName());
        if(customMode){

            // Highlight the group whose resource matches the book's current chapter
            if(this._chapterList.get(groupPosition).getResourceObj() != null) {
                // The match ignores case, so "Unit 1" and "unit 1" count as equal. book comes from
                // setBookVo, the only place customMode can become true, so book has been assigned
                // whenever this runs.
                String currentChapterName = this._chapterList.get(groupPosition).getResourceObj().getResourceName();
                if (currentChapterName.equalsIgnoreCase(book.getChapterName())) {
                    // For the matching group, the selection bar is shown, the title turns
                    // dralanix_main_color and the container light_gray. This overrides the title
                    // color set earlier in this method.
                    holder.selectedView.setVisibility(View.VISIBLE);
                    holder.chapterTitle.setTextColor(context.getResources().getColor(R.color.dralanix_main_color));
                    holder.container.setBackgroundColor(context.getResources().getColor(R.color.light_gray));
                    // Calls the adapter's onGroupExpanded hook for this group after styling it as
                    // the current chapter.
                    onGroupExpanded(groupPosition);
                } else {
                    // For a non-matching group, the bar is hidden and the container reset to
                    // white. This also clears a highlight that a recycled row may carry.
                    holder.selectedView.setVisibility(View.GONE);
                    holder.container.setBackgroundColor(context.getResources().getColor(R.color.white));
                }

                // The expand icon is hidden for chapters whose resource list is empty, since
                // nothing would appear beneath them.
                if (this._chapterList.get(groupPosition).getResourcelist().size() == 0) {
                    holder.expandIcon.setVisibility(View.GONE);
                } else {
                    holder.expandIcon.setVisibility(View.VISIBLE);
                }

                // Groups with a resource object in custom mode do not show a unit number.
                holder.unitNumber.setVisibility(View.GONE);
            }
        }

        // The unit number color follows the same theme-or-resource rule as the title.
        if (themeSettings != null) {
            holder.unitNumber.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
        }else{
            holder.unitNumber.setTextColor(context.getResources().getColor(R.color.reader_font_color));
        }

        return v;
    }

    /**
     * Reports ids as not stable, which fits getChildId giving every child of a group the same id.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Every resource row can be selected, so child clicks reach the list's child click listener.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Replaces the chapter list, theme and icon typeface in one call. It stores the given list
     * reference and does not notify observers itself, so rows change only when the list next
     * requests views.
     */
    public void setData(ArrayList<UserChapterVO> userChapterVOs, ThemeUserSettingVo _themeUserSettingVo, Typeface typeFace){
        this._chapterList = userChapterVOs;
        this.themeSettings = _themeUserSettingVo;
        _typeFace = typeFace;
    }

    /**
     * Stores the book used for chapter matching and sets customMode. In custom mode this must run
     * before groups with resource objects are drawn, because getGroupView reads
     * book.getChapterName() there.
     */
    public void setBookVo(IBook book, boolean isPlayerFromApi){
        this.book = book;
        this.customMode = isPlayerFromApi;

    }

    /**
     * Default icon styling for a child row. The resource type picks the glyph text and background
     * constant. The text color comes from the theme icon color or, with no theme, the
     * reader_font_color resource. getType must not return null, because a switch on a null enum
     * throws NullPointerException.
     */
    public void setResourcetype(TableOfResourceVo resource, TextView text) {
        switch (resource.getType()) {
            case VIDEO:
                // The glyph constant is shown in the icon typeface that getChildView applied to
                // this TextView.
                text.setText(PlayerUIConstants.BD_RESOURCES_VIDEO_IC_TEXT);
                if (themeSettings != null) {
                    // get_reader_icon_color must be a string Color.parseColor accepts; a malformed
                    // value throws in every themed case of this switch.
                    text.setTextColor(Color.parseColor(themeSettings.get_reader_icon_color()));
                }else{
                    text.setTextColor(context.getResources().getColor(R.color.reader_font_color));
                }
                // Each type passes its own unselected background constant straight to
                // setBackgroundColor as a color int.
                text.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_VIDEO_IC_UNSELECTED_BGC);
                break;
            case INTERACTIVE:
                text.setText(PlayerUIConstants.BD_RESOURCES_INTERACTIVE_IC_TEXT);
                if (themeSettings != null) {
                    text.setTextColor(Color.parseColor(themeSettings.get_reader_icon_color()));
                }else{
                    text.setTextColor(context.getResources().getColor(R.color.reader_font_color));
                }
                text.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_INTERACTIVE_IC_UNSELECTED_BGC);
                break;
            case IMAGE:
                text.setText(PlayerUIConstants.BD_RESOURCES_IMAGE_IC_TEXT);
                if (themeSettings != null) {
                    text.setTextColor(Color.parseColor(themeSettings.get_reader_icon_color()));
                }else{
                    text.setTextColor(context.getResources().getColor(R.color.reader_font_color));
                }
                text.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_IMAGE_IC_UNSELECTED_BGC);
                break;
            case AUDIO:
                text.setText(PlayerUIConstants.BD_RESOURCES_AUDIO_IC_TEXT);
                if (themeSettings != null) {
                    text.setTextColor(Color.parseColor(themeSettings.get_reader_icon_color()));
                }else{
                    text.setTextColor(context.getResources().getColor(R.color.reader_font_color));
                }
                text.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_AUDIO_IC_UNSELECTED_BGC);
                break;
            // TOC is the one case here that ignores the theme and always uses the
            // reader_font_color resource.
            case TOC:
                text.setText(PlayerUIConstants.BD_RESOURCES_TOC_IC_TEXT);
                text.setTextColor(context.getResources().getColor(R.color.reader_font_color));
                text.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_TOC_IC_UNSELECTED_BGC);
                break;
            case JUMP_TO_BOOK:
                text.setText(PlayerUIConstants.BD_RESOURCES_JUMP_TO_BOOK_IC_TEXT);
                if (themeSettings != null) {
                    text.setTextColor(Color.parseColor(themeSettings.get_reader_icon_color()));
                }else{
                    text.setTextColor(context.getResources().getColor(R.color.reader_font_color));
                }
                text.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_JUMP_TO_BOOK_UNSELECTED_BGC);
                break;
            // WEB_ADDRESSES and EXTERNAL_WEB_LINK share the web-link glyph and background.
            case WEB_ADDRESSES:
                text.setText(PlayerUIConstants.BD_RESOURCES_WEBLINK_IC_TEXT);
                if (themeSettings != null) {
                    text.setTextColor(Color.parseColor(themeSettings.get_reader_icon_color()));
                }else{
                    text.setTextColor(context.getResources().getColor(R.color.reader_font_color));
                }
                text.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_WEBLINK_IC_UNSELECTED_BGC);
                break;
            case EXTERNAL_WEB_LINK:
                text.setText(PlayerUIConstants.BD_RESOURCES_WEBLINK_IC_TEXT);
                if (themeSettings != null) {
                    text.setTextColor(Color.parseColor(themeSettings.get_reader_icon_color()));
                }else{
                    text.setTextColor(context.getResources().getColor(R.color.reader_font_color));
                }
                text.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_WEBLINK_IC_UNSELECTED_BGC);
                break;
            // EXTERNAL_DOCUMENTS and DOCUMENTS share the document glyph and background.
            case EXTERNAL_DOCUMENTS:
                text.setText(PlayerUIConstants.BD_RESOURCES_DOCUMENT_IC_TEXT);
                if (themeSettings != null) {
                    text.setTextColor(Color.parseColor(themeSettings.get_reader_icon_color()));
                }else{
                    text.setTextColor(context.getResources().getColor(R.color.reader_font_color));
                }
                text.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_DOCUMENT_IC_UNSELECTED_BGC);
                break;
            case DOCUMENTS:
                text.setText(PlayerUIConstants.BD_RESOURCES_DOCUMENT_IC_TEXT);
                if (themeSettings != null) {
                    text.setTextColor(Color.parseColor(themeSettings.get_reader_icon_color()));
                }else{
                    text.setTextColor(context.getResources().getColor(R.color.reader_font_color));
                }
                text.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_DOCUMENT_IC_UNSELECTED_BGC);
                break;
            // This case sets the typeface and turns off all-caps itself, so the glyph uses
            // _typeFace even on a TextView that getChildView has not styled.
            case DRALANIX_WIDGET:
                text.setTypeface(_typeFace);
                text.setAllCaps(false);
                text.setText(PlayerUIConstants.BD_RESOURCES_DRALANIX_ACTIVITY_IC_TEXT);
                if (themeSettings != null) {
                    text.setTextColor(Color.parseColor(themeSettings.get_reader_icon_color()));
                }else{
                    text.setTextColor(context.getResources().getColor(R.color.reader_font_color));
                }
                text.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_DRALANIX_ACTIVITY_IC_UNSELECTED_BGC);
                break;
            // HTML_WRAP, ACTIVITY and EXTERNAL_HTML_WRAP all show the generic activity glyph and
            // background.
            case HTML_WRAP:
                text.setText(PlayerUIConstants.BD_RESOURCES_ACTIVITY_IC_TEXT);
                if (themeSettings != null) {
                    text.setTextColor(Color.parseColor(themeSettings.get_reader_icon_color()));
                }else{
                    text.setTextColor(context.getResources().getColor(R.color.reader_font_color));
                }
                text.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_ACTIVITY_IC_UNSELECTED_BGC);
                break;
            case ACTIVITY:
                text.setText(PlayerUIConstants.BD_RESOURCES_ACTIVITY_IC_TEXT);
                if (themeSettings != null) {
                    text.setTextColor(Color.parseColor(themeSettings.get_reader_icon_color()));
                }else{
                    text.setTextColor(context.getResources().getColor(R.color.reader_font_color));
                }
                text.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_ACTIVITY_IC_UNSELECTED_BGC);
                break;
            case EXTERNAL_HTML_WRAP:
                text.setText(PlayerUIConstants.BD_RESOURCES_ACTIVITY_IC_TEXT);
                if (themeSettings != null) {
                    text.setTextColor(Color.parseColor(themeSettings.get_reader_icon_color()));
                }else{
                    text.setTextColor(context.getResources().getColor(R.color.reader_font_color));
                }
                text.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_ACTIVITY_IC_UNSELECTED_BGC);
                break;
            case YOUTUBESTREAMING:
                text.setText(PlayerUIConstants.BD_RESOURCES_YOUTUBE_VIDEO_IC_TEXT);
                if (themeSettings != null) {
                    text.setTextColor(Color.parseColor(themeSettings.get_reader_icon_color()));
                }else{
                    text.setTextColor(context.getResources().getColor(R.color.reader_font_color));
                }
                text.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_YOUTUBE_VIDEO_IC_UNSELECTED_BGC);
                break;
            // Vimeo videos reuse the generic video glyph and background from the VIDEO case.
            case VIMEO_VIDEO:
                text.setText(PlayerUIConstants.BD_RESOURCES_VIDEO_IC_TEXT);
                if (themeSettings != null) {
                    text.setTextColor(Color.parseColor(themeSettings.get_reader_icon_color()));
                }else{
                    text.setTextColor(context.getResources().getColor(R.color.reader_font_color));
                }
                text.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_VIDEO_IC_UNSELECTED_BGC);
                break;
            case KALTURASTREAMING:
                text.setText(PlayerUIConstants.BD_RESOURCES_KALTURA_VIDEO_IC_TEXT);
                if (themeSettings != null) {
                    text.setTextColor(Color.parseColor(themeSettings.get_reader_icon_color()));
                }else{
                    text.setTextColor(context.getResources().getColor(R.color.reader_font_color));
                }
                text.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_KALTURA_VIDEO_IC_UNSELECTED_BGC);
                break;
            case SLIDESHOW:
                text.setText(PlayerUIConstants.OS_LINK_IC_SLIDESHOW_TEXT);
                if (themeSettings != null) {
                    text.setTextColor(Color.parseColor(themeSettings.get_reader_icon_color()));
                }else{
                    text.setTextColor(context.getResources().getColor(R.color.reader_font_color));
                }
                text.setBackgroundColor(PlayerUIConstants.OS_LINK_IC_SLIDESHOW_UNSELECTED_BGC);
                break;
            // The glyph depends on the activity type that LinkFactory reads from the resource's
            // properties. "dropdown" in any letter case gives the dropdown glyph, any other
            // non-empty value gives the input glyph, and an empty value sets no text or colors.
            // The value must be non-null for isEmpty to run.
            case ACTIVITY_INJECTION:
                text.setTypeface(_typeFace);
                text.setAllCaps(false);
                String activityType = LinkFactory.getActivityType(resource.getProperties());
                if (!activityType.isEmpty()) {
                    // For example, "DropDown" matches here, while "input" or "text" takes the
                    // input branch.
                    if(activityType.equalsIgnoreCase("dropdown")){
                        text.setText(PlayerUIConstants.BD_RESOURCES_FIB_DROPDOWN_IC_TEXT);
                        if (themeSettings != null) {
                            text.setTextColor(Color.parseColor(themeSettings.get_reader_icon_color()));
                        }else{
                            text.setTextColor(context.getResources().getColor(R.color.reader_font_color));
                        }
                        text.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_FIB_DROPDOWN_IC_UNSELECTED_BGC);
                    }else{
                        text.setText(PlayerUIConstants.BD_RESOURCES_FIB_INPUT_IC_TEXT);
                        if (themeSettings != null) {
                            text.setTextColor(Color.parseColor(themeSettings.get_reader_icon_color()));
                        }else{
                            text.setTextColor(context.getResources().getColor(R.color.reader_font_color));
                        }
                        text.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_FIB_INPUT_IC_UNSELECTED_BGC);
                    }
                }
                break;
            // SURVEY has its own glyph but borrows the web-link background color.
            case SURVEY:
                text.setText(PlayerUIConstants.BD_RESOURCES_SURVEY_IC_TEXT);
                if (themeSettings != null) {
                    text.setTextColor(Color.parseColor(themeSettings.get_reader_icon_color()));
                }else{
                    text.setTextColor(context.getResources().getColor(R.color.reader_font_color));
                }
                text.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_WEBLINK_IC_UNSELECTED_BGC);
                break;
            case STANDALONE_INSTRUCTION:
                text.setText(PlayerUIConstants.BD_RESOURCES_Standalone_Instruction_IC_TEXT);
                if (themeSettings != null) {
                    text.setTextColor(Color.parseColor(themeSettings.get_reader_icon_color()));
                }else{
                    text.setTextColor(context.getResources().getColor(R.color.reader_font_color));
                }
                text.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_Standalone_Instruction_IC_UNSELECTED_BGC);
                break;
            // LINK shows the audio glyph and background. With a theme it uses the reader font
            // color rather than the icon color the other cases use.
            case LINK:
                text.setText(PlayerUIConstants.BD_RESOURCES_AUDIO_IC_TEXT);
                if (themeSettings != null) {
                    text.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
                }else{
                    text.setTextColor(context.getResources().getColor(R.color.reader_font_color));
                }
                text.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_AUDIO_IC_UNSELECTED_BGC);
                break;
            // Types without a case leave the TextView's text and colors as they were before this
            // call.
            default:
                break;
        }

        // This runs after the switch. For teacher-exclusive sessions, a resource whose icon URL
        // contains teachericon.png shows the teacher glyph but keeps the colors set above. Because
        // of the short-circuit, getIconUrl is read only when isTeacherExclusive returns true.
        if(SDKManager.getInstance().isTeacherExclusive() && resource.getIconUrl().contains("teachericon.png")) {
            text.setText(PlayerUIConstants.TEACHER_ICON);
        }
    }

    /**
     * Icon styling used in custom mode. A markup icon type other than NONE picks the glyph from
     * the markup switch; otherwise the resource type decides, as in setResourcetype. With a theme,
     * every case here uses the reader font color, not the icon color, and falls back to
     * reader_font_color without one.
     */
    public void setCustomResourcetype(TableOfResourceVo resource, TextView text){

        // equals is called on the markup type, so getMarkupIconType must not return null. NONE
        // routes to the type-based switch in the else branch.
        if(!resource.getMarkupIconType().equals(LinkVO.LinkMarkupType.NONE)) {

            switch (resource.getMarkupIconType()) {
                // Every markup case follows one pattern: its own glyph constant, the reader font
                // color and the audio background constant. Only the text differs between cases.
                case WORKSHEET:

                    text.setText(PlayerUIConstants.RESOURCE_WORKSHEET);
                    if (themeSettings != null) {
                        text.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
                    } else {
                        text.setTextColor(context.getResources().getColor(R.color.reader_font_color));
                    }
                    text.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_AUDIO_IC_UNSELECTED_BGC);
                    break;

                case LESSON_PLAN:

                    text.setText(PlayerUIConstants.RESOURCE_LESSON_PLAN);
                    if (themeSettings != null) {
                        text.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
                    } else {
                        text.setTextColor(context.getResources().getColor(R.color.reader_font_color));
                    }
                    text.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_AUDIO_IC_UNSELECTED_BGC);
                    break;

                case INTERACTIVITY:

                    text.setText(PlayerUIConstants.RESOURCE_INTERACTIVITY);
                    if (themeSettings != null) {
                        text.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
                    } else {
                        text.setTextColor(context.getResources().getColor(R.color.reader_font_color));
                    }
                    text.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_AUDIO_IC_UNSELECTED_BGC);
                    break;

                case ANIMATION:

                    text.setText(PlayerUIConstants.RESOURCE_ANIMATION);
                    if (themeSettings != null) {
                        text.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
                    } else {
                        text.setTextColor(context.getResources().getColor(R.color.reader_font_color));
                    }
                    text.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_AUDIO_IC_UNSELECTED_BGC);
                    break;

                case EMBEDDED_INTERACTIVITY:

                    text.setText(PlayerUIConstants.RESOURCE_EMBEDDED_INTERACTIVITY);
                    if (themeSettings != null) {
                        text.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
                    } else {
                        text.setTextColor(context.getResources().getColor(R.color.reader_font_color));
                    }
                    text.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_AUDIO_IC_UNSELECTED_BGC);
                    break;

                case APPENDICES:

                    text.setText(PlayerUIConstants.RESOURCE_APPENDICES);
                    if (themeSettings != null) {
                        text.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
                    } else {
                        text.setTextColor(context.getResources().getColor(R.color.reader_font_color));
                    }
                    text.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_AUDIO_IC_UNSELECTED_BGC);
                    break;

                case POEM_AUDIO:

                    text.setText(PlayerUIConstants.RESOURCE_POEM_AUDIO);
                    if (themeSettings != null) {
                        text.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
                    } else {
                        text.setTextColor(context.getResources().getColor(R.color.reader_font_color));
                    }
                    text.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_AUDIO_IC_UNSELECTED_BGC);
                    break;

                case PROSE_AUDIO:

                    text.setText(PlayerUIConstants.RESOURCE_PROSE_AUDIO);
                    if (themeSettings != null) {
                        text.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
                    } else {
                        text.setTextColor(context.getResources().getColor(R.color.reader_font_color));
                    }
                    text.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_AUDIO_IC_UNSELECTED_BGC);
                    break;

                // Markup AUDIO uses RESOURCE_AUDIO_OUP, a different constant from the
                // RESOURCE_AUDIO that type AUDIO uses in the fallback switch.
                case AUDIO:

                    text.setText(PlayerUIConstants.RESOURCE_AUDIO_OUP);
                    if (themeSettings != null) {
                        text.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
                    } else {
                        text.setTextColor(context.getResources().getColor(R.color.reader_font_color));
                    }
                    text.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_AUDIO_IC_UNSELECTED_BGC);
                    break;

                case SUMMARY_LESSON_PLAN:

                    text.setText(PlayerUIConstants.RESOURCE_SUMMARY_LESSON_PLAN);
                    if (themeSettings != null) {
                        text.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
                    } else {
                        text.setTextColor(context.getResources().getColor(R.color.reader_font_color));
                    }
                    text.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_AUDIO_IC_UNSELECTED_BGC);
                    break;

                case COMPREHENSIVE_LESSON_PLAN:

                    text.setText(PlayerUIConstants.RESOURCE_COMPREHENSIVE_LESSON_PLAN);
                    if (themeSettings != null) {
                        text.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
                    } else {
                        text.setTextColor(context.getResources().getColor(R.color.reader_font_color));
                    }
                    text.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_AUDIO_IC_UNSELECTED_BGC);
                    break;

                case ANSWER_KEYS:

                    text.setText(PlayerUIConstants.RESOURCE_ANSWER_KEYS);
                    if (themeSettings != null) {
                        text.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
                    } else {
                        text.setTextColor(context.getResources().getColor(R.color.reader_font_color));
                    }
                    text.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_AUDIO_IC_UNSELECTED_BGC);
                    break;

                case TEST_PAPER:

                    text.setText(PlayerUIConstants.RESOURCE_TEST_PAPER);
                    if (themeSettings != null) {
                        text.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
                    } else {
                        text.setTextColor(context.getResources().getColor(R.color.reader_font_color));
                    }
                    text.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_AUDIO_IC_UNSELECTED_BGC);
                    break;

                case TEST_GENERATOR:

                    text.setText(PlayerUIConstants.RESOURCE_TEST_GENERATOR);
                    if (themeSettings != null) {
                        text.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
                    } else {
                        text.setTextColor(context.getResources().getColor(R.color.reader_font_color));
                    }
                    text.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_AUDIO_IC_UNSELECTED_BGC);
                    break;

                // Markup VIDEO uses RESOURCE_VIDEO, while the fallback VIDEO type uses
                // BD_RESOURCES_VIDEO_IC_TEXT.
                case VIDEO:

                    text.setText(PlayerUIConstants.RESOURCE_VIDEO);
                    if (themeSettings != null) {
                        text.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
                    } else {
                        text.setTextColor(context.getResources().getColor(R.color.reader_font_color));
                    }
                    text.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_AUDIO_IC_UNSELECTED_BGC);
                    break;

                case WEB_LINK:

                    text.setText(PlayerUIConstants.RESOURCE_WEB_LINK);
                    if (themeSettings != null) {
                        text.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
                    } else {
                        text.setTextColor(context.getResources().getColor(R.color.reader_font_color));
                    }
                    text.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_AUDIO_IC_UNSELECTED_BGC);
                    break;

                case GLOSSARY:

                    text.setText(PlayerUIConstants.RESOURCE_GLOSSARY);
                    if (themeSettings != null) {
                        text.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
                    } else {
                        text.setTextColor(context.getResources().getColor(R.color.reader_font_color));
                    }
                    text.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_AUDIO_IC_UNSELECTED_BGC);
                    break;

                case PRONUNCIATION:

                    text.setText(PlayerUIConstants.RESOURCE_PRONUNCIATION);
                    if (themeSettings != null) {
                        text.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
                    } else {
                        text.setTextColor(context.getResources().getColor(R.color.reader_font_color));
                    }
                    text.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_AUDIO_IC_UNSELECTED_BGC);
                    break;

                case LEARNING_NUGGETS:

                    text.setText(PlayerUIConstants.RESOURCE_LEARNING_NUGGETS);
                    if (themeSettings != null) {
                        text.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
                    } else {
                        text.setTextColor(context.getResources().getColor(R.color.reader_font_color));
                    }
                    text.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_AUDIO_IC_UNSELECTED_BGC);
                    break;

                case GAME:

                    text.setText(PlayerUIConstants.RESOURCE_GAME);
                    if (themeSettings != null) {
                        text.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
                    } else {
                        text.setTextColor(context.getResources().getColor(R.color.reader_font_color));
                    }
                    text.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_AUDIO_IC_UNSELECTED_BGC);
                    break;

                case GEOME_TOOL:

                    text.setText(PlayerUIConstants.RESOURCE_GEOME_TOOL);
                    if (themeSettings != null) {
                        text.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
                    } else {
                        text.setTextColor(context.getResources().getColor(R.color.reader_font_color));
                    }
                    text.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_AUDIO_IC_UNSELECTED_BGC);
                    break;

                case ABACUS:

                    text.setText(PlayerUIConstants.RESOURCE_ABACUS);
                    if (themeSettings != null) {
                        text.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
                    } else {
                        text.setTextColor(context.getResources().getColor(R.color.reader_font_color));
                    }
                    text.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_AUDIO_IC_UNSELECTED_BGC);
                    break;

                case GEOMETRY_BOX:

                    text.setText(PlayerUIConstants.RESOURCE_GEOMETRY_BOX);
                    if (themeSettings != null) {
                        text.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
                    } else {
                        text.setTextColor(context.getResources().getColor(R.color.reader_font_color));
                    }
                    text.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_AUDIO_IC_UNSELECTED_BGC);
                    break;

                case PDF:

                    text.setText(PlayerUIConstants.RESOURCE_PDF);
                    if (themeSettings != null) {
                        text.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
                    } else {
                        text.setTextColor(context.getResources().getColor(R.color.reader_font_color));
                    }
                    text.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_AUDIO_IC_UNSELECTED_BGC);
                    break;

                case TOOL:

                    text.setText(PlayerUIConstants.RESOURCE_TOOL);
                    if (themeSettings != null) {
                        text.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
                    } else {
                        text.setTextColor(context.getResources().getColor(R.color.reader_font_color));
                    }
                    text.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_AUDIO_IC_UNSELECTED_BGC);
                    break;

                case ADDITIONAL_RESOURCES:
                    text.setText(PlayerUIConstants.RESOURCE_ADDITIONAL_RESOURCES);
                    if (themeSettings != null) {
                        text.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
                    } else {
                        text.setTextColor(context.getResources().getColor(R.color.reader_font_color));
                    }
                    text.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_AUDIO_IC_UNSELECTED_BGC);
                    break;

                case ADDITIONAL_RHYMES:

                    text.setText(PlayerUIConstants.RESOURCE_ADDITIONAL_RHYMES);
                    if (themeSettings != null) {
                        text.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
                    } else {
                        text.setTextColor(context.getResources().getColor(R.color.reader_font_color));
                    }
                    text.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_AUDIO_IC_UNSELECTED_BGC);
                    break;

                case STUDENT_ANSWER_KEYS:
                    text.setText(PlayerUIConstants.RESOURCE_STUDENT_ANSWER_KEYS);
                    if (themeSettings != null) {
                        text.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
                    } else {
                        text.setTextColor(context.getResources().getColor(R.color.reader_font_color));
                    }
                    text.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_AUDIO_IC_UNSELECTED_BGC);
                    break;

                case EXERCISE:

                    text.setText(PlayerUIConstants.RESOURCE_EXERCISE);
                    if (themeSettings != null) {
                        text.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
                    } else {
                        text.setTextColor(context.getResources().getColor(R.color.reader_font_color));
                    }
                    text.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_AUDIO_IC_UNSELECTED_BGC);
                    break;

                case STUDENT_WORK_SHEET:

                    text.setText(PlayerUIConstants.RESOURCE_STUDENT_WORK_SHEET);
                    if (themeSettings != null) {
                        text.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
                    } else {
                        text.setTextColor(context.getResources().getColor(R.color.reader_font_color));
                    }
                    text.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_AUDIO_IC_UNSELECTED_BGC);
                    break;

                case SLIDE_SHOW:

                    text.setText(PlayerUIConstants.RESOURCE_SLIDE_SHOW);
                    if (themeSettings != null) {
                        text.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
                    } else {
                        text.setTextColor(context.getResources().getColor(R.color.reader_font_color));
                    }
                    text.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_AUDIO_IC_UNSELECTED_BGC);
                    break;

                // Markup types without a case leave the TextView's text and colors as they were
                // before this call.
                default:
                    break;
            }
        }else{
            // This switch covers the same resource types as setResourcetype, with three
            // differences: the theme reader font supplies the color, TOC follows the theme too,
            // and AUDIO and both document types use their own customized glyph constants.
            switch (resource.getType()) {
                case VIDEO:
                    text.setText(PlayerUIConstants.BD_RESOURCES_VIDEO_IC_TEXT);
                    if (themeSettings != null) {
                        text.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
                    }else{
                        text.setTextColor(context.getResources().getColor(R.color.reader_font_color));
                    }
                    text
                            .setBackgroundColor(PlayerUIConstants.BD_RESOURCES_VIDEO_IC_UNSELECTED_BGC);
                    break;
                case INTERACTIVE:
                    text.setText(PlayerUIConstants.BD_RESOURCES_INTERACTIVE_IC_TEXT);
                    if (themeSettings != null) {
                        text.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
                    }else{
                        text.setTextColor(context.getResources().getColor(R.color.reader_font_color));
                    }
                    text.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_INTERACTIVE_IC_UNSELECTED_BGC);
                    break;
                case IMAGE:
                    text.setText(PlayerUIConstants.BD_RESOURCES_IMAGE_IC_TEXT);
                    if (themeSettings != null) {
                        text.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
                    }else{
                        text.setTextColor(context.getResources().getColor(R.color.reader_font_color));
                    }
                    text.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_IMAGE_IC_UNSELECTED_BGC);
                    break;
                // LINK shows the audio glyph and background, the same as in setResourcetype.
                case LINK:
                    text.setText(PlayerUIConstants.BD_RESOURCES_AUDIO_IC_TEXT);
                    if (themeSettings != null) {
                        text.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
                    }else{
                        text.setTextColor(context.getResources().getColor(R.color.reader_font_color));
                    }
                    text.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_AUDIO_IC_UNSELECTED_BGC);
                    break;
                // Type AUDIO shows RESOURCE_AUDIO here, where setResourcetype uses
                // BD_RESOURCES_AUDIO_IC_TEXT.
                case AUDIO:
                    text.setText(PlayerUIConstants.RESOURCE_AUDIO);
                    if (themeSettings != null) {
                        text.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
                    }else{
                        text.setTextColor(context.getResources().getColor(R.color.reader_font_color));
                    }
                    text
                            .setBackgroundColor(PlayerUIConstants.BD_RESOURCES_AUDIO_IC_UNSELECTED_BGC);
                    break;
                // Unlike setResourcetype, TOC here takes the theme reader font when a theme is
                // set.
                case TOC:
                    text.setText(PlayerUIConstants.BD_RESOURCES_TOC_IC_TEXT);
                    if (themeSettings != null) {
                        text.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
                    }else{
                        text.setTextColor(context.getResources().getColor(R.color.reader_font_color));
                    }
                    text
                            .setBackgroundColor(PlayerUIConstants.BD_RESOURCES_TOC_IC_UNSELECTED_BGC);
                    break;
                case JUMP_TO_BOOK:
                    text.setText(PlayerUIConstants.BD_RESOURCES_JUMP_TO_BOOK_IC_TEXT);
                    if (themeSettings != null) {
                        text.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
                    }else{
                        text.setTextColor(context.getResources().getColor(R.color.reader_font_color));
                    }
                    text.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_JUMP_TO_BOOK_UNSELECTED_BGC);
                    break;
                case WEB_ADDRESSES:
                    text.setText(PlayerUIConstants.BD_RESOURCES_WEBLINK_IC_TEXT);
                    if (themeSettings != null) {
                        text.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
                    }else{
                        text.setTextColor(context.getResources().getColor(R.color.reader_font_color));
                    }
                    text.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_WEBLINK_IC_UNSELECTED_BGC);
                    break;
                case EXTERNAL_WEB_LINK:
                    text.setText(PlayerUIConstants.BD_RESOURCES_WEBLINK_IC_TEXT);
                    if (themeSettings != null) {
                        text.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
                    }else{
                        text.setTextColor(context.getResources().getColor(R.color.reader_font_color));
                    }
                    text.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_WEBLINK_IC_UNSELECTED_BGC);
                    break;
                // EXTERNAL_DOCUMENTS and DOCUMENTS share RESOURCE_CUSTOMIZED_DOUCUMENT with the
                // document background.
                case EXTERNAL_DOCUMENTS:
                    text.setText(PlayerUIConstants.RESOURCE_CUSTOMIZED_DOUCUMENT);
                    if (themeSettings != null) {
                        text.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
                    }else{
                        text.setTextColor(context.getResources().getColor(R.color.reader_font_color));
                    }
                    text.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_DOCUMENT_IC_UNSELECTED_BGC);
                    break;
                case DOCUMENTS:
                    text.setText(PlayerUIConstants.RESOURCE_CUSTOMIZED_DOUCUMENT);
                    if (themeSettings != null) {
                        text.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
                    }else{
                        text.setTextColor(context.getResources().getColor(R.color.reader_font_color));
                    }
                    text.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_DOCUMENT_IC_UNSELECTED_BGC);
                    break;
                // Sets the typeface and turns off all-caps itself, so the widget glyph draws in
                // _typeFace.
                case DRALANIX_WIDGET:
                    text.setTypeface(this._typeFace);
                    text.setAllCaps(false);
                    text.setText(PlayerUIConstants.BD_RESOURCES_DRALANIX_ACTIVITY_IC_TEXT);
                    if (themeSettings != null) {
                        text.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
                    }else{
                        text.setTextColor(context.getResources().getColor(R.color.reader_font_color));
                    }
                    text.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_DRALANIX_ACTIVITY_IC_UNSELECTED_BGC);
                    break;
                // HTML_WRAP, EXTERNAL_HTML_WRAP and ACTIVITY share the activity glyph and
                // background.
                case HTML_WRAP:
                    text.setText(PlayerUIConstants.BD_RESOURCES_ACTIVITY_IC_TEXT);
                    if (themeSettings != null) {
                        text.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
                    }else{
                        text.setTextColor(context.getResources().getColor(R.color.reader_font_color));
                    }
                    text.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_ACTIVITY_IC_UNSELECTED_BGC);
                    break;
                case EXTERNAL_HTML_WRAP:
                    text.setText(PlayerUIConstants.BD_RESOURCES_ACTIVITY_IC_TEXT);
                    if (themeSettings != null) {
                        text.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
                    }else{
                        text.setTextColor(context.getResources().getColor(R.color.reader_font_color));
                    }
                    text.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_ACTIVITY_IC_UNSELECTED_BGC);
                    break;
                case ACTIVITY:
                    text.setText(PlayerUIConstants.BD_RESOURCES_ACTIVITY_IC_TEXT);
                    if (themeSettings != null) {
                        text.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
                    }else{
                        text.setTextColor(context.getResources().getColor(R.color.reader_font_color));
                    }
                    text.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_ACTIVITY_IC_UNSELECTED_BGC);
                    break;
                case YOUTUBESTREAMING:
                    text.setText(PlayerUIConstants.BD_RESOURCES_YOUTUBE_VIDEO_IC_TEXT);
                    if (themeSettings != null) {
                        text.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
                    }else{
                        text.setTextColor(context.getResources().getColor(R.color.reader_font_color));
                    }
                    text.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_YOUTUBE_VIDEO_IC_UNSELECTED_BGC);
                    break;
                case KALTURASTREAMING:
                    text.setText(PlayerUIConstants.BD_RESOURCES_KALTURA_VIDEO_IC_TEXT);
                    if (themeSettings != null) {
                        text.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
                    }else{
                        text.setTextColor(context.getResources().getColor(R.color.reader_font_color));
                    }
                    text.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_KALTURA_VIDEO_IC_UNSELECTED_BGC);
                    break;
                case SLIDESHOW:

                    text.setText(PlayerUIConstants.OS_LINK_IC_SLIDESHOW_TEXT);
                    if (themeSettings != null) {
                        text.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
                    }else{
                        text.setTextColor(context.getResources().getColor(R.color.reader_font_color));
                    }
                    text.setBackgroundColor(PlayerUIConstants.OS_LINK_IC_SLIDESHOW_UNSELECTED_BGC);
                    break;
                // Same rule as in setResourcetype: "dropdown" in any letter case gives the
                // dropdown glyph, another non-empty type gives the input glyph, and an empty type
                // sets nothing.
                case ACTIVITY_INJECTION:
                    text.setTypeface(this._typeFace);
                    text.setAllCaps(false);
                    String _activityType = LinkFactory.getActivityType(resource.getProperties());
                    if (!_activityType.isEmpty()) {
                        if(_activityType.equalsIgnoreCase("dropdown")){
                            text.setText(PlayerUIConstants.BD_RESOURCES_FIB_DROPDOWN_IC_TEXT);
                            if (themeSettings != null) {
                                text.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
                            }else{
                                text.setTextColor(context.getResources().getColor(R.color.reader_font_color));
                            }
                            text.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_FIB_DROPDOWN_IC_UNSELECTED_BGC);
                        }else{
                            text.setText(PlayerUIConstants.BD_RESOURCES_FIB_INPUT_IC_TEXT);
                            if (themeSettings != null) {
                                text.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
                            }else{
                                text.setTextColor(context.getResources().getColor(R.color.reader_font_color));
                            }
                            text.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_FIB_INPUT_IC_UNSELECTED_BGC);
                        }
                    }
                    break;
                // SURVEY keeps its own glyph but uses the web-link background color.
                case SURVEY:
                    text.setText(PlayerUIConstants.BD_RESOURCES_SURVEY_IC_TEXT);
                    if (themeSettings != null) {
                        text.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
                    }else{
                        text.setTextColor(context.getResources().getColor(R.color.reader_font_color));
                    }
                    text.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_WEBLINK_IC_UNSELECTED_BGC);
                    break;
                case STANDALONE_INSTRUCTION:
                    text.setText(PlayerUIConstants.BD_RESOURCES_Standalone_Instruction_IC_TEXT);
                    if (themeSettings != null) {
                        text.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
                    }else{
                        text.setTextColor(context.getResources().getColor(R.color.reader_font_color));
                    }
                    text.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_Standalone_Instruction_IC_UNSELECTED_BGC);
                    break;
                // Vimeo videos reuse the generic video glyph and background.
                case VIMEO_VIDEO:
                    text.setText(PlayerUIConstants.BD_RESOURCES_VIDEO_IC_TEXT);
                    if (themeSettings != null) {
                        text.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
                    }else{
                        text.setTextColor(context.getResources().getColor(R.color.reader_font_color));
                    }
                    text.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_VIDEO_IC_UNSELECTED_BGC);
                    break;
                // Types without a case leave the TextView's text and colors unchanged.
                default:
                    break;
            }

        }

        // The same teacher override as in setResourcetype, applied after whichever switch ran, so
        // it wins over both the markup and the type glyphs.
        if(SDKManager.getInstance().isTeacherExclusive() && resource.getIconUrl().contains("teachericon.png")) {
            text.setText(PlayerUIConstants.TEACHER_ICON);
        }
    }


    /**
     * Caches a group row's views after the first inflation so rebinding skips findViewById: the
     * selection bar, expand glyph, unit number, chapter title and row container. getGroupView
     * stores it in the row's tag.
     */
    class GroupViewHolder {
        View selectedView;
        TextView expandIcon, unitNumber, chapterTitle;
        LinearLayout container;
    }

    /**
     * Caches a child row's title, type glyph, arrow and page label views. getChildView stores it
     * in the row's tag and reads it back for recycled rows.
     */
    class ChildViewHolder {
        TextView title, resourceType, arrow, pageNumber;
    }

}
