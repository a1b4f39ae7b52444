// Stands in for Material Components' FloatingActionButton (com.google.android.material:material),
// whose AAR resources Debian's aapt (API 29) does not accept. Only what the reader uses: a round
// image button (the text annotation's delete button) that takes a drawable and a background tint.
package com.google.android.material.floatingactionbutton;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class FloatingActionButton extends ImageButton {

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        setBackground(circle);
        setScaleType(ScaleType.CENTER);
    }
}
