package com.jaltavel.baselibrary.bean

/** What the full-screen video page ("key_video_page") shows of a user's video and its owner. */
data class VideoPageData(
    var userId: Long = 0,
    var nickname: String? = null,
    var avatar: String? = null,
    var coverPath: String? = null,
    var coverThumb: String? = null,
    var price: Int = 0,
    var showCallVideoBtn: Boolean = false,
    var isLike: Boolean = false,
    var isOnline: Boolean = false,
    var videoData: VideoData? = null
) : JsonParcelable() {
    /** A free call (no coins per minute) for this user. */
    var isFree: Boolean = false

    data class VideoData(var id: Long = 0, var like: Int = 0, var canLike: Boolean = true)

    /** After a favour went through: one more, and no second one. */
    fun updateFavor() {
        videoData?.let {
            it.like++
            it.canLike = false
        }
    }

    /** After a like/unlike went through. */
    fun updateStatus() {
        isLike = !isLike
    }

    companion object {
        @JvmField val CREATOR = Creator(VideoPageData::class.java)
    }
}
