/*
 * Binds topic-square cards: the b and c fields become the title and description, e and f are shown
 * as the post and participant counts, d is loaded into the image, and the whole card reports child
 * clicks.
 */
package app.adapter2

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.TopicSquareData

import app.util.ImageLoader
import app.util.ImageScaleType

class TopicSquareAdapter(data: MutableList<TopicSquareData>) :
    BaseQuickAdapter<TopicSquareData, BaseViewHolder>(
        R.layout.comyuai_holder_item_topic_square,
        data
    ) {
    override fun convert(holder: BaseViewHolder, item: TopicSquareData) {
        holder.setText(R.id.topicName, item.b)
            .setText(R.id.topicDes, item.c)
            .setText(R.id.topicNumber, "${item.e}条动态")
            .setText(R.id.topicJoinNumber, "${item.f}人参与")

        ImageLoader.loadWithConfigDefault(holder.getView(R.id.topicSquareIv),item.d,ImageScaleType.ALL,10)

        // Registering and binding here routes taps on layout_item to the adapter's child-click
        // listener.
        addChildClickViewIds(R.id.layout_item)
        bindViewClickListener(holder,R.id.layout_item)
    }


}
