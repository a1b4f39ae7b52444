package com.rentalio.customui.mydata;

import androidx.fragment.app.Fragment;

/**
 * The My Data screen's fragment: it holds the list of notes and highlights, and the comment screen of an
 * item goes back to that list through {@link #openMainScreen()}.
 */
public abstract class UGCBaseDataFragment extends Fragment {

	/** Shows the My Data list again (leaving an item's comment screen). */
	public abstract void openMainScreen();
}
