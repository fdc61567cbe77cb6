package com.jaltavel.baselibrary.bean

/** One voice-sign card: a song line to sing (type 1) or a free prompt (type 2), with its card colour index. */
data class VoiceConfig(
    var configId: Long = 0,
    var type: Int = 0,
    var title: String? = null,
    var singer: String? = null,
    var content: String = "",
    var color: Int = 0
)
