/*
 * Builds its content in code as a centred column: the avatar pair, a names line, and a row with
 * the medal count and the gift wall entry. bind fills all of them from one MemorialWall and
 * replaces both click listeners, so it can be called again for another wall. The medal and gift
 * wall taps open their activities with data captured from the wall passed to the latest bind.
 */
package zyxd.ycm.live.ui.memorial

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import zyxd.ycm.live.data.MemorialWall
import zyxd.ycm.live.ui.medal.WeMedalListActivity

/** The head of a memorial wall: both avatars and both names; the shared medals (WeMedalListActivity) and the couple gift wall (MemorialGiftWallActivity). */
class MemorialWallHeadView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private val avatars = HeadAvatarView(context)
    private val namesTv = TextView(context).apply { setTextColor(0xFF333333.toInt()) }
    private val medalsTv = TextView(context).apply { setPadding(24, 0, 24, 0) }
    private val giftWallTv = TextView(context).apply { setPadding(24, 0, 24, 0); text = "礼物墙" }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        // wrap_content children, so the column centres them (the default width here is match_parent, which left them at the start)
        addView(avatars, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(namesTv, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(LinearLayout(context).apply { addView(medalsTv); addView(giftWallTv) }, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun bind(wall: MemorialWall) {
        avatars.bindUsers(wall.tagUser, wall.user)
        // A missing user or name is left out, so a single name has no separator and no names gives
        // an empty line.
        namesTv.text = listOfNotNull(wall.tagUser?.name, wall.user?.name).joinToString(" & ")
        // A null medal list counts as 0.
        medalsTv.text = "勋章 ${wall.medalTypeVOList?.size ?: 0}"
        medalsTv.setOnClickListener {
            // putParcelableArrayListExtra needs an ArrayList, so the medals are copied, and a null
            // list sends an empty one; tagUser goes left and user right, in the same order as
            // bindUsers.
            context.startActivity(Intent(context, WeMedalListActivity::class.java)
                .putParcelableArrayListExtra("key_bundle_data", ArrayList(wall.medalTypeVOList.orEmpty()))
                .putExtra("key_user_left", wall.tagUser).putExtra("key_user_right", wall.user))
        }
        giftWallTv.setOnClickListener {
            // The gift wall opens for tagUser, and without one the id sent is 0L.
            context.startActivity(Intent(context, MemorialGiftWallActivity::class.java).putExtra("key_user_id", wall.tagUser?.userId ?: 0L))
        }
    }
}
