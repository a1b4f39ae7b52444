/*
 * Backs a drop-down of font family names. setData swaps in the whole list and notifies the widget.
 * getView reuses a TextView row when one is handed back, then writes the family name into it and
 * sets a typeface built from that same name.
 */
package com.rentalio.customui.settingPanel;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/** The font families of the font settings: each row shows the family's name in that family. */
public class FontFamilySpinnerAdapter extends BaseAdapter {

	private final Context context;
	private ArrayList<String> families = new ArrayList<String>();

	public FontFamilySpinnerAdapter(Context context) {
		this.context = context;
	}

	public void setData(ArrayList<String> families) {
		// The caller's list is kept, not copied, so later changes the caller makes to it appear on
		// the next redraw.
		this.families = families;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return families.size();
	}

	@Override
	public Object getItem(int position) {
		return families.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view that is not a TextView is dropped for a new one; padding is set on every
		// pass, so a reused row ends up like a fresh row.
		TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		row.setPadding(16, 12, 16, 12);
		row.setText(families.get(position));
		row.setTypeface(Typeface.create(families.get(position), Typeface.NORMAL));
		return row;
	}
}
