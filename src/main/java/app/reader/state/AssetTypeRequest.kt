package app.reader.state

import com.rentalio.commons.renderClient.bus.AssetType

internal class AssetTypeRequest(type: AssetType, folioId: String)
