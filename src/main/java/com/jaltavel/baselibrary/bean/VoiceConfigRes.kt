package com.jaltavel.baselibrary.bean

/** The voice-sign cards, and whether a sign is under review ([signCheckStatus] 1). */
data class VoiceConfigRes(
    var configs: List<VoiceConfig>? = null,
    var signCheckStatus: Int = 0
)
