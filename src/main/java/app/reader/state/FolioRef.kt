package app.reader.state

/**
 * Wraps a single folio id string as a read-only property.
 */
internal class FolioRef(val mFolioId: String)
