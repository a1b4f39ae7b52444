/*
 * Carries the time-left text currently shown, held as a string.
 */
package app.reader.state

internal class TimeLeftState(val mTimeLeftShowing: String)
