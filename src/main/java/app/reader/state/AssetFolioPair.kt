/*
 * Couples an asset type with the folio id of the page it belongs to.
 */
package app.reader.state

import com.rentalio.reader.kitaboosdkrenderer.enums.AssetType

internal class AssetFolioPair(val type: AssetType, val folioId: String)
