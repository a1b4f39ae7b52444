/*
 * A themed popup for picking a pen size with a 0-100 seek bar and a round preview. initialize must
 * run first: it inflates the layout, tints the border, separator, track and thumb with the theme's
 * main color, and posts a starting progress derived from the current size. Each later progress
 * change is mapped back to a size between the SMALL and BIG pen sizes, redrawn in the preview and
 * passed to the registered listener.
 */
package com.rentalio.customui.pentool;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.rentalio.customui.iconify.Utils;
import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.epubreader.R;

public class ColorSizeDialogDash extends PopupWindow implements SeekBar.OnSeekBarChangeListener {


	
	private Context context;

    /**
     * The pen size given to initialize; the posted runnable reads it to set the starting progress.
     */
    protected int size;

    protected OnSizeChangedListener sizeChangedListener;

    /**
     * The view fields stay null until initialize runs, so the accessors and show/hide helpers
     * below need it first.
     */
    private SeekBar seekbar;
    private LinearLayout container;
    private View separator;
    private ImageView sizePreview;
    /**
     * Fill color of the preview oval.
     */
    private int color;

	public ColorSizeDialogDash(Context context) {
		super(context);
		this.context = context;
	}

	public static ColorSizeDialogDash newInstance(Context context) {
		return new ColorSizeDialogDash(context);
	}

	public SeekBar getSeekbar() {
		return seekbar;
	}

	public void hideOrShowImagePenSizeDrawable(int visibility) {
		sizePreview.setVisibility(visibility);
	}

	public void initialize(int paletteName, int size, int min, int color, ThemeUserSettingVo userSettingVo) {
		
		this.size = size;
		this.color=color;
    	LayoutInflater layoutInflater
        = (LayoutInflater)context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
          View popupView = layoutInflater
           .inflate(R.layout.dash_scrubber_color, null);

           setBackgroundDrawable(new BitmapDrawable());

           

           setHeight((int) context.getResources().getDimension(R.dimen
        		   .color_popup_height));
           setWidth((int) context.getResources().getDimension(R.dimen
        		   .color_popup_width));
           setFocusable(true);
           setContentView(popupView);
		 
		container =(LinearLayout)popupView.findViewById(R.id.size_pop_container);
		// Eight radii of 10 round all four corners, and the border of width 2 takes the theme's
		// main color. setBackgroundColorPopup repeats this call for a new color.
		container.setBackgroundDrawable(Utils.getRectAngleDrawable(Color.WHITE, new float[]{10, 10, 10, 10, 10, 10, 10, 10} 
		, 2, Color.parseColor(userSettingVo.getmDralanixMainColor())));
		
		seekbar = (SeekBar) popupView.findViewById(R.id.seekBarSize);
		separator = (View) popupView.findViewById(R.id.separator);
		separator.setBackgroundColor(Color.parseColor(userSettingVo.getmDralanixMainColor()));
		// Progress runs from 0 to 100, the scale that both the starting mapping and
		// onProgressChanged assume.
		seekbar.setMax(100);
		sizePreview = (ImageView) popupView.findViewById(R.id.imgPenSize);
		
		seekbar.setOnSeekBarChangeListener(this);
		
		int filtercolor = Color.parseColor(userSettingVo.getmDralanixMainColor());
		seekbar.getProgressDrawable().setColorFilter(filtercolor, PorterDuff.Mode.SRC_ATOP);

		GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{filtercolor, filtercolor});
		drawable.setShape(GradientDrawable.OVAL);
        drawable.setSize((int) context.getResources().getDimension(R.dimen.seekbar_thumb_size_dimen)
        		, (int) context.getResources().getDimension(R.dimen.seekbar_thumb_size_dimen));

		int colorWhite = android.graphics.Color.BLACK & 0x00FFFFFF;
		drawable.setStroke(0, colorWhite| (0xFF << 24));
		seekbar.setThumb(drawable);
		
		// Posting defers this until after initialize returns, on the UI thread, so a listener set
		// right after initialize still receives the resulting size change.
		seekbar.post(new Runnable() {

			@Override
			public void run() {
				int progreess=0;

				// With kois_pen_tool on, sizes 1, 2, 4 and 6 become steps 0 to 3, and any other
				// size leaves 0.
				if(context.getResources().getBoolean(R.bool.kois_pen_tool)==true)
				{

					switch (ColorSizeDialogDash.this.size) {

						case 2:
							progreess=1;
							break;

						case 4:
							progreess=2;
							break;

						case 6:
							progreess=3;
							break;

						// Setting 0 on a bar already at 0 fires no change callback, so the preview
						// is drawn here directly.
						case 1:
							progreess=0;
							updatePreviewSize(progreess);
							break;

						default:
							break;
					}
				}else{
					// Inverse of the mapping in onProgressChanged; a result of 0 is raised to 1.
					progreess = (ColorSizeDialogDash.this.size - PentoolHelper.PenSize.SMALL.getSize())
							* 100 / (PentoolHelper.PenSize.BIG.getSize() - PentoolHelper.PenSize.SMALL.getSize());

						if(progreess==0)
							progreess=1;
				}
				seekbar.setProgress(progreess);
			}
		});
		
		
	}
 
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		
		// Linear map to a pen size. For SMALL 2 and BIG 22, progress 50 gives 50*20/100+2 = 12.
		// Integer division truncates, so neighbouring progress values can yield the same size.
		int size = progress * (PentoolHelper.PenSize.BIG.getSize() - PentoolHelper.PenSize.SMALL.getSize()) / 100 + PentoolHelper.PenSize.SMALL.getSize();
		
		updatePreviewSize(size);
		
		if (sizeChangedListener != null) {
	    	sizeChangedListener.OnSizeChanged(size);
	    }
	}
	
	private void updatePreviewSize(float bulletSize) {
        GradientDrawable shapeDrawable = new GradientDrawable();
        shapeDrawable.setColor(color);
        shapeDrawable.setShape(GradientDrawable.OVAL);
		// The diameter in pixels is 8 plus the size, so size 12 draws a 20-pixel oval in the
		// stored color.
		int newsize = (int) (8 + bulletSize);
		shapeDrawable.setSize(newsize, newsize);
        sizePreview.setImageDrawable(shapeDrawable);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}


	/**
	 * Receives the chosen size: OnSizeChanged gets the mapped size on each progress change while a
	 * listener is set.
	 */
	public interface OnSizeChangedListener {
		public void OnSizeChanged(int size);
		public void onSizeDismiss();
    }

	public void setBackgroundColorPopup(String dralanixMainColor){
		container.setBackgroundDrawable(Utils.getRectAngleDrawable(Color.WHITE, new float[]{10, 10, 10, 10, 10, 10, 10, 10}
				, 2, Color.parseColor(dralanixMainColor)));
	}

	public void setOnSizeChangedListener(OnSizeChangedListener listener) {
		sizeChangedListener = listener;
	}

	/**
	 * Creates and initializes in one step; the fifth argument is what initialize stores as the
	 * preview color.
	 */
	public static ColorSizeDialogDash newInstance(Context mContext, int paletteId, int size, int min, int max, ThemeUserSettingVo userSettingVo) {
		ColorSizeDialogDash fragment = ColorSizeDialogDash.newInstance(mContext);
		fragment.initialize(paletteId, size, min, max,userSettingVo);
        return fragment;
    }

	public void setProgressBarDrawable(Drawable progressBarDrawable) {
		seekbar.setProgressDrawable(progressBarDrawable);
	}

	public void showOrHideSeparatorLine(int visible) {
		separator.setVisibility(visible);
	}
}
