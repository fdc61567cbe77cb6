/*
 * Shows two circular avatars for a pair of users, inflating its own child layout into itself when
 * constructed so that bindUsers can find both image views by id.
 */
package zyxd.ycm.live.ui.memorial

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import app.option.dp
import app.option.loadCircleImage
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.MemorialWallUser
import zyxd.ycm.live.R as LiveR

class HeadAvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(
            R.layout.comyuai_layout_memorial_head_avatar,
            this,
            true
        )
    }

    fun bindUsers(leftUser: MemorialWallUser?, rightUser: MemorialWallUser?) {
        // A null user is not skipped: its null icon still goes to loadCircleImage, with the same
        // 2dp white border as a real avatar.
        findViewById<ImageView>(LiveR.id.leftAvatarIv).loadCircleImage(leftUser?.icon, 0, dp(2), Color.WHITE)
        findViewById<ImageView>(LiveR.id.rightAvatarIv).loadCircleImage(rightUser?.icon, 0, dp(2), Color.WHITE)
    }
}
