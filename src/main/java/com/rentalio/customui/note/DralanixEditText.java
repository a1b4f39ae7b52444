/*
 * An EditText whose only change is in onCreateInputConnection, where it adjusts the EditorInfo
 * that the superclass has just filled in before the keyboard reads it.
 */
package com.rentalio.customui.note;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

public class DralanixEditText extends EditText{


	
	

	public DralanixEditText(Context context) {
		super(context);
		
		
	}

	public DralanixEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	public DralanixEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}
	
	/*
	 * Clears IME_FLAG_NO_ENTER_ACTION so the keyboard shows its enter action.
	 */
	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		InputConnection conn = super.onCreateInputConnection(outAttrs);
        // This must come after the super call, because that call fills outAttrs. ANDing with the
        // complement removes only this one flag and leaves every other imeOptions bit as the
        // superclass set it.
        outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        return conn;
    }

}
