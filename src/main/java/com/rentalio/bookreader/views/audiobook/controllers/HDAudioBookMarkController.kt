/*
 * Holds one bookmark callback and passes add and cancel taps to it; addCallBack must run before
 * addBookMark or cancelBookMark, because reading the unset lateinit field throws.
 */
package com.rentalio.bookreader.views.audiobook.controllers

object HDAudioBookMarkController {
    private lateinit var iBookMarkCallBacks: IBookMarkCallBacks
    fun initializer(){
    }

    fun addCallBack(bookMarkCallBacks: IBookMarkCallBacks){
        // Each call replaces the earlier callback, so only the most recently added one receives
        // taps.
        iBookMarkCallBacks = bookMarkCallBacks
    }

    fun addBookMark(title:String, folioId:String, timeInInt:Int){
        iBookMarkCallBacks.didTapOnAdd(title, folioId, timeInInt)
    }

    fun cancelBookMark() {
        iBookMarkCallBacks.didTapOnCancel()
    }
}
