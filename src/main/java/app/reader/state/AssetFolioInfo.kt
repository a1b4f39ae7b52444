package app.reader.state

import com.rentalio.commons.renderClient.bus.AssetType

internal class AssetFolioInfo(val type: AssetType, val folioId: String)
