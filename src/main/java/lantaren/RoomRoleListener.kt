package lantaren

import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.callback.Callback
import com.tencent.trtc.TRTCCloudDef

/** What a voice room's RTC side offers its screen: seats, roles and custom commands. */
interface RoomRoleListener {
    fun initCloud(roomId: Long)

    fun bindActivity(activity: BaseSimpleActivity)

    fun getActivity(): BaseSimpleActivity?

    /** Enters the room as [role]; a granted seat request enters as anchor. */
    fun onRoleSwitched(role: Int = TRTCCloudDef.TRTCRoleAnchor)

    fun inviteUserToMic(inviteeId: Long, type: Int, seatIndex: Int, callback: Callback)

    fun requestSeat(seatIndex: Int)

    fun sendCustomCmdText(cmdId: Int, text: String): Boolean

    fun release()
}
