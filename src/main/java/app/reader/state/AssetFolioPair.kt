package app.reader.state

import com.rentalio.commons.renderClient.bus.AssetType

internal class AssetFolioPair(val type: AssetType, val folioId: String)
