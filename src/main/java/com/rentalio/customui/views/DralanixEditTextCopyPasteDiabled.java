package com.rentalio.customui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

/**
 * The note's text field: while the note is only shown (not the reader's own to edit), its long-press menu
 * (select, copy, paste) is off; {@link #enableMenu()} turns it on again.
 */
public class DralanixEditTextCopyPasteDiabled extends EditText {

	private boolean menuEnabled = true;

	private final ActionMode.Callback noMenu = new ActionMode.Callback() {
		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			return menuEnabled;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			return menuEnabled;
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			return false;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
		}
	};

	public DralanixEditTextCopyPasteDiabled(Context context) {
		super(context);
		init();
	}

	public DralanixEditTextCopyPasteDiabled(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DralanixEditTextCopyPasteDiabled(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		setCustomSelectionActionModeCallback(noMenu);
		setCustomInsertionActionModeCallback(noMenu);
	}

	public void disableMenu() {
		menuEnabled = false;
		setLongClickable(false);
		setTextIsSelectable(false);
	}

	public void enableMenu() {
		menuEnabled = true;
		setLongClickable(true);
	}
}
