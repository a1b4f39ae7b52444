/*
 * Lets the table-of-contents controller report taps to its host. These are play or pause of an
 * audio Item or a video Content at a list position, a chapter tap, and a bookmark open or delete.
 */
package com.rentalio.bookreader.views.audiobook.controllers

import com.rentalio.bookreader.views.audiobook.MultiAudio.Item
import com.rentalio.bookreader.views.audiobook.model.Content
import com.rentalio.customui.datamodel.BookMarkVO

interface IHDAudioTOCControllerCallBacks {
    fun tapOnPlayPause(content: Item, position: Int, isSelected: Boolean)
    fun tapOnBookMark(chapter: BookMarkVO)
    fun tapOnBookMarkDelete(chapter: BookMarkVO)
    fun tapOnChapter()
    fun tapOnVideoPlayPauseToC(content: Content, position: Int, isSelected: Boolean)
}
