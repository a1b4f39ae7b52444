/*
 * Adds list-row state to a user record, so a user list can mix section headers with selectable
 * entries. Rows start enabled and unselected, and the section flag, reported through
 * Item.isSection, defaults to false.
 */
package com.rentalio.kitaboocloud.datamodel;

import com.rentalio.kitaboocloud.interfaces.Item;

public class ListItemUserDAO extends UserVO implements Item{

	private boolean _isSection;
	private boolean _isEnabled = true;
	private boolean _isSelected = false;


	public boolean isEnabled() {
		return _isEnabled;
	}


	public void setEnabled(boolean isEnabled) {
		this._isEnabled = isEnabled;
	}


	public boolean isSelected() {
		return _isSelected;
	}


	public void setSelected(boolean isSelected) {
		this._isSelected = isSelected;
	}


	@Override
	public boolean isSection() {
		return _isSection;
	}


	public void setSection(boolean section) {
		this._isSection = section;
	}

}
