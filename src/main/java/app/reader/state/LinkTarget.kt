/*
 * Describes a link by index, base URL and anchor, with flags marking it primary and selected.
 */
package app.reader.state

internal class LinkTarget(
    val index: Int,
    val baseUrl: String,
    val anchor: String,
    val primary: Boolean,
    val selected: Boolean
)
