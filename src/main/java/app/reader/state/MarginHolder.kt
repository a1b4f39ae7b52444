/*
 * Carries one margin setting, held as a string, in a read-only property.
 */
package app.reader.state

internal class MarginHolder(val margin: String)
