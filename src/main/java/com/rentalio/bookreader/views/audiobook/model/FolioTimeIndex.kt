/*
 * Represents one node of a time-indexed tree of audio chapters, holding start, end and total
 * times, content items and nested child nodes, and flattens it into a Parcel. writeToParcel and
 * the Parcel constructor must visit fields in the same order: three strings, three flagged ints,
 * one string, then the flagged content list and the flagged children list. Children are written
 * recursively, so a whole subtree travels in one parcel and is rebuilt depth-first.
 */
package com.rentalio.bookreader.views.audiobook.model

import android.os.Parcel
import android.os.Parcelable

data class FolioTimeIndex(
    val audio: String? = null,
    val chapterTitle: String? = null,
    val title: String? = null,
   var startTime: Int? =0,
    var endTime: Int? = 0,
    var totalTime: Int? = 0,
    var chapterLength: String? = null,
    val content: MutableList<ContentItem>? = null,
    val children: MutableList<FolioTimeIndex>? = null
) : Parcelable
{
    // Nullable values are preceded by a presence flag (0 = null, 1 = present)
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else {
            // A present list is followed by its element count and then that many ContentItem
            // records, for example flag 1, size 2, then two items.
            val size = parcel.readInt()
            val list = mutableListOf<ContentItem>()
            repeat(size) { list.add(ContentItem.CREATOR.createFromParcel(parcel)) }
            list
        },
        if (parcel.readInt() == 0) null else {
            val size = parcel.readInt()
            val list = mutableListOf<FolioTimeIndex>()
            // Each child is rebuilt by this same constructor, so nested levels are consumed in the
            // depth-first order writeToParcel produced.
            repeat(size) { list.add(FolioTimeIndex.CREATOR.createFromParcel(parcel)) }
            list
        }
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(audio)
        dest.writeString(chapterTitle)
        dest.writeString(title)
        if (startTime == null) dest.writeInt(0) else { dest.writeInt(1); dest.writeInt(startTime!!) }
        if (endTime == null) dest.writeInt(0) else { dest.writeInt(1); dest.writeInt(endTime!!) }
        if (totalTime == null) dest.writeInt(0) else { dest.writeInt(1); dest.writeInt(totalTime!!) }
        dest.writeString(chapterLength)
        if (content == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(content.size)
            content.forEach { it.writeToParcel(dest, flags) }
        }
        if (children == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(children.size)
            children.forEach { it.writeToParcel(dest, flags) }
        }
    }

    companion object CREATOR : Parcelable.Creator<FolioTimeIndex> {
        override fun createFromParcel(parcel: Parcel): FolioTimeIndex = FolioTimeIndex(parcel)
        override fun newArray(size: Int): Array<FolioTimeIndex?> = arrayOfNulls(size)
    }
}
