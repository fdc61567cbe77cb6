/*
 * Routes a topic click to a screen opened from the top activity: id 0 opens the topic square, and
 * any other id opens that topic's details. The item must be a TopicSquareData.
 */
package app.topic

import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jaltavel.baselibrary.bean.TopicSquareData
import zyxd.ycm.live.utils.MFGT

class TopicDetailClickListener(private val item: MultiItemEntity) : View.OnClickListener {
    override fun onClick(v: View?) {
        if ((item as TopicSquareData).id != 0) {
            MFGT.gotoTopicDetailsAt(ActivityUtils.getTopActivity(), item)
        } else {
            // 点击话题广场
            MFGT.gotoTopicSquareAt(ActivityUtils.getTopActivity())
        }
    }
}
