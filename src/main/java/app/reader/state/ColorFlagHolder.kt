/*
 * Exposes a read-only flag; the background color argument is accepted but not stored.
 */
package app.reader.state

internal class ColorFlagHolder(val flag: Boolean, backgroundColor: String)
