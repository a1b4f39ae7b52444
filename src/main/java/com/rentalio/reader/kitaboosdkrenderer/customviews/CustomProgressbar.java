/*
 * Shows a thin horizontal progress bar with a percentage bubble below it that slides along under
 * the fill. The outer vertical layout builds the bar and a nested label view in init, and
 * updateProgress pushes each value into both. The bar gets a rounded percentage of at least 1,
 * while the label animates its horizontal offset to the matching share of the screen width and
 * rewrites its text. showAndHideLabel makes the label visible and hides it only after four seconds
 * pass with no newer call, using a shared timestamp.
 */
package com.rentalio.reader.kitaboosdkrenderer.customviews;

import android.animation.Animator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rentalio.customui.iconify.Typefaces;
import com.rentalio.reader.kitaboosdkrenderer.R;

public class CustomProgressbar extends LinearLayout
{
    private static final String TAG="CustomProgressbar";
    private ProgressBar progressBar;
    private ProgressLabel progressLabel;
    /**
     * Also the minimum quiet time in showAndHideLabel: a pending hide runs only if at least this
     * many milliseconds passed since the latest call.
     */
    private final int animDuration=4000;
    private final int showDuration=500;
    /**
     * Tick interval in milliseconds for the alpha countdown in showLabel.
     */
    private final int animationUpdateInterval=100;
    /**
     * Time of the latest showAndHideLabel call; every delayed check compares against it, so a
     * newer call overrides the earlier pending hides.
     */
    private long updatedTimestamp;

    public CustomProgressbar(Context context)
    {
        super(context);
        init(context,null);
    }

    public CustomProgressbar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context,attrs);
    }

    private void init(Context context,AttributeSet attrs)
    {
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.setOrientation(LinearLayout.VERTICAL);
        this.setWeightSum(2f);

        // The bar is built with this view's own attributes and the platform horizontal style, so
        // it draws a determinate fill; the custom drawable then replaces its track and fill.
        progressBar=new ProgressBar(context,attrs, android.R.attr.progressBarStyleHorizontal);
        Drawable drawable=context.getResources().getDrawable(R.drawable.w_drawable_chapter_progress);
        progressBar.setProgressDrawable(drawable);
        progressLabel=new ProgressLabel(context,attrs);
        LayoutParams layoutParams=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Range 0 to 100 so a progress value maps directly to a percentage.
        progressBar.setMax(100);
        progressBar.setLayoutParams(layoutParams);
        // Height is forced to 6dp after the params are attached; at density 3 this is 18px.
        progressBar.getLayoutParams().height=dpToPx(6);

        // Index order puts the bar above the label in the vertical layout.
        addView(progressBar,0);
        addView(progressLabel,1);

    }

    /**
     * Uses the system display density and truncates toward zero, e.g. 6dp at density 2.75 gives
     * 16.5 and returns 16.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        int px = (int) (dp * (displayMetrics.density));
        Log.i(displayMetrics.density+" dpToPx", String.valueOf(dp * (displayMetrics.density)));
        return px;
    }

    public void updateProgress(float progressValue)
    {
        // The bar is clamped to at least 1 so some fill shows even at 0; e.g. 0.3 rounds to 0 and
        // becomes 1, while the label gets the raw 0.3 and shows 0%.
        progressBar.setProgress(Math.max(1,Math.round(progressValue)));
        progressLabel.updateLabel(progressValue);
    }

    public void updateProgressTo0()
    {
        Log.e(TAG, "updateProgressTo0");

        // Skips the minimum of 1 used by updateProgress to empty the bar fully; the label keeps
        // its last text and position.
        progressBar.setProgress(0);
    }

    public void showProgressContainer()
    {
        this.setVisibility(VISIBLE);
    }

    public void hideProgressContainer()
    {
        this.setVisibility(GONE);
    }

    public void showAndHideLabel()
    {
        newShowLabel();
        updatedTimestamp=System.currentTimeMillis();
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run()
            {
                // If another call came within the window, updatedTimestamp has moved and this
                // older check does nothing. Example: calls at t=0 and t=3000 make the first check
                // at t=4000 see 1000ms, so only the check at t=7000 hides the label.
                if((System.currentTimeMillis()-updatedTimestamp)>=animDuration)
                    newHideLabel();
            }
        },4000);
    }

    public void newShowLabel()
    {
        // Also restores full opacity, since the countdown in showLabel changes the alpha.
        progressLabel.setVisibility(VISIBLE);
        progressLabel.setAlpha(1f);
    }

    private void showLabel()
    {
        progressLabel.setAlpha(1f);
        progressLabel.setVisibility(VISIBLE);
        new CountDownTimer(0,animationUpdateInterval)
        {

            @Override
            public void onTick(long millisUntilFinished)
            {
                // Maps time left in a 500ms window to opacity: 500ms left gives 1, 250ms gives
                // 0.5.
                float alphaValue=1-((500-millisUntilFinished)/500f);
                progressLabel.setAlpha(alphaValue);

            }

            @Override
            public void onFinish()
            {
                progressLabel.setVisibility(VISIBLE);
                hideLabel();
            }
        }.start();
    }

    public void newHideLabel()
    {
        // GONE removes the label from layout, so the area below the bar collapses too.
        progressLabel.setVisibility(GONE);
    }

    private void hideLabel()
    {
        progressLabel.setVisibility(GONE);
    }

    /**
     * Full-width row holding one bubble container whose horizontal translation tracks progress;
     * the bubble wraps a bold white percentage text and switches between two backgrounds depending
     * on how near it is to the right edge.
     */
    private static class ProgressLabel extends LinearLayout
    {
        private LinearLayout labelContainer;
        private TextView percentTV;
        private Drawable backgroundDrawable;
        private Drawable flippedDrawable;
        /**
         * Kept for the display metrics lookup in getXValueForLabel.
         */
        private Context context;

        public ProgressLabel(Context context, AttributeSet attrs)
        {
            super(context, attrs);
            init(context,attrs);
        }

        private void init(Context context,AttributeSet attrs)
        {
            this.context=context;
            this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            labelContainer=new LinearLayout(context,attrs);
            percentTV=new TextView(context,attrs);
            // Loads the bold font whose file name comes from a string resource, through the shared
            // typeface helper.
            Typeface typeface=Typefaces.get(context,getResources().getString(R.string.kitabooreader_font_bold_file_name));
            percentTV.setTypeface(typeface);
            customizeLabel(context);
        }

        private void customizeLabel(Context context)
        {
            labelContainer.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            LayoutParams tvLayoutParams=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // A 10px top margin (raw pixels, not dp) sets the text below the top of its bubble.
            tvLayoutParams.setMargins(0,10,0,0);
            percentTV.setLayoutParams(tvLayoutParams);

            backgroundDrawable=context.getResources().getDrawable(R.drawable.w_progress_label_background);
            flippedDrawable=context.getResources().getDrawable(R.drawable.w_flipper_progress_label);
            labelContainer.setBackground(backgroundDrawable);

            percentTV.setTextColor(Color.WHITE);
            percentTV.setTextSize(12f);
            // Starts at 1% to match the minimum the outer bar draws.
            percentTV.setText(String.format("%s%%",1));
            labelContainer.setGravity(Gravity.CENTER);
            percentTV.setGravity(Gravity.CENTER);

            labelContainer.addView(percentTV);
            addView(labelContainer);
        }

        private void updateLabel(float progressVal)
        {
            // The slide uses the animator's default duration; the listener only makes the
            // container visible once it arrives.
            labelContainer.animate().translationX(getXValueForLabel(progressVal)).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    labelContainer.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            // The text changes at once, before the slide ends; Math.round of a float yields an
            // int, so 42.6 prints as 43%.
            percentTV.setText(String.format("%s%%",Math.round(progressVal)));
            invalidate();
        }

        private float getXValueForLabel(float value)
        {

            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Example: on a 1080px-wide screen, value 50 gives 540.
            float xValue=(dm.widthPixels*value)/100f;
            // getWidth returns 0 before the first layout pass, so early calls use the full screen
            // width as the threshold and shift by nothing.
            int labelContainerWidth=labelContainer.getWidth();
            // Near the right edge the label is flipped and shifted left so it stays on screen
            if(xValue>=dm.widthPixels-labelContainerWidth)
            {
                labelContainer.setBackground(flippedDrawable);
                // Example: width 1080, label 120, value 95 gives 1026, which passes 960, so the
                // bubble moves to 906 and its right edge meets the end of the fill.
                xValue=((dm.widthPixels*value)/100f)-labelContainerWidth;

            }
            else
            {
                labelContainer.setBackground(backgroundDrawable);
            }

            return xValue;
        }
    }
}
