/*
 * Supplies StackLayout with video cards built from videoList. onCreateViewHolder inflates a card,
 * sets its rounded container's height to itemHeight and wires call and video clicks to the
 * listener. onBindViewHolder then fills the cover, name, price and free badge. data returns the
 * same list the caller passed in, so changes the caller makes to it are what StackLayout reads.
 */
package app.video

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import app.option.setRadius
import app.option.setVisibleOrGone
import app.util.ImageLoader
import app.util.ImageScaleType
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.VideoPreferenceBean
import com.jaltavel.baselibrary.widget.stack_layout.StackLayout

class VideoStackAdapter(
    private val activity: Activity,
    private val videoList: MutableList<VideoPreferenceBean>
) :
    StackLayout.Adapter<VideoPreferenceBean, VideoStackViewHolder>() {
    var spacing: Int = 0
    /**
     * Read only in onCreateViewHolder, so it must be set before cards are created.
     */
    var itemHeight: Int = 0
    private var itemClickListener: OnItemClickListener2? = null
    override fun onBindViewHolder(holder: VideoStackViewHolder?, position: Int) {
        holder?.let { viewHolder ->
            val item: VideoPreferenceBean = getItem(position)
            ImageLoader.loadWithConfig(
                viewHolder.coverView, item.thumb,
                ImageScaleType.ALL, 20
            )
            viewHolder.nicknameView?.let {
                it.text = item.name
            }
            viewHolder.vipDayView?.let {
                // Example: price 30 shows "(30金币/分钟)".
                it.text = "(" + item.price + "金币/分钟)"
            }
            // The free badge is visible only for items that are not free.
            viewHolder.freeView?.let { setVisibleOrGone(it, !item.free) }
        }
    }

    /**
     * The listeners capture the position passed at creation, not the one bound later. They are
     * attached only when rcLayout exists in the inflated card.
     */
    override fun onCreateViewHolder(parent: ViewGroup?, position: Int): VideoStackViewHolder {
        val itemView: View =
            activity.layoutInflater.inflate(R.layout.comyuai_holder_item_video_stack_details, parent, false)

        val viewHolder = VideoStackViewHolder(itemView)
        viewHolder.roundLayout?.let {
            val layoutParams = it.layoutParams
            layoutParams.height = itemHeight
            viewHolder.callLayout?.let {
                it.setOnClickListener {
                    itemClickListener?.onItemClick(it, position)
                }
            }
            viewHolder.videoLayout?.let {
                it.setOnClickListener {
                    itemClickListener?.onItemClick(it, position)
                }
            }
            viewHolder.coverView?.apply { setRadius(20f) }
            // Assigning layoutParams back makes the new height take effect.
            it.layoutParams = layoutParams
        }
        return viewHolder
    }

    override val data: MutableList<VideoPreferenceBean>
        get() = videoList

    fun setOnItemClickListener(itemClickListener: OnItemClickListener2?) {
        this.itemClickListener = itemClickListener
    }

    interface OnItemClickListener2 {
        fun onItemClick(view: View, position: Int)
    }
}
