/*
 * Pairs an optional print page icon view with the watermark text shown with it.
 */
package app.reader.state

import com.rentalio.customui.printPage.PrintPageIconView

internal class WatermarkIconInfo(val iconView: PrintPageIconView?, val watermarkText: String)
