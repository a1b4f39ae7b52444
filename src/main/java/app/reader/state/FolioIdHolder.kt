/*
 * Carries a single folio id string in a read-only property.
 */
package app.reader.state

internal class FolioIdHolder(val mFolioId: String)
