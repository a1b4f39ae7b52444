/*
 * Models a tree of table-of-contents entries and copies the whole tree into a Parcel.
 * writeToParcel writes four scalar fields, then the child list. The list is a null flag, a count
 * and each child written in turn. createFromParcel reads the same sequence, and readChildList
 * recurses for nested levels.
 */
package com.rentalio.bookreader.views.audiobook.model

import android.os.Parcel
import android.os.Parcelable

data class TocItem(
    val name: String = "",
    val description: String = "",
    val url: String = "",
    val level1: Int = 0,
    val children: List<TocItem>? = null
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<TocItem> {
        override fun createFromParcel(parcel: Parcel): TocItem {
            return TocItem(
                name = parcel.readString()!!,
                description = parcel.readString()!!,
                url = parcel.readString()!!,
                level1 = parcel.readInt(),
                children = parcel.readChildList()
            )
        }

        override fun newArray(size: Int): Array<TocItem?> {
            return arrayOfNulls(size)
        }

        private fun Parcel.readChildList(): List<TocItem>? {
            // A flag of 0 gives null. Otherwise the next int is the count: flag 1 then 2 reads two
            // children, and each child reads its own nested list.
            return if (readInt() == 0) null else MutableList(readInt()) { createFromParcel(this) }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeString(url)
        parcel.writeInt(level1)
        parcel.writeChildList(children, flags)
    }

    /**
     * The 0/1 flag lets the reader tell a null list apart from an empty one.
     */
    private fun Parcel.writeChildList(list: List<TocItem>?, flags: Int) {
        if (list == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(list.size)
            list.forEach { it.writeToParcel(this, flags) }
        }
    }
}
