/*
 * Adapts the platform TextWatcher so a listener receives only the new text and the EditText it
 * came from; the before and after callbacks do nothing.
 */
package com.rentalio.customui.bookmark;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class TextWatcherAdapter implements TextWatcher {
  private final EditText editText;

  private final TextWatcherListener listener;

  public TextWatcherAdapter(EditText editText, TextWatcherListener listener) {
    this.editText = editText;
    this.listener = listener;
  }

  @Override
  public void afterTextChanged(Editable s) {
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count,
      int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // The listener is called on every change without a null check, so the constructor must be
    // given one.
    listener.onTextChanged(editText, s.toString());
  }

  public static interface TextWatcherListener {
    public void onTextChanged(EditText editText, String text);
  }
}
