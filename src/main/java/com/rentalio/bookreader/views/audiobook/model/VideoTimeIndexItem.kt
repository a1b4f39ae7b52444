/*
 * Groups a chapter title, a list of Contents and a title, and copies them through a Parcel. The
 * list sits between the two strings as its size followed by each element's own data.
 * createFromParcel reads fields in exactly that order.
 */
package com.rentalio.bookreader.views.audiobook.model

import android.os.Parcel
import android.os.Parcelable

data class VideoTimeIndexItem(
    val chapterTitle: String,
    val content: List<Contents>,
    val title: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoTimeIndexItem> =
            object : Parcelable.Creator<VideoTimeIndexItem> {
                override fun createFromParcel(parcel: Parcel): VideoTimeIndexItem {
                    val chapterTitle = parcel.readString()!!
                    val contentList = mutableListOf<Contents>()
                    // The size prefix says how many Contents records follow. A size of zero gives
                    // an empty list, never null.
                    val size = parcel.readInt()
                    for (i in 0 until size) {
                        // Hands the parcel to Contents.CREATOR, which has to read exactly what
                        // Contents.writeToParcel wrote. If it does not, title is read from the
                        // wrong position.
                        contentList.add(Contents.CREATOR.createFromParcel(parcel))
                    }
                    val title = parcel.readString()!!
                    return VideoTimeIndexItem(chapterTitle, contentList, title)
                }

                override fun newArray(size: Int): Array<VideoTimeIndexItem?> {
                    return arrayOfNulls(size)
                }
            }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(chapterTitle)
        parcel.writeInt(content.size)
        content.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeString(title)
    }
}
