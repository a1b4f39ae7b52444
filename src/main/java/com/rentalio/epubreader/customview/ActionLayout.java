/*
 * A RelativeLayout subclass that adds no behaviour; its two constructors allow creation from code
 * or inflation from XML.
 */
package com.rentalio.epubreader.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ActionLayout extends RelativeLayout {
	public ActionLayout(Context context) {
		super(context);
	}
	
	public ActionLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
