/*
 * Handles the callee side of a call: it identifies the caller from the intent, rings, fetches the
 * room signature, and switches from the answer layout to the in-call layout once the server
 * confirms the connection. The accepted and ended flags keep accept, reject, hang-up and the
 * remote end signals from acting twice. These arrive through button clicks, back, and two EventBus
 * subscriptions. Shared state in CacheData and AppGlobals marks that a call is being answered and
 * from whom, and onDestroy clears it along with the timer, ring, presenters and call helper.
 */
package zyxd.ycm.live.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jaltavel.baselibrary.base.DialogManager
import app.refresh.AnswerPageView
import app.refresh.ChatEndView
import app.trtc.CallListener
import app.util.AppGlobals
import app.util.LogUtil
import com.bumptech.glide.Glide
import com.jaltavel.baselibrary.bean.CallVideoJP
import com.jaltavel.baselibrary.bean.Gold
import com.jaltavel.baselibrary.bean.RoomSig
import com.jaltavel.baselibrary.bean.VideoCall
import com.jaltavel.baselibrary.eventbus.EventCallData
import com.jaltavel.baselibrary.eventbus.EventCalling
import com.tencent.rtmp.ui.TXCloudVideoView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.event.UnreadEvent
import org.greenrobot.eventbus.ThreadMode
import view.AcceptView
import zyxd.ycm.live.App
import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.AcceptPresenter
import zyxd.ycm.live.mvp.presenter.ChatEndPresenter
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.GiftUtils
import zyxd.ycm.live.utils.MFGT
import java.util.Timer
import kotlin.concurrent.timerTask

/**
 * Incoming call page, opened by CallComing with the caller's user_id, video_type and room_id.
 * The call info is fetched at once; accepting connects on the server, enters the room and starts
 * the per-second timer; rejecting or hanging up tells the server and leaves the room.
 */
class AnswerActivity : BaseActivity(), AcceptView, ChatEndView, AnswerPageView, CallListener {
    val mPresenter: AcceptPresenter by lazy { AnswerActivityMPresenter()!! }
    private val mPresenter2: ChatEndPresenter by lazy { AnswerActivityMPresenter2()!! }
    private val pageHelper by lazy { AnswerActivityPageHelper2()!! }
    val mGiftUtils: GiftUtils by lazy { AnswerActivityMGiftUtils2()!! }
    private val mTimer: Timer by lazy { AnswerActivityMTimer2()!! }

    var userId = ""
    var str_roomid = ""
    /**
     * 1 and 3 count as voice, any other value as video; it also picks which time label is shown.
     */
    var callType = 1
    var second = 0
    /**
     * Passed to the call helper on every hang-up; a positive value also opens the end page.
     */
    var consumeTime = 0
    var balanceTime = 0
    var isclosePay = false
    var showFloat = false
    var lastFreeTime = 0
    var payMoney = 0
    private var roomSig: RoomSig? = null
    /**
     * Set on tapping accept, before the server answers; showError2 clears it again.
     */
    private var accepted = false
    /**
     * Set by the first of reject, hang-up or a remote end signal, so the others are ignored
     * afterwards.
     */
    private var ended = false

    override fun attachLayoutRes(): Int = R.layout.comyuai_activity_answer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Guarded so that a second registration is skipped.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun initView() {
        findViewById<View>(R.id.answer_accept).setOnClickListener { accept() }
        findViewById<View>(R.id.answer_refuse).setOnClickListener { reject() }
        findViewById<View>(R.id.btn_hang).setOnClickListener { hangUp() }
    }

    override fun initData() {
        // Falls back to the globally stored caller when the intent has none; an empty id closes
        // the page at once.
        userId = intent.getStringExtra("user_id") ?: AppGlobals.callingUserId
        callType = intent.getIntExtra("video_type", callType)
        str_roomid = intent.getStringExtra("room_id") ?: str_roomid
        if (userId.isEmpty()) {
            finish()
            return
        }
        // These globals are set only after the caller check passes, and onDestroy resets them.
        CacheData.isanswer = true
        AppGlobals.callingUserId = userId
        mPresenter.attachView(this)
        mPresenter2.attachView(this)
        pageHelper.attachView(this)
        findViewById<TextView>(R.id.answer_status).text = if (isVoice()) "邀请你语音通话" else "邀请你视频通话"
        DialogManager.getInstance().startRing()
        // accept does nothing until this answer has arrived, since it needs roomSig.
        mPresenter.getRoomSig(videoCall())
    }

    override fun start() {}

    private fun isVoice() = callType == 1 || callType == 3

    /**
     * A non-numeric caller id becomes 0; the type sent is 1 for voice and 2 for video.
     */
    private fun videoCall() = VideoCall(CacheData.mUserId, userId.toLongOrNull() ?: 0L, if (isVoice()) 1 else 2, "")

    override fun getCallInfoSuccess(roomSig: RoomSig?) {
        // A null answer leaves roomSig unset, so accept stays disabled.
        this.roomSig = roomSig ?: return
        // An empty room id in the answer keeps the one from the intent.
        if (roomSig.j.isNotEmpty()) str_roomid = roomSig.j
        payMoney = roomSig.m
        lastFreeTime = roomSig.q
        findViewById<TextView>(R.id.tv_nick).text = roomSig.c
        Glide.with(this).load(roomSig.d).circleCrop().into(findViewById<ImageView>(R.id.iv_avatar))
        if (CacheData.mUserId == roomSig.i) {
            // Shown only when the own id equals roomSig.i; with free time left the cost reads 0,
            // otherwise the payMoney rate, so lastFreeTime=0 and payMoney=20 reads 20.
            findViewById<TextView>(R.id.connect_pay_remind).text = "接通后将消耗" + (if (lastFreeTime > 0) 0 else payMoney) + "金币/分钟"
        }
    }

    private fun accept() {
        if (accepted || roomSig == null) return
        // Set before the request, so repeated taps send only one connect.
        accepted = true
        DialogManager.getInstance().stopRing()
        mPresenter.connectCall(videoCall())
    }

    override fun connectSuccess(callRecordId: Long) {
        val sig = roomSig ?: return
        LogUtil.logCall("接听成功 通话记录=$callRecordId")
        AppGlobals.isCallAccepted = true
        // Enters the room with the caller as the only peer; a null p is passed as 0.
        App.helper.enterRoom(arrayListOf(userId), callType, str_roomid, sig.b, this, CacheData.mSex, sig.p ?: 0)
        App.helper.setSpeakerOn(true)
        findViewById<View>(R.id.layout_answer).visibility = View.GONE
        findViewById<View>(R.id.layout_accept).visibility = View.VISIBLE
        val timeView = if (isVoice()) R.id.tv_sound_time else R.id.tv_time
        findViewById<View>(timeView).visibility = View.VISIBLE
        // Video only: the local preview and the caller's stream are bound to their own views.
        if (!isVoice()) {
            App.helper.startLocalPreview(true, findViewById<TXCloudVideoView>(R.id.default_mine_view))
            App.helper.startRemoteView(userId, findViewById<TXCloudVideoView>(R.id.video_view_friends))
        }
        val tick = AnswerActivityMTimerTaskRunnable(this)
        // The first tick comes one second after connecting, then every second, each run on the UI
        // thread; onDestroy cancels the timer.
        mTimer.schedule(timerTask { runOnUiThread(tick) }, 1000L, 1000L)
    }

    private fun reject() {
        if (ended) return
        ended = true
        mPresenter2.rejectCall(videoCall())
        App.helper.cancelCall(userId)
        finish()
    }

    private fun hangUp() {
        if (ended) return
        ended = true
        mPresenter2.disconnectCall(videoCall())
        // The server is told first, then the helper leaves with the elapsed time, which is also
        // stored globally.
        App.helper.hangUp(userId, consumeTime, callType)
        AppGlobals.callDuration = consumeTime
        if (consumeTime > 0) MFGT.gotoVideoEndAt(this, str_roomid)
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventCalling(event: EventCalling) {
        // Action types below REJECT are ignored; anything from REJECT upward ends the page, with a
        // toast that depends on whether the call was accepted.
        if (event.actionType < EventCallData.REJECT || ended) return
        ended = true
        AppUtil.showToast(if (accepted) "对方已挂断" else "对方已取消")
        App.helper.hangUp(userId, consumeTime, callType)
        finish()
    }

    /** The caller left the room (SdkClientImpl posts key 1): the page ends as on the caller's hang-up signal. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun callEnded(event: UnreadEvent) {
        // Other keys are ignored.
        if (event.key == 1) eventCalling(EventCalling(EventCallData.CANCEL))
    }

    override fun getcheckVideoCallSuccess(baseResultBean: CallVideoJP) {
        if (baseResultBean.enabled) pageHelper.showWarning("请文明通话")
    }

    override fun sendGiftSuccess(gold: Gold) {}

    override fun showError(code: Int, msgCode: Int, msg: String) {
        AppUtil.showToast(msg)
    }

    override fun showError2(code: Int, msg: String) {
        AppUtil.showToast(msg)
        // Before acceptance the error is only shown; after it, the accepted flag is cleared, and
        // code 5 also opens the page from gotoEtcActivity.
        if (!accepted) return
        accepted = false
        if (code == 5) MFGT.gotoEtcActivity(this)
    }

    override fun onBackPressed() {
        // Back ends the call the same way as the matching button.
        if (accepted) hangUp() else reject()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        mTimer.cancel()
        DialogManager.getInstance().stopRing()
        mPresenter.detachView()
        mPresenter2.detachView()
        pageHelper.detachView()
        App.helper.release()
        CacheData.isanswer = false
        // These resets run on every exit path, including the early finish for an empty caller id.
        AppGlobals.isCallAccepted = false
        AppGlobals.callingUserId = ""
        AnswerActivityBack1()
    }
}
