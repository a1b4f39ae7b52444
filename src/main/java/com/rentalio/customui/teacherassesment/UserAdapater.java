/*
 * Adapts a list of IUser objects to list rows, with at most one row marked as selected. setdata
 * supplies the list and must run before the widget calls getCount, because users starts null.
 * setSelected records the chosen position, and getView reuses row views through a ViewHolder and
 * shows the check text only at that position. This class never calls notifyDataSetChanged, so a
 * new selection appears only when rows are next redrawn.
 */
package com.rentalio.customui.teacherassesment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentalio.commons.Constants.PlayerUIConstants;
import com.rentalio.commons.utils.Utils;
import com.rentalio.customui.iconify.Typefaces;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IUser;
import com.rentalio.epubreader.R;

import java.util.ArrayList;

public class UserAdapater extends BaseAdapter {
	private ArrayList<IUser> users;
	private Context context;
	/**
	 * Positions start at 0, so -2 matches no row and nothing shows a check until setSelected is
	 * called.
	 */
	private int selectedPosition = -2;
	private Typeface typeface;

	public UserAdapater(Context context) {
		this.context = context;
		loadTypeface();
	}

	private void loadTypeface() {
		String fontFilePath = Utils.getFontFilePath();
		if (fontFilePath == null || fontFilePath.isEmpty()) {
			typeface = Typefaces.get(context,
					"kitabooread.ttf");
		} else {
			typeface = Typefaces.get(context, fontFilePath);
		}
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so an id follows the slot, not the user.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A fresh row is inflated without attaching it to parent, given a white background and a
		// ViewHolder in its tag. A recycled row gets its holder back from the tag, which skips the
		// findViewById lookups.
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.item_view, parent, false);
			convertView.setBackgroundColor(Color.WHITE);
			holder = new ViewHolder();
			holder.name = (TextView) convertView
					.findViewById(R.id.txtusername);
			holder.checkBox = (TextView) convertView
					.findViewById(R.id.chkischeck);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.name.setText(users.get(position).getDisplayName());
		holder.name.setTextColor(context.getResources().getColor(R.color.reader_font_color));
		// Both branches set typeface, caps, colour and text, because a recycled view may have been
		// the selected row. For example, after setSelected(3) only position 3 shows the check text
		// and every other row clears it.
		if (position == selectedPosition) {
			holder.checkBox.setTypeface(typeface);
			holder.checkBox.setAllCaps(false);
			holder.checkBox.setTextColor(context.getResources().getColor(R.color.dralanix_main_color));
			holder.checkBox
					.setText(PlayerUIConstants.UD_SHARE_ITEM_CHECKBOX_TEXT);
		} else {
			holder.checkBox.setTypeface(typeface);
			holder.checkBox.setAllCaps(false);
			holder.checkBox.setTextColor(PlayerUIConstants.UD_SHARE_ITEM_CHECKBOX_FC);
			holder.checkBox.setText("");
		}
		return convertView;
	}

	public void setSelected(int position) {
		selectedPosition = position;
	}

	static class ViewHolder {
		TextView name;
		TextView checkBox;
	}

	/**
	 * Keeps the caller's list reference, so later changes to that list appear on the next redraw.
	 */
	public void setdata(ArrayList<IUser> users) {
		this.users = users;

	}
}
