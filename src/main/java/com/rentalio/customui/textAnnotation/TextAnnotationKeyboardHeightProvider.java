/*
 * Measures the soft keyboard height with an invisible popup that spans the screen height and
 * resizes when the keyboard appears. After every layout pass it compares the popup's visible frame
 * with the display height. The caller constructs it, sets an observer, calls start once the
 * activity's content view is attached to a window, and calls close to stop reporting. Each
 * non-zero height is also stored for its orientation.
 */
package com.rentalio.customui.textAnnotation;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.rentalio.epubreader.R;

public class TextAnnotationKeyboardHeightProvider extends PopupWindow {

    private TextAnnotationKeyboardHeightObserver observer;

    private View popupView;
    private View anchorView;

    private Activity activity;

    private int portraitKeyboardHeight;
    private int landscapeKeyboardHeight;

    public TextAnnotationKeyboardHeightProvider(Activity activity) {
        super(activity);

        this.activity = activity;

        /* set content view */

        LayoutInflater inflator = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popupView = inflator.inflate(
                R.layout.edit_text_annotation_view, null, false);

        setContentView(popupView);

        /* set keyboard options */

        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        /* set dimensions */
        anchorView = this.activity.findViewById(android.R.id.content);
        // Zero width keeps the popup from covering the activity, while full height lets its
        // visible frame reach the screen bottom.
        setWidth(0);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        /* listen for layout changes on the popup view to detect changes in keyboard status */

        popupView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {

                        if (popupView != null) {
                            checkKeyboardHeight();
                        }
                    }
                });
    }

    /**
     * Clearing the observer first means no further height changes are delivered after closing.
     */
    public void close() {
        this.observer = null;
        this.dismiss();
    }

    public void setKeyboardHeightObserver(TextAnnotationKeyboardHeightObserver observer) {
        this.observer = observer;
    }

    public void start() {
        // showAtLocation needs the anchor's window token, so calling start before the content view
        // is attached does nothing and must be repeated later. A second call while the popup is
        // showing is also ignored.
        if (!this.isShowing() && anchorView.getWindowToken() != null) {
            setBackgroundDrawable(new ColorDrawable(0));
            showAtLocation(this.anchorView, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    private int getOrientation() {
        return this.activity.getResources().getConfiguration().orientation;
    }

    private void checkKeyboardHeight() {


        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);

        Rect rect = new Rect();
        popupView.getWindowVisibleDisplayFrame(rect);


        int orientation = getOrientation();

        int screenHeight = screenSize.y;
        int visibleBottom = rect.bottom;

        // Example: a display height of 1920 and a visible bottom of 1200 give 720. With the
        // keyboard hidden the bottom equals 1920 and the result is 0.
        int height = screenHeight - visibleBottom;

        // A zero height is reported without changing the stored portrait and landscape values, so
        // they keep the last keyboard size.
        if (height == 0) {
            notifyKeyboardHeightChanged(0, orientation, visibleBottom, screenHeight);
        } else {

            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                this.portraitKeyboardHeight = height;
                notifyKeyboardHeightChanged(this.portraitKeyboardHeight, orientation, visibleBottom,
                        screenHeight);
            } else {
                this.landscapeKeyboardHeight = height;
                notifyKeyboardHeightChanged(this.landscapeKeyboardHeight, orientation, visibleBottom,
                        screenHeight);
            }
        }
    }

    private void notifyKeyboardHeightChanged(int height, int orientation, int visibleBottom, int screenBottom) {

        if (this.observer != null) {
            this.observer.onTextAnnotationKeyboardHeightChanged(height, orientation, visibleBottom, screenBottom);
        }
    }

}
