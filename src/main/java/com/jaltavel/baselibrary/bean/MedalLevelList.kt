/*
 * One medal level, made Parcelable by hand. writeToParcel and CREATOR must keep the same
 * eight-field order, or values are read into the wrong fields.
 */
package com.jaltavel.baselibrary.bean

import android.os.Parcel
import android.os.Parcelable

data class MedalLevelList(
    val medalName: String? = null,
    val icon: String? = null,
    val reduceIcon: String? = null,
    val status: Int = 0,
    val desc: String? = null,
    val achieveAdd: Int = 0,
    val speed: String? = null,
    val level: Int = 0,
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order is medalName, icon, reduceIcon, status, desc, achieveAdd, speed, level.
        dest.writeString(medalName); dest.writeString(icon); dest.writeString(reduceIcon); dest.writeInt(status)
        dest.writeString(desc); dest.writeInt(achieveAdd); dest.writeString(speed); dest.writeInt(level)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<MedalLevelList> {
        /**
         * Reads are positional and must match the write order; a new field has to go at the same
         * spot in both methods.
         */
        override fun createFromParcel(p: Parcel) = MedalLevelList(p.readString(), p.readString(), p.readString(), p.readInt(), p.readString(), p.readInt(), p.readString(), p.readInt())
        override fun newArray(size: Int): Array<MedalLevelList?> = arrayOfNulls(size)
    }
}
