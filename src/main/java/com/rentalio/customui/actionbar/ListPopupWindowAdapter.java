/*
 * Turns a list of OverflowItem entries into rows of an overflow popup list. Each row inflates
 * overflow_action_menu_layout once and keeps its two TextViews in a ViewHolder stored as the row's
 * tag, so recycled rows skip the lookups. The icon is a text string drawn with a font chosen from
 * Utils.getFontFilePath, so icons appear as glyphs. Title and icon take the item's color and size,
 * and the row's view id is set to the item's menu id.
 */
package com.rentalio.customui.actionbar;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentalio.commons.utils.Utils;
import com.rentalio.customui.iconify.Typefaces;
import com.rentalio.epubreader.R;

import java.util.List;

public class ListPopupWindowAdapter extends BaseAdapter {

	/**
	 * The caller's list is held as passed; getCount and getItem read it on every call.
	 */
	List<OverflowItem> items;
	private Context context;
	LayoutInflater layoutInflater;
	private Typeface typeface;
	public ListPopupWindowAdapter(Context context, List<OverflowItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		layoutInflater = LayoutInflater.from(context);
		ViewHolder viewHolder;
		
		// A null convertView means no row is free to reuse, so one is built and its holder
		// attached; otherwise the holder comes from the tag.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.overflow_action_menu_layout, null);
    		viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.titleView.setText(getItem(position).getMenuTitle());
	    // The icon string is shown as text and only looks like an icon once the typeface below is
	    // applied.
	    viewHolder.imageView.setText(getItem(position).getMenuImage());

    	context.getApplicationContext().getAssets();
    	String fontName = Utils.getFontFilePath();
    	// A null or empty path falls back to "kitabooread.ttf"; the font is fetched on every
    	// getView call.
    	if(fontName != null && !fontName.isEmpty()){
    		typeface = Typefaces.get(context, fontName);
    	}else{
    		typeface = Typefaces.get(context, "kitabooread.ttf");
    	}
	    
	    viewHolder.imageView.setTypeface(typeface);
	    
	    viewHolder.titleView.setTextColor(getItem(position).getMenuColor());
	    viewHolder.imageView.setTextColor(getItem(position).getMenuColor());
	    
	    // TextView.setTextSize(float) reads the value as scaled pixels (sp), so a size of 18 means
	    // 18sp.
	    viewHolder.titleView.setTextSize(getItem(position).getMenuSize());
	    viewHolder.imageView.setTextSize(getItem(position).getMenuSize());
	    // Lets code that receives the row view read the menu id from getId.
	    convertView.setId(getItem(position).getMenuId());
		return convertView;
	}

	@Override
	public OverflowItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports 0; use getItem or the row's view id to tell entries apart.
		return 0;
	}
	
	static class ViewHolder {
        TextView titleView;
        TextView imageView;
    	ViewHolder(View convertView) {
			titleView = (TextView) convertView
					.findViewById(R.id.tv_menu_title);
			imageView = (TextView) convertView
					.findViewById(R.id.tv_menu_image);
    	}
	}
}
