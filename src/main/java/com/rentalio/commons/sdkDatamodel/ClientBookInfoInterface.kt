/*
 * Declares what a client book must supply: ID, file path, ISBN, and whether and how it is
 * encrypted.
 */
package com.rentalio.commons.sdkDatamodel

interface ClientBookInfoInterface {
	@Throws(IllegalArgumentException::class)
	fun getBookID(): Long
	@Throws(IllegalArgumentException::class)
	fun getBookPath(): String
	fun encryptType(): String
	@Throws(IllegalArgumentException::class)
	fun getBookISBN(): String
	fun isEncrypt(): Boolean
}
