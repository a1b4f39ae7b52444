/*
 * Gson data holder for two book limits, mapped to hyphenated JSON keys that Java field names
 * cannot hold.
 */
package com.rentalio.bookreader.views.link;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClientBookMetaData {

	/**
	 * The value stays a String with no numeric parsing, and a key missing from the JSON leaves it
	 * null.
	 */
	@SerializedName("max-highlight")
	@Expose
	private String maxHighlight;
	@SerializedName("max-selectable-words")
	@Expose
	private String maxSelectableWords;

	/**
	 * 
	 * @return The maxHighlight
	 */
	public String getMaxHighlight() {
		return maxHighlight;
	}

	/**
	 * 
	 * @return The maxSelectableWords
	 */
	public String getMaxSelectableWords() {
		return maxSelectableWords;
	}

	/**
	 * 
	 * @param maxHighlight
	 *            The max-highlight
	 */
	public void setMaxHighlight(String maxHighlight) {
		this.maxHighlight = maxHighlight;
	}

	/**
	 * 
	 * @param maxSelectableWords
	 *            The max-selectable-words
	 */
	public void setMaxSelectableWords(String maxSelectableWords) {
		this.maxSelectableWords = maxSelectableWords;
	}

}
