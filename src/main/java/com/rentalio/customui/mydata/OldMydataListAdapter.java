/*
 * Binds My Data's rows: each shows the note text, or the highlighted text when there is no note,
 * over a line with the chapter and time, prefixed by the sharer's name when the item has a
 * creator. Accept and Reject show only on the leading rows counted by setData's actionPending. A
 * tap on either button hands the item and the whole list to the fragment.
 */
package com.rentalio.customui.mydata;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.epubreader.R;

import java.util.ArrayList;

/**
 * My Data's list: the items OldMyDataLayout gives, the first {@code actionPending} of them shared with the reader and
 * not yet accepted (with Accept and Reject, handed to the My Data fragment), then the others.
 */
public class OldMydataListAdapter extends BaseAdapter {

	private final Context context;
	private ArrayList<HighlightVO> data = new ArrayList<HighlightVO>();
	private int actionPending;
	private OldMyDataFragment ugcHolder;

	public OldMydataListAdapter(Context context) {
		this.context = context;
	}

	public void setUgcHolderInstance(OldMyDataFragment ugcHolder) {
		this.ugcHolder = ugcHolder;
	}

	/**
	 * The list is kept as given, not copied. Since only positions below actionPending get the
	 * buttons, the caller must put the pending items first.
	 */
	public void setData(ArrayList<HighlightVO> data, int actionPending) {
		this.data = data;
		this.actionPending = actionPending;
	}

	public ArrayList<HighlightVO> getData() {
		return data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row keeps the text, visibility and listeners of its last position, so each
		// one is set again below for every bind.
		View row = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.mydata_list_item, parent, false);
		final HighlightVO item = data.get(position);
		boolean isNote = item.getNoteData() != null && !item.getNoteData().isEmpty();
		((TextView) row.findViewById(R.id.txtItemText)).setText(isNote ? item.getNoteData() : item.getHighlightedText());
		String info = item.getChapterName() + "  " + item.getDateTime();
		if (item.getCreatedByUserVO() != null) {
			info = context.getString(R.string.ugc_shared_by, item.getCreatedByUserVO().getDisplayName()) + "  " + info;
		}
		((TextView) row.findViewById(R.id.txtItemInfo)).setText(info);
		// With actionPending 2, rows 0 and 1 show Accept and Reject and row 2 onwards hides them.
		row.findViewById(R.id.acceptRejectHolder).setVisibility(position < actionPending ? View.VISIBLE : View.GONE);
		// The listeners are replaced on each bind so they capture this position's item. ugcHolder
		// must be set through setUgcHolderInstance before any tap.
		row.findViewById(R.id.btnAccept).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ugcHolder.onAcceptRejectViewClicked(true, item, data);
			}
		});
		row.findViewById(R.id.btnReject).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ugcHolder.onAcceptRejectViewClicked(false, item, data);
			}
		});
		return row;
	}
}
