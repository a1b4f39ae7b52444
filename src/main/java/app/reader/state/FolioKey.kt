/*
 * Carries a single folio id string in a read-only property.
 */
package app.reader.state

/**
 * Carries a single folio id string in a read-only property.
 */
internal class FolioKey(val folioId: String)
