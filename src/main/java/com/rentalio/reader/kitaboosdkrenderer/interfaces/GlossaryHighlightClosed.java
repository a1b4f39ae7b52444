/*
 * Contract with a single no-argument callback for glossary-highlight closing.
 */
package com.rentalio.reader.kitaboosdkrenderer.interfaces;

public interface GlossaryHighlightClosed {
	void onGlossaryHighlightClosed();

}
