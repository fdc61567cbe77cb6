package com.jaltavel.baselibrary.bean

/** A dynamic: p its author and c the author's name, d its media, h the like count, n liked by me, z/a1 the video size, a2 its text, a5 its publish time. */
data class PersonaDynamicRespond(
    var p: Long = 0,
    var c: String? = null,
    var d: List<String>? = null,
    var h: String = "",
    var n: Boolean = false,
    var z: Float = 0f,
    var a1: Float = 0f,
    var accost: Boolean = false,
    var a: String? = null,
    var f: Int = 0,
    var g: List<String>? = null,
    var i: Int = 0,
    var j: Int = 0,
    var k: String? = null,
    var l: String? = null,
    var m: String? = null,
    var o: String? = null,
    var v: String = "",
    var w: String? = null,
    var x: Boolean = false,
    var a3: List<TopicSquareData>? = null,
    var userCoverIcon: String? = null,
    var a2: String? = null,
    var a5: String? = null
) : JsonParcelable(), com.chad.library.adapter.base.entity.MultiItemEntity {
    override val itemType: Int get() = 2

    fun hasMedia() = !d.isNullOrEmpty()

    /** The media kind: 2 images, 3 a video. */
    var type: Int = 2
    companion object {
        @JvmField val CREATOR = Creator(PersonaDynamicRespond::class.java)
    }
}
