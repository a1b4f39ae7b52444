/*
 * Builds a link from an index, base URL, anchor and two flags, with only the URL and anchor
 * exposed.
 */
package app.reader.state

internal class LinkPair(index: Int, val baseUrl: String, val anchor: String, primary: Boolean, selected: Boolean)
