/*
 * Carries one text alignment value, held as a string, in a read-only property.
 */
package app.reader.state

internal class AlignmentHolder(val alignValue: String)
