package com.jaltavel.baselibrary.bean

/** One recorded voice card of the voice-dating list: its owner, the read text and the likes. */
data class VoiceVoRes(
    val id: Long = 0,
    val userId: Long = 0,
    val name: String? = null,
    val icon: String? = null,
    val sex: Int = 0,
    val age: Int = 0,
    val userAuth: Boolean = false,
    val color: Int = 0,
    val voiceType: String? = null,
    val voiceUrl: String? = null,
    val voiceConfigName: String? = null,
    val voiceConfigSigner: String? = null,
    val checkStatus: Int = 0,
    var likeNum: Int = 0,
    var canLike: Boolean = true,
    val interact: Boolean = false,
    val voiceSign: Boolean = false
)
