package com.rentalio.bookreader.views.audiobook.model

import com.rentalio.customui.datamodel.BookMarkVO

/** A chapter with its bookmarks. */
data class ChaptersModel(val chapterName: String?, val bookMarks: ArrayList<BookMarkVO>)
