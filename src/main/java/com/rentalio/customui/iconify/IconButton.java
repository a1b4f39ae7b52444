package com.rentalio.customui.iconify;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/** A button whose label is an icon of the reader's icon font (the equation editor's button). */
public class IconButton extends Button {

    public IconButton(Context context) {
        super(context);
    }

    public IconButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
