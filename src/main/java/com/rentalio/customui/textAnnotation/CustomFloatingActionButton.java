/*
 * Floating action button used as the delete button for text annotations, styled with an icon-font
 * glyph at size 17 and a tinted background. Every constructor runs the same setup. On each layout
 * pass it records its bounds in a new RectF and hands that rect to the SDKManager singleton before
 * the normal layout runs. The width, height and point fields are plain storage that this class
 * never reads itself.
 */
package com.rentalio.customui.textAnnotation;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.rentalio.commons.Constants.PlayerUIConstants;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.epubreader.R;

import com.rentalio.customui.iconify.IconDrawable;

/**
 * Custom {@link FloatingActionButton} class to customize delete button in text annotation.
 */
public class CustomFloatingActionButton extends FloatingActionButton {
    private int customWidth, customHeight;
    private RectF customRect;
    private float x1, y1;

    public CustomFloatingActionButton(Context context) {
        super(context);

        setupDeleteButton();
    }

    public CustomFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        setupDeleteButton();
    }

    public CustomFloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setupDeleteButton();
    }

    private void setupDeleteButton() {
        setImageDrawable(new IconDrawable(getContext(),
                PlayerUIConstants.TEXT_ANNOTATION_DELETE_TEXT, getResources().getString(R.string.dralanix_font_file_name))
                .colorRes(R.color.dralanix_main_color)
                .size(17));
        setBackgroundTintList(getResources().getColorStateList(R.color.text_annotation_delete_button_background_color));
    }

    public int getCustomHeight() {
        return customHeight;
    }

    public RectF getCustomRect() {
        return customRect;
    }

    public int getCustomWidth() {
        return customWidth;
    }

    public float getX1() {
        return x1;
    }

    public float getmY1() {
        return y1;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The bounds given to onLayout are relative to the parent, not the screen. For example,
        // left 20, top 40, right 76 and bottom 96 give a 56 by 56 rect. The new RectF replaces
        // whatever setCustomRect stored earlier.
        customRect = new RectF();
        customRect.top = top;
        customRect.left = left;
        customRect.right = right;
        customRect.bottom = bottom;

        // The singleton is updated on every layout pass, including passes where changed is false.
        SDKManager.getInstance().setTextAnnotationDelteButtonRect(customRect);
        super.onLayout(changed, left, top, right, bottom);
    }

    public void setCustomHeight(int customHeight) {
        this.customHeight = customHeight;
    }

    public void setCustomRect(RectF customRect) {
        this.customRect = customRect;
    }

    public void setCustomWidth(int customWidth) {
        this.customWidth = customWidth;
    }

    public void setX1(float x1) {
        this.x1 = x1;
    }

    public void setY1(float y1) {
        this.y1 = y1;
    }


}
