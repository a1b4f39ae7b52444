package com.rentalio.commons.listener;

/** A popup on the page (glossary, markup) that the book closes when another popup or page takes over. */
public interface PopUpVisibilityListener {
	void closePopUp();
}
