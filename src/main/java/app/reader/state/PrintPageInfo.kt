/*
 * Pairs a print page view with the folio id it shows.
 */
package app.reader.state

import android.view.View

internal class PrintPageInfo(val printPageView: View, val folioId: String)
