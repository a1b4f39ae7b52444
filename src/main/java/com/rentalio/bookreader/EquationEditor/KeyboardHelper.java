/*
 * A PopupWindow zero pixels wide and as tall as the screen asks for adjust-resize input, so the
 * system shrinks its visible frame while the keyboard shows. A global-layout listener on its
 * content view then compares that frame's bottom with the screen height. Call setKeyboardListener,
 * then start once the activity's content view is attached, and close to stop the reports.
 */
package com.rentalio.bookreader.EquationEditor;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Finds the soft keyboard's height while a fill-in-the-blank is typed in: an invisible full-height popup
 * resizes with the keyboard, and each change is told to the {@link EquationEditorListener} as the keyboard's
 * height and width, the top of the keyboard (the visible bottom) and the screen height.
 */
public class KeyboardHelper extends PopupWindow {

    private final Activity activity;
    private final View popupView;
    private final View anchorView;
    private EquationEditorListener keyboardListener;
    /**
     * Computed heights are clamped to 0 or more, so -1 never matches one. This makes the first
     * check with a listener set always report, even a height of 0.
     */
    private int lastHeight = -1;

    public KeyboardHelper(Activity activity) {
        super(activity);
        this.activity = activity;
        popupView = new View(activity);
        setContentView(popupView);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        anchorView = activity.findViewById(android.R.id.content);
        // The zero width keeps the popup from covering the content, while the full height lets it
        // shrink with the keyboard.
        setWidth(0);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                checkKeyboardHeight();
            }
        });
    }

    public void setKeyboardListener(EquationEditorListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }

    public void start() {
        // Without a window token, showAtLocation cannot attach the popup, so start does nothing
        // until the content view is attached and must be called again then.
        if (!isShowing() && anchorView.getWindowToken() != null) {
            setBackgroundDrawable(new ColorDrawable(0));
            showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    public void close() {
        // The listener is cleared before dismiss, so a layout pass during dismissal reports
        // nothing.
        keyboardListener = null;
        dismiss();
    }

    void checkKeyboardHeight() {
        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        Rect rect = new Rect();
        popupView.getWindowVisibleDisplayFrame(rect);
        // For example, a screen height of 2000 and a frame bottom of 1200 give 800. A frame bottom
        // at or past the screen height gives 0 rather than a negative number.
        int height = Math.max(0, screenSize.y - rect.bottom);
        // lastHeight is updated only while a listener is set, so a change seen without one is
        // still reported after a listener is added.
        if (height != lastHeight && keyboardListener != null) {
            lastHeight = height;
            keyboardListener.onKeyboardHeightChanged(height, screenSize.x, rect.bottom, screenSize.y);
        }
    }
}
