/*
 * Carries three optional strings, rel, encodingFormat and url, and copies them into and out of an
 * Android Parcel. The write order in writeToParcel and the read order in createFromParcel must
 * stay the same.
 */
package com.rentalio.bookreader.views.audiobook.model

import android.os.Parcel
import android.os.Parcelable

data class ResourceItem(
    val rel: String? = null,
    val encodingFormat: String? = null,
    val url: String? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ResourceItem> =
            object : Parcelable.Creator<ResourceItem> {
                override fun createFromParcel(parcel: Parcel): ResourceItem {
                    // Reads by position, so the three reads follow the write order. A null field
                    // is written as null and read back as null.
                    return ResourceItem(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString()
                    )
                }

                override fun newArray(size: Int): Array<ResourceItem?> {
                    return arrayOfNulls(size)
                }
            }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(rel)
        parcel.writeString(encodingFormat)
        parcel.writeString(url)
    }
}
