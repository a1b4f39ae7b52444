/*
 * Lets a listener hear that a bookmark was added, with its title, folio and time, or cancelled.
 */
package com.rentalio.bookreader.views.audiobook.controllers

interface IBookMarkCallBacks {
    fun didTapOnAdd(title: String, folioId: String, timeInInt: Int)
    fun didTapOnCancel()
}
