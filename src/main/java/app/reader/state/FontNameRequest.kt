package app.reader.state

/**
 * fontName is not a property, so nothing can read it afterwards.
 */
internal class FontNameRequest(fontName: String)
