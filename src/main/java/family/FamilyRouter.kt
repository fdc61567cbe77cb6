package family

import android.content.Intent
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.RoomInfo
import com.jaltavel.baselibrary.utils.http.RequestBack
import app.base.AudioRoomManager
import app.util.AppConfig

object FamilyRouter {
    private const val ROOM_PAGE = "zyxd.ycm.av.ui.room.FamilyLantaRenActivity"
    private const val CREATE_PAGE = "zyxd.ycm.av.ui.create.FamilyVoiceCreateActivity"

    /** Opens the family's own page (settings, members, notice) for the group. */
    fun openFamilyHome(groupId: Long, groupIdText: String?) {
        val intent = Intent().setClassName(Utils.getApp(), "${AppConfig.getPackagePrefix()}family.set.FamilySetActivity")
            .putExtra("key_group_id", groupId)
            .putExtra("key_group_id_txt", groupIdText)
        ActivityUtils.startActivity(intent)
    }

    /**
     * Checks that the room still runs and goes back into it; [onResult] gets 0 on success or the
     * server status when the room is gone (3001/3008) or could not be synced.
     */
    fun resumeLantaRen(roomId: Long, onResult: (Int) -> Unit) {
        AudioRoomManager.getOrCreate().syncRoom(RoomInfo(114, roomId), object : RequestBack() {
            override fun onFail(msg: String?, status: Int, requestType: Int) {
                onResult(status)
            }

            override fun onSuccess(data: Any?, msg: String?, status: Int, requestType: Int) {
                ActivityUtils.startActivity(
                    Intent().setClassName(Utils.getApp(), ROOM_PAGE).putExtra("key_room_id", roomId)
                )
                onResult(0)
            }
        })
    }

    /** Opens the page that creates a family voice room; the window room it creates comes back to [activity]'s result() (275). */
    fun createLantaRen(activity: BaseSimpleActivity) {
        activity.startNewActivityLaunch(Intent().setClassName(activity, CREATE_PAGE))
    }
}
