package com.rentalio.customui.mydata;

import android.content.Context;
import android.text.TextUtils;

import com.rentalio.commons.DralanixSDKModel;
import com.rentalio.customui.datamodel.HighlightVO;

import java.util.ArrayList;

/**
 * The filter of My Data: from the book's notes and highlights it keeps the notes (items with note text),
 * the highlights (items without) or all, either the reader's own items or those shared with the reader
 * (made by another user than the one reading), and only the important ones when that is selected.
 */
public class DataFilter {

	public interface FilterListener {
		void onFilteringCompleted(ArrayList<HighlightVO> data);
	}

	private ArrayList<HighlightVO> data = new ArrayList<HighlightVO>();
	private FilterListener listener;
	private boolean impSelected;
	private int filterBy = OldMyDataLayout.ALL_DATA;

	public void setData(ArrayList<HighlightVO> data, Context context) {
		this.data = data == null ? new ArrayList<HighlightVO>() : data;
	}

	public void setlistner(FilterListener listener) {
		this.listener = listener;
	}

	public void setImpSelected(boolean impSelected) {
		this.impSelected = impSelected;
	}

	public void setFilterBy(int filterBy) {
		this.filterBy = filterBy;
	}

	/** Filters by type ("notes", "highlights" or "all") and tells the listener the items kept. */
	public void filter(String type) {
		ArrayList<HighlightVO> result = new ArrayList<HighlightVO>();
		for (HighlightVO item : data) {
			if (item == null) {
				continue;
			}
			boolean isNote = !TextUtils.isEmpty(item.getNoteData());
			if ("notes".equalsIgnoreCase(type) && !isNote || "highlights".equalsIgnoreCase(type) && isNote) {
				continue;
			}
			boolean sharedWithMe = item.getCreatedByUserVO() != null
					&& item.getCreatedByUserVO().getUserID() != DralanixSDKModel.getInstance().getUserID();
			if ((filterBy == OldMyDataLayout.SHARED_WITH_ME) != sharedWithMe) {
				continue;
			}
			if (impSelected && !item.isImportant()) {
				continue;
			}
			result.add(item);
		}
		if (listener != null) {
			listener.onFilteringCompleted(result);
		}
	}
}
