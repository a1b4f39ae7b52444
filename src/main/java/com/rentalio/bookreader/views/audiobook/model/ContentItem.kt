package com.rentalio.bookreader.views.audiobook.model

import android.os.Parcel
import android.os.Parcelable

/** A span of a chapter's time index: its time range "start-end" in seconds and the folio it shows. */
data class ContentItem(val time: String?, val folio: String?) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(time)
        parcel.writeString(folio)
    }

    companion object CREATOR : Parcelable.Creator<ContentItem> {
        override fun createFromParcel(parcel: Parcel): ContentItem = ContentItem(parcel.readString(), parcel.readString())
        override fun newArray(size: Int): Array<ContentItem?> = arrayOfNulls(size)
    }
}
