package com.jaltavel.baselibrary.bean

/** One of the two users of a memorial wall; passed between screens as a Parcelable extra. */
data class MemorialWallUser(
    var userId: Long = 0,
    var name: String? = null,
    var icon: String? = null
) : JsonParcelable() {
    companion object {
        @JvmField val CREATOR = Creator(MemorialWallUser::class.java)
    }
}
