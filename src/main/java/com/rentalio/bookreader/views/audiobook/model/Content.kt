package com.rentalio.bookreader.views.audiobook.model

import android.os.Parcel
import android.os.Parcelable

/** A chapter of a video book: its title, url, start time in seconds and thumbnail (relative to the book). */
data class Content(val title: String, val url: String?, val seek_time: Int, val chapterImageURL: String? = null) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(url)
        parcel.writeInt(seek_time)
        parcel.writeString(chapterImageURL)
    }

    companion object CREATOR : Parcelable.Creator<Content> {
        override fun createFromParcel(parcel: Parcel): Content =
            Content(parcel.readString()!!, parcel.readString(), parcel.readInt(), parcel.readString())
        override fun newArray(size: Int): Array<Content?> = arrayOfNulls(size)
    }
}
