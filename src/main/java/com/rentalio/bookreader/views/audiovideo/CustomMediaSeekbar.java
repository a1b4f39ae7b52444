/*
 * Draws chapter tick marks on top of a seek bar whose max is a duration in milliseconds. The
 * constructors read an optional tick drawable from the CustomMediaSeekBar styleable, and
 * setTickMarkCount stores a list of Content entries. Each onDraw paints the normal bar, then
 * places ticks at the entries' seek times in seconds, scaled to pixels. Ticks appear only when the
 * drawable is set and the list holds at least two entries.
 */
package com.rentalio.bookreader.views.audiovideo;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.rentalio.epubreader.R;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class CustomMediaSeekbar extends AppCompatSeekBar {

	private Drawable mTickMark;
	private int mTickMarkCount;
	private List<Content> mContentList;

	public CustomMediaSeekbar(Context context)
	{
		this(context, null);
	}

	public CustomMediaSeekbar(Context context, AttributeSet attrs)
	{
		this(context, attrs, R.attr.seekBarStyle);
	}

	public CustomMediaSeekbar(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		applyAttributes(attrs, defStyle);
	}

	private void applyAttributes(AttributeSet attrs, int defStyle)
	{
		TypedArray attr = getContext().obtainStyledAttributes(attrs, R.styleable.CustomMediaSeekBar, defStyle, 0);

		try
		{
			mTickMark = attr.getDrawable(R.styleable.CustomMediaSeekBar_mediatickMarkFixed);
		}
		finally
		{
			// Recycling in finally returns the TypedArray even if reading the drawable throws.
			attr.recycle();
		}
	}


	
	// Adjusting the tickmark positions based on seekbar thumb.
	@Override
	protected void drawTickMarks(Canvas canvas)
	{
		if (mTickMark != null && mContentList != null)
		{
			int count = mContentList.size();
			// getMax is read as milliseconds while seek times are seconds, so the scale works out
			// to pixels per second.
			long totalTime=TimeUnit.MILLISECONDS.toSeconds(getMax());
			int tickWidth;
			int tickHeight;

			if (count > 1)
			{
				tickWidth = mTickMark.getIntrinsicWidth();
				tickHeight = mTickMark.getIntrinsicHeight();
				int thumbWidth= getThumb().getIntrinsicWidth()/2;
				int viewWidth=getWidth() - getPaddingLeft() - getPaddingRight()+getThumbOffset()*2-thumbWidth*2;

				// A negative intrinsic size falls back to a half-size of 1. The bounds are centred
				// on the origin, so each translate positions a tick's centre.
				tickWidth = tickWidth >= 0 ? tickWidth / 2 : 1;
				tickHeight = tickHeight >= 0 ? tickHeight / 2 : 1;

				mTickMark.setBounds(-tickWidth, -tickHeight, tickWidth, tickHeight);
				float stepSize = (float)viewWidth/totalTime;
				int startPoint = getPaddingLeft()-getThumbOffset()+thumbWidth;
				int saveCount = canvas.save();


				canvas.translate(startPoint, getHeight() / 2);

				// Runs count+1 times: one tick at the track start, then one per entry. Each pass
				// draws at the current origin, then shifts by the gap to the next seek time. For
				// example, at 2 px/s with seek times 30 and 90, ticks land at 0, 60 and 180 px,
				// and the last pass shifts by 0.
				for (int i =0; i <= count; i++)
				{
					float nextPosition = 0;
					if(mContentList != null && mContentList.size() > i) {
						float previousDuration = 0;
						if(i!=0) {
							previousDuration = Float.parseFloat(mContentList.get(i-1).getSeekTime());
						}
						nextPosition = (Float.parseFloat(mContentList.get(i).getSeekTime())-previousDuration)*stepSize;
					}
					// The tick whose loop index equals the current progress value is skipped.
					if(i!=getProgress()) {
						mTickMark.draw(canvas);
					}
					canvas.translate(nextPosition,0);
				}
				// Undoes the translations so later drawing is not offset.
				canvas.restoreToCount(saveCount);
			}
		}
	}


	@Override
	public int getThumbOffset() {
		return super.getThumbOffset();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// Ticks are drawn after the base bar so they sit on top of it.
		drawTickMarks(canvas);
	}

	public synchronized void setTickMarkCount(List<Content> toList)
	{
		// Only the reference is stored; it is read on the next draw.
		this.mContentList = toList;
	}
	
	
}
