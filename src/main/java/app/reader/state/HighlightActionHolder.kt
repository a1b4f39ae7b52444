/*
 * Wraps one highlight action popup view in a read-only property.
 */
package app.reader.state

import com.rentalio.customui.popup.HighlightActionView

internal class HighlightActionHolder(val highlightActionView: HighlightActionView)
