/*
 * Builds a vertical, centred column that holds a page-scroll seekbar above a percentage label,
 * with its pixel width picked from whether the device is a mobile and its screen density. The
 * constructor only sets size and layout, and setViewDetails then creates and adds both children,
 * so the getters return null until that call.
 */
package com.rentalio.customui.pagescrollseekbar;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalio.epubreader.R;
import com.rentalio.renderer.utility.Utility;

public class ParentPageScrollSeekbarView extends LinearLayout {

	private Context context;
	private PageScrollSeekbar pageScrollseekbar;
	private TextView percentText;

	public ParentPageScrollSeekbarView(Context context) {
		super(context);
		this.context = context;
		// densityDpi is compared to exact values, so a density between the listed ones falls to
		// the default width.
		int dpi = context.getResources().getDisplayMetrics().densityDpi;

        // Widths are raw pixels. On mobiles, 420 dpi gives 120 and every other density gives 150.
        if(Utility.isDeviceTypeMobile(context))
		{
            if(dpi==560)
            {
                setLayoutParams(new LinearLayout.LayoutParams(150, LayoutParams.MATCH_PARENT));
            }
            else if(dpi==420)
            {
                setLayoutParams(new LinearLayout.LayoutParams(120, LayoutParams.MATCH_PARENT));
            }
            else if(dpi==480)
            {
                setLayoutParams(new LinearLayout.LayoutParams(150, LayoutParams.MATCH_PARENT));
            }
            else {
                setLayoutParams(new LinearLayout.LayoutParams(150, LayoutParams.MATCH_PARENT));
            }
        }
        else
        {
            // On other devices, 320 or 360 dpi give 90 and every other density gives 65.
            if(dpi == 320)
            {
                setLayoutParams(new LinearLayout.LayoutParams(90, LayoutParams.MATCH_PARENT));
            }
            else if(dpi == 240)
            {
                setLayoutParams(new LinearLayout.LayoutParams(65, LayoutParams.MATCH_PARENT));
            }
            else if(dpi == 360)
            {
                setLayoutParams(new LinearLayout.LayoutParams(90, LayoutParams.MATCH_PARENT));
            }
            else {
                setLayoutParams(new LinearLayout.LayoutParams(65, LayoutParams.MATCH_PARENT));
            }
        }

		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);
	}

	public PageScrollSeekbar getPageScrollSeekbar() {
		return pageScrollseekbar;
	}
	
	public TextView getPercentTextView() {
		return percentText;
	}

	/**
	 * Each call adds a new seekbar and label as further children, so one call per view keeps a
	 * single pair.
	 */
	public void setViewDetails(int color) {
		pageScrollseekbar = new PageScrollSeekbar(context);
		pageScrollseekbar.setViewDetails(color);
		addView(pageScrollseekbar);
		
		percentText = new TextView(context);
		percentText.setGravity(Gravity.CENTER_HORIZONTAL);
		percentText.setTextColor(getResources().getColor(R.color.dralanix_main_color));
		percentText.setTextSize(16);
		addView(percentText);
	}
}
