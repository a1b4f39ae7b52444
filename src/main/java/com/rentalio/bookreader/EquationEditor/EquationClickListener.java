package com.rentalio.bookreader.EquationEditor;

/** Told when the reader presses the equation-editor ("eq") button. */
public interface EquationClickListener {

    void onClickEqButton();
}
