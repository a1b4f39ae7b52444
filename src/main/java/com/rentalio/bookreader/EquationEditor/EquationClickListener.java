package com.rentalio.bookreader.EquationEditor;

/** Told when the equation button of a fill-in-the-blank field is tapped. */
public interface EquationClickListener {
    void onClickEqButton();
}
