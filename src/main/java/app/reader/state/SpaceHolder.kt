/*
 * Carries one spacing setting, held as a string, in a read-only property.
 */
package app.reader.state

internal class SpaceHolder(val space: String)
