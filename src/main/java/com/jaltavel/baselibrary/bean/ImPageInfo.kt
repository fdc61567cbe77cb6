/*
 * Groups the peer's membership flags, verifications, online state, risk tip, media cover and quick
 * replies for one chat page. The nested MediaCover and CoverDynamic types hold the cover block.
 * createVideoPageData builds a VideoPageData from the caller's user id, cover and like state plus
 * this object's tName, z and isOnline. Every constructor field has a default, so a partial server
 * answer still yields a usable object.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName
import zyxd.fish.chat.data.bean.QA

/** The chat / call page's view of the other user. */
data class ImPageInfo(
    @SerializedName("svipA") var isSvipA: Boolean = false,
    var vipA: Boolean = false,
    var tName: String = "",
    var reportH5: String? = null,
    var q: Boolean = false,
    var t1: Int = 0,
    var i1: Int = 0,
    var mixedFlow: Int = 0,
    var callReportTime: Int = 40,
    var z: String = "",
    var isPayWarn: Boolean = false,
    var payUserId: Long = 0,
    var p: String = "",
    var l: String? = null,
    var d: Long = 0,
    var e: Long = 0,
    var riskTip: String = "",
    var v1: Int = 0,
    var isRemoveUser: Boolean = false,
    var r: Long = 0,
    var u: Long = 0,
    var isOnline: Boolean = false,
    var g: String? = null,
    var refutesRumors: String? = null,
    var guardLogo: Boolean = false,
    var realNameVerified: Boolean = false,
    var realPersonVerified: Boolean = false,
    var phoneVerified: Boolean = false,
    var dynamicOrImageOrVideoCover: MediaCover? = null,
    @SerializedName("j1") var j1: QA.Entry? = null,
    var quickReplyTextList: List<String>? = null
) {
    /**
     * These five sit in the class body, so equals, hashCode, copy and toString leave them out.
     */
    var age: Int = 0
    var city: String? = null
    var job: String? = null
    var height: Int = 0
    var topicList: List<String>? = null

    /**
     * Cover block: dynamic entries plus video and image URL lists, each nullable.
     */
    data class MediaCover(
        var dynamicList: List<CoverDynamic>? = null,
        var videoUrls: List<String>? = null,
        var imageUrls: List<String>? = null
    )

    /**
     * One cover dynamic: numeric type, thumb URL, and mediaArr kept as a plain String.
     */
    data class CoverDynamic(var type: Int = 0, var thumb: String? = null, var mediaArr: String? = null)

    /** The video page of this user's video, opened from the chat's floating preview. */
    fun createVideoPageData(
        userId: Long, videoPath: String?, coverImg: String?, inputShowing: Boolean, like: Int, canLike: Boolean, videoId: Long
    ): VideoPageData = VideoPageData(
        userId, tName, z, coverImg, coverImg, isOnline = isOnline,
        videoData = VideoPageData.VideoData(videoId, like, canLike)
    )
    /** The version of the user tags the page shows. */
    var tagVersion: Int = 0
}
