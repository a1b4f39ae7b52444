/*
 * Read-aloud callbacks: dismissal, plus three options that each carry the chosen
 * DralanixFixedBook.ReadAloudType.
 */
package com.rentalio.reader.kitaboosdkrenderer.interfaces;

import com.rentalio.commons.datamodel.DralanixFixedBook;

public interface ReadAloudController {
	public void readDialogDismiss();
	public void letMeReadClicked(DralanixFixedBook.ReadAloudType readAloudType);
	public void readToMeClicked(DralanixFixedBook.ReadAloudType readAloudType);
	public void autoPlayClicked(DralanixFixedBook.ReadAloudType readAloudType);
}
