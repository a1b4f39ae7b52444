package com.rentalio.epubreader.Utility;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

/** Short messages over the reader (the one ToastHelper the code imports as messages, toast and ui). */
public class ToastHelper {

    /** Shows a message with the given length ({@link Toast#LENGTH_SHORT}/LONG) at the given gravity. */
    public static Toast show(Context context, String message, int duration, int gravity) {
        Toast toast = Toast.makeText(context, message, duration);
        toast.setGravity(gravity, 0, 0);
        toast.show();
        return toast;
    }

    /**
     * Shows a message (after its title, when there is one) over the anchor view, moved down by yOffset; the
     * listener, when given, is called on a tap of the anchor.
     */
    public static Toast show(View anchor, int yOffset, Context context, String title, String message,
                             View.OnClickListener listener) {
        Toast toast = Toast.makeText(context, title == null || title.isEmpty() ? message : title + "\n" + message,
                Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, yOffset);
        toast.show();
        if (listener != null) {
            anchor.setOnClickListener(listener);
        }
        return toast;
    }
}
