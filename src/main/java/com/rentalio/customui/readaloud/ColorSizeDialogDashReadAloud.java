/*
 * Pops up a modal panel with a seek bar of eight steps (0 to 7) that picks a pen size between
 * ReadAloudHelper.PenSize.SMALL and BIG, previews that size as a colored dot and reports each
 * change to an OnSizeChangedListener. The six-argument newInstance builds the popup and calls
 * initialize. initialize inflates the layout, applies the theme main color to the border,
 * separator, track and thumb, and posts the starting seek position derived from the current pen
 * size. The getters and setters that touch views work only after initialize has run, because the
 * views are looked up there.
 */
package com.rentalio.customui.readaloud;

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
import android.widget.TextView;

import com.rentalio.customui.iconify.Utils;
import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.epubreader.R;

/**
 * A PopupWindow with a seek bar that allows to select the pen size.
 * It is set to be modal ( see {@link PopupWindow#setFocusable(boolean)}).
 */
public class ColorSizeDialogDashReadAloud extends PopupWindow implements SeekBar.OnSeekBarChangeListener {

    public interface OnSizeChangedListener {
        /**
         * A simple callback that returns the selected size.
         *
         * @param sizeprogress the current selected size.
         */
        public void OnSizeChanged(int sizeprogress);

        public void onSizeDismiss();
    }

    /**
     * Static, so every instance uses the context from the most recently constructed popup, not
     * necessarily its own.
     */
    private static Context mContext;

    private SeekBar seekBar;
    private ImageView penSizeImage;
    private LinearLayout sizePopContainer;
    private TextView seekText;
    private View separator;
    protected OnSizeChangedListener sizeChangedListener;
    protected int penSize;
    private int color;


    public ColorSizeDialogDashReadAloud(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Creates a {@link ColorSizeDialogDashReadAloud} without initializing it.
     *
     * @param context
     * @return the ColorSizeDialogDashReadAloud instance.
     */
    public static ColorSizeDialogDashReadAloud newInstance(Context context) {
        final ColorSizeDialogDashReadAloud colorSizePopupReadAloud = new ColorSizeDialogDashReadAloud(context);
        return colorSizePopupReadAloud;
    }

    public SeekBar getSeekbar() {
        return seekBar;
    }

    public void hideOrShowImagePenSizeDrawable(int visibility) {
        penSizeImage.setVisibility(visibility);
    }

    /**
     * penColor is kept for the preview dot, and penSize is kept for the deferred seek position
     * below.
     */
    public void initialize(int mTool, int penSize, int penMode, int penColor, ThemeUserSettingVo themeUserSettingVo) {

        this.penSize = penSize;
        this.color = penColor;

        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.dash_readaloud_scrubber_color, null);

        // A non-null background lets the popup react to outside touches and the back key, which
        // together with setFocusable makes it modal.
        setBackgroundDrawable(new BitmapDrawable());
        setHeight((int) (mContext.getResources().getDimension(R.dimen.color_popup_height)));
        setWidth((int) (mContext.getResources().getDimension(R.dimen.color_popup_width)));
        setFocusable(true);
        setContentView(popupView);
        sizePopContainer = (LinearLayout) popupView.findViewById(R.id.size_pop_container);
        seekText = (TextView) popupView.findViewById(R.id.seektext);
        sizePopContainer.setBackgroundDrawable(Utils.getRectAngleDrawable(Color.WHITE, new float[]{10, 10,
                        10, 10, 10, 10,
                        10, 10},
                2, Color.parseColor(themeUserSettingVo.getmDralanixMainColor())
        ));
        // seek bar used to pick the pen size
        seekBar = (SeekBar) popupView.findViewById(R.id.seekBarSize);
        separator = popupView.findViewById(R.id.separator);
        separator.setBackgroundColor(Color.parseColor(themeUserSettingVo.getmDralanixMainColor()));

        // The value 7 must match the divisor in both size formulas below, which map steps 0 to 7
        // onto SMALL to BIG.
        seekBar.setMax(7);
        penSizeImage = (ImageView) popupView.findViewById(R.id.imgPenSize);
        seekBar.setOnSeekBarChangeListener(this);

        // To change the seekbar progress color
        int color = Color.parseColor(themeUserSettingVo.getmDralanixMainColor());
        seekBar.getProgressDrawable().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

        //To change the seekbar thumb color
        GradientDrawable mdrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{color, color});
        mdrawable.setShape(GradientDrawable.OVAL);
        mdrawable.setSize((int) mContext.getResources().getDimension(R.dimen.seekbar_thumb_size_dimen),
                (int) mContext.getResources().getDimension(R.dimen.seekbar_thumb_size_dimen));
        mdrawable.setStroke(0, Color.BLACK);
        seekBar.setThumb(mdrawable);

        // Deferred until the seek bar has been attached and laid out, so that setting the progress
        // and drawing the preview act on a ready view.
        seekBar.post(new Runnable() {
            @Override
            public void run() {
                int progress;
                // A boolean resource switches to a fixed table: pen sizes 1, 2, 4 and 6 map to
                // steps 0 to 3, and any other size maps to step 0. Size 1 draws its 8-pixel
                // preview here directly, since moving to step 0 may not change the bar and so may
                // not call onProgressChanged.
                if (mContext.getResources().getBoolean(R.bool.kois_pen_tool)) {
                    if (ColorSizeDialogDashReadAloud.this.penSize == 1) {
                        updatePenSizeImage(0f);
                        progress = 0;
                    } else if (ColorSizeDialogDashReadAloud.this.penSize == 2) {
                        progress = 1;
                    } else if (ColorSizeDialogDashReadAloud.this.penSize == 4) {
                        progress = 2;
                    } else if (ColorSizeDialogDashReadAloud.this.penSize == 6) {
                        progress = 3;
                    } else {
                        progress = 0;
                    }
                } else {
                    // The inverse of the formula in onProgressChanged, with integer division. For
                    // example, were SMALL 2 and BIG 16, a pen size of 8 gives (8 - 2) * 7 / 14 =
                    // 3.
                    progress = (ColorSizeDialogDashReadAloud.this.penSize - ReadAloudHelper.PenSize.SMALL.size) * 7 / (ReadAloudHelper.PenSize.BIG.size - ReadAloudHelper.PenSize.SMALL.size);

                    // A result of 0 is raised to step 1, so this path never starts the bar at its
                    // lowest step.
                    if (progress == 0) {
                        progress++;
                    }
                }
                seekBar.setProgress(progress);
            }
        });
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // The label is centered over the thumb: the track length excludes the thumb offset on
            // both ends. For example, a 740-pixel bar with offset 20 gives 700, step 3 gives 3 *
            // 700 / 7 = 300, and the label's x becomes barX + 300 + 10.
            int width = seekBar.getWidth() - 2 * seekBar.getThumbOffset();
            int thumbPos = progress * width / seekBar.getMax();
            seekText.setText(progress + ".00");
            seekText.setTextColor(mContext.getResources().getColor(R.color.white));
            seekText.setX(seekBar.getX() + thumbPos + seekBar.getThumbOffset() / 2);

        }
        // Integer interpolation: step 0 gives SMALL and step 7 gives BIG. Were SMALL 2 and BIG 16,
        // step 3 gives 14 * 3 / 7 + 2 = 8. The listener is called for programmatic changes too,
        // not only for user drags.
        int penSize = (ReadAloudHelper.PenSize.BIG.size - ReadAloudHelper.PenSize.SMALL.size ) * progress / 7 + ReadAloudHelper.PenSize.SMALL.size;
        updatePenSizeImage(penSize);
        if (sizeChangedListener != null)
            sizeChangedListener.OnSizeChanged(penSize);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Rebuilds the container's rounded border with the given color string and needs initialize to
     * have run first.
     */
    public void setBackgroundColorPopup(String color){
        sizePopContainer.setBackgroundDrawable(Utils.getRectAngleDrawable(Color.WHITE, new float[]{10, 10,
                        10, 10, 10, 10,
                        10, 10},
                2, Color.parseColor(color)

        ));
    }

    /**
     * Set an alternate size changed listener
     *
     * @param sizeChangedListener
     */
    public void setOnSizeChangedListener(OnSizeChangedListener sizeChangedListener) {
        this.sizeChangedListener = sizeChangedListener;
    }

    public void setProgressBarDrawable(Drawable drawable) {
        seekBar.setProgressDrawable(drawable);
    }

    public void showOrHideSeparatorLine(int visibility) {
        separator.setVisibility(visibility);
    }

    /**
     * Creates and initializes a {@link ColorSizeDialogDashReadAloud}.
     *
     * @param context
     * @param color
     * @return the ColorSizeDialogDashReadAloud instance.
     */
    public static ColorSizeDialogDashReadAloud newInstance(Context context, int tool, int penSize, int penMode, int color, ThemeUserSettingVo themeUserSettingVo) {
        final ColorSizeDialogDashReadAloud sizePopup = newInstance(context);
        sizePopup.initialize(tool, penSize, penMode, color, themeUserSettingVo);
        return sizePopup;
    }

    /**
     * The dot's diameter is the pen size plus 8 pixels, so even size 0 shows a visible 8-pixel dot
     * in the color stored by initialize.
     */
    private void updatePenSizeImage(float penSize) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setSize((int) (penSize + 8f), (int) (penSize + 8f));
        penSizeImage.setImageDrawable(gradientDrawable);
    }

}
