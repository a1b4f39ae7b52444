/*
 * Hosts a table-of-contents panel by inflating a layout into itself and passing the result to a
 * subclass through `initView`. The constructor picks the layout, inflates it and hands over the
 * theme settings and book, all before any subclass constructor body runs.
 */
package com.rentalio.customui.toc.standard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.rentalio.commons.datamodel.IBook;
import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.Utility.Utils;

public abstract class StandardbaseView extends FrameLayout  {
	
	public abstract void initView(View view, ThemeUserSettingVo settings, IBook iBook);
	public abstract void OnClick(AdapterView<?> l, View v, int position, long arg3);
	public abstract int getTotalDepth();
	
	public StandardbaseView(Context context, int layout,ThemeUserSettingVo setting, IBook iBook)
	{
		super(context);
		
		// On devices that `Utils` reports as mobile, the caller's `layout` is ignored and the
		// mobile layout is used instead.
		if(Utils.isDeviceTypeMobile(context))
		{
			layout = R.layout.standard_enterprise_fragment_mobile;
		}
		
		inflateView(context,layout,setting,iBook);
	
	}
	

	private void inflateView(Context context, int layout,ThemeUserSettingVo setting, IBook iBook) {
		LayoutInflater inflater = LayoutInflater.from(context);
      // With `attachToRoot` true, `inflate` returns the root passed in, so `view` is this
      // `FrameLayout`, now holding the layout's contents.
      View view =	inflater.inflate(layout, this, true);
      // This runs during the superclass constructor, so subclass field initializers have not run
      // yet when `initView` executes.
      initView(view, setting,iBook);		
	}

	

}
