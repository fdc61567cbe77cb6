package zyxd.fish.chat.base

import com.jaltavel.baselibrary.bean.EmoteHotImgData
import rb.c_2
import zyxd.fish.chat.data.bean.GifCollectEvent

class GifCollectHandler(private val data: EmoteHotImgData) : ((Boolean) -> Unit) {
    override fun invoke(isCollect: Boolean) {
        if (isCollect) {
            // Only a true argument sends an event, and it always carries false.
            c_2.c().l(GifCollectEvent(data.id, false))
        }
    }
}
