/*
 * Runs a two-step mic flow in which a server request through RequestManagerNew must succeed before
 * any Tencent IM signaling call is made. The inviter calls inviteToMic, and its MicInviteRequest
 * sends the signaling invite and stores the returned id under the invitee. The invitee must first
 * call registerSignalingListener, so that onReceiveNewInvitation can store the id under the
 * payload's inviteUser and notify every MicOptListener when that user is the current one.
 * requestMicUp then accepts the id stored for the current user. One inviteIds map serves both
 * sides, keyed by user id.
 */
package lantaren

import app.option.isEmptyText
import app.option.orDefault
import app.util.JsonUtils
import app.util.LogUtil
import app.util.UserSession
import app.util.toast
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMSignalingListener
import com.jaltavel.baselibrary.bean.RoomMicInviteReq
import com.jaltavel.baselibrary.bean.RoomMicReq
import com.jaltavel.baselibrary.callback.Callback
import com.jaltavel.baselibrary.utils.http.RequestBack
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import app.util.handleRequest
import zyxd.fish.chat.data.bean.AVCallBean

object MicSignalingManager {
    /**
     * Maps a user id to the invite id concerning that user; each key holds one id, so a newer
     * invite overwrites an older one.
     */
    private var inviteIds:HashMap<Long,String> = HashMap()

    /**
     * Only saveInviteId notifies these listeners, and neither add nor remove checks for
     * duplicates, so a listener added twice is called twice.
     */
    private var micOptListeners: ArrayList<MicOptListener> = ArrayList()

    //注册监听
    fun addMicOptListener(iMicOptListener: MicOptListener) {
        micOptListeners.add(iMicOptListener)
    }

    fun removeMicOptListener(iMicOptListener: MicOptListener) {
        micOptListeners.remove(iMicOptListener)
    }

    /**
     * Callers test the result with isEmptyText before using it.
     */
    private fun getInviteId(userID:Long):String{
        return inviteIds.get(userID).orDefault()
    }

    private val signalingListener = object : V2TIMSignalingListener() {
        /**
         * 收到 A 邀请 B 进入房间的通知
         *
         * B 会收到这个回调
         *
         * @param inviteID 邀请 ID
         * @param inviter  邀请发起者 userID
         * @param groupID  如果是 IM 群组的邀请，则为群组 ID
         * @param inviteeList 被邀请者（队列中含有 B 的 userID）
         * @param data    邀请附带的消息
         */
        override fun onReceiveNewInvitation(
            inviteID: String?,
            inviter: String?,
            groupID: String?,
            inviteeList: List<String>?,
            data: String?
        ) {
            //保存inviteId，
            saveInviteId(inviteID,data)
            LogUtil.d(
                "AVCallListener",
                ">>onReceive>inviter:" + inviteID + ">>inviter:" + inviter + ">>" + groupID + ">>data:" + data
            )
            inviteeList?.forEach {
                LogUtil.d("AVCallListener", ">>onReceive>inviteeList:$it")
            }
        }

        /**
         * B 同意进房间，A 会收到这个回调
         *
         * @param inviteID 邀请 ID
         * @param invitee 被邀请者 userID
         * @param data    接受邀请者附带的消息
         */
        override fun onInviteeAccepted(inviteID: String?, invitee: String?, data: String?) {
            LogUtil.d(
                "AVCallListener",
                ">>>>>>>onInviteeAccepted:$inviteID>>invitee:$invitee>>data:$data"
            )
        }

        /**
         * B 拒绝进房间，A 会收到这个回调
         *
         * @param inviteID 邀请 ID
         * @param invitee 被邀请者 userID
         * @param data    拒绝邀请者附带的消息
         */
        override fun onInviteeRejected(inviteID: String?, invitee: String?, data: String?) {
            LogUtil.d(
                "AVCallListener",
                ">>>>>>>onInviteeRejected:" + inviteID + ">>invitee:" + invitee + ">>data:" + data
            )
        }

        /**
         * 邀请超时
         *
         * A 邀请 B，C，D 进房间，超时后未接受的人会收到这个回调
         *
         * @param inviteID 邀请 ID
         * @param inviteeList 未接受邀请的用户列表
         */
        override fun onInvitationTimeout(inviteID: String?, inviteeList: List<String>?) {
            LogUtil.d(
                "AVCallListener",
                ">>>>>>>onInvitationTimeout:$inviteID>>invitee:$inviteeList"
            )
        }

        /**
         * 当前邀请已经被取消
         *
         * B 受到了 A 的邀请之后，A 又取消了对 B 的邀请，B 会收到这个回调
         *
         * @param inviteID 邀请 ID
         * @param invitee 邀请者 userID
         * @param data    邀请者附带的消息
         */
        override fun onInvitationCancelled(inviteID: String?, invitee: String?, data: String?) {
            LogUtil.d(
                "AVCallListener",
                ">>>>>>>onInvitationCancelled:" + inviteID + ">>invitee:" + invitee + ">>data:" + data
            )
            // Cancellation drops the stored id so the invite is not accepted later.
            inviteIds.values.remove(inviteID)
        }

        /**
         * 邀请被修改
         *
         * @param inviteID 邀请 ID
         * @param data    邀请者附带的消息
         */
        override fun onInvitationModified(inviteID: String?, data: String?) {
            LogUtil.d(
                "AVCallListener",
                ">>>>>>>onInvitationModified:" + inviteID + ">>data:" + data
            )
        }
    }

    /**
     * A null id or null data, or a payload for which fromJson2 returns null, leaves inviteIds
     * unchanged. For example, data with inviteUser 42 and id "abc" stores 42 → "abc", and the
     * listeners fire only if the current user is 42.
     */
    private fun saveInviteId(inviteID: String?, data: String?) {
        inviteID?:return
        data?:return
        //解析邀请数据
        try {
            val avCallBean =
                JsonUtils.fromJson2(data, AVCallBean::class.java) ?: return
            // This is stored before the self check, so invites meant for other users are recorded
            // too.
            inviteIds[avCallBean.inviteUser] = inviteID
            // 如果是自己收到请求，需要通知界面处理
            if(avCallBean.inviteUser == UserSession.getUserId()) {
                micOptListeners.forEach {
                    // Each listener is guarded on its own, so one that throws doesn't stop the
                    // rest; other errors fall to the outer catch and are only logged.
                    try {
                        it.onMicInvite(avCallBean)
                    } catch (e: Exception) {
                        LogUtil.d("AVCallListener", ">>onMicInvite error:" + e.message)
                    }
                }
            }
        } catch (e: Throwable) {
            LogUtil.d("AVCallListener", ">>saveInviteId error:" + e.message)
        }

    }

    //存放上麦请求
    class MicUpRequest(private val data: String, private val callback: Callback) :
        RequestBack() {
        /**
         * When the server refuses, its message is shown, no accept is sent, and the callback never
         * runs.
         */
        override fun onFail(msg: String?, code: Int, flag: Int) {
            super.onFail(msg, code, flag)
            msg.toast()
        }

        /**
         * This runs after the server grants the seat. The accept needs an id that the signaling
         * listener stored for the current user; if getInviteId yields empty text, the method stops
         * here and the callback is not run.
         */
        override fun onSuccess(result: Any?, msg: String?, code: Int, flag: Int) {
            super.onSuccess(result, msg, code, flag)
            //再去发起上麦
            val inviteId:String? = getInviteId(UserSession.getUserId())
            if(inviteId.isEmptyText()) return
            V2TIMManager.getSignalingManager().accept(inviteId, data, MicUpCallback(callback))
        }

        /**
         * On error, only a toast is shown; the stored id stays in place and the callback is not
         * run.
         */
        class MicUpCallback(private val callback: Callback) : V2TIMCallback {
            override fun onError(code: Int, desc: String?) {
                "上麦失败".toast()
            }

            override fun onSuccess() {
                "上麦成功，已开启麦克风".toast()
                // Because the current user's entry is dropped, a second requestMicUp finds no id
                // and stops after the server call.
                inviteIds.remove(UserSession.getUserId())
                callback.callback()
            }
        }
    }

    /**
     * 邀请上麦
     */
    fun inviteToMic(inviteeId: Long, data: String,roomId:Long,seatIndex:Int,callback: Callback) {
        // The signaling invite is sent only from MicInviteRequest.onSuccess, so if the server call
        // fails, the invitee is never notified.
        RequestManagerNew.micRoomInvite(
            RoomMicInviteReq(
                roomId = roomId,
                seatIndex = seatIndex,
                toUserId = inviteeId
            ), MicInviteRequest(inviteeId,data,callback)
        ).handleRequest()
    }

    //存放邀请上麦请求
    class MicInviteRequest(private val inviteeId: Long, private val data:String,private val callback: Callback) : RequestBack() {
        override fun onFail(msg: String?, code: Int, flag: Int) {
            super.onFail(msg, code, flag)
            msg.toast()
        }
        /**
         * Invites the string form of inviteeId with onlineUserOnly set to true, no offline push
         * info and a timeout of 300 seconds.
         */
        override fun onSuccess(result: Any?, msg: String?, code: Int, flag: Int) {
            super.onSuccess(result, msg, code, flag)
            //再去发起邀请上麦
            // Stored even if the invite later fails, and it replaces any earlier id for this
            // invitee.
            inviteIds[inviteeId] =
                V2TIMManager.getSignalingManager().invite(inviteeId.toString() , data, true,null,300, MicInviteCallback(callback))
        }

        /**
         * The callback runs on success only; on error, nothing is called back.
         */
        class MicInviteCallback(private val callback: Callback) : V2TIMCallback {
            override fun onSuccess() {
                callback.callback()
                "已发送上麦邀请".toast()
            }

            override fun onError(code: Int, desc: String?) {
                "上麦邀请发送失败$desc".toast()
            }

        }
    }

    /**
     * 申请上麦
     */
    fun requestMicUp(roomId:Long,seatIndex:Int,data:String,callback: Callback) {
        RequestManagerNew.micRoomTak(
            RoomMicReq(
                roomId = roomId, //房间ID
                seatIndex = seatIndex,//上麦的索引
            ), MicUpRequest(data,callback)
        ).handleRequest()
    }

    // 注册监听，开始时调用
    fun registerSignalingListener() {
        // This must be called before invitations arrive; otherwise no id is stored and
        // requestMicUp can't accept.
        V2TIMManager.getSignalingManager().addSignalingListener(signalingListener)
    }

    // 通话结束时调用
    fun unregisterSignalingListener() {
        // inviteIds is not cleared here, so stored ids remain until they are accepted, cancelled
        // or overwritten.
        V2TIMManager.getSignalingManager().removeSignalingListener(signalingListener)
    }

}
