/*
 * Opens a love story item's url with "&channel=fjsl" appended; an item that is not a
 * TopicLoveStory makes the cast throw.
 */
package app.topic

import android.view.View
import app.util.CommonUtil
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jaltavel.baselibrary.bean.TopicLoveStory

class LoveStoryChannelClickListener(private val item: MultiItemEntity) :
    View.OnClickListener {
    override fun onClick(v: View) {
        CommonUtil.openUrl((item as TopicLoveStory).url + "&channel=fjsl", true)
    }
}
