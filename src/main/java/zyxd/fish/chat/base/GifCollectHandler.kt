/*
 * Turns a collect callback into an event: only a true argument posts a GifCollectEvent carrying
 * the data's id and false.
 */
package zyxd.fish.chat.base

import com.jaltavel.baselibrary.bean.EmoteHotImgData
import org.greenrobot.eventbus.EventBus
import zyxd.fish.chat.data.bean.GifCollectEvent

class GifCollectHandler(private val data: EmoteHotImgData) : ((Boolean) -> Unit) {
    override fun invoke(isCollect: Boolean) {
        if (isCollect) {
            EventBus.getDefault().post(GifCollectEvent(data.id, false))
        }
    }
}
