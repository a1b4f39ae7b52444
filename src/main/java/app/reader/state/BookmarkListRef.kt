/*
 * Holds a mutable list of bookmark value objects in one read-only property.
 */
package app.reader.state

import com.rentalio.customui.datamodel.BookMarkVO

internal class BookmarkListRef(val bookmarkData: ArrayList<BookMarkVO>)
