/*
 * An EditText that shows a clear icon on its right edge while it has focus and its trimmed text is
 * non-empty; tapping the icon empties the field and notifies a Listener. The widget installs
 * itself as its own touch and focus listener and overrides the public setters, so listeners set by
 * callers are stored and called after its own handling instead of replacing it. A
 * TextWatcherAdapter feeds text changes back to keep the icon in sync while typing.
 */
package com.rentalio.customui.bookmark;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class ClearableEditText extends EditText implements View.OnTouchListener, View.OnFocusChangeListener ,
		TextWatcherAdapter.TextWatcherListener {

  private Drawable clearIcon;
  private Listener clearListener;
  private View.OnTouchListener userTouchListener;
  private OnFocusChangeListener userFocusListener;

  public ClearableEditText(Context context) {
    super(context);
    init();
  }

  public ClearableEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  private void init() {
    // get the clear icon
    clearIcon = getCompoundDrawables()[DRAWABLE_RIGHT];
    if (clearIcon == null)
      clearIcon = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);

    // shrink the icon slightly below its intrinsic size
    clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth()-10, clearIcon.getIntrinsicHeight()-10);
    // hide the icon
    setClearIconVisible(false);
    
    // super is required here because this class's own setters only store a caller's listener and
    // would never register this one.
    super.setOnTouchListener(this);
    super.setOnFocusChangeListener(this);

    // watch text changes to toggle the icon
    addTextChangedListener(new TextWatcherAdapter(this, this));
  }

  @Override
  public void onFocusChange(View view, boolean hasFocus) {
    // Whitespace-only text counts as empty, so no icon appears for it.
    if (hasFocus)
      setClearIconVisible(!TextUtils.isEmpty(getText().toString().trim()));
    else
      setClearIconVisible(false);

    if (userFocusListener != null)
      userFocusListener.onFocusChange(view, hasFocus);
  }

  /**
   * Returning false makes the field refuse drag-and-drop.
   */
  @Override
  public boolean onDragEvent(DragEvent event) {
    return false;
  }

  /**
   * Index of the right drawable in the left, top, right, bottom order that getCompoundDrawables
   * returns.
   */
  private static final int DRAWABLE_RIGHT = 2;

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    if (getCompoundDrawables()[DRAWABLE_RIGHT] != null) {
      // The hit zone uses the icon's intrinsic width, not its reduced bounds. Example: width 500,
      // right padding 10 and icon width 48 make any x > 442 a hit.
      boolean tappedX = event.getX() > getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth();
      if (tappedX) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
          setText("");
          if (clearListener != null)
            clearListener.didClearText();
        }
        // All events in the icon zone are consumed, but the text is cleared only on ACTION_UP, so
        // a press that ends outside the zone does not clear.
        return true;
      }
    }
    if (userTouchListener != null)
      return userTouchListener.onTouch(v, event);
    else
      return false;
  }

  /**
   * Only the right slot changes, so left, top and bottom drawables are kept. The icon shows only
   * because init set its bounds, which setCompoundDrawables requires.
   */
  protected void setClearIconVisible(boolean visible) {
    Drawable right = visible ? clearIcon : null;
    setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
  }

  @Override
  public void onTextChanged(EditText editText, String text) {
    if (isFocused())
      setClearIconVisible(!TextUtils.isEmpty(text.trim()));
  }

  public void setListener(Listener listener) {
    clearListener = listener;
  }

  @Override
  public void setOnFocusChangeListener(OnFocusChangeListener f) {
    // Stores the caller's listener instead of replacing this widget's own; onFocusChange calls it
    // after updating the icon.
    userFocusListener = f;
  }

  @Override
  public void setOnTouchListener(View.OnTouchListener t) {
    userTouchListener = t;
  }

  public static interface Listener {
    public void didClearText();
  }

}
