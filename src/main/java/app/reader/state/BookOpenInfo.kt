/*
 * Describes a book to open, given either as a client book object or as a path with a numeric value
 * and user token.
 */
package app.reader.state

import com.rentalio.commons.sdkDatamodel.ClientBookInfoInterface

internal class BookOpenInfo(
    val bookInfo: ClientBookInfoInterface?,
    bookPath: String,
    value: Long,
    userToken: String,
    val autoOpen: Boolean,
) {
    /**
     * The book-object form fills the path and token with empty strings and the value with zero.
     */
    constructor(book: ClientBookInfoInterface, autoOpen: Boolean) : this(book, "", 0L, "", autoOpen)
    /**
     * Each path form passes a null book object and sets autoOpen to false.
     */
    constructor(bookPath: String, value: Long, userToken: String) : this(null, bookPath, value, userToken, false)
    constructor(bookPath: String, value: Long) : this(null, bookPath, value, "", false)
}
