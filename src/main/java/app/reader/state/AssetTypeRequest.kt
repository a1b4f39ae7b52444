/*
 * Built from an asset type and a folio id, neither of which is kept as a property.
 */
package app.reader.state

import com.rentalio.reader.kitaboosdkrenderer.enums.AssetType

internal class AssetTypeRequest(type: AssetType, folioId: String)
