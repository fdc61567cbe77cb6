/*
 * Drives one TRTCCloud for a voice room: it joins, switches between anchor and audience, mutes,
 * sends custom commands and tracks which users are on mic. initCloud binds the shared TRTCCloud
 * with this object as its listener, and enterRoom calls initCloud itself when no cloud exists. The
 * TRTC callbacks keep remoteUsers and isInRoom current, push the list to the bound activity when
 * it implements LantaRenListener, and forward some events to externalListener. Mic invites and
 * seat requests go through MicSignalingManager. release exits the room, drops the cloud and the
 * activity, and resets the flags.
 */
package lantaren

import android.Manifest
import android.os.Bundle
import app.option.orDefault
import app.util.JsonUtils
import app.util.UserSession
import app.util.toast
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.callback.Callback
import app.util.RecentValues
import app.util.PermissionHelper
import zyxd.fish.chat.data.bean.AVCallBean
import java.lang.ref.WeakReference

class TrtcHelper: TRTCCloudListener(), RoomRoleListener {
    /**
     * This is null before initCloud and after release; every use goes through ?., so calls in
     * those states do nothing.
     */
    private var trtcCloud: TRTCCloud? = null
    private var roomId: Long = 0
    /**
     * Only onEnterRoom sets this (from its result), and onExitRoom and release clear it; enterRoom
     * won't join while it is true.
     */
    private var isInRoom: Boolean = false
    private var currentActivity: WeakReference<BaseSimpleActivity>? = null
    private var externalListener: TRTCCloudListener? = null
    private var userId: String = ""
    private var sig: String = ""
    private var key: String = ""
    /**
     * Holds user ids as strings; refreshRemoteUsers hands this same list, not a copy, to the UI.
     */
    private val remoteUsers: MutableList<String> = mutableListOf()

    private val callTimeMap = hashMapOf<Long,Long>()
    //自己是否在房间用户列表中
    companion object{
        // This is static across all instances. It records whether the own id was in remoteUsers at
        // the last refresh, and release resets it.
        @JvmField
        var micOptSocket = false
    }

    // 静音
    fun setMicMuted(isMute: Boolean, isNeedShowToast: Boolean = true) {
        // Besides muting, this also stops or restarts local capture.
        trtcCloud?.muteLocalAudio(isMute)
        if (isMute) {
            pauseLocalAudio()
            if(isNeedShowToast) {
                "已关闭麦克风".toast()
            }
        } else {
            resumeLocalAudio()
            if(isNeedShowToast) {
                "已开启麦克风".toast()
            }
        }
    }

    /**
     * 邀请上麦
     */
    override fun inviteUserToMic(inviteeId: Long, type: Int, seatIndex: Int, callback: Callback) {
        // A type 1 invite is blocked if the same user was invited within the last 10 000 ms. For
        // example, inviting at t=5 000 and again at t=12 000 gives a gap of 7 000, which is ≤ 10
        // 000, so the second call shows a toast and returns. A user never invited reads 0, so the
        // first invite passes.
        val limitTime:Long = 10*1000
        val startInviteTime = callTimeMap[inviteeId]?:0
        val nowTime = System.currentTimeMillis()
        val isShowTooMuchToast = (nowTime - startInviteTime) <= limitTime
        if(isShowTooMuchToast && type == 1) {
            "操作太频繁了，等一下".toast()
            return
        }
        // The time is recorded for every type that reaches this point, so other types also restart
        // the window for a later type 1.
        callTimeMap[inviteeId] = nowTime
        //初始化创建Invited数据
        val avCallBean =
            AVCallBean(
                roomId = roomId, optType = type
            ).apply {
                //设置上麦位置Index
                this.seatIndex = seatIndex
            }.apply {
                //设置邀请用户
                this.inviteUser = inviteeId
                //设置上座位索引
                this.seatIndex = seatIndex
            }
        // inviteUser in the JSON lets the invitee's saveInviteId key the invite under its own id.
        MicSignalingManager.inviteToMic(inviteeId, JsonUtils.toJson2(avCallBean),roomId,seatIndex,callback)
    }

    //请求上麦
    override fun requestSeat(seatIndex:Int) {
        //初始化创建Invited数据
        val avCallBean =
            AVCallBean(
                roomId = roomId, optType = 3
            )
        //请求上麦
        MicSignalingManager.requestMicUp(roomId, seatIndex, JsonUtils.toJson2(avCallBean)) { onRoleSwitched() }
    }

    fun addRoleCallback(callback: (Int) -> Unit) {
        observableValue.addObserver(callback)
    }
    fun removeRoleCallback(callback: (Int) -> Unit) {
        observableValue.removeObserver(callback)
    }
    // 定义内部可观察的 var
    private val observableValue = RecentValues(20)
    private var mCurRole: Int by observableValue
    private fun setRole(role: Int) {
        mCurRole = role
    }
    private fun getRole() = mCurRole

    fun requestAudioPermission(onRequestCallback: Runnable) {
        PermissionHelper.request(getActivity(),onRequestCallback,Manifest.permission.RECORD_AUDIO)
    }

    /**
     * Only the first activity is kept until release clears it.
     */
    override fun bindActivity(activity: BaseSimpleActivity) {
        if (currentActivity == null) {
            currentActivity = WeakReference(activity)
        }
    }

    // 释放资源，不再使用trtc时调用
    override fun release() {
        // After release, trtcCloud is null, so the next enterRoom re-creates it with the roomId
        // already stored.
        isInRoom = false
        // All entries are removed from remoteUsers.
        remoteUsers.clear()
        micOptSocket = false
        trtcCloud?.stopLocalAudio()
        trtcCloud?.exitRoom()
        trtcCloud?.setListener(null)
        trtcCloud = null
        currentActivity?.clear()
        currentActivity = null
    }

    //观众切成主播
    override fun onRoleSwitched(role: Int) {
        // An anchor needs the record-audio permission before joining.
        if(role == TRTCCloudDef.TRTCRoleAnchor) {
            requestAudioPermission {
                enterRoom(role)
            }
        }else{
            // 加入房间
            enterRoom(role)
        }
    }

    //主播切成观众
    fun switchToAudience() {
        // Dropping the own id makes micOptSocket false on refresh.
        trtcCloud?.switchRole(TRTCCloudDef.TRTCRoleAudience)
        setRole(TRTCCloudDef.TRTCRoleAudience)
        remoteUsers.remove((userId))
        refreshRemoteUsers()
    }

    // 禁用所有音频包
    fun setAllRemoteMuted(mute: Boolean) {
        trtcCloud?.muteAllRemoteAudio(mute)
        (if (mute) "已关闭声音" else "已开启声音").toast()
    }

    // 加入房间
    private fun enterRoom(role: Int) {
        if (trtcCloud == null) {
            initCloud(roomId)
        }
        // isInRoom only turns true in onEnterRoom, so a second call made before that callback
        // still gets past this check.
        if (isInRoom) {
            LogUtils.e(
                "TRTCHelper",
                ">>>>>>>enterRoom ${UserSession.getUserId()} 已加入"
            )
            return
        }
        val trtcParams = TRTCCloudDef.TRTCParams(
            1600100315,   // 应用id
            userId,  // 用户id
            UserSession.getUserSig(),
            key,
            sig,
            ""
        )
        // The role is recorded before joining so that onEnterRoom can decide whether to add the
        // own id.
        setRole(role)
        trtcParams.role = role
        trtcParams.streamId = userId
        trtcCloud?.enableAudioVolumeEvaluation(300)//300ms获取一次音量大小
        trtcCloud?.setAudioRoute(TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER)//设置扬声器
        trtcCloud?.startLocalAudio(1)//开启mic
        trtcCloud?.enterRoom(trtcParams, TRTCCloudDef.TRTC_APP_SCENE_LIVE)
        getActivity()?.showLoadingDialog()
    }

    private fun refreshRemoteUsers() {
        // 更新UI
        getViewCallback()?.onRemoteUsersChanged(remoteUsers)
        // For example, with "42" in remoteUsers and current user 42, this becomes true.
        micOptSocket = isSelfInRoom()
    }

    //申请上麦
    fun requestSpeakerRole() {
        requestAudioPermission {
            // Inside the room, the role is switched in place; otherwise onRoleSwitched joins as
            // anchor and asks for the permission again.
            if (isInRoom) {
                trtcCloud?.switchRole(TRTCCloudDef.TRTCRoleAnchor)
                setRole(TRTCCloudDef.TRTCRoleAnchor)
                addSelfAndRefresh()
            } else {
                //如果没在房间,进入房间并切成主播
                onRoleSwitched(TRTCCloudDef.TRTCRoleAnchor)
            }
        }
    }

    /**
     * 添加自己并刷新数据
     */
    private fun addSelfAndRefresh() {
        // remoteUsers is a list, so the own id is added only when it is not already there.
        if (!remoteUsers.contains(userId)) {
            remoteUsers.add((userId))
        }
        refreshRemoteUsers()
    }

    // 弱引用
    override fun getActivity(): BaseSimpleActivity? {
        return currentActivity?.get()
    }

    override fun sendCustomCmdText(cmdId: Int, text: String): Boolean {
        val cmdText: ByteArray = text.toByteArray(Charsets.UTF_8)
        return sendCustomCmdBytes(cmdId, cmdText, true, true)
    }

    fun sendCustomCmdBytes(cmdId: Int, bytes: ByteArray, reliable: Boolean, ordered: Boolean): Boolean {
        LogUtils.e("TRTCHelper", "sendCustomCmdMsg role: ${getRole()}");
        val result = trtcCloud?.sendCustomCmdMsg(cmdId, bytes, reliable, ordered)?:false
        LogUtils.e("TRTCHelper", "sendCustomCmdMsg result: $result");
        return result
    }
    /**
     * 获取当前角色
     */
    fun getCurrentRole() = getRole()

    /**
     * 当前是否在房间中
     */
    fun isInRoom() = isInRoom
    fun resumeLocalAudio() {
        trtcCloud?.startLocalAudio(1)
    }
    fun pauseLocalAudio() {
        trtcCloud?.stopLocalAudio()
    }
    // 获取view回调
    private fun getViewCallback(): LantaRenListener? {
        // Null unless the bound activity implements LantaRenListener.
        return getActivity() as? LantaRenListener
    }

    // 初始化TRTC云
    override fun initCloud(roomId: Long) {
        this.roomId = roomId
        userId = UserSession.getUserId().toString()
        // 创建TRTC实例
        trtcCloud = TRTCCloud.sharedInstance(Utils.getApp())
        // 设置TRTC事件监听
        trtcCloud?.setListener(this)
    }

    override fun onError(errCode: Int, errMsg: String?, extraInfo: Bundle?) {
        LogUtils.e("TRTCHelper", ">>onError>>errCode:$errCode>>errMsg:$errMsg>>extraInfo:$extraInfo")
        getActivity()?.hideLoadingDialog()
    }

    override fun onEnterRoom(result: Long) {
        LogUtils.e("TRTCHelper", ">>>>>>>onEnterRoom$result")
        // TRTC reports a non-negative result on success and a negative error code on failure.
        isInRoom = result >= 0
        getActivity()?.hideLoadingDialog()

        if (isInRoom && getRole() == TRTCCloudDef.TRTCRoleAnchor) {
            addSelfAndRefresh()
        }
        // 外部监听
        externalListener?.onEnterRoom(result)
    }

    override fun onExitRoom(reason: Int) {
        LogUtils.e("TRTCHelper", ">>>>>>>onExitRoom$reason")
        isInRoom = false
        // 外部监听
        externalListener?.onExitRoom(reason)
    }

    override fun onRemoteUserEnterRoom(uid: String?) {
        LogUtils.e("TRTCHelper", ">>>>>>>onRemoteUserEnterRoom$uid")
        // A null uid is skipped, but the UI is still refreshed.
        uid?.apply {
            remoteUsers.add(this)
        }
        refreshRemoteUsers()
    }

    override fun onRemoteUserLeaveRoom(uid: String?, reason: Int) {
        super.onRemoteUserLeaveRoom(uid, reason)
        LogUtils.e("TRTCHelper", ">>>>>>>onRemoteUserLeaveRoom$uid>>$reason")
        // An unknown or null uid leaves the list unchanged but still triggers a refresh.
        remoteUsers.remove(uid)
        refreshRemoteUsers()
    }

    fun isUserInRoom(userId: Long): Boolean {
        // The string form is compared, so user 42 matches the entry "42".
        return remoteUsers.contains(userId.toString())
    }

    fun isSelfInRoom(): Boolean {
        return isUserInRoom(UserSession.getUserId())
    }

    override fun onRecvCustomCmdMsg(userId: String?, cmdID: Int, seq: Int, message: ByteArray?) {
        LogUtils.e("TRTCHelper", ">>>>>>>onRecvCustomCmdMsg$userId cmdID $cmdID")
        externalListener?.onRecvCustomCmdMsg(userId, cmdID, seq, message)
    }

    override fun onUserAudioAvailable(userId: String?, available: Boolean) {
        LogUtils.e("TRTCHelper", ">>>>>>>onUserAudioAvailable$userId available $available")
        externalListener?.onUserAudioAvailable(userId, available)

    }

    // 返回所有用户的音量大小
    override fun onUserVoiceVolume(
        userVolumes: ArrayList<TRTCCloudDef.TRTCVolumeInfo>?,
        totalVolume: Int
    ) {
        // Each volume is sent separately, then the whole list once.
        userVolumes?.forEach {
            getViewCallback()?.onVolumeChanged(it.userId, it.volume)
        }
        getViewCallback()?.onVolumeInfo(userVolumes)
    }

    // 设置外部监听
    fun setExternalListener(listener: TRTCCloudListener?) {
        externalListener = listener
    }

    // 设置房间秘钥
    fun setRoomKey(roomKey: String?) {
        // The key feeds the TRTCParams that enterRoom builds.
        key = roomKey.orDefault()
    }
}
