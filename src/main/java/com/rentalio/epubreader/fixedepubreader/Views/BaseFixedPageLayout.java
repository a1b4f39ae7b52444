package com.rentalio.epubreader.fixedepubreader.Views;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/** The view of one or two fixed-layout pages that the page pager shows. */
public class BaseFixedPageLayout extends FrameLayout {

    public BaseFixedPageLayout(Context context) {
        super(context);
    }

    /** Hands a touch to the page views, as if the reader touched there. */
    protected boolean handleTouch(MotionEvent event) {
        return dispatchTouchEvent(event);
    }
}
