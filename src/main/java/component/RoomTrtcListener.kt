package component

import app.util.JsonUtils
import app.util.LogUtil
import app.util.UserSession
import com.jaltavel.baselibrary.bean.RoomCmdBean
import com.tencent.trtc.TRTCCloudListener
import zyxd.ycm.av.ui.room.FamilyLantaRenActivity

/**
 * Room commands from other members: 2 mutes or unmutes a user (an admin's order is applied to
 * this user's mic), 3 takes a user off the mic, 4 removes a user from the room. An order for this
 * user is applied only when its sender is the room's owner, an admin or a host. The seats are
 * synced after each.
 */
class RoomTrtcListener(private val activity: FamilyLantaRenActivity) : TRTCCloudListener() {
    override fun onRecvCustomCmdMsg(userId: String, cmdID: Int, seq: Int, message: ByteArray?) {
        val cmd = runCatching { JsonUtils.fromJson2(String(message ?: return, Charsets.UTF_8), RoomCmdBean::class.java) }.getOrNull() ?: return
        if (cmd.roomId != activity.getRoomId()) return
        val forMeByManager = cmd.userId == UserSession.getUserId() && activity.canManage(userId.toLongOrNull() ?: 0L)
        when (cmdID) {
            2 -> if (forMeByManager && cmd.adminOpt) activity.getTrtcHelper().setMicMute(cmd.mute)
            3 -> if (forMeByManager) activity.getTrtcHelper().stopPublishAudio()
            4 -> if (forMeByManager) {
                activity.release()
                activity.finish()
                return
            }
        }
        activity.syncRoom()
    }

    override fun onExitRoom(reason: Int) {
        LogUtil.d("RoomTrtcListener", "onExitRoom $reason")
    }
}
