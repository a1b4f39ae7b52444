/*
 * Pairs a bookmark's Android view with the folio id it marks.
 */
package app.reader.state

import android.view.View

internal class BookmarkViewInfo(val bookmarkView: View, val folioId: String)
