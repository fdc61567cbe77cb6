/*
 * Inflates two entries and sends their taps to the hosting page by casting the view's Context to
 * ChatPanelCallback. When that context does not implement the interface, for example a
 * ContextWrapper, the taps do nothing. setUnreadCount and setTaskListData each change only their
 * own entry's text, image and visibility.
 */
package zyxd.fish.chat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.jaltavel.baselibrary.bean.BannerBean
import app.chat.ui.ChatPanelCallback
import app.option.loadImage
import zyxd.fish.chat.R

/** Family chat entries: the unread @ mentions badge and the family task entrance. Clicks go to the hosting page. */
class FamilyTaskEntranceLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.comyuai_chat_layout_family_task_entrance, this, true)
        findViewById<View>(R.id.taskMentionTv).setOnClickListener {
            (context as? ChatPanelCallback)?.onUnreadMentionClick()
        }
        findViewById<View>(R.id.taskEntranceIv).setOnClickListener {
            (context as? ChatPanelCallback)?.onTaskEntranceClick()
        }
    }

    fun setUnreadCount(count: Int) {
        val tv = findViewById<TextView>(R.id.taskMentionTv)
        // Counts above 99 are capped in the text: 150 shows "99+条@我" and 5 shows "5条@我".
        tv.text = "${if (count > 99) "99+" else count.toString()}条@我"
        // Zero or negative counts hide the badge, though its text is still set.
        tv.visibility = if (count > 0) View.VISIBLE else View.GONE
    }

    /** The entrance shows the first task's image; no tasks hide it. */
    fun setTaskListData(list: List<BannerBean>?) {
        val iv = findViewById<ImageView>(R.id.taskEntranceIv)
        val first = list?.firstOrNull()
        iv.visibility = if (first != null) View.VISIBLE else View.GONE
        // A first task with no image shows the entrance but keeps whatever image the view already
        // had.
        if (first != null && !first.img.isNullOrEmpty()) {
            iv.loadImage(first.img, placeholder = R.mipmap.comyuai_chat_family_task_ic)
        }
    }
}
