/*
 * Declares one callback, loadpage, which implementers receive with an int oldpg and a String Id.
 */
package com.rentalio.database.datamodels;

public interface onpageLoad {
	public void loadpage(int oldpg, String Id);
}
