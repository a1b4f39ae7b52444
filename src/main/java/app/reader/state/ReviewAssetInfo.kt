/*
 * Couples a review asset type with the folio id it belongs to.
 */
package app.reader.state

import com.rentalio.commons.renderClient.bus.AssetTypeForReview

internal class ReviewAssetInfo(val type: AssetTypeForReview, val folioId: String)
