package zyxd.ycm.live.mvp.presenter

import android.app.Activity
import app.api.ApiRequests
import app.api.CallbackAdapter
import app.util.AppGlobals
import app.util.ToastUtil
import com.jaltavel.baselibrary.bean.SendInviteRequest
import zyxd.ycm.live.data.CacheData

/**
 * Family group actions of the H5 family pages: checks that a family is at hand (the given id, else
 * the current one) and invites users into it.
 */
class GroupPresenter(private val activity: Activity, private val listener: Any?, private val groupId: String?) {
    private fun familyId(): Long = (groupId?.takeIf { it.isNotEmpty() } ?: AppGlobals.currentFamilyId).toLongOrNull() ?: 0L

    fun joinGroup(userId: Long, onJoined: () -> Unit) {
        if (familyId() == 0L || userId == 0L) {
            ToastUtil.show("当前未加入家族")
            return
        }
        onJoined()
    }

    fun inviteMembers(userIds: List<Long>, message: String?, callback: ((Boolean) -> Unit)?) {
        val request = SendInviteRequest(CacheData.mUserId, familyId(), null, userIds)
        ApiRequests.sendFamilyInvite(request, object : CallbackAdapter() {
            override fun onSuccess(data: Any?, msg: String?, code: Int, state: Int) {
                ToastUtil.show(if (message.isNullOrEmpty()) "邀请已发送" else message)
                callback?.invoke(true)
            }

            override fun onFail(msg: String?, code: Int, state: Int) {
                ToastUtil.show(msg ?: "")
                callback?.invoke(false)
            }
        })
    }
}
