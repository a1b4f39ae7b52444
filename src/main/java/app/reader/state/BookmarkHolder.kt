/*
 * Wraps one bookmark value object in a read-only property.
 */
package app.reader.state

import com.rentalio.customui.datamodel.BookMarkVO

internal class BookmarkHolder(val tobtObj: BookMarkVO)
