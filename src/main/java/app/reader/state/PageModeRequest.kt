/*
 * Built from a font name that is accepted but not kept as a property.
 */
package app.reader.state

internal class PageModeRequest(pageMode: String)
