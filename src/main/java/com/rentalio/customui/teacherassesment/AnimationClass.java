/*
 * Animates a view's height between zero and the display height to slide it open or closed. The
 * constructor sets the starting height and makes the view visible at once. applyTransformation
 * then scales the height by the interpolated time on each frame. The view must carry
 * RelativeLayout.LayoutParams, because the constructor casts to them.
 */
package com.rentalio.customui.teacherassesment;

import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

public class AnimationClass extends Animation {

	public static final int EXPAND = 0;
	public static final int COLLAPSE = 1;
	private View view;
	private RelativeLayout.LayoutParams layoutParams;
	private int mode;
	private int screenHeight;
	private Display display;

	/**
	 * Mode is only compared with EXPAND, so any other value behaves as COLLAPSE.
	 */
	public AnimationClass(Context context, View v, int duration, int mode) {
		display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		setDuration(duration);
		view = v;
		screenHeight = display.getHeight();
		layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
		this.mode = mode;
		if (mode == EXPAND) {
			layoutParams.height = 0;
		} else {
			layoutParams.height = display.getHeight();
		}
		view.setVisibility(View.VISIBLE);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);
		// On a display 1000 px tall at interpolatedTime 0.25, EXPAND sets height 250 and COLLAPSE
		// sets 750.
		if (interpolatedTime < 1.0f) {
			if (mode == EXPAND) {
				layoutParams.height = (int) (screenHeight * interpolatedTime);
			} else {
				layoutParams.height = (int) (screenHeight * (1 - interpolatedTime));
			}
			view.requestLayout();

		} else {
			// On the last frame EXPAND sets the full height again. COLLAPSE leaves the height as
			// it is and uses INVISIBLE, which still takes up layout space.
			if (mode == EXPAND) {
				layoutParams.height = display.getHeight();
				view.requestLayout();
			} else {
				view.setVisibility(View.INVISIBLE);
			}

		}
	}

}
