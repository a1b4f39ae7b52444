/*
 * Builds a settings row from the settings_list_item layout: a name label and two text views styled
 * as checkboxes for sharing and receiving. The constructor resolves the reader typeface first,
 * because both checkbox views are given it as soon as they are found. It then applies theme
 * colours from ThemeSettings. Both checkbox views send their clicks to this view, which passes any
 * TextView click on to onTextClick.
 */
package com.rentalio.epubreader.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rentalio.commons.Constants.PlayerUIConstants;
import com.rentalio.commons.utils.ThemeSettings;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.Utility.Utils;

import com.rentalio.customui.iconify.Typefaces;

public class ESettingListItem extends FrameLayout implements View.OnClickListener{
	private Context context;
	private TextView shareCheckBox;
	private TextView receiveCheckBox;
	private TextView nameView;
	private View rootView;
	private LayoutInflater inflater;
	/**
	 * Set by getReaderTypeface before inflation and applied to both checkbox views.
	 */
	private Typeface typeface;
	
	public ESettingListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		getReaderTypeface();
		inflater = (LayoutInflater) context 	.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this view as the root attaches the layout's children to this FrameLayout,
		// so the findViewById calls below search inside it.
		rootView = inflater.inflate(R.layout.settings_list_item,this);
		nameView = (TextView) rootView.findViewById(R.id.personName);
		shareCheckBox = (TextView) rootView.findViewById(R.id.sharecheckBox);
		shareCheckBox.setTypeface(typeface);
		shareCheckBox.setAllCaps(false);
		shareCheckBox.setTextColor(PlayerUIConstants.UD_SETTINGS_ITEM_CHECKBOX_FC);
		shareCheckBox.setOnClickListener(this);
		receiveCheckBox = (TextView) rootView.findViewById(R.id.recievecheckBox);
		receiveCheckBox.setTypeface(typeface);
		receiveCheckBox.setAllCaps(false);
		receiveCheckBox.setTextColor(PlayerUIConstants.UD_SETTINGS_ITEM_CHECKBOX_FC);
		receiveCheckBox.setOnClickListener(this);
		nameView.setTextColor((android.graphics.Color.parseColor(ThemeSettings.getInstance().getShadowColor())));
		// Both checkboxes get the same rectangle background built from the theme accent colour.
		shareCheckBox.setBackgroundDrawable(Utils.getRectAngleDrawable(0, new float[]{0,0,0,0,0,0,0,0}, 2, android.graphics.Color.parseColor(ThemeSettings.getInstance().getAccentColor())));
		receiveCheckBox.setBackgroundDrawable(Utils.getRectAngleDrawable(0, new float[]{0,0,0,0,0,0,0,0}, 2, android.graphics.Color.parseColor(ThemeSettings.getInstance().getAccentColor())));
		// These calls replace the text colour set earlier from PlayerUIConstants, so both
		// checkboxes show the theme shadow colour. Color.parseColor throws
		// IllegalArgumentException if the theme string is not a valid colour.
		receiveCheckBox.setTextColor((Color.parseColor((ThemeSettings.getInstance().getShadowColor()))));
		shareCheckBox.setTextColor((Color.parseColor((ThemeSettings.getInstance().getShadowColor()))));
	}
	
	/**
	 * A configured font path that is not null or empty wins; otherwise the bundled default font
	 * asset is loaded.
	 */
	private void getReaderTypeface(){
			String 	fontFilePath =com.rentalio.commons.utils.Utils.getFontFilePath();   
		    if(fontFilePath != null && !fontFilePath.isEmpty()){
		        typeface = Typefaces.get(context,fontFilePath);
		    }else{
		        typeface = Typefaces.get(context,"kitabooread.ttf");
		    }
	}


	@Override
	public void onClick(View v) {

		// Both checkbox views register this listener, so a click on either one is passed on as a
		// TextView.
		if (v instanceof TextView) {
			onTextClick((TextView) v);
		} 
	}
	
	private void onTextClick(TextView v) {
	}
	
	
}
