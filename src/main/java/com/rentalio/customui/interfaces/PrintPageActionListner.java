package com.rentalio.customui.interfaces;

import com.rentalio.customui.printPage.PrintPageIconView;

/** Told when the print icon of a printable page is tapped. */
public interface PrintPageActionListner {
	/**
	 * The tapped icon holds the page it was set up with (setData) and that page's folio.
	 */
	void onPrintPageTap(PrintPageIconView printPageIconView);
}
