/*
 * Bundles a video book's content list, description and title for an Android Parcel, writing the
 * content count and its items first and then the two strings.
 */
package com.rentalio.bookreader.views.audiobook.model

import android.os.Parcel
import android.os.Parcelable

data class HDVideoBookModel(
    val content: ArrayList<Content>,
    val description: String,
    val title: String
): Parcelable
{
    // All three fields are non-null, so none carries a presence flag, and the description and
    // title reads throw if the parcel holds null there.
    constructor(parcel: Parcel) : this(
        ArrayList<Content>().also { list ->
            val size = parcel.readInt()
            repeat(size) {
                list.add(Content.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(content.size)
        content.forEach { it.writeToParcel(dest, flags) }
        dest.writeString(description)
        dest.writeString(title)
    }

    companion object CREATOR : Parcelable.Creator<HDVideoBookModel> {
        override fun createFromParcel(parcel: Parcel): HDVideoBookModel {
            return HDVideoBookModel(parcel)
        }

        override fun newArray(size: Int): Array<HDVideoBookModel?> {
            return arrayOfNulls(size)
        }
    }
}
