/*
 * Shows simple AlertDialogs for red packets over one activity and forwards the user's choices to
 * two optional listeners. showOpenDialog offers to open a packet and showOpenResult reports the
 * outcome. showRedPacket, showGrabResult and the static sendRedPacketMessage only delegate to
 * these two.
 */
package app.base

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.jaltavel.baselibrary.bean.GetRedDataResponse
import com.jaltavel.baselibrary.bean.RoomMoreFunctionRsp
import com.jaltavel.baselibrary.callback.CallbackInt
import zyxd.fish.chat.data.bean.MsgBean

class RedPacketMessageHelper(private val activity: Activity) {

    interface RedPacketMessageListener {
        fun onRedPacketReceived(uuid: String, imMsg: MsgBean)
        fun onRedPacketMessageClick(uuid: String, imMsg: MsgBean)
        fun onRedPacketOpen(packetId: String, msg: MsgBean?)
    }

    /**
     * Every method has an empty default body, so an implementation overrides only the events it
     * cares about.
     */
    interface RedPacketEventListener {
        fun showInviteMicDialog(callbackInt: CallbackInt) {}
        fun showStopMicDialog() {}
        fun showSendRedPacketDialog() {}
        fun showRedPacketDetail(rsp: RoomMoreFunctionRsp?) {}
        fun refreshRedPacketDetail(rsp: RoomMoreFunctionRsp?) {}
        fun onCustomMessage(uuid: String, imMsg: MsgBean) {}
        fun fetchRedPacket(uuid: String, msgBean: MsgBean?) {}
        fun onExitRoomRequested(type: Int) {}
        fun updateVoiceOpt(roomId: Long, bean: com.jaltavel.baselibrary.bean.VoiceOptBean?) {}
    }

    private var messageListener: RedPacketMessageListener? = null
    private var eventListener: RedPacketEventListener? = null

    /**
     * The overload is chosen by argument type, and each one replaces only its own listener. A bare
     * null matches both overloads, so it needs a typed cast.
     */
    fun setListener(listener: RedPacketMessageListener?) {
        messageListener = listener
    }

    fun setListener(listener: RedPacketEventListener?) {
        eventListener = listener
    }

    /**
     * onClosed runs on every dismissal, whether by the button, back or a touch outside.
     */
    fun showOpenDialog(
        uuid: String,
        msg: MsgBean?,
        name: String?,
        icon: String?,
        content: String?,
        onClosed: (() -> Unit)? = null
    ) {
        // A finishing activity cannot host the dialog, so nothing is shown and onClosed is never
        // called in that case.
        if (activity.isFinishing) return
        // A null name leaves only the fixed suffix as the title, and a null or empty content falls
        // back to a fixed blessing text.
        AlertDialog.Builder(activity)
            .setTitle("${name.orEmpty()}的红包")
            .setMessage(content.orEmpty().ifEmpty { "恭喜发财，大吉大利" })
            .setPositiveButton("开") { _, _ ->
                messageListener?.onRedPacketOpen(uuid, msg)
                // The message listener runs first, then the fetch request. Either may be unset,
                // and the dialog closes after the click in every case.
                eventListener?.fetchRedPacket(uuid, msg)
            }
            .setOnDismissListener { onClosed?.invoke() }
            .show()
    }

    fun showRedPacket(
        uuid: String,
        msg: MsgBean?,
        name: String?,
        icon: String?,
        content: String?,
        onClosed: (() -> Unit)? = null
    ) = showOpenDialog(uuid, msg, name, icon, content, onClosed)

    fun showOpenResult(data: GetRedDataResponse?) {
        if (activity.isFinishing) return
        // A null response is shown as a packet already taken; otherwise the gold amount is shown.
        AlertDialog.Builder(activity)
            .setMessage(if (data == null) "红包已被领完" else "领取了${data.gold}金币")
            .setPositiveButton("确定", null)
            .show()
    }

    fun showGrabResult(data: GetRedDataResponse?) = showOpenResult(data)

    companion object {
        @JvmStatic
        fun sendRedPacketMessage(
            helper: RedPacketMessageHelper,
            uuid: String,
            msg: MsgBean?,
            name: String?,
            icon: String?,
            content: String?
        ) = helper.showOpenDialog(uuid, msg, name, icon, content)
    }
}
