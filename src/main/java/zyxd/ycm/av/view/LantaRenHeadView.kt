/*
 * Builds the room header in code as one horizontal row: a 36 dp cover, a name that takes the
 * remaining width, then the online, follow, share, settings and exit texts. Each tap goes through
 * singleClick to the IVoiceRoomControlListener set with setOnILantaRenControlListener, and with no
 * listener set taps do nothing. The page fills the row with setRoomInfo, setOnlineUsers and
 * setFollowing.
 */
package zyxd.ycm.av.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.option.ViewUtils
import app.option.loadImage
import app.option.singleClick
import com.jaltavel.baselibrary.bean.RoomInfoRsp
import com.jaltavel.baselibrary.bean.VoiceOnlineUser
import com.jaltavel.baselibrary.callback.CallbackBoolean
import contract.IVoiceRoomControlListener

/** The voice room's header: cover and name, online count, follow, share, settings and exit. */
class LantaRenHeadView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    private val coverIv = ImageView(context)
    private val nameTv = TextView(context)
    private val onlineTv = TextView(context)
    private val followTv = TextView(context)
    private val shareTv = TextView(context).apply { text = "分享" }
    private val settingTv = TextView(context).apply { text = "设置" }
    private val exitTv = TextView(context).apply { text = "退出" }
    private var listener: IVoiceRoomControlListener? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val size = ViewUtils.dp(36)
        addView(coverIv, LayoutParams(size, size))
        // Width 0 with weight 1 lets the name take the space left over, which pushes the other
        // texts to the end.
        addView(nameTv, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        listOf(onlineTv, followTv, shareTv, settingTv, exitTv).forEach {
            it.setPadding(ViewUtils.dp(6), 0, ViewUtils.dp(6), 0)
            addView(it)
        }
        // Starts unfollowed until the page or a follow reply says otherwise.
        setFollowing(false)
        // The follow text changes only when the listener invokes the callback, and then to the
        // Boolean it passes.
        followTv.singleClick { listener?.onFollowClick(CallbackBoolean { setFollowing(it) }) }
        onlineTv.singleClick { listener?.onOnlineClick(-1, 0) }
        shareTv.singleClick { listener?.onShareClick() }
        settingTv.singleClick { listener?.onSettingClick() }
        exitTv.singleClick { listener?.onExitClick() }
    }

    fun setOnILantaRenControlListener(listener: IVoiceRoomControlListener?) {
        this.listener = listener
    }

    fun setRoomInfo(info: RoomInfoRsp) {
        nameTv.text = info.roomName
        coverIv.loadImage(info.coverImage, placeholder = 0)
    }

    fun setOnlineUsers(users: VoiceOnlineUser?) {
        // A null argument or a missing count shows "在线0".
        onlineTv.text = "在线${users?.onlineCount ?: 0}"
    }

    fun setFollowing(following: Boolean) {
        followTv.text = if (following) "已关注" else "关注"
    }
}
