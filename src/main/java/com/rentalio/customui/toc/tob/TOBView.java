package com.rentalio.customui.toc.tob;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.rentalio.commons.Constants.EBookType;
import com.rentalio.customui.datamodel.BookMarkVO;
import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.customui.toc.TOCEnterpriseView;
import com.rentalio.customui.views.EmptyMsg;
import com.rentalio.epubreader.R;

import java.util.ArrayList;

/**
 * This class is a custom view to implement Bookmarks List view
 * 
 *
 */
public class TOBView extends FrameLayout implements
		AdapterView.OnItemClickListener {
	/** Instance of context. */
	private Context context;
	/** Instance of ListView. */
	private ListView listView;
	/** Instance of Bookmark Arraylist. */
	private ArrayList<BookMarkVO> bookmarks;
	/** Instance of TocItemClickListener. */
	private TOCEnterpriseView.TocItemClickListener clickListener;
	/** Instance of EBookType. */
	private EBookType bookType;
	/** Instance of ThemeUserSettingVo. */
	private ThemeUserSettingVo themeSettings;
	/** Instance of EmptyMsg. */
	private EmptyMsg emptyMsg;
	/** Instance of OnTOBItemClick. */
	private OnTOBItemClick itemClickListener;

	/**
	 * Constructor of class initializes the instances.
	 * 
	 * @param context
	 *            Context of TOBView
	 */
	public TOBView(Context context) {
		super(context);
		this.context = context;
		// Every constructor inflates here, because setdata uses listView and emptyMsg without
		// checking them and they are only assigned by this call.
		onCreateView();

	}

	/**
	 * This method is used to populate List view.
	 * 
	 * @param context
	 *            context of TOBVIEW.
	 * @param bookmarks
	 *            arraylist of bookmarks.
	 */

	private void populateList(Context context, ArrayList<BookMarkVO> bookmarks) {

		// A new adapter is built on every call, so each setdata with a non-empty list replaces the
		// previous rows instead of appending to them.
		listView.setOnItemClickListener(this);
		TOBNewAdpater adapter = new TOBNewAdpater(context);
		adapter.setData(bookmarks, bookType, themeSettings);
		listView.setAdapter(adapter);

	}

	/**
	 * This method initializes the views and variables used in creating the
	 * view.
	 */
	public View onCreateView() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		// Passing this as the root attaches the layout to this FrameLayout, so v is this view and
		// the lookups below search its children.
		View v = inflater.inflate(R.layout.tob_list_view, this);
		listView = (ListView) v.findViewById(R.id.list_view);
		emptyMsg = (EmptyMsg) v.findViewById(R.id.empty);
		return v;
	}

	/**
	 * This method is used to Handle item click functionality
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

		// Both branches pass the bookmark at pos. That index matches the rows because the adapter
		// was filled from the same bookmarks list. setdata must supply the listener before any
		// click, since it is called without a check.
		if (bookType == EBookType.FIXEDKITABOO) {
			/**
			 * Fixed layout content uses the folio ID as page number
			 * */
			bookmarks.get(pos).getFolioID();
			itemClickListener.onTobitemClick(bookmarks.get(pos));

		} else {
			itemClickListener.onTobitemClick(bookmarks.get(pos));
		}

	}

	/**
	 * This method is used to set data in bookmarks list view.
	 * 
	 * @param context
	 *            context of TOBVIEW.
	 * @param bookmarks
	 *            Array list of BookMarkVO.
	 * @param bookType
	 *            Enum of EBookType.
	 * @param clickListener
	 *            Listener for TOC item clicks.
	 * @param itemClickListener
	 *            Listener got for item click.
	 * @param pageProgression
	 *            not used.
	 * @param themeSettings
	 *            Instance of ThemeUserSettingVo.
	 */
	public void setdata(Context context, ArrayList<BookMarkVO> bookmarks,
			EBookType bookType, TOCEnterpriseView.TocItemClickListener clickListener,
			OnTOBItemClick itemClickListener, boolean pageProgression,
			ThemeUserSettingVo themeSettings) {
		// These fields are stored before the branch because populateList builds the adapter from
		// bookType and themeSettings.
		this.bookType = bookType;
		this.clickListener = clickListener;
		this.itemClickListener = itemClickListener;
		this.bookmarks = bookmarks;
		this.themeSettings = themeSettings;
		// bookmarks must be non-null. When it is empty, themeSettings must also be non-null,
		// because its reader font is parsed as the message colour.
		if (bookmarks.size() == 0) {
			listView.setVisibility(View.GONE);
			emptyMsg.setVisibility(View.VISIBLE);
			emptyMsg.setBackgroundColor(Color.WHITE);
			// The later call wins, so the message ends up with a transparent background.
			emptyMsg.setBackgroundColor(Color.TRANSPARENT);
			emptyMsg.setData(
					this.context.getResources().getString(
							R.string.alert_toc_no_bookmarks_found),
					Color.parseColor(this.themeSettings.getReaderFont()));
		} else {
			// Both visibilities are reset, so a view that earlier showed the empty message shows
			// the list again.
			listView.setVisibility(View.VISIBLE);
			emptyMsg.setVisibility(View.GONE);
			populateList(context, bookmarks);
		}

	}

	/**
	 * This is an another constructor of TOBView overloaded.
	 * 
	 * @param context
	 *            Context of TOBView
	 * @param attrs
	 *            Instance of AttributeSet
	 */
	public TOBView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		onCreateView();
	}

	/**
	 * This is an another constructor of TOBView overloaded.
	 * 
	 * @param context
	 *            Context of TOBView
	 * @param attrs
	 *            Instance of AttributeSet
	 * @param defStyle
	 *            Theme of style
	 */
	public TOBView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		onCreateView();
	}

	/**
	 * This method is used to set theme color.
	 * 
	 * @param themeSettings
	 *            instance of ThemeUserSettingVo.
	 */
	private void setThemeColor(ThemeUserSettingVo themeSettings) {

	}

}
