/*
 * Wraps one highlight value object in a read-only property.
 */
package app.reader.state

import com.rentalio.customui.datamodel.HighlightVO

internal class HighlightHolder(val highlightObj: HighlightVO)
