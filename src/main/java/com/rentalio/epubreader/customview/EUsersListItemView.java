/*
 * Builds one row of a user list from the ugc_users_list_item layout: a name label and a text view
 * styled as a checkbox. The constructor applies the reader typeface and theme colours, giving the
 * row its look before any data arrives. setData stores a ListItemUserDAO and redraws the checkbox
 * from its selected flag, replacing the theme colours. getData returns whatever was last passed to
 * setData.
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

import com.rentalio.kitaboocloud.datamodel.ListItemUserDAO;

public class EUsersListItemView extends FrameLayout {
	private Context context;
	private TextView checkBox;
	private TextView nameView;
	private View rootView;
	private LayoutInflater inflater;
	private Typeface typeface;
	/**
	 * Last item passed to setData; null until the first call.
	 */
	private ListItemUserDAO data;
	
	public EUsersListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Runs before inflation because the checkbox view is given the typeface right after it is
		// found.
		loadTypeface();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.ugc_users_list_item, this);
		nameView = (TextView) rootView.findViewById(R.id.personName);
		nameView.setTextColor((android.graphics.Color.parseColor(ThemeSettings.getInstance().getShadowColor())));
		checkBox = (TextView) rootView.findViewById(R.id.checkBox);
		checkBox.setTypeface(typeface);
		checkBox.setAllCaps(false);
		// The initial background uses the theme accent colour; the first setData call replaces it.
		checkBox.setBackgroundDrawable(Utils.getRectAngleDrawable(0, new float[]{0,0,0,0,0,0,0,0}, 2, android.graphics.Color.parseColor(ThemeSettings.getInstance().getAccentColor())));
		checkBox.setTextColor(android.graphics.Color.parseColor(ThemeSettings.getInstance().getShadowColor()));
	}
	
	/**
	 * Same rule as the settings row: a non-empty configured font path, otherwise the bundled
	 * default font asset.
	 */
	private void loadTypeface(){
		String fontPath = com.rentalio.commons.utils.Utils.getFontFilePath();
		if(fontPath != null && !fontPath.isEmpty()){
			typeface = Typefaces.get(context,fontPath);
		}else{
			typeface = Typefaces.get(context,"kitabooread.ttf");
		}
	}

	public ListItemUserDAO getData() {
		return data;
	}

	/**
	 * data must not be null, because isSelected is read at once. Each call rebuilds text, colour
	 * and background, so a row that is reused for another item shows that item's state.
	 */
	public void setData(ListItemUserDAO data) {		
		this.data = data;
		// Selected rows get the checked text, the button text colour and the selected background.
		// Unselected rows get the unchecked text and use the unselected colour for both text and
		// background.
		if (data.isSelected()) {
			checkBox.setText(PlayerUIConstants.ENDING_SCREEN_UGC_USER_CHECKED	);
			checkBox.setTextColor(PlayerUIConstants.ENDING_SCREEN_UGC_BUTTON_TC);
			checkBox.setBackgroundDrawable(Utils.getRectAngleDrawable(0, new float[]{0,0,0,0,0,0,0,0}, 1, PlayerUIConstants.ENDING_SCREEN_UGC_BUTTON_SELECTED_BC));
		} else {
			checkBox.setText(PlayerUIConstants.ENDING_SCREEN_UGC_USER_UNCHECKED);
			checkBox.setTextColor(PlayerUIConstants.ENDING_SCREEN_UGC_BUTTON_UNSELECTED_BC);
			checkBox.setBackgroundDrawable(Utils.getRectAngleDrawable(0, new float[]{0,0,0,0,0,0,0,0}, 1, PlayerUIConstants.ENDING_SCREEN_UGC_BUTTON_UNSELECTED_BC));
		}
	}
}
