/*
 * Pairs a custom floating action button with the folio id it belongs to.
 */
package app.reader.state

import com.rentalio.customui.textAnnotation.CustomFloatingActionButton

internal class FabFolioInfo(val textView: CustomFloatingActionButton, val folioId: String)
