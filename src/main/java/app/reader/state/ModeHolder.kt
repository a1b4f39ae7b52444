/*
 * Carries one mode name, held as a string, in a read-only property.
 */
package app.reader.state

internal class ModeHolder(val mode: String)
