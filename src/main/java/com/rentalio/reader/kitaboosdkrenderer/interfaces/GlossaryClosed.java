/*
 * Contract with a single no-argument callback for glossary closing.
 */
package com.rentalio.reader.kitaboosdkrenderer.interfaces;

public interface GlossaryClosed {
	void onGlossaryClosed();

}
