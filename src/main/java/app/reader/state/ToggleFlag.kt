/*
 * Built from a page mode string that is accepted but not kept as a property.
 */
package app.reader.state

internal class ToggleFlag(val flag: Boolean, backgroundColor :String)
