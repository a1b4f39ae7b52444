/*
 * Carries highlight text and background colours plus an optional highlight object; both secondary
 * constructors fix the text colour at black, "#000000".
 */
package app.reader.state

import com.rentalio.customui.datamodel.HighlightVO

internal class HighlightStyleHolder(
    textColor: String,
    backgroundColor: String,
    val highlight: HighlightVO? = null,
) {
    constructor(backgroundColor: String) : this("#000000", backgroundColor, null)
    constructor(highlightVo: HighlightVO) : this("#000000", "", highlightVo)
}
