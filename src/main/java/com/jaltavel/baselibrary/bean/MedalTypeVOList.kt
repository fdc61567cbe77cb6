/*
 * One medal type with its levels, parcelled by hand in a fixed order. The nested list is written
 * and read through MedalLevelList's own CREATOR.
 */
package com.jaltavel.baselibrary.bean

import android.os.Parcel
import android.os.Parcelable

data class MedalTypeVOList(
    val medalType: Int = 0,
    val medalTypeName: String? = null,
    val medalTypeIcon: String? = null,
    val status: Int = 0,
    val speed: String? = null,
    val medalLevelList: List<MedalLevelList>? = null,
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(medalType); dest.writeString(medalTypeName); dest.writeString(medalTypeIcon)
        // writeTypedList writes a null list as length -1, and createTypedArrayList reads that back
        // as null.
        dest.writeInt(status); dest.writeString(speed); dest.writeTypedList(medalLevelList)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<MedalTypeVOList> {
        /**
         * Reads follow the write order; MedalLevelList here names its companion CREATOR, passed as
         * the element creator.
         */
        override fun createFromParcel(p: Parcel) = MedalTypeVOList(
            p.readInt(), p.readString(), p.readString(), p.readInt(), p.readString(), p.createTypedArrayList(MedalLevelList)
        )
        override fun newArray(size: Int): Array<MedalTypeVOList?> = arrayOfNulls(size)
    }
}
