/*
 * Supplies one thumbnail view per ThumbnailVO for a list or grid of pages. setdata stores the list
 * and the selected index. It also builds a path prefix from the first entry's book path, the
 * thumbnail folder resource and "page_", and reads the image extension from a file in that folder.
 * getView reuses or creates a MobileThumbLayout, marks only the row at the selected index, and
 * passes it that prefix and extension, which stay null until setdata runs.
 */
package com.rentalio.customui.thumbnails;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.database.datamodel.ThumbnailVO;
import com.rentalio.epubreader.R;

import java.io.File;
import java.util.ArrayList;

public class MobileThumbnailsAdapter extends BaseAdapter {

	private ArrayList<ThumbnailVO> thumbnails;
	private ThemeUserSettingVo themeSettings;

	private String thumbnailPrefix;
	private int selectedPosition = 0;
	private String imageExtension;
	private Context context;

	/**
	 * Returns folderPath unchanged whether or not the folder exists.
	 */
	public static String getBookFolderPathCompat(String folderPath) {
		if (new File(folderPath).exists())
			return folderPath;
		return folderPath;
	}

	public int getCount() {
		return thumbnails.size();
	}

	public Object getItem(int arg0) {
		return thumbnails.get(arg0);
	}

	public long getItemId(int arg0) {
		// Uses the position itself as the row id.
		return arg0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		MobileThumbLayout mfl = null;
		if (convertView == null) {
			mfl = new MobileThumbLayout(parent.getContext(), themeSettings);
			mfl.setPadding(8, 8, 8, 8);
		} else {
			mfl = (MobileThumbLayout) convertView;
		}

		// A reused view still carries the selection of the row it last showed, so the selection is
		// cleared before the row at selectedPosition is marked.
		mfl.setSelected(false);
		thumbnails.get(position).getFolioID();
		mfl.setBackgroundResource(R.drawable.transparent);
		if (selectedPosition == position)
			mfl.setSelected(true);

		mfl.setData(thumbnailPrefix, thumbnails.get(position), imageExtension);

		return mfl;
	}

	public MobileThumbnailsAdapter(Context context,
			ArrayList<ThumbnailVO> thumbnails, ThemeUserSettingVo settings) {
		this.context = context;
		this.thumbnails = thumbnails;
		this.themeSettings = settings;
	}

	public void setdata(final ArrayList<ThumbnailVO> thumbnails,
			final int selectedPosition, ThemeUserSettingVo settings) {
		this.thumbnails = thumbnails;
		this.themeSettings = settings;
		// Reads the book path from the first entry, so the list must be non-empty or get(0)
		// throws.
		String bookPath = thumbnails.get(0).getBookpath();
		this.selectedPosition = selectedPosition;

		String splitPath = getBookFolderPathCompat(bookPath) + File.separator
				+ context.getResources().getString(R.string.thumbnail_path)
				+ "page_";
		thumbnailPrefix = splitPath;
		File file = new File(getBookFolderPathCompat(bookPath) + File.separator
				+ context.getResources().getString(R.string.thumbnail_path));
		File[] files = file.listFiles();
		if (null != files && files.length > 0) {
			// Take the image extension from the first page's thumbnail file
			for (final File aFile : files) {
				String filename = aFile.getName();
				// The extension keeps its dot: for "page_1.jpg", start is 6 and end is 10, giving
				// ".jpg".
				if (filename.contains("page_1")) {
					int start = filename.lastIndexOf('.');
					int end = filename.length();
					imageExtension = filename.substring(start, end);
					break;
				}
			}
		}

	}

}
