package com.jaltavel.baselibrary.bean

/** App resources to download (loadAppRes): chat bubbles, broadcast effects, and the IM clean-up limits. */
data class AppResLoad(
    var chatResourceList: List<ChatResource>? = null,
    var broadcastResources: List<BroadcastResource>? = null,
    var imClearDay: Int? = null,
    var imClearIntimacy: Int? = null
) {
    data class BroadcastResource(var url: String = "", var broadcastType: Int = 0)
}
