/*
 * Shows the book's internal resources inside a FrameLayout as an expandable list of chapter
 * groups, each with child resources. Each constructor stores its arguments and then calls
 * onCreateView, which inflates the layout, wires the click listeners, sets the background colours,
 * and calls update when a chapter list was passed. update loads its data from SDKManager rather
 * than from that list. It creates the adapter on first use and refreshes it afterwards, or shows
 * an empty message when there are no resources. Child taps, and group taps in jump-to-book mode,
 * send the resource object to OnTORItemClick.
 */
package com.rentalio.reader.kitaboosdkrenderer.customviews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rentalio.commons.datamodel.IBook;
import com.rentalio.commons.datamodel.TableOfResourceVo;
import com.rentalio.commons.datamodel.UserChapterVO;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.customui.toc.tor.OnTORItemClick;
import com.rentalio.customui.views.EmptyMsg;
import com.rentalio.reader.kitaboosdkrenderer.R;

import java.util.ArrayList;

public class NewTORView extends FrameLayout implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {
    private View view;
    private ExpandableListView expandableListView;
    private NewTORViewAdapter torViewAdapter;
    private LayoutInflater layoutInflater;
    private EmptyMsg emptyMsg;
    private ThemeUserSettingVo themeUserSettingVo;
    private OnTORItemClick torItemClick;
    /**
     * Set by the constructors; onCreateView only checks it for null and never reads its contents.
     */
    private ArrayList<UserChapterVO> chapterVOArrayList;
    /**
     * The data the adapter and both click handlers index into, refilled from SDKManager by update.
     */
    private ArrayList<UserChapterVO> userChapterVOArrayList;
    private Context context;
    private IBook iBook;
    /**
     * When true, onCreateView shows the resource title and registers this view for group clicks.
     */
    private boolean isJumpToBookInNative = false;
    private Typeface typeface;

    /**
     * Builds the view with no click callback, so onChildClick has nothing to notify.
     */
    public NewTORView(Context context, ArrayList<UserChapterVO> chapterList, AttributeSet attrs, ThemeUserSettingVo themeUserSettingVo, Typeface typeface) {
        super(context);
        this.context = context;
        chapterVOArrayList = chapterList;
        this.themeUserSettingVo = themeUserSettingVo;
        this.typeface = typeface;
        onCreateView();
    }

    public NewTORView(Context context, ArrayList<UserChapterVO> chapterList, OnTORItemClick onTORItemClick, ThemeUserSettingVo _themeUserSettingVo, Typeface typeface) {
        super(context);
        this.context = context;
        chapterVOArrayList = chapterList;
        torItemClick = onTORItemClick;
        this.themeUserSettingVo = _themeUserSettingVo;
        this.typeface = typeface;
        onCreateView();
    }

    /**
     * Only this constructor sets the book and the jump mode. Both must be assigned before
     * onCreateView runs, because it reads them.
     */
    public NewTORView(Context context, ArrayList<UserChapterVO> chapterList, OnTORItemClick onTORItemClick, ThemeUserSettingVo _themeUserSettingVo, IBook iBook, boolean isJumpToBookInNative, Typeface typeface) {
        super(context);
        this.context = context;
        chapterVOArrayList = chapterList;
        this.iBook = iBook;
        torItemClick = onTORItemClick;
        this.themeUserSettingVo = _themeUserSettingVo;
        this.isJumpToBookInNative = isJumpToBookInNative;
        this.typeface = typeface;
        onCreateView();
    }

    private void setThemeColor(ThemeUserSettingVo themeUserSettingVo) {
        onCreateView();
    }

    public View onCreateView() {
        userChapterVOArrayList = new ArrayList<>();
        layoutInflater = LayoutInflater.from(context);
        // Passing this view as the root attaches the layout's children to the frame, and the
        // returned view is this frame itself.
        view = layoutInflater.inflate(R.layout.enterprise_resource_fragment, this);

        expandableListView = view.findViewById(R.id.expendableListView);
        expandableListView.setDividerHeight(0);

        if (isJumpToBookInNative) {
            TextView tvResourceTitle = view.findViewById(R.id.tv_resource_title);
            tvResourceTitle.setVisibility(VISIBLE);
            // The title is set to the book title plus "-TOC" only when that title is non-empty;
            // otherwise the layout's own text remains.
            if (iBook != null && iBook.getBookTitle() != null && !iBook.getBookTitle().isEmpty()) {
                tvResourceTitle.setText(iBook.getBookTitle() + "-TOC");
            }
            expandableListView.setOnGroupClickListener(this);
        }

        emptyMsg = view.findViewById(R.id.empty);
        expandableListView.setOnChildClickListener(this);

        // With a theme, the frame and list get a fixed light grey. Without one, the frame is
        // white, and the empty message ends up transparent because the second colour call replaces
        // the first.
        if (themeUserSettingVo != null) {
            view.setBackgroundColor(Color.parseColor("#F2F2F2"));
            expandableListView.setBackgroundColor(Color.parseColor("#F2F2F2"));
        } else {
            view.setBackgroundColor(Color.WHITE);
            emptyMsg.setBackgroundColor(Color.WHITE);
            emptyMsg.setBackgroundColor(Color.TRANSPARENT);
        }
        // update runs only when a chapter list was passed, even though its data comes from
        // SDKManager.
        if (chapterVOArrayList != null)
            update();

        return view;
    }


    /**
     * If the result is empty, any existing adapter is left as it is and the list's empty view is
     * set. The message colour is the theme's reader font colour, or the default reader font colour
     * when there is no theme.
     */
    public void update() {
        userChapterVOArrayList = SDKManager.getInstance().getInternalResources();
        if (!userChapterVOArrayList.isEmpty()){
            // The adapter is created once and reused, and the book is given to it only at
            // creation.
            if (torViewAdapter == null) {
                torViewAdapter = new NewTORViewAdapter(context);
                torViewAdapter.setData(userChapterVOArrayList, themeUserSettingVo, typeface);
                if (iBook != null)
                    torViewAdapter.setBookVo(iBook, isJumpToBookInNative);
                expandableListView.setAdapter(torViewAdapter);
            } else {
                torViewAdapter.setData(userChapterVOArrayList, themeUserSettingVo,typeface);
                torViewAdapter.notifyDataSetChanged();
            }
        }else{
            if(themeUserSettingVo!=null){
                emptyMsg.setData(context.getResources().getString(R.string.alert_tor_no_resources_found), Color.parseColor(themeUserSettingVo.getReaderFont()));
            }else {
                emptyMsg.setData(context.getResources().getString(R.string.alert_tor_no_resources_found),context.getResources().getColor(R.color.reader_font_color));
            }
            expandableListView.setEmptyView(emptyMsg);
        }
    }

    /**
     * Casts the tapped child of the group's resource list to TableOfResourceVo. Returning false
     * leaves the default click handling to the list.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        if (torItemClick != null)
            torItemClick.onTorItemClick((TableOfResourceVo) userChapterVOArrayList.get(groupPosition).getResourcelist().get(childPosition));
        return false;
    }

    /**
     * A group with a visible expand icon is expanded, and the result of expandGroup is returned,
     * which is false if the group was already expanded. Any other group sends its own resource
     * object to the callback, unless the group name matches the book title ignoring case.
     */
    @Override
    public boolean onGroupClick(ExpandableListView listView, View view, int group_pos, long viewId) {
        if ((view.findViewById(R.id.expandableIcon) != null) && view.findViewById(R.id.expandableIcon).getVisibility() == View.VISIBLE) {
            return expandableListView.expandGroup(group_pos);
        } else {
            if (iBook == null || !userChapterVOArrayList.get(group_pos).getChapterName().equalsIgnoreCase(iBook.getBookTitle()))
                torItemClick.onTorItemClick(userChapterVOArrayList.get(group_pos).getResourceObj());
            return false;
        }
    }
}
