/*
 * Wraps a single integer time so it can be written to and read back from an Android Parcel as
 * exactly one int.
 */
package com.rentalio.bookreader.views.audiobook.model

import android.os.Parcel
import android.os.Parcelable

data class Contents(val time: Int) : Parcelable {
 constructor(parcel: Parcel) : this(parcel.readInt()) {
 }
 override fun writeToParcel(parcel: Parcel, flags: Int) {
  parcel.writeInt(time)
 }

 override fun describeContents(): Int {
  return 0
 }

 companion object CREATOR : Parcelable.Creator<Contents> {
  override fun createFromParcel(parcel: Parcel): Contents {
   return Contents(parcel)
  }

  override fun newArray(size: Int): Array<Contents?> {
   return arrayOfNulls(size)
  }
 }
}
