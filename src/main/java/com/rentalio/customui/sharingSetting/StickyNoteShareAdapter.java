/*
 * Feeds the share screen's list one ListItemUserDAO per row. Each row is drawn by a
 * UsersListItemView, reused when the list hands one back and filled through its setData, so row
 * position n always shows items.get(n).
 */
package com.rentalio.customui.sharingSetting;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rentalio.kitaboocloud.datamodel.ListItemUserDAO;

import java.util.ArrayList;

/** The share screen's list: section headers (teacher, students) and users, each a {@link UsersListItemView}. */
public class StickyNoteShareAdapter extends BaseAdapter {

	private final Context context;
	private ArrayList<ListItemUserDAO> items;

	public StickyNoteShareAdapter(Context context, ArrayList<ListItemUserDAO> items) {
		this.context = context;
		setData(items);
	}

	public void setData(ArrayList<ListItemUserDAO> items) {
		// A null list becomes an empty one, so getCount and getView never meet null; this setData
		// does not notify the list, so a later call shows in the rows only after
		// notifyDataSetChanged.
		this.items = items == null ? new ArrayList<ListItemUserDAO>() : items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Any recycled view of another type is replaced by a new UsersListItemView built with no
		// attribute set.
		UsersListItemView view = convertView instanceof UsersListItemView ? (UsersListItemView) convertView
				: new UsersListItemView(context, null);
		view.setData(items.get(position));
		return view;
	}
}
