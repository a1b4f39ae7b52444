/*
 * Holds the search text, the temporary and match highlight colours, and the index of a match.
 */
package app.reader.state

internal class SearchStyle(
    val searchText: String,
    val tmpBackgroundColor: String,
    val searchHighlightedColor: String,
    val matchIndex: Int,
)
