/*
 * Three player kinds whose toString returns a lowercase key, such as "tabold", instead of the
 * constant name.
 */
package com.rentalio.reader.kitaboosdkrenderer.enums;

public enum DralanixPlayerType {
	TAB_OLD("tabold"), TAB_ENTERPRISE("tabenterprise"), MOBILE("mobile");

	private String text;

	DralanixPlayerType(String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}
}
