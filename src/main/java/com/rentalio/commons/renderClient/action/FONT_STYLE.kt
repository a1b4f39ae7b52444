/*
 * Font styles passed to setFontStyle, each carrying its own name as its string value.
 */
package com.rentalio.commons.renderClient.action

enum class FONT_STYLE(val style: String) {
	BOLD("BOLD"),
	ITALIC("ITALIC"),
	UNDERLINE("UNDERLINE")
}
