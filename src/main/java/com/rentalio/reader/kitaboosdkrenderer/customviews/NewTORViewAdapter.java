/*
 * Feeds an expandable table-of-resources list. Group rows are the chapters held in _chapterList,
 * and child rows are the TableOfResourceVo entries of each chapter's resource list, each drawn
 * with a title, an optional page label and a glyph icon. Callers hand over chapters and an
 * optional user theme through setData, and the book plus a mode flag through setBookVo.
 * Backgrounds, titles and the final icon color are parsed from the reader theme's day-mode
 * table-of-contents settings, read once in the constructor. The mode flag turns on auto-expansion
 * and title-matched highlighting of groups, and picks which of the two icon mappers labels each
 * child.
 */
package com.rentalio.reader.kitaboosdkrenderer.customviews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalio.bookreader.factory.LinkFactory;
import com.rentalio.commons.Constants.PlayerUIConstants;
import com.rentalio.commons.datamodel.IBook;
import com.rentalio.commons.datamodel.TableOfResourceVo;
import com.rentalio.commons.datamodel.UserChapterVO;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.customui.iconify.Typefaces;
import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.customui.toc.tor.TORViewAdapter;
import com.rentalio.reader.kitaboosdkrenderer.R;
import com.rentalio.reader.kitaboosdkrenderer.sdkreadertheme.ReaderThemeController;
import com.rentalio.reader.kitaboosdkrenderer.sdkreadertheme.themePojo.ReaderThemeSettingVo;

import java.util.ArrayList;

/**
 * Overrides the expandable-list callbacks of TORViewAdapter, so the list pulls its counts, items
 * and row views from here. A group index is an index into _chapterList, and a child index is an
 * index into that chapter's resource list.
 */
public class NewTORViewAdapter extends TORViewAdapter {
	/**
	 * Used for inflating rows, loading the typefaces and reading color, boolean and string
	 * resources, so it has to stay valid as long as rows are being built.
	 */
	private Context context;
	/**
	 * Starts empty, so before setData runs getGroupCount returns 0 and no row is built. setData
	 * replaces it with the caller's own list reference, so edits the caller makes to that list
	 * show up on the next redraw.
	 */
	public ArrayList<UserChapterVO> _chapterList=new ArrayList<UserChapterVO>();
	/**
	 * Read only in jump mode, where its title is compared with each chapter's resource name to
	 * choose the highlighted group.
	 */
	private IBook iBook;
	/**
	 * Source of the row backgrounds, title colors, collapse-icon color and the final icon color.
	 * It is fetched once in the constructor, and every later lookup goes through this reference.
	 */
	private ReaderThemeSettingVo readerThemeSettingVo;
	/**
	 * May be null. When it is set, the icon mappers take some text colors from it: the icon color
	 * for most resource types and the reader font color for most markup types. When it is null,
	 * they fall back to color resources.
	 */
	private ThemeUserSettingVo themeUserSettingVo;
	/**
	 * Typeface for chapter titles, resource titles, unit numbers and page labels.
	 */
	public Typeface _typeFace;
	/**
	 * Icon typeface for the expand arrow, the child arrow and the resource-type glyphs. The glyph
	 * constants only draw as icons when this font is applied.
	 */
	public Typeface _fontTypeFace;
	/**
	 * Defaults to false, so until setBookVo says otherwise groups are not auto-expanded and
	 * children use setResourcetype.
	 */
	private boolean isJumpToBookInNative = false;


	public NewTORViewAdapter(Context appContext) {
		super(appContext);
		this.context = appContext;
		// Looks the theme controller up with the application context rather than the passed
		// context, then keeps only the settings object it returns.
		readerThemeSettingVo = ReaderThemeController.getInstance(appContext.getApplicationContext()).getReaderThemeUserSettingVo();
		Typefaces.get(context, "kitabooreader.ttf");
		// Must run before any row is bound, because getGroupView and getChildView apply both
		// typefaces on every bind.
		initTypeface();
	}

	private void initTypeface() {
		_typeFace = Typefaces.get(context, "kitabooreader.ttf");
		_fontTypeFace=Typefaces.get(context, "kitabooread.ttf");
	}

	@Override
	public void setBookVo(IBook book, boolean jumpToBookInNative) {
		// Stores the book together with the flag. getGroupView dereferences iBook only when the
		// flag is true, so jump mode needs a book whose title can be read.
		this.iBook = book;
		isJumpToBookInNative = jumpToBookInNative;
	}

	@Override
	public void setData(ArrayList<UserChapterVO> chapterlist,
			ThemeUserSettingVo _themeUserSettingVo,Typeface typeFace) {
		// Keeps the list reference and theme for later binds. Nothing here asks the list to
		// redraw, so the caller has to trigger that after handing over new data.
		this._chapterList= chapterlist;
		this.themeUserSettingVo=_themeUserSettingVo;
	}

	/**
	 * Caches a group row's child views in the row's tag, so recycled rows skip the findViewById
	 * calls.
	 */
	class ItemViewParent {
		TextView tvUnitNumber, tvTitle,tvExpandableIcon;
		View selectedView;
		LinearLayout llMainContainer;
		FrameLayout layoutParent;
	}
	/**
	 * Caches a resource row's child views in the row's tag, in the same way as the group holder.
	 */
	class ItemViewChild {
		TextView tvTitle, tvResourceType, tvPageNumber,tvArrow;
	}

	@Override
	public int getGroupCount() {
		return _chapterList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Needs a non-null resource list on every chapter. A chapter with an empty list gives a
		// group that expands to nothing.
		return _chapterList.get(groupPosition).getResourcelist().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return _chapterList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return _chapterList.get(groupPosition).getResourcelist().get(
				childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Uses the chapter's own position value rather than the list index, so two chapters that
		// carry the same position get the same id.
		return _chapterList.get(groupPosition).getPostion();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Returns the group index for every child, so all children in one group share one id.
		// hasStableIds returning false tells the list not to rely on these ids across data
		// changes.
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		ItemViewParent holder;
		// Only a fresh row is inflated and styled here. A recycled row takes its holder from the
		// tag, so settings made only in this block (hidden unit number, backgrounds, collapse-icon
		// color) stay with the row for its whole life.
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.resource_enterprise_itemview,
					null);
			// Row and selection-bar backgrounds use the theme's popup background. A color string
			// that Color.parseColor cannot read throws IllegalArgumentException while the row is
			// built.
			convertView.setBackgroundColor(Color.parseColor(
					readerThemeSettingVo.getReader().getDayMode().getTableofcontents().getPopupBackground()));
			holder = new ItemViewParent();
			holder.tvUnitNumber = (TextView) convertView.findViewById(R.id.txtViewUnitNum);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.txtViewTitle);
			holder.tvExpandableIcon = (TextView) convertView.findViewById(R.id.expandableIcon);
			holder.selectedView = convertView.findViewById(R.id.selectedview);
			holder.llMainContainer = (LinearLayout) convertView.findViewById(R.id.ll_main_container);
			holder.layoutParent = (FrameLayout) convertView.findViewById(R.id.wrapParent);

			// Hides the unit number up front. The text set later is filled in but not shown unless
			// something else makes the view visible.
			holder.tvUnitNumber.setVisibility(View.GONE);
			holder.selectedView.setBackgroundColor(Color
					.parseColor(readerThemeSettingVo.getReader().getDayMode().getTableofcontents().getPopupBackground()));
			// The collapse icon's color comes from the theme's close-slider icon color, not the
			// title color.
			holder.tvExpandableIcon.setTextColor(Color.parseColor(readerThemeSettingVo.getReader().getDayMode().getTableofcontents().getCloseSlider().getIconColor()));
			holder.layoutParent.setBackgroundColor(Color
					.parseColor(readerThemeSettingVo.getReader().getDayMode().getTableofcontents().getPopupBackground()));
			// Stores the holder so the else branch can recover it when this view is recycled.
			convertView.setTag(holder);
		} else {
			holder = (ItemViewParent) convertView.getTag();
		}

		// In jump mode, any chapter that carries a resource object is expanded from inside the
		// bind. parent is cast to ExpandableListView, so this adapter must be attached to one, or
		// the cast throws ClassCastException.
		if (isJumpToBookInNative) {
			if (_chapterList.get(groupPosition).getResourceObj() != null) {
				((ExpandableListView) parent).expandGroup(groupPosition);
			}
		}
		// Resets the row to its collapsed look on every bind: title color and typeface, hidden
		// selection bar and a down arrow. This way a recycled row that was expanded for another
		// group does not keep that state.
		holder.tvTitle.setTextColor(Color.parseColor(
				readerThemeSettingVo.getReader().getDayMode().getTableofcontents().getTitleColor()));
		holder.tvTitle.setTypeface(_typeFace,Typeface.NORMAL);
		holder.selectedView.setVisibility(View.GONE);

		holder.tvExpandableIcon.setTypeface(_fontTypeFace);
		holder.tvExpandableIcon.setText(PlayerUIConstants.DOWN_ARROW_IC_TEXT);
		// For an expanded group, shows the selection bar, switches to the up arrow and repaints
		// the container background.
		if (isExpanded) {
			holder.tvTitle.setTextColor(Color.parseColor(
					readerThemeSettingVo.getReader().getDayMode().getTableofcontents().getTitleColor()));
			holder.selectedView.setVisibility(View.VISIBLE);
			holder.tvExpandableIcon.setText(PlayerUIConstants.UP_ARROW_IC_TEXT);
			holder.llMainContainer.setBackgroundColor(Color.parseColor(readerThemeSettingVo.getReader().getDayMode().getTableofcontents().getPopupBackground()));
		}

		// Builds the label from the chapter's position value. For example, position 4 gives "4.".
		holder.tvUnitNumber.setText(_chapterList.get(groupPosition).getPostion()
				+ ".");

		holder.tvTitle.setText(_chapterList.get(groupPosition).getChapterName());
		// Highlights the chapter whose resource object's name equals the book title, ignoring
		// case. For example, "Algebra I" matches a book titled "ALGEBRA I", and that row gets the
		// selection bar and the group-expanded callback. Any other chapter with a resource object
		// gets its selection bar hidden.
		if (isJumpToBookInNative) {
			if (_chapterList.get(groupPosition).getResourceObj() != null) {
				if (_chapterList.get(groupPosition).getResourceObj()
						.getResourceName()
						.equalsIgnoreCase(iBook.getBookTitle())) {
					holder.selectedView.setVisibility(View.VISIBLE);
					holder.tvTitle.setTextColor(Color.parseColor(
							readerThemeSettingVo.getReader().getDayMode().getTableofcontents().getTitleColor()));
					holder.tvTitle.setTypeface(_typeFace,Typeface.NORMAL);
					holder.llMainContainer.setBackgroundColor(Color.parseColor(
							readerThemeSettingVo.getReader().getDayMode().getTableofcontents().getPopupBackground()));
					holder.layoutParent.setBackgroundColor(Color
							.parseColor(readerThemeSettingVo.getReader().getDayMode().getTableofcontents().getPopupBackground()));
					holder.tvUnitNumber.setVisibility(View.GONE);
					// Passes this group's index to the group-expanded callback each time the
					// matching row is bound.
					onGroupExpanded(groupPosition);
				} else {
					holder.selectedView.setVisibility(View.GONE);
					holder.llMainContainer.setBackgroundColor(Color.parseColor(
							readerThemeSettingVo.getReader().getDayMode().getTableofcontents().getPopupBackground()));
					holder.layoutParent.setBackgroundColor(Color
							.parseColor(readerThemeSettingVo.getReader().getDayMode().getTableofcontents().getPopupBackground()));
				}
				// Within this branch, hides the expand icon for a chapter with no resources and
				// shows it otherwise.
				if(_chapterList.get(groupPosition).getResourcelist().size() == 0){
					holder.tvExpandableIcon.setVisibility(View.GONE);
				}else{
					holder.tvExpandableIcon.setVisibility(View.VISIBLE);
				}
				// Keeps the unit number hidden for chapters that carry a resource object, whether
				// or not they match.
				holder.tvUnitNumber.setVisibility(View.GONE);
			}
		}

		// Applied after every branch, so each bind ends with the same unit-number color and with
		// both typefaces set.
		holder.tvUnitNumber.setTextColor(Color.parseColor(
				readerThemeSettingVo.getReader().getDayMode().getTableofcontents().getTitleColor()));
		holder.tvUnitNumber.setTypeface(_typeFace,Typeface.NORMAL);
		holder.tvTitle.setTypeface(_typeFace,Typeface.NORMAL);
		holder.tvExpandableIcon.setTypeface(_fontTypeFace);

		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ItemViewChild holder;
		// The child row is inflated against the parent but not attached (false). The expandable
		// list adds the returned view itself, and an AdapterView throws if a child is added to it
		// directly.
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = infalInflater.inflate(
					R.layout.resource_item_enterprise, parent,
				false);
			RelativeLayout relativeLayout=(RelativeLayout) convertView.findViewById(R.id.resource_list_item);
			// Both branches set the same popup background, so the user theme has no effect on this
			// color.
			if (themeUserSettingVo!=null) {
				convertView.setBackgroundColor(Color.parseColor(readerThemeSettingVo.getReader().getDayMode().getTableofcontents().getPopupBackground()));

			}else{
				convertView.setBackgroundColor(Color.parseColor(readerThemeSettingVo.getReader().getDayMode().getTableofcontents().getPopupBackground()));
			}
			holder = new ItemViewChild();

			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.txttitle);
			holder.tvResourceType = (TextView) convertView
					.findViewById(R.id.imgresourcetype);
			// Turns off all-caps on the glyph views so an all-caps style from the layout cannot
			// change the icon characters.
			holder.tvResourceType.setAllCaps(false);
			holder.tvArrow = (TextView) convertView
					.findViewById(R.id.btnArrow);
			holder.tvArrow.setAllCaps(false);
			holder.tvPageNumber = (TextView) convertView
					.findViewById(R.id.txtresourcepageno);

			convertView.setTag(holder);

		} else {
			holder = (ItemViewChild) convertView.getTag();
		}

		// Icon font, arrow glyph and arrow color are set on every bind, whether the row is new or
		// recycled.
		holder.tvArrow.setTypeface(_fontTypeFace);
		holder.tvArrow.setAllCaps(false);
		holder.tvArrow.setText(PlayerUIConstants.BD_RESOURCES_ARROW_IC_TEXT);
		holder.tvResourceType.setTypeface(_fontTypeFace);
		holder.tvResourceType.setAllCaps(false);
		holder.tvArrow.setTextColor(PlayerUIConstants.BD_RESOURCES_ARROW_IC_FC);
		holder.tvResourceType.setVisibility(View.VISIBLE);
		// Every child entry must be a TableOfResourceVo. Any other type makes this cast throw
		// ClassCastException.
		holder.tvTitle.setText(((TableOfResourceVo) _chapterList
				.get(groupPosition).getResourcelist().get(childPosition))
				.getResourceName());

		holder.tvTitle.setTypeface(_typeFace, Typeface.NORMAL);
		holder.tvTitle.setTextColor(Color.parseColor(
				readerThemeSettingVo.getReader().getDayMode().getTableofcontents().getTitleColor()));
		// A boolean resource turns the page label on or off. The label is the reader_page string
		// followed directly by the resource's page ID, with no separator added here.
		if (context.getResources().getBoolean(R.bool.show_toc_folio_id)) {
			holder.tvPageNumber.setText(context.getResources().getString(
					R.string.reader_page)
					+ ((TableOfResourceVo) _chapterList.get(groupPosition)
							.getResourcelist().get(childPosition)).getPageID());
			holder.tvPageNumber.setTypeface(_typeFace, Typeface.NORMAL);

		} else {
			// With the flag off, the page label is removed from the layout entirely rather than
			// left blank.
			holder.tvPageNumber.setVisibility(View.GONE);
		}

		// SetResourceType Icon
		if (isJumpToBookInNative) {
			// In jump mode, the glyph is chosen from the resource's markup icon type. Otherwise it
			// is chosen from its resource type.
			setCustomResourcetype((TableOfResourceVo) _chapterList.get(
					groupPosition).getResourcelist().get(childPosition),
					holder.tvResourceType);
		} else {
			setResourcetype((TableOfResourceVo) _chapterList.get(groupPosition)
					.getResourcelist().get(childPosition), holder.tvResourceType);
		}


		// Set on every bind, so the page label always uses the theme's title color.
		holder.tvPageNumber.setTextColor(Color
				.parseColor(readerThemeSettingVo.getReader().getDayMode().getTableofcontents().getTitleColor()));


		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets taps on resource rows reach the list's child-click handling.
		return true;
	}

	/**
	 * Maps a resource's type to an icon glyph. Each case sets the glyph text, a provisional text
	 * color and a fixed unselected background constant. After the switch, the teacher-icon
	 * override may replace the text, and the theme's icon color always replaces the text color.
	 */
	@Override
	public void setResourcetype(TableOfResourceVo tableOfResourceVo,
			TextView tvElement) {
		switch (tableOfResourceVo.getType()) {

		// LINK reuses the audio glyph and audio background.
		case LINK:
			tvElement.setText(PlayerUIConstants.BD_RESOURCES_AUDIO_IC_TEXT);
			// For LINK, VIDEO and IMAGE, both branches pick the primary color resource, so the
			// user theme does not change these.
			if (themeUserSettingVo!=null) {
				tvElement.setTextColor(context.getResources().getColor(R.color.wookPrimary));
			}else {
					tvElement.setTextColor(context
							.getResources().getColor(R.color.wookPrimary));

			}
			tvElement
					.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_AUDIO_IC_UNSELECTED_BGC);
			break;

		case VIDEO:
			tvElement.setText(PlayerUIConstants.BD_RESOURCES_VIDEO_IC_TEXT);
			if (themeUserSettingVo!=null) {
				tvElement.setTextColor(context.getResources().getColor(R.color.wookPrimary));
			}else {
					tvElement.setTextColor(context
							.getResources().getColor(R.color.wookPrimary));

			}
			tvElement
					.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_VIDEO_IC_UNSELECTED_BGC);
			break;

		case IMAGE:
			tvElement.setText(PlayerUIConstants.BD_RESOURCES_IMAGE_IC_TEXT);

			if (themeUserSettingVo!=null) {
				tvElement.setTextColor(context.getResources().getColor(R.color.wookPrimary));
			}else {
					tvElement.setTextColor(context
							.getResources().getColor(R.color.wookPrimary));

			}
			tvElement
					.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_IMAGE_IC_UNSELECTED_BGC);
			break;

		// From INTERACTIVE onward, a non-null user theme supplies the color by parsing its reader
		// icon color string.
		case INTERACTIVE:
			tvElement.setText(PlayerUIConstants.BD_RESOURCES_INTERACTIVE_IC_TEXT);

			if (themeUserSettingVo!=null) {
				tvElement.setTextColor(Color.parseColor(themeUserSettingVo.get_reader_icon_color()));
			}else {
					tvElement.setTextColor(context
							.getResources().getColor(R.color.wookPrimary));

			}
			tvElement
					.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_INTERACTIVE_IC_UNSELECTED_BGC);
			break;

		case DOCUMENTS:
			tvElement.setText(PlayerUIConstants.BD_RESOURCES_DOCUMENT_IC_TEXT);

			if (themeUserSettingVo!=null) {
				tvElement.setTextColor(Color.parseColor(themeUserSettingVo.get_reader_icon_color()));
			}else {
					tvElement.setTextColor(context
							.getResources().getColor(R.color.wookPrimary));

			}
			tvElement
					.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_DOCUMENT_IC_UNSELECTED_BGC);
			break;

		// Shares the documents glyph and background, so external and local documents look the
		// same.
		case EXTERNAL_DOCUMENTS:
			tvElement.setText(PlayerUIConstants.BD_RESOURCES_DOCUMENT_IC_TEXT);

			if (themeUserSettingVo!=null) {
				tvElement.setTextColor(Color.parseColor(themeUserSettingVo.get_reader_icon_color()));
			}else {
					tvElement.setTextColor(context
							.getResources().getColor(R.color.wookPrimary));

			}
			tvElement
					.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_DOCUMENT_IC_UNSELECTED_BGC);
			break;

		case ACTIVITY:
			tvElement.setText(PlayerUIConstants.BD_RESOURCES_ACTIVITY_IC_TEXT);

			if (themeUserSettingVo!=null) {
				tvElement.setTextColor(Color.parseColor(themeUserSettingVo.get_reader_icon_color()));
			}else {
					tvElement.setTextColor(context
							.getResources().getColor(R.color.wookPrimary));

			}
			tvElement
					.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_ACTIVITY_IC_UNSELECTED_BGC);
			break;

		// HTML_WRAP and EXTERNAL_HTML_WRAP reuse the activity glyph and background.
		case HTML_WRAP:
			tvElement.setText(PlayerUIConstants.BD_RESOURCES_ACTIVITY_IC_TEXT);

			if (themeUserSettingVo!=null) {
				tvElement.setTextColor(Color.parseColor(themeUserSettingVo.get_reader_icon_color()));
			}else {
					tvElement.setTextColor(context
							.getResources().getColor(R.color.wookPrimary));

			}
			tvElement
					.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_ACTIVITY_IC_UNSELECTED_BGC);
			break;

		case EXTERNAL_HTML_WRAP:
			tvElement.setText(PlayerUIConstants.BD_RESOURCES_ACTIVITY_IC_TEXT);

			if (themeUserSettingVo!=null) {
				tvElement.setTextColor(Color.parseColor(themeUserSettingVo.get_reader_icon_color()));
			}else {
					tvElement.setTextColor(context
							.getResources().getColor(R.color.wookPrimary));

			}
			tvElement
					.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_ACTIVITY_IC_UNSELECTED_BGC);
			break;

		// Sets the icon typeface and caps again here, in case the view lost them before this call.
		case DRALANIX_WIDGET:
			tvElement.setTypeface(_fontTypeFace);
			tvElement.setAllCaps(false);
			tvElement.setText(PlayerUIConstants.BD_RESOURCES_DRALANIX_ACTIVITY_IC_TEXT);

			if (themeUserSettingVo!=null) {
				tvElement.setTextColor(Color.parseColor(themeUserSettingVo.get_reader_icon_color()));
			}else {
					tvElement.setTextColor(context
							.getResources().getColor(R.color.wookPrimary));

			}
			tvElement
					.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_DRALANIX_ACTIVITY_IC_UNSELECTED_BGC);
			break;

		case WEB_ADDRESSES:
			tvElement.setText(PlayerUIConstants.BD_RESOURCES_WEBLINK_IC_TEXT);

			if (themeUserSettingVo!=null) {
				tvElement.setTextColor(Color.parseColor(themeUserSettingVo.get_reader_icon_color()));
			}else {
					tvElement.setTextColor(context
							.getResources().getColor(R.color.wookPrimary));

			}
			tvElement
					.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_WEBLINK_IC_UNSELECTED_BGC);
			break;

		// Shares the web-address glyph and background with WEB_ADDRESSES.
		case EXTERNAL_WEB_LINK:
			tvElement.setText(PlayerUIConstants.BD_RESOURCES_WEBLINK_IC_TEXT);

			if (themeUserSettingVo!=null) {
				tvElement.setTextColor(Color.parseColor(themeUserSettingVo.get_reader_icon_color()));
			}else {
					tvElement.setTextColor(context
							.getResources().getColor(R.color.wookPrimary));

			}
			tvElement
					.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_WEBLINK_IC_UNSELECTED_BGC);
			break;

		case AUDIO:
			tvElement.setText(PlayerUIConstants.BD_RESOURCES_AUDIO_IC_TEXT);

			if (themeUserSettingVo!=null) {
				tvElement.setTextColor(Color.parseColor(themeUserSettingVo.get_reader_icon_color()));
			}else {
					tvElement.setTextColor(context
							.getResources().getColor(R.color.wookPrimary));

			}
			tvElement
					.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_AUDIO_IC_UNSELECTED_BGC);
			break;

		// TOC skips the user theme and always starts from the primary color resource.
		case TOC:
			tvElement.setText(PlayerUIConstants.BD_RESOURCES_TOC_IC_TEXT);

			tvElement.setTextColor(context
					.getResources().getColor(R.color.wookPrimary));

			tvElement
					.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_TOC_IC_UNSELECTED_BGC);
			break;

		case JUMP_TO_BOOK:
			tvElement.setText(PlayerUIConstants.BD_RESOURCES_JUMP_TO_BOOK_IC_TEXT);

			if (themeUserSettingVo!=null) {
				tvElement.setTextColor(Color.parseColor(themeUserSettingVo.get_reader_icon_color()));
			}else {
					tvElement.setTextColor(context
							.getResources().getColor(R.color.wookPrimary));

			}
			tvElement
					.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_JUMP_TO_BOOK_UNSELECTED_BGC);
			break;
		// The glyph here depends on an activity type read from the resource's properties, not on
		// the resource type alone.
		case ACTIVITY_INJECTION:
			tvElement.setTypeface(_fontTypeFace);
			tvElement.setAllCaps(false);
			String activityType = LinkFactory.getActivityType(tableOfResourceVo.getProperties());
			// With an empty activity type, no glyph, color or background is set in this case.
			if(!activityType.isEmpty()){
				// Compares case-insensitively. "DropDown" gets the dropdown glyph, and any other
				// non-empty value, for example "text", gets the input glyph.
				if(activityType.equalsIgnoreCase("dropdown")){
					tvElement.setText(PlayerUIConstants.BD_RESOURCES_FIB_DROPDOWN_IC_TEXT);
					if (themeUserSettingVo!=null) {
						tvElement.setTextColor(Color.parseColor(themeUserSettingVo.get_reader_icon_color()));
					}else {
							tvElement.setTextColor(context
									.getResources().getColor(R.color.wookPrimary));

					}
					tvElement
							.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_FIB_DROPDOWN_IC_UNSELECTED_BGC);
				}
				else{
					tvElement.setText(PlayerUIConstants.BD_RESOURCES_FIB_INPUT_IC_TEXT);
					if (themeUserSettingVo!=null) {
						tvElement.setTextColor(Color.parseColor(themeUserSettingVo.get_reader_icon_color()));
					}else {
							tvElement.setTextColor(context
									.getResources().getColor(R.color.wookPrimary));

					}
					tvElement
							.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_FIB_INPUT_IC_UNSELECTED_BGC);
				}
			}
			break;
		case SLIDESHOW:
			tvElement.setText(PlayerUIConstants.OS_LINK_IC_SLIDESHOW_TEXT);

			if (themeUserSettingVo!=null) {
				tvElement.setTextColor(Color.parseColor(themeUserSettingVo.get_reader_icon_color()));
			}else {
					tvElement.setTextColor(context
							.getResources().getColor(R.color.wookPrimary));

			}
			tvElement
					.setBackgroundColor(PlayerUIConstants.OS_LINK_IC_SLIDESHOW_UNSELECTED_BGC);
			break;

		case YOUTUBESTREAMING:
			tvElement.setText(PlayerUIConstants.BD_RESOURCES_YOUTUBE_VIDEO_IC_TEXT);

			if (themeUserSettingVo!=null) {
				tvElement.setTextColor(Color.parseColor(themeUserSettingVo.get_reader_icon_color()));
			}else {
					tvElement.setTextColor(context
							.getResources().getColor(R.color.wookPrimary));

			}
			tvElement
					.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_YOUTUBE_VIDEO_IC_UNSELECTED_BGC);
			break;

		case KALTURASTREAMING:
			tvElement.setText(PlayerUIConstants.BD_RESOURCES_KALTURA_VIDEO_IC_TEXT);
			if (themeUserSettingVo!=null) {
				tvElement.setTextColor(Color.parseColor(themeUserSettingVo.get_reader_icon_color()));
			}else {
					tvElement.setTextColor(context
							.getResources().getColor(R.color.wookPrimary));

			}
			tvElement
					.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_KALTURA_VIDEO_IC_UNSELECTED_BGC);
			break;
		// SURVEY has its own glyph but borrows the web-link background constant.
		case SURVEY:
			tvElement
					.setText(PlayerUIConstants.BD_RESOURCES_SURVEY_IC_TEXT);

			if (themeUserSettingVo!=null) {
				tvElement.setTextColor(Color.parseColor(themeUserSettingVo.get_reader_icon_color()));
			}else {
					tvElement.setTextColor(context
							.getResources().getColor(R.color.wookPrimary));

			}
			tvElement
					.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_WEBLINK_IC_UNSELECTED_BGC);
			break;

		case STANDALONE_INSTRUCTION:
			tvElement
					.setText(PlayerUIConstants.BD_RESOURCES_Standalone_Instruction_IC_TEXT);

			if (themeUserSettingVo!=null) {
				tvElement.setTextColor(Color.parseColor(themeUserSettingVo.get_reader_icon_color()));
			}else {
					tvElement.setTextColor(context
							.getResources().getColor(R.color.wookPrimary));

			}
			tvElement
					.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_Standalone_Instruction_IC_UNSELECTED_BGC);
			break;
		// VIMEO_VIDEO reuses the plain video glyph and video background.
		case VIMEO_VIDEO:
			tvElement.setText(PlayerUIConstants.BD_RESOURCES_VIDEO_IC_TEXT);
			if(themeUserSettingVo!= null) {
				tvElement.setTextColor(Color.parseColor(themeUserSettingVo.get_reader_icon_color()));
			} else {
				tvElement.setTextColor(context.getResources().getColor(R.color.wookPrimary));
			}
			tvElement.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_VIDEO_IC_UNSELECTED_BGC);
			break;
		// Types not listed here leave the glyph view as it was, but the teacher override and the
		// final text color below still apply.
		default:
			break;
		}
		// The teacher glyph replaces whatever glyph the switch chose only when the SDK manager
		// reports teacher-exclusive mode and the icon URL contains "teachericon.png".
		if (SDKManager.getInstance().isTeacherExclusive()) {
			if (tableOfResourceVo.getIconUrl().contains("teachericon.png")) {
				tvElement.setText(PlayerUIConstants.TEACHER_ICON);
			}
		}
		// Runs after the switch, so this theme color replaces any text color the case set,
		// including the user-theme colors.
		int readerIconColor = Color.parseColor(readerThemeSettingVo.getReader().getDayMode().getTableofcontents().getIconsColor());
		tvElement.setTextColor(readerIconColor);
	}

	/**
	 * Maps a resource's markup icon type to a glyph for jump mode. Every case uses the audio
	 * unselected background, and only the glyph text and the provisional text color differ. As in
	 * setResourcetype, the teacher override and the theme icon color are applied after the switch.
	 */
	@Override
	public void setCustomResourcetype(
			TableOfResourceVo tableOfResourceVo, TextView tvElement) {
		switch (tableOfResourceVo.getMarkupIconType()) {

			// For this and most other cases, a non-null user theme gives a color parsed from its
			// reader font string. Otherwise the reader_font_color resource is used.
			case TEST_GENERATOR:
				tvElement.setText(PlayerUIConstants.RESOURCE_TEST_GENERATOR);
				if (themeUserSettingVo!=null) {
					tvElement.setTextColor(Color.parseColor(themeUserSettingVo.getReaderFont()));
				}else {
					tvElement.setTextColor(context
							.getResources().getColor(R.color.reader_font_color));

				}
				tvElement
						.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_AUDIO_IC_UNSELECTED_BGC);
				break;

			case TEST_PAPER:
				tvElement.setText(PlayerUIConstants.RESOURCE_TEST_PAPER);
				if (themeUserSettingVo!=null) {
					tvElement.setTextColor(Color.parseColor(themeUserSettingVo.getReaderFont()));
				}else {
					tvElement.setTextColor(context
							.getResources().getColor(R.color.reader_font_color));

				}
				tvElement
						.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_AUDIO_IC_UNSELECTED_BGC);
				break;
			case ANSWER_KEYS:
				tvElement.setText(PlayerUIConstants.RESOURCE_ANSWER_KEYS);
				if (themeUserSettingVo!=null) {
					tvElement.setTextColor(Color.parseColor(themeUserSettingVo.getReaderFont()));
				}else {
					tvElement.setTextColor(context
							.getResources().getColor(R.color.reader_font_color));

				}
				tvElement
						.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_AUDIO_IC_UNSELECTED_BGC);
				break;
			case COMPREHENSIVE_LESSON_PLAN:
				tvElement.setText(PlayerUIConstants.RESOURCE_COMPREHENSIVE_LESSON_PLAN);
				if (themeUserSettingVo!=null) {
					tvElement.setTextColor(Color.parseColor(themeUserSettingVo.getReaderFont()));
				}else {
					tvElement.setTextColor(context
							.getResources().getColor(R.color.reader_font_color));

				}
				tvElement
						.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_AUDIO_IC_UNSELECTED_BGC);
				break;
			case SUMMARY_LESSON_PLAN:
				tvElement.setText(PlayerUIConstants.RESOURCE_SUMMARY_LESSON_PLAN);
				if (themeUserSettingVo!=null) {
					tvElement.setTextColor(Color.parseColor(themeUserSettingVo.getReaderFont()));
				}else {
					tvElement.setTextColor(context
							.getResources().getColor(R.color.reader_font_color));

				}
				tvElement
						.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_AUDIO_IC_UNSELECTED_BGC);
				break;
			case LESSON_PLAN:
				tvElement.setText(PlayerUIConstants.RESOURCE_LESSON_PLAN);
				if (themeUserSettingVo!=null) {
					tvElement.setTextColor(Color.parseColor(themeUserSettingVo.getReaderFont()));
				}else {
					tvElement.setTextColor(context
							.getResources().getColor(R.color.reader_font_color));

				}
				tvElement
						.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_AUDIO_IC_UNSELECTED_BGC);
				break;
			case WORKSHEET:
				tvElement.setText(PlayerUIConstants.RESOURCE_WORKSHEET);
				if (themeUserSettingVo!=null) {
					tvElement.setTextColor(Color.parseColor(themeUserSettingVo.getReaderFont()));
				}else {
					tvElement.setTextColor(context
							.getResources().getColor(R.color.reader_font_color));

				}
				tvElement
						.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_AUDIO_IC_UNSELECTED_BGC);
				break;
			case APPENDICES:
				tvElement.setText(PlayerUIConstants.RESOURCE_APPENDICES);
				if (themeUserSettingVo!=null) {
					tvElement.setTextColor(Color.parseColor(themeUserSettingVo.getReaderFont()));
				}else {
					tvElement.setTextColor(context
							.getResources().getColor(R.color.reader_font_color));

				}
				tvElement
						.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_AUDIO_IC_UNSELECTED_BGC);
				break;
			case EMBEDDED_INTERACTIVITY:
				tvElement.setText(PlayerUIConstants.RESOURCE_EMBEDDED_INTERACTIVITY);
				if (themeUserSettingVo!=null) {
					tvElement.setTextColor(Color.parseColor(themeUserSettingVo.getReaderFont()));
				}else {
					tvElement.setTextColor(context
							.getResources().getColor(R.color.reader_font_color));

				}
				tvElement
						.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_AUDIO_IC_UNSELECTED_BGC);
				break;
			case INTERACTIVITY:
				tvElement.setText(PlayerUIConstants.RESOURCE_INTERACTIVITY);
				if (themeUserSettingVo!=null) {
					tvElement.setTextColor(Color.parseColor(themeUserSettingVo.getReaderFont()));
				}else {
					tvElement.setTextColor(context
							.getResources().getColor(R.color.reader_font_color));

				}
				tvElement
						.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_AUDIO_IC_UNSELECTED_BGC);
				break;
			case ANIMATION:
				tvElement.setText(PlayerUIConstants.RESOURCE_ANIMATION);
				if (themeUserSettingVo!=null) {
					tvElement.setTextColor(Color.parseColor(themeUserSettingVo.getReaderFont()));
				}else {
					tvElement.setTextColor(context
							.getResources().getColor(R.color.reader_font_color));

				}
				tvElement
						.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_AUDIO_IC_UNSELECTED_BGC);
				break;

			// VIDEO, AUDIO, POEM_AUDIO, PROSE_AUDIO, WEB_LINK, GLOSSARY, PRONUNCIATION and GAME
			// use the reader_font_color resource in both branches, so the user theme does not
			// affect them.
			case VIDEO:
				tvElement.setText(PlayerUIConstants.RESOURCE_VIDEO);
				if (themeUserSettingVo!=null) {
					tvElement.setTextColor(context.getResources().getColor(R.color.reader_font_color));
				}else {
					tvElement.setTextColor(context
							.getResources().getColor(R.color.reader_font_color));

				}
				tvElement
						.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_AUDIO_IC_UNSELECTED_BGC);
				break;

			case AUDIO:
				tvElement.setText(PlayerUIConstants.RESOURCE_AUDIO_OUP);
				if (themeUserSettingVo!=null) {
					tvElement.setTextColor(context.getResources().getColor(R.color.reader_font_color));
				}else {
					tvElement.setTextColor(context
							.getResources().getColor(R.color.reader_font_color));

				}
				tvElement
						.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_AUDIO_IC_UNSELECTED_BGC);
				break;

			case POEM_AUDIO:
				tvElement.setText(PlayerUIConstants.RESOURCE_POEM_AUDIO);
				if (themeUserSettingVo!=null) {
					tvElement.setTextColor(context.getResources().getColor(R.color.reader_font_color));
				}else {
					tvElement.setTextColor(context
							.getResources().getColor(R.color.reader_font_color));

				}
				tvElement
						.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_AUDIO_IC_UNSELECTED_BGC);
				break;

			case PROSE_AUDIO:
				tvElement.setText(PlayerUIConstants.RESOURCE_PROSE_AUDIO);
				if (themeUserSettingVo!=null) {
					tvElement.setTextColor(context.getResources().getColor(R.color.reader_font_color));
				}else {
					tvElement.setTextColor(context
							.getResources().getColor(R.color.reader_font_color));

				}
				tvElement
						.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_AUDIO_IC_UNSELECTED_BGC);
				break;

			case WEB_LINK:
				tvElement.setText(PlayerUIConstants.RESOURCE_WEB_LINK);
				if (themeUserSettingVo!=null) {
					tvElement.setTextColor(context.getResources().getColor(R.color.reader_font_color));
				}else {
					tvElement.setTextColor(context
							.getResources().getColor(R.color.reader_font_color));

				}
				tvElement
						.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_AUDIO_IC_UNSELECTED_BGC);
				break;

			case GLOSSARY:
				tvElement.setText(PlayerUIConstants.RESOURCE_GLOSSARY);
				if (themeUserSettingVo!=null) {
					tvElement.setTextColor(context.getResources().getColor(R.color.reader_font_color));
				}else {
					tvElement.setTextColor(context
							.getResources().getColor(R.color.reader_font_color));

				}
				tvElement
						.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_AUDIO_IC_UNSELECTED_BGC);
				break;

			case PRONUNCIATION:
				tvElement.setText(PlayerUIConstants.RESOURCE_PRONUNCIATION);
				if (themeUserSettingVo!=null) {
					tvElement.setTextColor(context.getResources().getColor(R.color.reader_font_color));
				}else {
					tvElement.setTextColor(context
							.getResources().getColor(R.color.reader_font_color));

				}
				tvElement
						.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_AUDIO_IC_UNSELECTED_BGC);
				break;

			// LEARNING_NUGGETS, unlike the audio and glossary cases around it, takes its color
			// from the user theme when one is set.
			case LEARNING_NUGGETS:
				tvElement.setText(PlayerUIConstants.RESOURCE_LEARNING_NUGGETS);
				if (themeUserSettingVo!=null) {
					tvElement.setTextColor(Color.parseColor(themeUserSettingVo.getReaderFont()));
				}else {
					tvElement.setTextColor(context
							.getResources().getColor(R.color.reader_font_color));

				}
				tvElement
						.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_AUDIO_IC_UNSELECTED_BGC);
				break;

			case GAME:
				tvElement.setText(PlayerUIConstants.RESOURCE_GAME);
				if (themeUserSettingVo!=null) {
					tvElement.setTextColor(context.getResources().getColor(R.color.reader_font_color));
				}else {
					tvElement.setTextColor(context
							.getResources().getColor(R.color.reader_font_color));

				}
				tvElement
						.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_AUDIO_IC_UNSELECTED_BGC);
				break;

			case GEOME_TOOL:
				tvElement.setText(PlayerUIConstants.RESOURCE_GEOME_TOOL);
				if (themeUserSettingVo!=null) {
					tvElement.setTextColor(Color.parseColor(themeUserSettingVo.getReaderFont()));
				}else {
					tvElement.setTextColor(context
							.getResources().getColor(R.color.reader_font_color));

				}
				tvElement
						.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_AUDIO_IC_UNSELECTED_BGC);
				break;

			case ABACUS:
				tvElement.setText(PlayerUIConstants.RESOURCE_ABACUS);
				if (themeUserSettingVo!=null) {
					tvElement.setTextColor(Color.parseColor(themeUserSettingVo.getReaderFont()));
				}else {
					tvElement.setTextColor(context
							.getResources().getColor(R.color.reader_font_color));

				}
				tvElement
						.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_AUDIO_IC_UNSELECTED_BGC);
				break;

			case GEOMETRY_BOX:
				tvElement.setText(PlayerUIConstants.RESOURCE_GEOMETRY_BOX);
				if (themeUserSettingVo!=null) {
					tvElement.setTextColor(Color.parseColor(themeUserSettingVo.getReaderFont()));
				}else {
					tvElement.setTextColor(context
							.getResources().getColor(R.color.reader_font_color));

				}
				tvElement
						.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_AUDIO_IC_UNSELECTED_BGC);
				break;
			case PDF:
				tvElement.setText(PlayerUIConstants.RESOURCE_PDF);
				if (themeUserSettingVo!=null) {
					tvElement.setTextColor(Color.parseColor(themeUserSettingVo.getReaderFont()));
				}else {
					tvElement.setTextColor(context
							.getResources().getColor(R.color.reader_font_color));

				}
				tvElement
						.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_AUDIO_IC_UNSELECTED_BGC);
				break;
			case TOOL:
				tvElement.setText(PlayerUIConstants.RESOURCE_TOOL);
				if (themeUserSettingVo!=null) {
					tvElement.setTextColor(Color.parseColor(themeUserSettingVo.getReaderFont()));
				}else {
					tvElement.setTextColor(context
							.getResources().getColor(R.color.reader_font_color));

				}
				tvElement
						.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_AUDIO_IC_UNSELECTED_BGC);
				break;
			case ADDITIONAL_RESOURCES:
				tvElement.setText(PlayerUIConstants.RESOURCE_ADDITIONAL_RESOURCES);
				if (themeUserSettingVo!=null) {
					tvElement.setTextColor(Color.parseColor(themeUserSettingVo.getReaderFont()));
				}else {
					tvElement.setTextColor(context
							.getResources().getColor(R.color.reader_font_color));

				}
				tvElement
						.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_AUDIO_IC_UNSELECTED_BGC);
				break;
			case ADDITIONAL_RHYMES:
				tvElement.setText(PlayerUIConstants.RESOURCE_ADDITIONAL_RHYMES);
				if (themeUserSettingVo!=null) {
					tvElement.setTextColor(Color.parseColor(themeUserSettingVo.getReaderFont()));
				}else {
					tvElement.setTextColor(context
							.getResources().getColor(R.color.reader_font_color));

				}
				tvElement
						.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_AUDIO_IC_UNSELECTED_BGC);
				break;
			case STUDENT_ANSWER_KEYS:
				tvElement.setText(PlayerUIConstants.RESOURCE_STUDENT_ANSWER_KEYS);
				if (themeUserSettingVo!=null) {
					tvElement.setTextColor(Color.parseColor(themeUserSettingVo.getReaderFont()));
				}else {
					tvElement.setTextColor(context
							.getResources().getColor(R.color.reader_font_color));

				}
				tvElement
						.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_AUDIO_IC_UNSELECTED_BGC);
				break;
			case EXERCISE:
				tvElement.setText(PlayerUIConstants.RESOURCE_EXERCISE);
				if (themeUserSettingVo!=null) {
					tvElement.setTextColor(Color.parseColor(themeUserSettingVo.getReaderFont()));
				}else {
					tvElement.setTextColor(context
							.getResources().getColor(R.color.reader_font_color));

				}
				tvElement
						.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_AUDIO_IC_UNSELECTED_BGC);
				break;
			case STUDENT_WORK_SHEET:
				tvElement.setText(PlayerUIConstants.RESOURCE_STUDENT_WORK_SHEET);
				if (themeUserSettingVo!=null) {
					tvElement.setTextColor(Color.parseColor(themeUserSettingVo.getReaderFont()));
				}else {
					tvElement.setTextColor(context
							.getResources().getColor(R.color.reader_font_color));

				}
				tvElement
						.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_AUDIO_IC_UNSELECTED_BGC);
				break;
			case SLIDE_SHOW:
				tvElement.setText(PlayerUIConstants.RESOURCE_SLIDE_SHOW);
				if (themeUserSettingVo!=null) {
					tvElement.setTextColor(Color.parseColor(themeUserSettingVo.getReaderFont()));
				}else {
					tvElement.setTextColor(context
							.getResources().getColor(R.color.reader_font_color));

				}
				tvElement
						.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_AUDIO_IC_UNSELECTED_BGC);
				break;
			// An unlisted markup type keeps the view's current glyph and background. Only the
			// override and color steps below run.
			default:
				break;
		}
		// Uses the same teacher-exclusive check as setResourcetype, so in that mode a
		// teacher-flagged icon URL overrides the markup glyph.
		if (SDKManager.getInstance().isTeacherExclusive()) {
			if (tableOfResourceVo.getIconUrl().contains("teachericon.png")) {
				tvElement.setText(PlayerUIConstants.TEACHER_ICON);
			}
		}
		// Replaces the case's color with the theme's icon color, so every glyph this method labels
		// ends in that one color.
		int readerIconColor = Color.parseColor(readerThemeSettingVo.getReader().getDayMode().getTableofcontents().getIconsColor());
		tvElement.setTextColor(readerIconColor);
	}


}
