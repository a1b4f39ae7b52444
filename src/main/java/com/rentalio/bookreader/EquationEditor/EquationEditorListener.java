package com.rentalio.bookreader.EquationEditor;

/** Told by {@link KeyboardHelper} when the soft keyboard's height changes. */
public interface EquationEditorListener {

    void onKeyboardHeightChanged(int keyboardHeight, int keyboardWidth, int loc, int commonKeyboardHeight);
}
