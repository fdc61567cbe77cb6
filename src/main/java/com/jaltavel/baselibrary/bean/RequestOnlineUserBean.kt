/*
 * Carries a Long, two Ints, an optional Int list and a Boolean under Gson keys a through e, and
 * can also be passed through an Android Parcel. writeToParcel writes the fields in declaration
 * order, and Creator.createFromParcel reads them back in exactly that order, so any change to one
 * must be mirrored in the other. CREATOR exposes the Creator as a static field, as the Parcelable
 * contract requires.
 */
package com.jaltavel.baselibrary.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class RequestOnlineUserBean(@SerializedName("a") val a: Long,
                                 @SerializedName("b") val b: Int,
                                 @SerializedName("c") val c: Int,
                                 @SerializedName("d") var d: List<Int>?,
                                 @SerializedName("e") val e: Boolean) :
		Parcelable {
	override fun describeContents(): Int {
		return 0
	}
	
	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeLong(a)
		out.writeInt(b)
		out.writeInt(c)
		val list = d
		// presence flag, then size and elements
		if (list == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			out.writeInt(list.size)
			for (number in list) {
				out.writeInt(number)
			}
		}
		// The Boolean travels as an Int, 1 or 0, and the reader treats any nonzero value as true.
		out.writeInt(if (e) 1 else 0)
	}
	
	class Creator : Parcelable.Creator<RequestOnlineUserBean> {
		override fun createFromParcel(parcel: Parcel): RequestOnlineUserBean {
			return RequestOnlineUserBean(
					a = parcel.readLong(),
					b = parcel.readInt(),
					c = parcel.readInt(),
					d = if (parcel.readInt() == 0) {
						null
					} else {
						// This size was written right after the presence flag, so the list [7, 9]
						// arrives as 1, 2, 7, 9.
						val size = parcel.readInt()
						val list = ArrayList<Int>(size)
						var i = 0
						while (i != size) {
							list.add(parcel.readInt())
							i++
						}
						list
					},
					e = parcel.readInt() != 0
			)
		}
		
		override fun newArray(size: Int): Array<RequestOnlineUserBean?> {
			return arrayOfNulls(size)
		}
	}
	
	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<RequestOnlineUserBean> = Creator()
	}
	
}
