/*
 * Shows a user's notes and highlights in a two-tab panel: one tab for the user's own data and one
 * for items shared with them. Within each tab, a notes/highlights toggle and an "important only"
 * toggle choose what is shown. setData stores the list and hands it to a DataFilter. User actions
 * (tab changes, button clicks) set the shared fields filterBy, currentFilter and importantOnly,
 * then call applyFilter. The filter answers through onFilteringCompleted, which calls refreshData.
 * refreshData splits the items by action status and feeds them to the list adapter, while the
 * count methods update the badges on the tab indicators.
 */
package com.rentalio.customui.mydata;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.iconify.Typefaces;
import com.rentalio.customui.iconify.Utils;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IDestroyable;
import com.rentalio.epubreader.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

/**
 * Acts as its own listener for button clicks, list item clicks, filter completion and tab changes,
 * so every interaction passes through the overridden methods below.
 */
public class OldMyDataLayout extends LinearLayout implements IDestroyable, View.OnClickListener,
		AdapterView.OnItemClickListener, DataFilter.FilterListener, TabHost.OnTabChangeListener {

	/**
	 * filterBy value set while the user's own data tab is active; it is passed to
	 * DataFilter.setFilterBy in applyFilter.
	 */
	public static final int ALL_DATA = 100;
	public static final int SHARED_WITH_ME = 200;

	/**
	 * Selectors for filterByStatus: YES keeps items whose action status is "y", NO keeps items
	 * whose status is "n" (case-insensitive).
	 */
	public static final int SHARED_WITH_ME_ACTION_TAKEN_YES = 201;
	public static final int SHARED_WITH_ME_ACTION_TAKEN_NO = 202;

	/**
	 * Selector for filterByStatus; when passed, no item is collected and applyFilter is run again
	 * for each non-null item instead.
	 */
	public static final int NOTES_DATA = 301;

	/**
	 * Holds ALL_DATA or SHARED_WITH_ME; written by selectMyDataTab and selectSharedTab and read by
	 * applyFilter and refreshData.
	 */
	private int filterBy;

	/**
	 * When true, the filter and the my-data count keep only items whose isImportant() is true;
	 * selecting the shared tab forces it back to false.
	 */
	boolean importantOnly = false;
	private OldMydataListAdapter adapter;
	private LayoutInflater inflater;
	private RelativeLayout mainLayout;
	private View rootView;
	private View underlineView;

	private LinearLayout sharedLayout;

	private TextView titleView;
	private TextView sharingSettingsView;

	private TextView importantButton;

	private ListView listView;
	private Context context;
	private OldMyDataFragment fragment;

	private String ugcPath = "";

	/**
	 * The full unfiltered list from the last setData call; the count methods read this, not the
	 * filtered result.
	 */
	private ArrayList<HighlightVO> highlights = new ArrayList<HighlightVO>();

	/**
	 * Created lazily on the first setData; until then applyFilter's call on it throws, and that
	 * exception is caught and printed there.
	 */
	private DataFilter dataFilter;

	/**
	 * Tab indicator backgrounds: the selected one draws a coloured strip along the bottom, the
	 * unselected one is plain white (bar height 0).
	 */
	Drawable selectedBarDrawable;
	Drawable unselectedBarDrawable;

	/**
	 * UI components
	 */

	private TabHost tabHost;

	/**
	 * True while the shared tab is active; deSelectAllTabs reads it to keep the important toggle
	 * disabled there.
	 */
	private boolean sharedSelected = false;
	private View notesTabView;
	private View sharedTabView;

	/**
	 * Tabs are used only for their indicators, so each tab's content is an empty View.
	 */
	class BlankTabContentFactory implements TabHost.TabContentFactory {
		@Override
		public View createTabContent(String tag) {
			return new View(context);
		}
	}

	/**
	 * Both labels are read from resources during field initialisation, which runs after
	 * super(context), so getResources() is usable here; they double as tab tags and as the values
	 * compared against currentTab.
	 */
	private final String notesTabLabel = getResources().getString(
			R.string.ugc_my_data);
	private final String sharedTabLabel = getResources().getString(
			R.string.ugc_shared_with_me);

	private TextView messageView;
	/**
	 * One of "notes" or "highlights" in practice; also the text passed to DataFilter.filter and
	 * the mode string for the count methods.
	 */
	private String currentFilter = "notes";

	/**
	 * Label of the active top tab; the constructor sets it to notesTabLabel, and styleTabs and
	 * resetLayout read it to restore the selection after tabs are rebuilt.
	 */
	private String currentTab = "";

	private ProgressBar progressBar;

	private Button notesButton;
	private Button highlightsButton;

	private TextView notesTitle;

	private TextView sharedTitle;
	private TextView sharedCount;
	private TextView notesCount;

	/***
	 * Set all tabs to their default inactive styles, then give the current tab
	 * its "selected" bar.
	 */
	private void styleTabs() {

		// Each indicator gets the white background and a fixed height from R.dimen.tab_hight; the
		// current tab is then picked from currentTab before the selected bar is applied, so that
		// bar lands on the restored tab.
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			tabHost.getTabWidget().getChildAt(i)
					.setBackgroundDrawable(unselectedBarDrawable);
			tabHost.getTabWidget()
					.getChildAt(i)
					.getLayoutParams()
					.height = (int) context.getResources().getDimension(
					R.dimen.tab_hight);
		}
		if (currentTab.equalsIgnoreCase(this.notesTabLabel))
			tabHost.setCurrentTab(0);
		else if (currentTab.equalsIgnoreCase(this.sharedTabLabel))
			tabHost.setCurrentTab(1);

		tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab())
				.setBackgroundDrawable(selectedBarDrawable);
	}

	/**
	 * force a tab to appear as selected
	 */
	private void selectMyDataTab() {

		// Switching to the user's own data re-enables the important toggle and sets filterBy to
		// ALL_DATA; the badge styling below marks the notes tab as active and the shared tab as
		// inactive.
		importantButton.setEnabled(true);
		sharedSelected = false;
		this.filterBy = ALL_DATA;
		notesTitle.setTextColor(context.getResources().getColor(
				R.color.reader_tab_color));
		notesCount.setTextColor(Color.WHITE);

		notesCount.setBackgroundDrawable(Utils.getRectAngleDrawable(context
				.getResources().getColor(R.color.reader_tab_color),
				new float[]{8.0F, 8.0F, 8.0F, 8.0F, 8.0F, 8.0F, 8.0F, 8.0F}, 2, context.getResources()
						.getColor(R.color.reader_tab_color)));

		sharedTitle.setTextColor(context.getResources().getColor(
				R.color.reader_default_panel_color));
		sharedCount.setTextColor(Color.WHITE);

		sharedCount.setBackgroundDrawable(Utils.getRectAngleDrawable(
				context.getResources().getColor(
						R.color.reader_default_panel_color),
				new float[]{8.0F, 8.0F, 8.0F, 8.0F, 8.0F, 8.0F, 8.0F, 8.0F}, 2, context.getResources()
						.getColor(R.color.reader_default_panel_color)));
	}

	/**
	 * Restyles the notes/highlights segmented pair so highlights looks pressed, then sets
	 * currentFilter, which the next applyFilter and count calls use.
	 */
	private void selectHighlightsTab() {
		notesButton.setTextColor(context.getResources().getColor(
				R.color.reader_tab_color));
		highlightsButton.setTextColor(context.getResources().getColor(
				R.color.white));

		notesButton.setBackgroundDrawable(Utils.getRectAngleDrawable(context
				.getResources().getColor(
						R.color.reader_default_panel_background),
				new float[]{0.0F, 0.0F, 2.0F, 2.0F, 2.0F, 2.0F, 0.0F, 0.0F}, 2, context.getResources().getColor(
				R.color.reader_tab_color)));

		highlightsButton.setBackgroundDrawable(Utils.getRectAngleDrawable(context
				.getResources().getColor(R.color.reader_tab_color),
				new float[]{2.0F, 2.0F, 0.0F, 0.0F, 0.0F, 0.0F, 2.0F, 2.0F}, 2, context.getResources().getColor(
				R.color.reader_tab_color)));

		currentFilter = "highlights";
	}

	/**
	 * Mirror of selectHighlightsTab: notes looks pressed and currentFilter becomes "notes";
	 * resetLayout calls it so every rebuild starts on notes.
	 */
	private void selectNotesTab() {
		notesButton.setTextColor(context.getResources().getColor(
				R.color.white));
		highlightsButton.setTextColor(context.getResources().getColor(
				R.color.reader_tab_color));

		notesButton.setBackgroundDrawable(Utils.getRectAngleDrawable(context
				.getResources().getColor(R.color.reader_tab_color),
				new float[]{2.0F, 2.0F, 0.0F, 0.0F, 0.0F, 0.0F, 2.0F, 2.0F}, 2, context.getResources().getColor(
				R.color.reader_tab_color)));

		highlightsButton.setBackgroundDrawable(Utils.getRectAngleDrawable(context
				.getResources().getColor(
						R.color.reader_default_panel_background),
				new float[]{0.0F, 0.0F, 2.0F, 2.0F, 2.0F, 2.0F, 0.0F, 0.0F}, 2, context.getResources().getColor(
				R.color.reader_tab_color)));

		currentFilter = "notes";
	}


	/**
	 * force a tab to appear as selected
	 */
	private void selectSharedTab() {
		// Importance filtering is switched off and disabled on the shared tab, and filterBy
		// becomes SHARED_WITH_ME. The later setTextColor and background calls on sharedTitle and
		// sharedCount replace the earlier ones, so the final badge colours are the last ones set.
		importantButton.setEnabled(false);
		importantOnly = false;
		sharedSelected = true;
		importantButton.setTextColor(context.getResources().getColor(
				R.color.reader_font_color));
		this.filterBy = SHARED_WITH_ME;
		sharedTitle.setTextColor(context.getResources().getColor(
				R.color.reader_icon_color));
		sharedCount.setTextColor(context.getResources().getColor(
				R.color.reader_icon_color));
		sharedCount.setBackgroundDrawable(Utils.getRectAngleDrawable(Color.TRANSPARENT,
				new float[]{8.0F, 8.0F, 8.0F, 8.0F, 8.0F, 8.0F, 8.0F, 8.0F}, 2, context.getResources()
				.getColor(R.color.reader_tab_color)));

		sharedTitle.setTextColor(context.getResources().getColor(
				R.color.reader_tab_color));
		sharedCount.setTextColor(Color.WHITE);

		sharedCount.setBackgroundDrawable(Utils.getRectAngleDrawable(context
				.getResources().getColor(R.color.reader_tab_color),
				new float[]{8.0F, 8.0F, 8.0F, 8.0F, 8.0F, 8.0F, 8.0F, 8.0F}, 2, context.getResources()
				.getColor(R.color.reader_tab_color)));

		notesTitle.setTextColor(context.getResources().getColor(
				R.color.reader_tab_color));
		notesCount.setTextColor(Color.WHITE);

		notesCount.setBackgroundDrawable(Utils.getRectAngleDrawable(context
				.getResources()
				.getColor(R.color.reader_tab_color),
				new float[]{8.0F, 8.0F, 8.0F, 8.0F, 8.0F, 8.0F, 8.0F, 8.0F}, 2, context.getResources()
				.getColor(R.color.reader_default_panel_color)));

	}

	private Typeface typeface;

	/**
	 * Uses the font path from the commons Utils when it is non-null and non-empty, otherwise the
	 * bundled kitabooread.ttf, so the single-character labels below render in that typeface.
	 */
	private void setupLabels() {
		String fontFilePath = com.rentalio.commons.utils.Utils.getFontFilePath();
		if (fontFilePath != null && !fontFilePath.isEmpty())
			typeface = Typefaces.get(context, fontFilePath);
		else
			typeface = Typefaces.get(context, "kitabooread.ttf");

		importantButton.setTypeface(typeface);
		importantButton.setAllCaps(false);
		importantButton.setText("D");
		importantButton.setTextColor(context.getResources().getColor(
				R.color.reader_font_color));
		importantButton.setTextSize(20);

		sharingSettingsView.setTypeface(typeface);
		sharingSettingsView.setAllCaps(false);
		sharingSettingsView.setText("B");
		sharingSettingsView.setTextColor(context.getResources().getColor(
				R.color.reader_icon_color));

		titleView.setText(getResources().getString(R.string.ugc_my_data));
		titleView.setTextColor(context.getResources().getColor(
				R.color.reader_icon_color));
		sharingSettingsView.setVisibility(View.VISIBLE);

	}

	/**
	 * Inflate the indicator views of both tabs
	 */

	private void inflateTabViews() {
		// The indicators are inflated here because setUpTabHost passes notesTabView and
		// sharedTabView to setIndicator; the constructor must call this before resetLayout. Both
		// badges start at "0".
		notesTabView = inflater.inflate(R.layout.custom_tabhost_view, null);

		notesTabView.setBackgroundColor(Color.WHITE);
		notesTitle = (TextView) notesTabView.findViewById(R.id.title);
		notesCount = (TextView) notesTabView.findViewById(R.id.count);
		notesTitle.setText(getResources().getString(R.string.ugc_tab_notes));
		notesCount.setText("0");
		notesTitle.setTextColor(context.getResources().getColor(
				R.color.reader_tab_color));
		notesCount.setTextColor(Color.WHITE);

		sharedTabView = inflater.inflate(R.layout.custom_tabhost_view, null);
		sharedTabView.setBackgroundColor(Color.WHITE);
		sharedTitle = (TextView) sharedTabView.findViewById(R.id.title);
		sharedCount = (TextView) sharedTabView.findViewById(R.id.count);
		sharedTitle.setText(getResources().getString(
				R.string.ugc_shared_with_me));
		sharedCount.setText("0");
		sharedCount.setTextColor(Color.WHITE);
		sharedTitle.setTextColor(context.getResources().getColor(
				R.color.reader_default_panel_color));

	}

	/**
	 * isMobile chooses between two layouts; only the mobile layout's underline view is looked up
	 * and coloured. The steps run in a required order: inflate, build the tab indicators, find the
	 * views, register listeners, then resetLayout. resetLayout touches the tab host, the buttons,
	 * messageView and sharedLayout, so all of them must be found first.
	 */
	public OldMyDataLayout(Context context, boolean isMobile) {
		super(context);
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (isMobile) {
			this.rootView = inflater.inflate(R.layout.mydata_mobile_view,
					this);
			underlineView = (View) findViewById(R.id.underline);
			underlineView.setBackgroundColor(this.context.getResources().getColor(R.color.reader_icon_color));
		} else {
			this.rootView = inflater.inflate(R.layout.mydata_tab_view,
					this);
		}

		rootView.setBackgroundColor(Color.TRANSPARENT);
		inflateTabViews();

		titleView = (TextView) rootView.findViewById(R.id.title);
		sharingSettingsView = (TextView) rootView
				.findViewById(R.id.sharingSettings);
		mainLayout = (RelativeLayout) this.findViewById(R.id.ugcMainLayoutID);
		mainLayout.setBackgroundColor(Color.WHITE);

		selectedBarDrawable = new ColorBarDrawable(
				this.context.getResources().getColor(R.color.reader_icon_color),
				(int) this.context.getResources().getDimension(
						R.dimen.selected_tab_height));
		unselectedBarDrawable = new ColorBarDrawable(Color.WHITE, 0);

		tabHost = (TabHost) rootView.findViewById(R.id.ugctab);
		tabHost.setBackgroundColor(Color.WHITE);

		notesButton = (Button) rootView.findViewById(R.id.btnNote);
		notesButton.setAllCaps(false);
		notesButton.setTextColor(this.context.getResources().getColor(R.color.white));
		notesButton.setBackgroundDrawable(Utils.getRectAngleDrawable(
				this.context.getResources().getColor(R.color.reader_tab_color),
				new float[]{2.0F, 2.0F, 0.0F, 0.0F, 0.0F, 0.0F, 2.0F, 2.0F}, 2, this.context
						.getResources().getColor(R.color.reader_default_panel_background))); 

		highlightsButton = (Button) rootView.findViewById(R.id.btnHighlight);
		highlightsButton.setText(getResources().getString(R.string.ugc_tab_highlights));
		highlightsButton.setAllCaps(false);
		highlightsButton.setTextColor(this.context.getResources().getColor(R.color.reader_tab_color));
		highlightsButton.setBackgroundDrawable(Utils.getRectAngleDrawable(
				this.context.getResources().getColor(R.color.reader_default_panel_background),
				new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F}, 2, this.context
						.getResources().getColor(R.color.reader_tab_color))); 

		importantButton = (TextView) rootView.findViewById(R.id.important);

		notesButton.setOnClickListener(this);
		highlightsButton.setOnClickListener(this); 
		importantButton.setOnClickListener(this);

		sharingSettingsView.setOnClickListener(this);
		listView = (ListView) rootView.findViewById(R.id.lstNoteshareAcceptReject);
		listView.setOnItemClickListener(this);

		messageView = (TextView) rootView.findViewById(R.id.txtmessage);
		messageView.setBackgroundColor(Color.TRANSPARENT);
		messageView.setTextColor(this.context.getResources().getColor(
				R.color.reader_font_color));
		messageView.setVisibility(View.GONE);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progLoading);

		sharedLayout = (LinearLayout) rootView.findViewById(R.id.allSharedllID);

		// Starts on the user's own data tab; resetLayout and styleTabs use this to choose the
		// selected tab.
		currentTab = notesTabLabel;

		setupLabels();

		resetLayout(false);

	}

	/**
	 * Draws a full-width rectangle in the given colour, then paints white over everything except a
	 * bottom strip of barHeight pixels.
	 */
	public class ColorBarDrawable extends Drawable {

		private int color;
		private int barHeight;

		public ColorBarDrawable(int color, int barHeight) {
			this.color = color;
			this.barHeight = barHeight;
		}

		@Override
		public void draw(Canvas canvas) {
			Rect bounds = getBounds();

			int w = bounds.right - bounds.left;
			int h = bounds.bottom - bounds.top;

			Paint paint = new Paint();
			paint.setColor(color);
			// Example: bounds 48 px tall with barHeight 4 gives white over rows 0 to 44 and the
			// colour over rows 44 to 48; with barHeight 0 the whole area ends up white.
			canvas.drawRect(0, 0, w, h, paint);
			paint.setColor(Color.WHITE);
			canvas.drawRect(0, 0, w, h - barHeight, paint);

		}

		@Override
		public void setAlpha(int alpha) {
		}

		@Override
		public void setColorFilter(ColorFilter cf) {
		}

		@Override
		public int getOpacity() {
			// Reports OPAQUE because both rectangles are filled over the full bounds with opaque
			// paint; setAlpha and setColorFilter are ignored.
			return android.graphics.PixelFormat.OPAQUE;
		}

	}

	/**
	 * Resets the layout to the notes filter and rebuilds the tabs.
	 */
	private void resetLayout(final boolean fromResume) {
		// Rebuilds the tabs from scratch, then re-applies my-data or shared styling based on
		// currentTab; any value other than the shared label falls back to my-data. It also clears
		// importantOnly and hides the message.
		currentFilter = "notes";

		selectNotesTab();

		setUpTabHost();
		onTabsReady();

		if (currentTab.equalsIgnoreCase(notesTabLabel))
			selectMyDataTab();
		else if (currentTab.equalsIgnoreCase(sharedTabLabel))
			selectSharedTab();
		else
			selectMyDataTab();

		deSelectAllTabs();

		importantOnly = false;
		messageView.setVisibility(View.GONE);
		sharedLayout.setSelected(true);

	}

	private void onTabsReady() { 
	}

	/**
	 * Re-enables the important toggle unless the shared tab is selected, and
	 * shows the shared layout.
	 */
	public void deSelectAllTabs() {
		// Only the enable state of the important toggle is touched; while the shared tab is
		// selected it stays disabled, as selectSharedTab left it.
		if (!sharedSelected)
			importantButton.setEnabled(true);
		showSharedLayout();

	}

	@Override
	public void destroy() {
		// After this, the next refreshData with a non-empty result creates a new adapter and
		// attaches it to the list.
		adapter = null;
	}

	public void disableAllViews() {

		// update() calls this after resetting, and the tab indicators stay disabled until
		// enableAllViews runs, which setData does.
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++)
			this.tabHost.getTabWidget().getChildAt(i).setEnabled(false);
	}

	public void enableAllViews() {
		// Also hides the loading spinner, so the spinner stays up from update() until setData
		// delivers the data.
		progressBar.setVisibility(View.INVISIBLE);
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++)
			this.tabHost.getTabWidget().getChildAt(i).setEnabled(true);
	}

	public void getTheCountOfSharedWithMe(String notesType) {
		int count = 0;
		if (notesType.equalsIgnoreCase("notes")) {

			ArrayList<HighlightVO> sharedData = new ArrayList<HighlightVO>();
			for (int i = 0; i < highlights.size(); i++) {
				HighlightVO highlightVO = highlights.get(i);
				if (!TextUtils.isEmpty(highlightVO.getNoteData())) {
					if ("y".equalsIgnoreCase(highlightVO.getActionTakenStatus())) {
					}
				}
			}

		} else if (notesType.equalsIgnoreCase("highlights")) {
			ArrayList<HighlightVO> sharedData = new ArrayList<HighlightVO>();
			for (int i = 0; i < highlights.size(); i++) {
				HighlightVO highlightVO = highlights.get(i);
				if (highlightVO != null) {
					if (highlightVO.getNoteData() != null
							&& highlightVO.getNoteData().equals("")) {
						if ("y".equalsIgnoreCase(
								highlightVO.getActionTakenStatus())) {
						}
					}
				}
			}
		}

		sharedCount.setText(Integer.toString(count));
	}

	/**
	 * Counts items in the full highlights list whose action status is "y" (case-insensitive). In
	 * "notes" mode it counts items with non-empty note text; in "highlights" mode, non-null items
	 * whose note text is exactly "". When importantOnly is set, only items with isImportant()
	 * count. Example: three "y" items with notes, one of them important, give 3, or 1 with
	 * importantOnly.
	 */
	public void getTheCountsOfMyData(String notesType) {
		int count = 0;
		if (notesType.equalsIgnoreCase("notes")) {
			ArrayList<HighlightVO> sharedData = new ArrayList<HighlightVO>();
			for (int i = 0; i < highlights.size(); i++) {
				HighlightVO highlightVO = highlights.get(i);
				if (!TextUtils.isEmpty(highlightVO.getNoteData())) {
					if ("y".equalsIgnoreCase(highlightVO.getActionTakenStatus())) {
						if(importantOnly) {
							if(highlightVO.isImportant()) {
								count++;
							}
						} else {
							count++;
						}
					}
				}
			}

		} else if (notesType.equalsIgnoreCase("highlights")) {
			ArrayList<HighlightVO> sharedData = new ArrayList<HighlightVO>();
			for (int i = 0; i < highlights.size(); i++) {
				HighlightVO highlightVO = highlights.get(i);
				if (highlightVO != null) {
					if (highlightVO.getNoteData() != null
							&& highlightVO.getNoteData().equals("")) {
						if ("y".equalsIgnoreCase(
								highlightVO.getActionTakenStatus())) {
							if(importantOnly) {
								if(highlightVO.isImportant()) {
									count++;
								}
							} else {
								count++;
							}
						}
					}
				}
			}
		}

		// Single-digit counts get 10 px of horizontal padding on the badge; larger counts keep
		// whatever padding the badge already had.
		if (count < 10) {
			notesCount.setPadding(10, 0, 10, 0);
		}
		notesCount.setText(Integer.toString(count));
	}

	public String getUGCpath() {
		return ugcPath;
	}

	@Override
	public void onClick(View view) {

		// Switching between notes and highlights relabels the notes tab title, updates
		// currentFilter through the select method, reruns the filter, and refreshes both badges.
		if (view.getId() == notesButton.getId()) {
			notesTitle.setText(getResources().getString(
					R.string.ugc_my_notes));
			selectNotesTab();

			applyFilter(currentFilter);
			getTheCountOfSharedWithMe(this.currentFilter);
			getTheCountsOfMyData(this.currentFilter);

		} else if (view.getId() == sharingSettingsView.getId()) {
			// fragment comes from setUGCHolder and must be set before this button is tapped.
			fragment.settingsClicked();

		} else if (view.getId() == highlightsButton.getId()) {
			notesTitle.setText(getResources().getString(
					R.string.ugc_my_highlights));
			selectHighlightsTab();
			applyFilter(currentFilter);
			getTheCountOfSharedWithMe(this.currentFilter);
			getTheCountsOfMyData(this.currentFilter);
		} else if (view.getId() == importantButton.getId()) {
			// Toggles importantOnly and its icon colour, then reruns the filter; only the my-data
			// badge is recounted because the shared tab disables this button.
			if (importantOnly) {
				importantOnly = false;
				importantButton.setTextColor(context.getResources().getColor(
						R.color.reader_font_color));
				applyFilter(currentFilter);
				getTheCountsOfMyData(this.currentFilter);
			} else {
				importantOnly = true;
				importantButton.setTextColor(getResources().getColor(
						R.color.ugcdata_important_select));
				applyFilter(currentFilter);
				getTheCountsOfMyData(this.currentFilter);
			}
		}

	}

	@Override
	public void onFilteringCompleted(ArrayList<HighlightVO> data) {
		refreshData(data);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes the adapter's current data, which refreshData orders with "n" items
		// first and "y" items after them.
		fragment.onItemClickListener((HighlightVO) adapter.getData().get(position));

	}

	/**
	 * Pushes the current importantOnly and filterBy values into the filter before filtering by
	 * searchText. Results come back asynchronously or directly through onFilteringCompleted.
	 * Hiding messageView first clears any earlier no-data notice.
	 */
	private void applyFilter(String searchText) {
		try {
			messageView.setVisibility(View.GONE);
			dataFilter.setlistner(this);
			dataFilter.setImpSelected(importantOnly);
			dataFilter.setFilterBy(filterBy);
			dataFilter.filter(searchText);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onTabChanged(String tabId) {

		// Restyles all indicators exactly as styleTabs does, but keeps the tab the TabHost already
		// switched to instead of choosing one from currentTab.
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			tabHost.getTabWidget().getChildAt(i)
					.setBackgroundDrawable(unselectedBarDrawable);
			tabHost.getTabWidget()
					.getChildAt(i)
					.getLayoutParams()
					.height = (int) context.getResources().getDimension(
					R.dimen.tab_hight);
		}
		tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab())
				.setBackgroundDrawable(selectedBarDrawable);

		// The tab tag is one of the two resource labels given in setUpTabHost, so comparing
		// against them tells which tab became current.
		if (tabId.equalsIgnoreCase(this.notesTabLabel)) {

			currentTab = this.notesTabLabel;

			selectMyDataTab();

			getTheCountOfSharedWithMe(this.currentFilter);
			getTheCountsOfMyData(this.currentFilter);

		} else if (tabId.equals(this.sharedTabLabel)) {
			currentTab = sharedTabLabel;
			selectSharedTab();
			getTheCountOfSharedWithMe(this.currentFilter);
			getTheCountsOfMyData(this.currentFilter);

		}
		// Runs after the branches above have updated filterBy, so the filter uses the new tab's
		// mode.
		applyFilter(currentFilter);
	}

	/**
	 * Builds the list from "n" items first, then "y" items, each group sorted on its own; items
	 * with any other or null status are dropped. declinedTaken tells the adapter how many leading
	 * items belong to the "n" group. Example: 2 "n" and 5 "y" items give a 7-item list with
	 * declinedTaken 2.
	 */
	public void refreshData(ArrayList<HighlightVO> highlights) {		
		listView.setVisibility(View.VISIBLE);
		ArrayList<HighlightVO> filteredData = filterByStatus(highlights,
				SHARED_WITH_ME_ACTION_TAKEN_NO);
		int declinedTaken = filteredData.size();

		ArrayList<HighlightVO> filteredData1 = filterByStatus(highlights,
				SHARED_WITH_ME_ACTION_TAKEN_YES);

		filteredData.addAll(filteredData.size(), filteredData1);
		if (!filteredData.isEmpty()) {
			if (adapter == null) {
				adapter = new OldMydataListAdapter(context);
				adapter.setUgcHolderInstance(fragment);
				adapter.setData(filteredData, declinedTaken);
				listView.setAdapter(adapter);
			} else {
				adapter.setUgcHolderInstance(fragment);
				adapter.setData(filteredData, declinedTaken);
				adapter.notifyDataSetChanged();
			}

		} else {
			// An empty result still clears an existing adapter, passing 0 as the "n" count, so no
			// stale rows stay visible.
			if (adapter != null) {
				adapter.setUgcHolderInstance(fragment);
				adapter.setData(filteredData, 0);
				adapter.notifyDataSetChanged();
			}			
			// Every filter and tab combination sets the same no-data string here.
			if (currentFilter == "all") {
				if (this.filterBy == SHARED_WITH_ME) {
					messageView.setText(getResources().getString(R.string.alert_no_data));
				} else {
					messageView.setText(getResources().getString(R.string.alert_no_data));
				}

			} else if (currentFilter == "notes") {
				if (this.filterBy == SHARED_WITH_ME) {
					messageView.setText(getResources().getString(R.string.alert_no_data));
				} else {
					messageView.setText(getResources().getString(R.string.alert_no_data));
				}

			} else if (currentFilter == "highlights") {
				if (this.filterBy == SHARED_WITH_ME) {
					messageView.setText(getResources().getString(R.string.alert_no_data));
				} else {
					messageView.setText(getResources().getString(R.string.alert_no_data));
				}

			}
		}
	}

	/**
	 * Call sequence expected by this class: update() rebuilds the tabs and disables them, then
	 * setData supplies the list and enables them again.
	 */
	public void update() {

		resetLayout(true);
		disableAllViews();
	}

	/**
	 * Returns a new list; the input is not modified. Null items are skipped.
	 */
	private ArrayList<HighlightVO> filterByStatus(
			ArrayList<HighlightVO> highlights, int typeOfSharedNotes) {
		ArrayList<HighlightVO> eachSelData = new ArrayList<HighlightVO>();

		for (int i = 0; i < highlights.size(); i++) {
			HighlightVO highlightVO = highlights.get(i);
			if (highlightVO != null) {
				if (typeOfSharedNotes == SHARED_WITH_ME_ACTION_TAKEN_YES) {
					if (highlightVO.getActionTakenStatus() != null && highlightVO.getActionTakenStatus()
							.equalsIgnoreCase("y")) {
						eachSelData.add(highlightVO);
					}
				} else if (typeOfSharedNotes == SHARED_WITH_ME_ACTION_TAKEN_NO) {
					if (highlightVO.getActionTakenStatus() != null && highlightVO.getActionTakenStatus()
							.equalsIgnoreCase("n")) {
						eachSelData.add(highlightVO);
					}
				} else if (typeOfSharedNotes == NOTES_DATA) {
					this.applyFilter(currentFilter);
				}
			}
		}
		// Requires HighlightVO to be Comparable; its natural order decides row order within each
		// status group.
		Collections.sort(eachSelData);
		return eachSelData;
	}

	/**
	 * Stores the list as the source for the counts, creates the filter on first use, and
	 * re-enables the tabs. It then shows the unfiltered list split by status and sets both badges
	 * in "notes" mode.
	 */
	public void setData(ArrayList<HighlightVO> data) {
		this.highlights = data;

		if (dataFilter == null)
			dataFilter = new DataFilter();
		
		dataFilter.setData(data, context);

		enableAllViews();
		this.refreshData(data);
		this.filterByStatus(data, NOTES_DATA);
		this.getTheCountOfSharedWithMe("notes");
		this.getTheCountsOfMyData("notes");
	}

	/**
	 * The argument must be an OldMyDataFragment; any other UGCBaseDataFragment subclass makes this
	 * cast throw ClassCastException.
	 */
	public void setUGCHolder(UGCBaseDataFragment fragment) {
		this.fragment = (OldMyDataFragment) fragment;
	}

	public void setUGCpath(String path) {
		this.ugcPath = path;
	}

	public void setUpTabHost() {
		// The change listener is removed before clearAllTabs so that removing and re-adding tabs
		// does not fire onTabChanged halfway through the rebuild.
		if (tabHost.getTabContentView() != null) {
			tabHost.setOnTabChangedListener(null);
			tabHost.clearAllTabs();
		}
		// setup() must run before addTab on a TabHost found in a layout rather than hosted by a
		// TabActivity.
		tabHost.setup();

		String tabName = notesTabLabel;
		tabHost.addTab(tabHost.newTabSpec(tabName)
				.setIndicator(notesTabView)
				.setContent(new BlankTabContentFactory()));

		tabName = sharedTabLabel;
		tabHost.addTab(tabHost.newTabSpec(tabName)
				.setIndicator(sharedTabView)
				.setContent(new BlankTabContentFactory()));

		tabHost.getTabWidget().setDividerDrawable(null);

		// Styling runs after both tabs exist, because styleTabs indexes the widget children and
		// may select tab 1.
		styleTabs();

		// Attached last, so the setCurrentTab call inside styleTabs does not trigger onTabChanged.
		tabHost.setOnTabChangedListener(this);
	}

	public void disableButtons() {
	}

	public void enableButtons() {
	}

	private void showSharedLayout() {
		sharedLayout.setVisibility(View.VISIBLE);
	}

	
	/**
	 * Converts a 24-hour "yyyy-MM-dd HH:mm:ss" timestamp into 12-hour time with an AM/PM marker,
	 * followed by the day, abbreviated month and year. Both patterns use the default locale for
	 * names and markers.
	 */
	public String getDisplayFormatOfDate(String highlightCreateDate) {
		SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat formatter = new SimpleDateFormat("hh:mm a dd MMM yyyy");
		Date date;
		String formattedDate = "";
		try {
			date = parser.parse(highlightCreateDate);
			formattedDate = formatter.format(date).toString();
		} catch (ParseException e) {
			e.printStackTrace();
			return formattedDate;
		}

		return formattedDate;
	}
}
