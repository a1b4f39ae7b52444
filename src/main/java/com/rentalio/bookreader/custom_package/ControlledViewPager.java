package com.rentalio.bookreader.custom_package;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import overlay.ZoomLayout;

/**
 * The pager of the fixed-layout reader. It knows the view of each position (FixedLayoutAdapter tells it), and
 * does not turn the page while the page on screen is zoomed in, so the drag pans the page instead.
 */
public class ControlledViewPager extends ViewPager {
    private final SparseArray<View> views = new SparseArray<View>();

    public ControlledViewPager(Context context) {
        super(context);
    }

    public ControlledViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewForPosition(View view, int position) {
        views.put(position, view);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View current = views.get(getCurrentItem());
        if (current instanceof ZoomLayout && ((ZoomLayout) current).getmScale() > 1f) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
