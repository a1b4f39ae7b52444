/*
 * Carries the chosen pen colour, held as a string, in a read-only property.
 */
package app.reader.state

internal class PenColorHolder(val selectedPenColor: String)
