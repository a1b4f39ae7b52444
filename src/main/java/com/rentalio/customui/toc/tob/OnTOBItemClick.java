package com.rentalio.customui.toc.tob;

import com.rentalio.customui.datamodel.BookMarkVO;

/**
 * Listener used by TOBView to report clicks on bookmark list items.
 * 
 *
 */
public interface OnTOBItemClick {
	/**
	 * This function is used to perform the operation on bookmarks list item click 
	 * @param resourceValue
	 */
	public abstract void onTobitemClick(BookMarkVO resourceValue);

}
