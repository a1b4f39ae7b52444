/*
 * Provides one shared set of theme color strings, with default, accent and border taken from
 * ThemeResources constants; no setters exist, so the values stay as initialized.
 */
package com.rentalio.commons.utils;

public class ThemeSettings {
	private static ThemeSettings instance = null;
	private String defaultColor = ThemeResources.color55;
	private String shadowColor = "#000000";
	private String accentColor = ThemeResources.color97;
	private String borderColor = ThemeResources.color02;

	private ThemeSettings(){
			
		}

		public static ThemeSettings getInstance(){
			// Built on the first call only; every later call returns that same object.
			if(instance == null){
				instance = new ThemeSettings();
			}
			return instance;
		}

		public String getDefaultColor() {
			return defaultColor;
		}

		public String getShadowColor() {
			return shadowColor;
		}

		public String getBorderColor() {
			return borderColor;
		}

		public String getAccentColor() {
			return accentColor;
		}

}
