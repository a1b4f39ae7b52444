/*
 * Carries an audiobook's metadata, its table of contents and an optional resource list through an
 * Android Parcel. writeToParcel emits three strings, the toc count and its items, a flagged
 * resource list, the title, then level1. The Parcel constructor reads them back in exactly that
 * order and hands each item to the TocItem or ResourceItem creator.
 */
package com.rentalio.bookreader.views.audiobook.model

import android.os.Parcel
import android.os.Parcelable

data class HDAudioBookModel(
    val encryption: String? = null,
    val isbn: String? = null,
    val description: String? = null,
    val toc: MutableList<TocItem>,
    val resources: MutableList<ResourceItem>? = null,
    val title: String? = null,
    val level1: Int = 0
): Parcelable
{
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        mutableListOf<TocItem>().also { list ->
            val size = parcel.readInt()
            // toc is non-null, so it has no presence flag; the count is read directly, and a count
            // of 0 gives an empty list.
            repeat(size) {
                list.add(TocItem.CREATOR.createFromParcel(parcel))
            }
        },
        if (parcel.readInt() == 0) null else {
            // resources has a presence flag before its count, so null and empty stay distinct: 0
            // means null, while 1 followed by 0 means empty.
            val size = parcel.readInt()
            val list = mutableListOf<ResourceItem>()
            repeat(size) {
                list.add(ResourceItem.CREATOR.createFromParcel(parcel))
            }
            list
        },
        parcel.readString(),
        parcel.readInt()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(encryption)
        dest.writeString(isbn)
        dest.writeString(description)
        dest.writeInt(toc.size)
        toc.forEach { it.writeToParcel(dest, flags) }
        if (resources == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(resources.size)
            resources.forEach { it.writeToParcel(dest, flags) }
        }
        dest.writeString(title)
        dest.writeInt(level1)
    }

    companion object CREATOR : Parcelable.Creator<HDAudioBookModel> {
        override fun createFromParcel(parcel: Parcel): HDAudioBookModel {
            return HDAudioBookModel(parcel)
        }

        override fun newArray(size: Int): Array<HDAudioBookModel?> {
            return arrayOfNulls(size)
        }
    }
}
