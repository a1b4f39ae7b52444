package com.rentalio.customui.toc.tob;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalio.commons.Constants.EBookType;
import com.rentalio.commons.Constants.PlayerUIConstants;
import com.rentalio.customui.iconify.Typefaces;
import com.rentalio.commons.utils.Utils;
import com.rentalio.customui.datamodel.BookMarkVO;
import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.epubreader.R;

import java.util.ArrayList;

/**
 * This adapter class is used to provide data for bookmarks list view.
 * 
 *
 */
public class TOBNewAdpater extends BaseAdapter {
	/** Instance of context. */
	private Context context;
	/** Instance of LayoutInflater. */
	private LayoutInflater inflater;
	/** Instance of RelativeLayout. */
	private RelativeLayout layout;
	private Typeface typeface;

	/** Instance of Bookmark Arraylist. */
	private ArrayList<BookMarkVO> bookmarks;
	/** Instance of EBookType. */
	private EBookType bookType;
	/** Instance of ThemeUserSettingVo. */
	private ThemeUserSettingVo themeSettings;

	/**
	 * Constructor of class initializes the instances.
	 * 
	 * @param context
	 *            Context used for inflating and resources
	 */
	public TOBNewAdpater(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		initTypeface();
	}

	private void initTypeface() {
		String fontFilePath = Utils.getFontFilePath();
		if (fontFilePath != null && !fontFilePath.isEmpty()) {
			typeface = Typefaces.get(context, fontFilePath);
		} else {
			typeface = Typefaces.get(context, "kitabooread.ttf");
		}
	}

	@Override
	public int getCount() {
		return bookmarks.size();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (view == null) {
			view = inflater.inflate(R.layout.bookmarks_item, parent, false);
			layout = (RelativeLayout) view.findViewById(R.id.bookmark_list_item);
			if (themeSettings != null)
				layout.setBackgroundColor(Color.parseColor("#ffffff"));
			else
				layout.setBackgroundColor(Color.WHITE);
			viewHolder = new ViewHolder();
			viewHolder.resourceTypeIcon = (TextView) view
					.findViewById(R.id.imgresourcetype);
			viewHolder.arrowButton = (TextView) view.findViewById(R.id.btnArrow);
			viewHolder.pageNumber = (TextView) view
					.findViewById(R.id.txtresourcepageno);
			viewHolder.pageNumber.setVisibility(View.INVISIBLE);
			viewHolder.message = (TextView) view
					.findViewById(R.id.txmessage);
			viewHolder.message.setVisibility(View.INVISIBLE);
			viewHolder.arrowButton.setVisibility(View.INVISIBLE);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		viewHolder.arrowButton.setTypeface(typeface);
		viewHolder.arrowButton.setAllCaps(false);
		viewHolder.arrowButton.setText(PlayerUIConstants.BD_RESOURCES_ARROW_IC_TEXT);
		
		viewHolder.resourceTypeIcon.setTypeface(typeface);
		viewHolder.resourceTypeIcon.setAllCaps(false);
		viewHolder.arrowButton.setTextColor(PlayerUIConstants.BD_RESOURCES_ARROW_IC_FC);
		if (context.getResources()
				.getBoolean(R.bool.show_toc_folio_id)) {
			if (bookType == EBookType.FIXEDKITABOO) {
				/**
				 * Fixed layout content shows the folio ID as page number
				 * */
				viewHolder.message.setText(context.getResources().getString(
						R.string.MyData_Bookmark_Comment_title)
						+ ":"
						+ bookmarks.get(position).getBookmarkTitle());
				viewHolder.pageNumber.setText(context.getResources().getString(
						R.string.ugc_mydata_page_label)
						+ bookmarks.get(position).getFolioID());
				viewHolder.message.setVisibility(View.VISIBLE);
				viewHolder.pageNumber.setVisibility(View.VISIBLE);

			} else {
				viewHolder.pageNumber.setText(context.getResources().getString(
						R.string.MyData_Bookmark_Comment_title)
						+ ":"
						+ bookmarks.get(position).getBookmarkTitle());
				viewHolder.message.setVisibility(View.GONE);
				viewHolder.pageNumber.setVisibility(View.VISIBLE);
			}
			viewHolder.pageNumber.setTextColor(Color.parseColor(themeSettings
					.getReaderFont()));
			viewHolder.message.setTextColor(Color.parseColor(themeSettings
					.getReaderFont()));

		} else {

			viewHolder.pageNumber.setVisibility(View.GONE);
		}

		viewHolder.resourceTypeIcon.setText(PlayerUIConstants.BM_IC_ADDED_TEXT);
		viewHolder.resourceTypeIcon.setTextColor(Color.parseColor(themeSettings
				.get_reader_icon_color()));
		viewHolder.resourceTypeIcon
				.setBackgroundColor(PlayerUIConstants.BM_IC_SELECTED_BGC);

		return view;
	}

	/**
	 * This method sets the bookmarks, book type and theme settings used by
	 * the adapter.
	 * 
	 * @param bookmarks
	 *            Arraylist of Bookmarks
	 * @param bookType
	 *            bookType for getting whether book is fixed or reflowable
	 * @param themeSettings
	 *            theme settings related to reader
	 */
	public void setData(ArrayList<BookMarkVO> bookmarks, EBookType bookType,
			ThemeUserSettingVo themeSettings) {
		this.bookmarks = bookmarks;
		this.bookType = bookType;
		this.themeSettings = themeSettings;
	}

	/**
	 * This class is for Viewholder.
	 * 
	 *
	 */
	static class ViewHolder {
		/** Instance of TextView. */
		TextView resourceTypeIcon, arrowButton;
		/** Instance of TextView. */
		TextView pageNumber;
		/** Instance of TextView. */
		TextView message;

	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
}
