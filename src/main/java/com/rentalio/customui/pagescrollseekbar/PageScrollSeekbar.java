/*
 * A vertical seek bar. It measures with the width and height specs swapped and sets its height to
 * the device height minus an offset that depends on screen density. It draws the stock bar turned
 * a quarter turn, tinted with the color from setViewDetails. Each touch first records its action
 * in the SDKManager singleton, and setProgressFromEvent reads that stored action back to decide
 * how the touch Y becomes progress.
 */
package com.rentalio.customui.pagescrollseekbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.commons.utils.Utils;
import com.rentalio.renderer.utility.Utility;

public class PageScrollSeekbar extends AppCompatSeekBar {

	private Context context;
	private int colorRes;
	/**
	 * Only this value, compared ignoring case, turns on the rotation and tinting in onDraw.
	 */
	private String orientation = "verticalSeekBar";
	
	public void changeSeekbarOrientation(String orientation) {
	}

	public PageScrollSeekbar(Context context) {
		super(context);
		this.context = context;
	}

	public PageScrollSeekbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public PageScrollSeekbar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

    // The bar is drawn rotated, so width and height specs are swapped
    @SuppressLint("NewApi")
    @Override
	protected synchronized void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		int deviceHeight = Utils.getDeviceHeight(context);
		// The parent's height spec is ignored. With a device height of 2000 on a 420 dpi mobile in
		// portrait (offset 320), the bar measures 1680 tall.
		setMeasuredDimension(getMeasuredWidth(), deviceHeight - getOffsetHeight());
	}

    /**
     * Picks the amount subtracted from the device height by an exact densityDpi match, split by
     * device type. Only mobile at 420 dpi also depends on orientation. Unlisted densities fall to
     * the last else of their branch (495 on mobile, 270 otherwise), so the initial 150 is never
     * returned.
     */
    private int getOffsetHeight()
    {
        int dpi = context.getResources().getDisplayMetrics().densityDpi;
        int decrementYear = 150;

        if(Utility.isDeviceTypeMobile(context))
        {
            if(dpi==560)
            {
                decrementYear = 495;
            }
            else if(dpi==420)
            {
                if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                {
                    decrementYear = 320;
                }
                else
                {
                    decrementYear = 400;
                }
            }
            else if(dpi==480)
            {
                decrementYear = 430;
            }
            else {
                decrementYear = 495;
            }
        }
        else
        {
            if(dpi == 360)
            {
                decrementYear = 350;
            }
            else if(dpi == 320)
            {
                decrementYear = 300;
            }
            else if(dpi == 240)
            {
                decrementYear = 230;
            }
            else {
                decrementYear = 270;
            }
        }
        return  decrementYear;
    }

	@SuppressLint("NewApi")
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Passes height and width swapped so the base class lays out the track and thumb along the
		// rotated axis.
		super.onSizeChanged(h, w, oldh, oldw);
	}

	protected void onDraw(Canvas c) {
        if(orientation.equalsIgnoreCase("verticalSeekBar")){
			// Rotating about the origin moves the bar into negative x, and translating by -width
			// in the rotated frame brings it back inside the view.
			c.rotate(90);
			c.translate(0, -this.getWidth());
			int deviceHeight = Utils.getDeviceHeight(context);

			// colorRes is resolved as a color resource on every vertical draw, so setViewDetails
			// must have supplied a valid resource id first.
			this.getProgressDrawable().setColorFilter(context.getResources().getColor(colorRes), PorterDuff.Mode.SRC_IN);
			this.getThumb().setColorFilter(context.getResources().getColor(colorRes), PorterDuff.Mode.SRC_IN);
		}
		super.onDraw(c);
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled bar declines the gesture. An enabled one returns true for every action, so it
		// consumes the whole stream, and DOWN only records the action.
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
    	    SDKManager.getInstance().setSeekbarTouchMotion(MotionEvent.ACTION_DOWN);
	        break;
		case MotionEvent.ACTION_CANCEL:
    	    SDKManager.getInstance().setSeekbarTouchMotion(MotionEvent.ACTION_CANCEL);
	        break;
		case MotionEvent.ACTION_UP:
    	    SDKManager.getInstance().setSeekbarTouchMotion(MotionEvent.ACTION_UP);
	        setProgressFromEvent(event);
	        break;
		case MotionEvent.ACTION_MOVE:
	        SDKManager.getInstance().setSeekbarTouchMotion(MotionEvent.ACTION_MOVE);
            setProgressFromEvent(event);
	        break;
	    }
		return true;
	}

	private void setProgressFromEvent(MotionEvent event) {
		// Maps touch Y over the view height onto 0..max. Y 300 on a 1200-tall bar with max 100
		// gives 25.
		int progress = (int) ((event.getY() * this.getMax()) / this.getHeight());
	            // Relies on onTouchEvent storing the current action just before this call. MOVE
	            // sets progress + 1 (26 in the example) and ignores values outside 0..max. UP sets
	            // the value as computed, raising negatives to 0.
	            if(SDKManager.getInstance().getSeekbarTouchMotion() == MotionEvent.ACTION_MOVE){
	            	if(progress >= 0 && progress <=this.getMax()){
	            		this.setProgress(progress + 1);
	            	}
	            }else{
	            	this.setProgress((progress < 0) ? 0 : progress);
	            }
	 	    
	        // Re-running size handling recomputes the thumb and track positions for the new
	        // progress; updateThumb does the same for outside callers.
	        onSizeChanged(getWidth(), getHeight(), 0, 0);
	}

	 
	
	public void setViewDetails(int color) {
	colorRes = color;
    }

	public void updateThumb() {
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}

}
