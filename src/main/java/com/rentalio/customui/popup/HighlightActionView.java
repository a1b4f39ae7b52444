/*
 * Builds a fresh horizontal menu in a popup on each show(): one dot per highlight colour, a Note
 * button and, when the highlight has a local ID other than -1, a Delete button. Each button first
 * closes the popup, then passes the highlight set last to the listener, and a colour tap also
 * writes the colour into that highlight. setHighlightObj must come before show(), since show() and
 * every button read it. The two selection sticks are blue circles 16 dp across, made once here.
 */
package com.rentalio.customui.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.epubreader.R;

/**
 * The quick-action menu of a text selection or a highlight: one button per highlight colour, a note button
 * and, for a highlight already saved, a delete button. The reader (which sets it on SDKManager) gets the
 * choice through its {@link HighlightActionListener}; the selection sticks take their look from here.
 */
public class HighlightActionView {

    public interface HighlightActionListener {
        void onHighlightColorSelected(HighlightVO highlight, String color);

        void onHighlightNoteSelected(HighlightVO highlight);

        void onHighlightDeleted(HighlightVO highlight);
    }

    private final Context context;
    private final String[] colors;
    private final HighlightActionListener listener;
    private final PopupWindow popupWindow;
    private final Drawable startStick;
    private final Drawable endStick;
    /**
     * This is read when the menu is built and again when a button is tapped, so it can be replaced
     * while the menu is open.
     */
    private HighlightVO highlightObj;

    public HighlightActionView(Context context, String[] colors, HighlightActionListener listener) {
        this.context = context;
        this.colors = colors;
        this.listener = listener;
        popupWindow = new PopupWindow(context);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Outside touches reach the popup, which has a background, so a tap beside the menu closes
        // it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // There are two separate drawables even though they look alike, so each stick can take its
        // own bounds.
        startStick = stick();
        endStick = stick();
    }

    private Drawable stick() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(Color.parseColor("#1E88E5"));
        // 16 dp scaled by density and truncated, so at density 2.0 each stick is 32 px square.
        int size = (int) (16 * context.getResources().getDisplayMetrics().density);
        drawable.setSize(size, size);
        return drawable;
    }

    public Drawable getStartStick() {
        return startStick;
    }

    public Drawable getEndStick() {
        return endStick;
    }

    public void setHighlightObj(HighlightVO highlightObj) {
        this.highlightObj = highlightObj;
    }

    public HighlightVO getHighlightObj() {
        return highlightObj;
    }

    public boolean popupShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /** Shows the menu for the highlight set last, at the view the selection ends at. */
    public void show(View anchor) {
        // The menu is built anew on each show, so it follows the current highlight's saved state;
        // setContentView below drops the previous one.
        LinearLayout menu = new LinearLayout(context);
        menu.setOrientation(LinearLayout.HORIZONTAL);
        for (final String color : colors) {
            // Each colour string must be one Color.parseColor accepts, such as "#FFEB3B", or
            // building the menu throws; the content description carries the colour as text.
            TextView colorButton = button("\u25CF", Color.parseColor(color));
            colorButton.setContentDescription(color);
            colorButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup closes first, so the listener receives a highlight whose colour is
                    // already changed and a menu already gone.
                    dismiss();
                    highlightObj.setColor(color);
                    listener.onHighlightColorSelected(highlightObj, color);
                }
            });
            menu.addView(colorButton);
        }
        TextView noteButton = button(context.getString(R.string.highlight_action_note), Color.DKGRAY);
        noteButton.setId(R.id.highlight_action_note);
        noteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onHighlightNoteSelected(highlightObj);
            }
        });
        menu.addView(noteButton);
        // Delete is offered only when the highlight's local ID is not -1.
        if (highlightObj.getLocalID() != -1) {
            TextView deleteButton = button(context.getString(R.string.highlight_action_delete), Color.DKGRAY);
            deleteButton.setId(R.id.highlight_action_delete);
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    listener.onHighlightDeleted(highlightObj);
                }
            });
            menu.addView(deleteButton);
        }
        popupWindow.setContentView(menu);
        // The popup drops down below the anchor, lined up with its left edge.
        popupWindow.showAsDropDown(anchor);
    }

    private TextView button(String text, int textColor) {
        TextView button = new TextView(context);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        // The value is in sp, so the buttons follow the user's font scale.
        button.setTextSize(20);
        button.setText(text);
        button.setTextColor(textColor);
        return button;
    }
}
