/*
 * Callback that hands an integer keyboard-button visibility value to its implementer.
 */
package com.rentalio.bookreader.EquationEditor

interface AddEquationEditorCallback {
    fun onUpdateKeyboardButtonVisibility(visibility: Int)
}
