/*
 * Holds a search request: the search text, an optional chosen result, and flags for match case,
 * direction and wrap-around.
 */
package app.reader.state

import com.rentalio.customui.datamodel.SearchItemVO

internal class SearchState(
    val searchText: String,
    val searchItem: SearchItemVO?,
    val matchCase: Boolean,
    val forward: Boolean,
    val wrapAround: Boolean,
)
