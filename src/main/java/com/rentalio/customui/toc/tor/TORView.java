package com.rentalio.customui.toc.tor;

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
import com.rentalio.customui.views.EmptyMsg;
import com.rentalio.epubreader.R;

import java.util.ArrayList;

/**
 * This class is a custom view to implement Resource List view
 * 
 * 
 */
public class TORView extends FrameLayout implements
		ExpandableListView.OnChildClickListener,
		ExpandableListView.OnGroupClickListener {

	/** Instance of context. */
	private Context context;

	/** Instance of LayoutInflater. */
	private LayoutInflater inflater;

	/** Instance of listView. */
	private ExpandableListView listView;

	/** Instance of OnTORItemClick. */
	private OnTORItemClick itemClickListener;

	/** Instance of adapter. */
	private TORViewAdapter adapter;

	/** Root view of the inflated layout. */
	private View rootView;

	/** Instance of ArrayList. */
	private ArrayList<UserChapterVO> chapters;

	/** Instance of ArrayList. */
	private ArrayList<UserChapterVO> chapterList;

	/** Instance of IBook. */
	private IBook book;

	private EmptyMsg emptyMsg;

	private Typeface typeface;

	/** Whether chapter title mode is enabled; also passed to the adapter. */
	private boolean showTitle = false;

	private ThemeUserSettingVo themeSettings;

	/**
	 * Constructor of class initializes the instances.
	 * 
	 * @param context
	 *            Context of TORView
	 * @param chapterList
	 *            ArrayList of UserChapterVO
	 * @param userCallback
	 *            Instance of OnTORItemClick
	 * @param themeSettings
	 *            Instance of ThemeUserSettingVo
	 */
	public TORView(Context context, ArrayList<UserChapterVO> chapterList,
			OnTORItemClick userCallback, ThemeUserSettingVo themeSettings,
			Typeface typeface) {
		super(context);
		this.context = context;
		this.chapterList = chapterList;
		this.itemClickListener = userCallback;
		this.themeSettings = themeSettings;
		this.typeface = typeface;
		// Fields are assigned before onCreateView because it reads chapterList, themeSettings,
		// showTitle and book.
		onCreateView();
	}

	/**
	 * Constructor of class initializes the instances.
	 * 
	 * @param context
	 *            Context of TORView
	 * @param chapterList
	 *            ArrayList of UserChapterVO
	 * @param attrs
	 *            Instance of AttributeSet
	 * @param themeSettings
	 *            Instance of ThemeUserSettingVo
	 */
	public TORView(Context context, ArrayList<UserChapterVO> chapterList,
			AttributeSet attrs, ThemeUserSettingVo themeSettings,
			Typeface typeface) {
		// This constructor takes no callback, so itemClickListener stays null. onChildClick checks
		// for that, and group clicks are never registered here because showTitle stays false.
		super(context, attrs);
		this.context = context;
		this.chapterList = chapterList;
		this.themeSettings = themeSettings;
		this.typeface = typeface;
		onCreateView();
	}

	/**
	 * Constructor of class initializes the instances.
	 * 
	 * @param context
	 *            Context of TORView
	 * @param chapterList
	 *            ArrayList of UserChapterVO
	 * @param userCallback
	 *            Instance of OnTORItemClick
	 * @param themeSettings
	 *            Instance of ThemeUserSettingVo
	 * @param book
	 *            Instance of IBook
	 * @param isShowTitle
	 *            whether chapter title mode is enabled
	 */
	public TORView(Context context, ArrayList<UserChapterVO> chapterList,
			OnTORItemClick userCallback, ThemeUserSettingVo themeSettings,
			IBook book, boolean isShowTitle, Typeface typeface) {
		super(context);
		this.context = context;
		this.chapterList = chapterList;
		this.book = book;
		this.itemClickListener = userCallback;
		this.themeSettings = themeSettings;
		// showTitle and book must be set before onCreateView, which decides from them whether
		// group clicks are handled.
		this.showTitle = isShowTitle;
		this.typeface = typeface;
		onCreateView();
	}

	/**
	 * This method is used to set theme color.
	 * 
	 * @param themeSettings
	 *            instance of ThemeUserSettingVo.
	 */
	private void setThemeColor(ThemeUserSettingVo themeSettings) {
		onCreateView();

	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// The callback is optional here. Returning false leaves the click to the list's default
		// handling.
		if (itemClickListener != null)
			itemClickListener.onTorItemClick(chapters.get(groupPosition)
					.getResourcelist().get(childPosition));
		return false;
	}

	/**
	 * This method initializes the views and variables used in creating the
	 * view.
	 */
	public View onCreateView() {

		// chapters starts as an empty list, so it is non-null before update replaces it.
		chapters = new ArrayList<UserChapterVO>();
		inflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.enterprise_resource_fragment, this);
		listView = (ExpandableListView) rootView
				.findViewById(R.id.expendableListView);
		// Group clicks are only handled in title mode. The title view is hidden even when its text
		// is set.
		if (showTitle) {
			TextView tvTitle = (TextView) rootView
					.findViewById(R.id.tv_resource_title);
			tvTitle.setVisibility(View.GONE);
			if(book != null && book.getChapterName()!= null && !book.getChapterName().isEmpty()){
				tvTitle.setText(book.getChapterName() + "-TOC");
			}
			listView.setOnGroupClickListener(this);
		}
		emptyMsg = (EmptyMsg) rootView.findViewById(R.id.empty);
		listView.setOnChildClickListener(this);
		if (themeSettings != null) {
			rootView.setBackgroundColor(Color.parseColor("#ffffff"));
			listView.setBackgroundColor(Color.parseColor("#ffffff"));
		} else {
			rootView.setBackgroundColor(Color.WHITE);
			emptyMsg.setBackgroundColor(Color.WHITE);
			emptyMsg.setBackgroundColor(Color.TRANSPARENT);
		}
		// Only the null check reads chapterList. The rows shown come from SDKManager in update.
		if (chapterList != null)
			update();

		return rootView;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// A group with a visible expand icon is expanded. expandGroup returns false when the group
		// is already open, so a second click falls through to the default handling, which
		// collapses it.
		if (v.findViewById(R.id.expandableIcon) != null
				&& v.findViewById(R.id.expandableIcon).getVisibility() == View.VISIBLE) {
			return listView.expandGroup(groupPosition);
		} else {

			// Otherwise the group's own resource opens, unless its name matches the current
			// chapter ignoring case. This path needs book and itemClickListener to be non-null.
			if (!(chapters.get(groupPosition).getChapterName()
					.equalsIgnoreCase(book.getChapterName()))) {
				itemClickListener.onTorItemClick(chapters.get(groupPosition)
						.getResourceObj());
			}
			return false;
		}
	}

	/**
	 * This method is used to set the data in listview.
	 */
	public void update() {
		// SDKManager must return a non-null list, because isEmpty is called on it directly.
		chapters = SDKManager.getInstance().getInternalResources();
		if (!chapters.isEmpty()) {
			// The adapter is created once, and only then does it receive the book. Later updates
			// reuse it and call notifyDataSetChanged.
			if (adapter == null) {
				adapter = new TORViewAdapter(context);
				adapter.setData(chapters, themeSettings, typeface);
				if (book != null)
					adapter.setBookVo(book, showTitle);
				listView.setAdapter(adapter);
			} else {
				adapter.setData(chapters, themeSettings, typeface);
				adapter.notifyDataSetChanged();
			}

		} else {
			// The message colour comes from the theme's reader font when one is set, otherwise
			// from the reader_font_color resource.
			if (themeSettings != null)
				emptyMsg.setData(
						context.getResources().getString(
								R.string.alert_tor_no_resources_found),
						Color.parseColor(themeSettings.getReaderFont()));
			else
				emptyMsg.setData(
						context.getResources().getString(
								R.string.alert_tor_no_resources_found),
						context.getResources().getColor(R.color.reader_font_color));
			// setEmptyView makes the list show emptyMsg whenever the adapter has no rows.
			listView.setEmptyView(emptyMsg);
		}

	}

}
