/*
 * Runs the caller's side of a one-to-one voice or video call. initData reads the peer and call
 * type from the launching intent, places the call through CallPresenter, and starts a 30-second
 * timeout and the ring tone. getRoomIdSuccess then enters the RTC room and shows whether this user
 * pays or earns. Acceptance, remote hang-up, busy and timeout arrive as UnreadEvent keys in
 * updateUnreadNum; acceptance starts the one-second mTimer, which feeds AppGlobals.callDuration
 * for the hang-up, end-page and free-time logic. In-call custom IM messages (gifts, camera on or
 * off, balance warnings) arrive through msgListener, while EventBus subscribers handle heartbeat
 * ticks, network interruptions, video-card top-ups and chat sends. The page shares many flags with
 * CacheData and AppGlobals, so finishPage and onDestroy reset them.
 */
package zyxd.ycm.live.ui.activity

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Point
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Base64
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.tencent.imsdk.conversation.CallCheckPrice
import com.tencent.imsdk.conversation.IMAgent
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener
import com.tencent.imsdk.v2.V2TIMUserInfo
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloudDef
import com.umeng.analytics.MobclickAgent
import com.jaltavel.baselibrary.bean.CallInterruptBody
import com.jaltavel.baselibrary.bean.CallVideoJP
import com.jaltavel.baselibrary.bean.CallWindow
import com.jaltavel.baselibrary.bean.CommonProp
import com.jaltavel.baselibrary.bean.Follow
import com.jaltavel.baselibrary.bean.Gift
import com.jaltavel.baselibrary.bean.GiftItem
import com.jaltavel.baselibrary.bean.GiftList
import com.jaltavel.baselibrary.bean.GiftMsg
import com.jaltavel.baselibrary.bean.GiftWithTab
import com.jaltavel.baselibrary.bean.Gold
import com.jaltavel.baselibrary.bean.IdT
import com.jaltavel.baselibrary.bean.ImPageInfo
import com.jaltavel.baselibrary.bean.LiveAct
import com.jaltavel.baselibrary.bean.Msg
import com.jaltavel.baselibrary.bean.QuickTipsRequest
import com.jaltavel.baselibrary.bean.RoomConfig
import com.jaltavel.baselibrary.bean.SendGift
import com.jaltavel.baselibrary.bean.SendImMessageRequest
import com.jaltavel.baselibrary.bean.UserInfo
import com.jaltavel.baselibrary.bean.VideoCall
import com.jaltavel.baselibrary.bean.VideoCall2
import com.jaltavel.baselibrary.callback.IMRequestBack2
import com.jaltavel.baselibrary.event.CallConnectingEvent
import com.jaltavel.baselibrary.event.ChatPageEventRsp
import com.jaltavel.baselibrary.event.NoGoldEve
import com.jaltavel.baselibrary.event.TimeEvent
import com.jaltavel.baselibrary.eventbus.EventCalling
import com.jaltavel.baselibrary.eventbus.EventSex
import com.jaltavel.baselibrary.eventbus.EventVideoState
import com.jaltavel.baselibrary.eventbus.EventVideoWarring
import com.jaltavel.baselibrary.widget.FixedTextureVideoView
import com.jaltavel.baselibrary.widget.GiftDisplayItem
import com.jaltavel.baselibrary.widget.MaxHeightRecyclerView
import com.jaltavel.baselibrary.widget.RewardLayout
import com.jaltavel.baselibrary.widget.round.RoundTextView
import io.reactivex.disposables.Disposable
import app.api.ApiRequests
import app.api.CallbackAdapter
import app.adapter2.LiveRoomMsgAdapter
import app.bootstrap.CallFloatHelper
import app.bootstrap.CallSessionManager
import app.bootstrap.GameMessageHelper
import app.bootstrap.GiftGuard
import app.bootstrap.VoiceFloatWindow
import app.chat.ImMessageSender
import app.chat.ui.ChatPageEventHub
import app.chat.ui.ChatPanelCallback
import app.dialog.CommonDialog
import app.event.ChatSendEvent
import app.event.EnterRoomEvent
import app.event.UnreadEvent
import app.heartbeat.CallHeartbeat
import app.util.ActivityTracker
import app.call.CallRequestManager
import com.jaltavel.baselibrary.base.DialogManager
import app.video.ProxyManager
import app.message.LiveMessage
import app.option.None
import app.option.Some
import app.option.dp2px
import app.option.gone
import app.option.orDefault
import app.option.postDelayed
import app.option.setCornerRadius
import app.option.visible
import app.refresh.AnswerPageView
import app.refresh.CallView
import app.refresh.RefreshView
import app.trtc.CallListener
import app.util.AppContext
import app.util.AppGlobals
import app.util.CommonUtil
import app.util.CounterStore
import app.util.ImageLoader
import app.util.LogUtil
import app.util.NetworkUtils2
import app.util.UserInfoStore
import app.util.UserSession
import app.util.WakeLockManager
import chat.ui.ChatNavigator
import chat.ui.StepLogger
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.util.Timer
import java.util.TimerTask
import java.util.UUID
import kotlin.concurrent.timerTask
import kotlin.math.ceil
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import zyxd.fish.chat.data.bean.VideoCardGetEvent
import zyxd.fish.chat.gift.GiftPanel
import zyxd.fish.chat.widget.GiftDisplayView
import zyxd.ycm.live.App
import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.imlib.base.ChatInfo
import zyxd.ycm.live.manager.AnswerPageHelper
import zyxd.ycm.live.mvp.presenter.CallPresenter
import zyxd.ycm.live.mvp.presenter.ChatEndPresenter
import zyxd.ycm.live.mvp.presenter.ChatPresenter
import zyxd.ycm.live.ui.video.MyTxCloudView
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.CircleOrCardImageView
import zyxd.ycm.live.utils.DataUtil
import zyxd.ycm.live.utils.DialogHelper2
import zyxd.ycm.live.utils.DialogUtil
import zyxd.ycm.live.utils.GiftClickCallBack
import zyxd.ycm.live.utils.GiftUtils
import zyxd.ycm.live.utils.LiveRoomListener
import zyxd.ycm.live.utils.MFGT
import zyxd.ycm.live.utils.SettingUtil
import zyxd.ycm.live.utils.SoftKeyBoardListener
import zyxd.ycm.live.utils.SoftManager
import zyxd.ycm.live.utils.UploadUtils
import zyxd.ycm.live.utils.showToast

/**
 * Acts as the view for three presenters and as the gift, chat-panel and RTC listener, so most of
 * its methods are callbacks. Call state lives partly in the fields below and partly in the global
 * CacheData and AppGlobals flags, which other pages read while this one is alive.
 */
class ActivityCall : BaseActivity(), CallView, AnswerPageView, RefreshView, GiftClickCallBack, ChatPanelCallback, CallListener {
    /**
     * Records which pane holds the full-screen video: zoomOpera sets 2 (own camera large) and
     * zoomOpera2 sets 1 (peer large).
     */
    private var state = 1
    private val TAG = "ActivityCall"
    var freeTime = 0
    /**
     * Read only by the iv_close_live listener, which opens the close dialog when more than 2000 ms
     * separate the current time from this value.
     */
    private var firstPressedTime: Long = 0 // 单击事件
    private var anchorId: Long = 0L
    /**
     * Both room ids come from RoomConfig in getRoomIdSuccess; str_roomId is the one passed to the
     * end page and embedded in screenshot file names.
     */
    private var roomId = 0
    /**
     * Derived from videoType in initData and sent with the dial, cancel and disconnect requests: 1
     * for voice, 3 when the intent asked for videoType 5, otherwise 2.
     */
    private var type = 0
    private var str_roomId = ""
    private var anchorNick = ""
    private var anchorAvatar = ""
    /**
     * Filled in getImpageinfoSuccess from the d value for voice calls or the e value for video
     * calls.
     */
    var gold: Long = 0
    /**
     * Pending auto-exit timers: disposableOther counts down after the peer's network drops and
     * disposableMy fires 15 s after our own drops. null means no timer is pending, which keeps
     * either one from being scheduled twice; finishPage disposes both.
     */
    private var disposableOther: Disposable? = null
    private var disposableMy: Disposable? = null
    /**
     * Set in getRoomIdSuccess: 1 when this user is the earning side (bean.l), 2 when this user
     * pays (bean.i), 0 otherwise; updateUnreadNum picks the price hint from it.
     */
    var payType = 0 // 默认模式 接收方 付费方
    var payMoney = 0
    private var videoType = 1 // 通话类型：1、3为语音通话，2、4为视频通话

    private val mPresenter: CallPresenter by lazy { CallPresenter() }
    private val mPresenter2: ChatEndPresenter by lazy { ChatEndPresenter() }
    private val mPresenter3: ChatPresenter by lazy { ChatPresenter() }

    private val pageHelper: AnswerPageHelper by lazy { AnswerPageHelper() }

    /**
     * Per-minute price shown to the paying side, taken from the soundnum intent extra.
     */
    var soundnum: Long = 0
    private var isOpenSex = false
    private var isFollow = false
    var isclosePay = false
    var forbidSendGift = false // 是否发送礼物提醒充值

    var chatsex = 0
    var isSmall = true
    private var mLv = 0
    private var mAvatarLv = 0
    private var otherLv = 0
    private var otherAvatarLv = 0
    /**
     * Stays -1 until an InsufficientBalance custom message supplies a countdown.
     */
    var BalanceTime = -1 // 余额不足倒计时

    /**
     * Milliseconds; getcheckVideoCallSuccess replaces the default of 5000 with the server's type
     * value times 1000 when that value is positive.
     */
    var JPvideo_time = 5000
    private var isFrontCamera = true // 正在使用的摄像头按钮状态 true为前置
    /**
     * Becomes true at the end of the first key-0 UnreadEvent. Until then both video panes ignore
     * taps, and the one-time price hint in updateUnreadNum is shown.
     */
    private var isAccept = false
    private var callReportTime = 40
    /**
     * Incremented on the Timer thread by mTimerTask and read on the main thread by the free-time,
     * floating-window and screenshot code.
     */
    private var second = 0
    /**
     * Created once and cancelled in both finishPage and onDestroy; a cancelled java.util.Timer
     * cannot schedule new tasks, so acceptance must happen before any cancel.
     */
    private val mTimer: Timer by lazy { Timer() }
    /**
     * Counts whole seconds since the peer accepted. AppGlobals.callDuration mirrors second and is
     * the duration reported on hang-up and read by the end-page checks. It runs off the main thread
     * and is started only from showAcceptUserInfo.
     */
    private val mTimerTask: TimerTask by lazy { // 定时器任务
        timerTask {
            second++
            AppGlobals.callDuration = second // 实际通话时长
        }
    }
    /**
     * Taken from a heartbeat result whose a value is non-zero (see uploadHeartSuccess).
     */
    private var callRecordId: Long = 0 // 通话记录ID
    /**
     * Makes showAcceptUserInfo run once. A TimerTask can be scheduled only once, and a second
     * schedule of mTimerTask would throw IllegalStateException.
     */
    private var isShowAccept = false
    /**
     * Elapsed seconds rounded up to a whole minute at the moment a video card was applied;
     * getLastFreeTime measures free time from this point.
     */
    private var currentPaySecond = 0
    var videopath_img = ""
    var orderid = ""
    /**
     * -1 from onCreate until the peer camera state is first reported, then 1.
     */
    private var isCloseVideoInit = -1
    private var messageAdapter: LiveRoomMsgAdapter? = null
    /**
     * Backing list of the message RecyclerView. Entries added before showAcceptUserInfo creates
     * messageAdapter appear once the adapter is attached.
     */
    private var messageData: MutableList<LiveMessage> = ArrayList()
    private var mGiftDialog: CommonDialog? = null
    private val mGiftUtils: GiftUtils by lazy { GiftUtils() }
    private var hasClickSmallVideoView = false // 是否点击了小的视频窗口
    /**
     * Size of the small corner video pane; initView fills both with 81 x 144 dp the first time.
     */
    private var defaultLocalwidth = 0
    private var defaultLocalHeight = 0
    /**
     * True while the peer's camera is off. It is mirrored in AppGlobals.isFriendCameraClosed and
     * pushed to CallFloatHelper by updateCloseViewBgView.
     */
    var friendsCloseVideo = false
    private val mSoftManager: SoftManager by lazy {
        SoftManager(this@ActivityCall).init()
    }
    /**
     * Plays the end-of-call sound. MediaPlayer.create returns null when the resource cannot be
     * prepared, which is why the hang button calls it with ?.
     */
    private val mEndPlayer by lazy {
        MediaPlayer.create(this, com.dravario.ku.R.raw.end)
    }
    private val mDialogHelper: DialogHelper2 by lazy {
        DialogHelper2()
    }
    var giftCount = 0
    var giftItem: GiftItem? = null // 当前选中的礼物
    /**
     * Full-size overlay placed over a video pane while the peer's camera is off. It is null when
     * not attached; zoomOpera, zoomOpera2 and the float button detach it and set it back to null.
     */
    private var closeVideoBgView: LinearLayout? = null
    /**
     * Reminder view inflated once and reused. zoomOpera and zoomOpera2 always attach it to the
     * pane that shows the peer.
     */
    private var sexBgView1: View? = null
    /**
     * True while a floating call window is up. onResume clears it and re-pulls the remote stream
     * into this page.
     */
    var showFloat = false
    /**
     * Set once the call has ended through an UnreadEvent; updateUnreadNum and uploadHeartSuccess
     * return early after that.
     */
    private var isFinish = false
    var hangup = false
    var l = 0
    var t = 0
    var r = 0
    var b = 0

    /**
     * Reads the call parameters from the intent and dials. The heartbeat is started before the
     * anchorId check, so a launch without user_id starts it and then finishes the page without
     * dialing.
     */
    override fun initData() {
        // Announces that the call is not yet connected; updateUnreadNum posts the true form on
        // acceptance.
        EventBus.getDefault().post(CallConnectingEvent(false))

        // Holds the wake lock for the whole call; onDestroy schedules its release.
        WakeLockManager.acquire()//挂断和接听锁屏处理

        findViewById<GiftDisplayView>(R.id.mGiftDisplayView1)?.prepare()

        // Raises the gift panel and the animation view above the video panes so gifts stay
        // visible; zoomOpera and zoomOpera2 repeat this after re-adding the panes.
        findViewById<GiftPanel>(R.id.mCallGiftPanel).bringToFront()

        findViewById<GiftDisplayView>(R.id.mGiftDisplayView1).bringToFront()

        LogUtil.logCall("CallActivity_initData")
        // Marks the app as in a call for the IM layer; onDestroy clears it.
        IMAgent.isCalling = true

        videoType = intent.getIntExtra("video_type", 1)
        freeTime = intent.getIntExtra("video_fee_time", 0)

        anchorId = intent.getLongExtra("user_id", 0)
        AppGlobals.callingUserId = AppUtil.toString(anchorId)

        val avatar: String? = intent.getStringExtra("user_avatar")

        // The avatar and nick fields keep their empty defaults when the extra is absent or empty.
        // getImpageinfoSuccess later overwrites both from the server.
        if (!TextUtils.isEmpty(avatar) && avatar != null && avatar != "") {
            anchorAvatar = avatar
        }
        val nick: String? = intent.getStringExtra("user_nick")//获取选中用户的昵称

        if (!TextUtils.isEmpty(nick) && nick != null && nick != "") {
            anchorNick = nick
        }

        soundnum = intent.getLongExtra("soundnum", 0)
        chatsex = intent.getIntExtra("chatsex", 0)
        if (intent.getStringExtra("orderid") != null) {
            orderid = intent.getStringExtra("orderid")!!
        }
        // Example: video_type 1 or 3 gives type 1; 2 or 4 gives type 2; 5 gives type 3 and
        // rewrites videoType to 2, so the rest of the page treats that call as an ordinary video
        // call.
        type = if (videoType == 1 || videoType ==3) { // 对应【通话中接口】里面的参数type
            1
        } else if (videoType == 5) {
            videoType = 2
            3
        } else {
            2
        }

        // 启动心跳
        CallHeartbeat.start(anchorId, videoType)

        if (anchorId == 0L) {
            finishPage()
            return
        }
        // Places the call. The server answer arrives in getRoomIdSuccess, or in showError or
        // showError2 on failure.
        mPresenter.dialCall(
            VideoCall2(
                CacheData.mUserId,
                anchorId,
                type,
                orderid
            )
        )//拨打电话

        // If no answer arrives within 30 seconds, the timeout is expected to surface as the key-4
        // UnreadEvent; eventCalling cancels it when the call ends early.
        CallRequestManager.getInstance().startTimeout(this, 30) // 30秒超时

        // The ring keeps playing until updateUnreadNum handles any event, the hang button is
        // pressed, or onDestroy runs.
        DialogManager.getInstance().startRing()
    }

    /**
     * Resets the global page flags, wires every button, attaches the presenters, asks for the
     * peer's IM page info and subscribes msgListener. Until acceptance only the pre-call layout
     * chosen by showUserInfo is visible.
     */
    override fun initView() {


        AppGlobals.isCallFinishing = false

        LogUtil.logInfo("通话页面")
        AppGlobals.callPageState = 1

        AppGlobals.callDuration = 0

        AppGlobals.isFriendCameraClosed = false

        // Routes RTC callbacks such as onNetworkQuality back to this activity.
        App.helper.setCallListener(this)

        // The zero checks keep the sizes from being recomputed if initView runs again.
        if (defaultLocalwidth == 0) {
            defaultLocalwidth = dp2px(81)
        }

        if (defaultLocalHeight == 0) {
            defaultLocalHeight = dp2px(144)
        }

        setCornerRadius(findViewById<MyTxCloudView>(R.id.video_view_friends), 10f)//设置圆角

        setCornerRadius(findViewById<MyTxCloudView>(R.id.myvideo), 10f)//设置圆角


        // Consumes taps on the balance banner so they do not reach the video panes beneath it.
        findViewById<RelativeLayout>(R.id.call_balance_lin).setOnClickListener {

        }

        // disableClick blocks repeat taps for 1000 ms so one press opens a single recharge dialog.
        findViewById<TextView>(R.id.call_pay_icon).setOnClickListener {
            CommonUtil.disableClick(findViewById<TextView>(R.id.call_pay_icon), 1000)
            DialogUtil.showRechargeDialog()
            CommonUtil.trackEvent(this, "click_qczxfy_InVedioCall")

        }

        // Setting isclosePay makes onTimeEvent show the plain price instead of the free-time
        // countdown tip.
        findViewById<TextView>(R.id.call_balance_pay).setOnClickListener {
            isclosePay = true
            findViewById<RelativeLayout>(R.id.call_balance_lin).visibility = View.GONE

            CommonUtil.disableClick(findViewById<TextView>(R.id.call_balance_pay), 1000)
            DialogUtil.showRechargeDialog()
            CommonUtil.trackEvent(this, "click_bzyfztk_qcz_InVedioCall")
        }

        // Closing the banner also sets isclosePay and leaves the smaller pay icon visible so
        // recharge stays reachable.
        findViewById<ImageView>(R.id.call_balance_close).setOnClickListener {
            isclosePay = true
            findViewById<RelativeLayout>(R.id.call_balance_lin).visibility = View.GONE
            findViewById<TextView>(R.id.call_pay_icon).visibility = View.VISIBLE

            CommonUtil.trackEvent(this, "click_bzyfztk_close_InVedioCall")
            CommonUtil.trackEvent(this, "pop_qczxfy_InVedioCall")

        }


        // Tapping our own pane makes it full screen. Taps before acceptance are ignored, a tap
        // that ends a drag only clears the moving flag, repeats within 2000 ms are dropped, and
        // nothing happens when our pane is already large (isSmall false).
        findViewById<MyTxCloudView>(R.id.myvideo).setOnClickListener {
            LogUtil.logCall("切换视频1:" + findViewById<MyTxCloudView>(R.id.myvideo).getMoving())
            if (!isAccept) {
                return@setOnClickListener
            }

            if (findViewById<MyTxCloudView>(R.id.myvideo).getMoving()) {
                findViewById<MyTxCloudView>(R.id.myvideo).setMove(false)
                return@setOnClickListener
            }

            if (!CommonUtil.canClick(2000)) {
                return@setOnClickListener
            }
            if (isSmall) {
                isSmall = false
                hasClickSmallVideoView = true
                // zoomOpera removes the closed-camera overlay from the peer pane, so
                // updateCloseViewBgView below re-adds it when the peer camera is still off.
                zoomOpera(
                    findViewById<MyTxCloudView>(R.id.myvideo),
                    findViewById<MyTxCloudView>(R.id.video_view_friends))
                AppUtil.trackEvent(this, "click_LittleWindow_VideoCall")
                updateCloseViewBgView()
            }

        }

        // Mirror of the listener above: tapping the peer pane while our own video is large swaps
        // the peer back to full screen with zoomOpera2.
        findViewById<MyTxCloudView>(R.id.video_view_friends).setOnClickListener {
            LogUtil.logCall("切换视频2:" + findViewById<MyTxCloudView>(R.id.myvideo).getMoving())
            if (!isAccept) {
                return@setOnClickListener
            }
            if (findViewById<MyTxCloudView>(R.id.video_view_friends).getMoving()) {
                findViewById<MyTxCloudView>(R.id.video_view_friends).setMove(false)
                return@setOnClickListener
            }
            if (!CommonUtil.canClick(2000)) {
                return@setOnClickListener
            }
            if (!isSmall) {
                isSmall = true
                hasClickSmallVideoView = true
                zoomOpera2(
                    findViewById<MyTxCloudView>(R.id.video_view_friends),
                    findViewById<MyTxCloudView>(R.id.myvideo))
                AppUtil.trackEvent(this, "click_LittleWindow_VideoCall")
                updateCloseViewBgView()
            }
        }


        // Lets the call page appear over the lock screen and keeps the display on for the whole
        // call.
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON) //点亮屏幕

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)//保持屏幕常亮

        // All three presenters report back to this activity through the CallView, AnswerPageView
        // and RefreshView callbacks.
        mPresenter.attachView(this)
        mPresenter2.attachView(this)
        mPresenter3.attachView(this)

        // 注册监听键盘的高度变化的监听器
        SoftKeyBoardListener.setListener(this, onSoftKeyBoardChangeListener)

        // 通话用户信息
        showUserInfo()


        // The reply lands in getImpageinfoSuccess, which fills the nick, avatar, location and
        // pay-warning flag.
        mPresenter3.fetchImPageInfo(QuickTipsRequest(CacheData.mUserId, anchorId))

        Log.i("HomeActivityAndCall", "videoType =  " + videoType)

        // Both branches make the same bottom bar visible, whatever the user's sex.
        if (CacheData.mSex == 0) {
            findViewById<RelativeLayout>(R.id.layout_bottom1).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.layout_bottom1).visibility = View.VISIBLE
        }

        // 挂断电话
        findViewById<LinearLayout>(R.id.btn_hang).setOnClickListener {
            AppGlobals.hangUpSource = 1
            LogUtil.logCall("接收到对方消息动态：挂断电话")
            IMAgent.callingType = 0
            mPresenter2.cancelCall(VideoCall(CacheData.mUserId, anchorId, type, ""))

            DialogManager.getInstance().stopRing()
            mEndPlayer?.start()
            LogUtil.logInfo("挂断电话")
            // Tells the peer over the RTC helper, clears the shared call flags, then closes the
            // page.
            App.helper.cancelCall(anchorId.toString())

            CacheData.iscall = false
            CacheData.iswindow = false
            finishPage()
        }

        // 悬浮窗
        findViewById<ImageView>(R.id.call_xfk_ic).setOnClickListener {
            if (closeVideoBgView != null && Settings.canDrawOverlays(this)) {
                if (findViewById<MyTxCloudView>(R.id.video_view_friends) != null) {
                    closeVideoBgView!!.removeAllViews()
                    findViewById<MyTxCloudView>(R.id.video_view_friends).removeView(closeVideoBgView)
                    closeVideoBgView = null
                }
            }
            // requestOverlayPermission returns true only when it had to open the system settings;
            // in that case the tap ends there and the user must tap again after granting.
            if (!requestOverlayPermission()) {
                findViewById<GiftPanel>(R.id.mCallGiftPanel)?.setInit(false)
                findViewById<GiftPanel>(R.id.mCallGiftPanel)?.hide()
                val params = HashMap<String, Any>()
                params["num"] = "1"
                MobclickAgent.onEventObject(
                    this,
                    "click_SmallWindow_InvideoCall",
                    params
                )
                // Both branches do the same work; showFloatView itself tells video and voice
                // apart, and startCallBeforePage then brings the previous page forward.
                if (videoType == 2 || videoType == 4) {
                    showFloatView()
                    val info =
                        ChatInfo()
                    info.type = 1
                    info.id = anchorId.toString()//对方的UId
                    info.chatName = anchorNick
                    AppUtil.startCallBeforePage(this)
                } else {
                    showFloatView()
                    AppUtil.startCallBeforePage(this)
                }
            }
        }

        // 扬声器
        findViewById<ImageView>(R.id.call_startPreview).setOnClickListener {
            // Shared button: on voice calls it toggles the speaker, on video calls it turns our
            // camera on or off. hftype starts true, so the first tap switches to earpiece or
            // camera off.
            if (videoType == 1 || videoType ==3) {
                if (hftype) {
                    hftype = false
                    App.helper.setSpeakerOn(hftype)
                    findViewById<ImageView>(R.id.call_startPreview).setImageResource(com.dravario.ku.R.mipmap.comyuai_app_ic_sound_hf2)
                    showToast(this, "声音将从听筒播放")
                } else {
                    hftype = true
                    App.helper.setSpeakerOn(hftype)
                    findViewById<ImageView>(R.id.call_startPreview).setImageResource(com.dravario.ku.R.mipmap.comyuai_app_ic_sound_hf)
                    showToast(this, "声音将从扬声器播放")
                }
            } else {
                if (hftype) {
                    hftype = false
                    App.helper.setCameraEnabled(hftype)
                } else {
                    hftype = true
                    App.helper.setCameraEnabled(hftype)
                }
            }
        }

        //订阅消息
        V2TIMManager.getInstance().addSimpleMsgListener(msgListener)

        CacheData.iscall = true

    }

    /**
     * Receives custom one-to-one IM payloads during the call. The payload is decoded as UTF-8 and
     * matched by substring in the order below, so a payload that contains several markers is
     * handled only by the first branch that matches.
     */
    private val msgListener: V2TIMSimpleMsgListener = object : V2TIMSimpleMsgListener() {
        // 收到用户自定义消息
        override fun onRecvC2CCustomMessage(msgID: String?, sender: V2TIMUserInfo?, customData: ByteArray?) {
            super.onRecvC2CCustomMessage(msgID, sender, customData)
            if (customData != null) {
                val msg = String(customData, Charsets.UTF_8)
                if (msg.contains("chatGift")) {
                    // Pulls the videoGift value out of the payload and shows it like any other
                    // received gift.
                    dealGiftMsg(AppUtil.getJsonValue(msg, "videoGift"), 2)
                } else if (msg.contains("gbsxt") || msg.contains("dksxt")) {
                    if (msg.contains("gbsxt")) {
                        App.helper.setRemoteCameraClosed(true)
                        updateVideoState(true)
                    } else {
                        App.helper.setRemoteCameraClosed(false)
                        updateVideoState(false)
                    }
                } else if (msg.contains("spbrl")) {
                    friendsCloseVideo = true
                    AppGlobals.isFriendCameraClosed = true
                    LogUtil.logCall("对方接听视频 关闭摄像头:" + friendsCloseVideo + " " + Thread.currentThread().name)
                } else if (msg.contains("voiceYes")) {
                    App.helper.setVoiceEnabled(true)
                } else if (msg.contains("voiceNo")) {
                    App.helper.setVoiceEnabled(false)
                } else if (msg.contains("gameGifType")) {
                    val json = JSONObject(msg)
                    val gameType = json.optInt("gameType")
                    GameMessageHelper.getInstance().showGameResult(messageAdapter, messageData, findViewById<MaxHeightRecyclerView>(R.id.lv_message), gameType, anchorId)
                } else if (msg.contains("InsufficientBalance")) {
                    val json = JSONObject(msg)
                    val body = json.optJSONObject("body")
                    BalanceTime = body.getInt("countdown")
                    Log.e("ctcmsg_", "" + BalanceTime)
                    isclosePay = false
                    if (AppGlobals.isInChatPage && CacheData.iswindow) {
                        Log.e("ctcmsg_", "我在聊天页面")
                        isclosePay = true
                        EventBus.getDefault()
                            .post(NoGoldEve(BalanceTime))
                    }
                }
            }
        }

        override fun onRecvC2CTextMessage(
            msgID: String?,
            sender: V2TIMUserInfo?,
            text: String?
        ) {
            super.onRecvC2CTextMessage(msgID, sender, text)
        }
    }

    /**
     * Shows one gift message, coming from the IM listener (giftImg 2), from our own send (3) or
     * from an UnreadEvent (1); giftImg is only logged. Gifts from anyone but the peer or ourselves
     * are dropped. The URL adds giftId and a suffix to giftUrl: base gifts/ with id 7 and giftType
     * 2 gives gifts/7.svga, any other type gives gifts/7.png.
     */
    private fun dealGiftMsg(customData: String?, giftImg: Int) {
        val gift = AppUtil.parseGift(customData)
        gift?.let {
            val convert = CommonUtil.parseLong(it.senderId)

            if (convert != anchorId && convert != CacheData.mUserId) {
                return
            }
            val baseUrl = it.giftUrl
            val giftUrl: String = if (it.giftType == 2) {//svga
                baseUrl + it.giftId + ".svga"
            } else {//静态礼物
                baseUrl + it.giftId + ".png"
            }
            Log.i("收到礼物", "拨打方收到礼物giftImg = $giftImg")
            val item = GiftDisplayItem(
                gift.senderLog,
                AppUtil.toLong(gift.senderId),
                gift.giftId,
                gift.senderName,
                gift.giftName,
                giftUrl,
                3000,
                gift.key,
                gift.userInLiveType,
                anchorNick
            )
            // A zero count is shown as 1; the change happens before both the text line and setNum
            // read it.
            if (gift.giftNum == 0) {
                gift.giftNum = 1
            }
            val msg = LiveMessage(CacheData.mUserId.toString(),
                gift.senderName,
                CommonUtil.getString(com.dravario.ku.R.string.tv_sended_gift) + gift.giftName + " x" + gift.giftNum,
                gift.userLv,
                gift.userAvatarLv,
                true,
                0,
                false,
                2,
                System.currentTimeMillis()
            )

            item.setNum(gift.giftNum)
            // Adds the text line first, then plays the animation and shows the reward strip item.
            receiveMsgSuccess(msg)
            receiveGiftMsgSuccess(item,customData)
        }

    }

    /**
     * Same parsing and filtering as dealGiftMsg, used for gifts sent from the gift panel. It shows
     * the reward item before adding the text line and plays the animation itself instead of going
     * through receiveGiftMsgSuccess.
     */
    private fun dealGiftMsg2(customData: String?, giftImg: Int) {
        val gift = AppUtil.parseGift(customData)
        gift?.let {
            val convert = CommonUtil.parseLong(it.senderId)

            if (convert != anchorId && convert != CacheData.mUserId) {
                return
            }
            val baseUrl = it.giftUrl
            val giftUrl: String = if (it.giftType == 2) {//svga
                baseUrl + it.giftId + ".svga"
            } else {//静态礼物
                baseUrl + it.giftId + ".png"
            }
            Log.i("收到礼物", "拨打方收到礼物giftImg = $giftImg")
            val item = GiftDisplayItem(
                gift.senderLog,
                AppUtil.toLong(gift.senderId),
                gift.giftId,
                gift.senderName,
                gift.giftName,
                giftUrl,
                3000,
                gift.key,
                gift.userInLiveType,
                anchorNick
            )
            if (gift.giftNum == 0) {
                gift.giftNum = 1
            }
            val msg = LiveMessage(CacheData.mUserId.toString(),
                gift.senderName,
                CommonUtil.getString(com.dravario.ku.R.string.tv_sended_gift) + gift.giftName + " x" + gift.giftNum,
                gift.userLv,
                gift.userAvatarLv,
                true,
                0,
                false,
                2,
                System.currentTimeMillis()
            )

            item.setNum(gift.giftNum)
            item.giftImg = item.giftImg.replace("svga", "png")
            findViewById<RewardLayout>(R.id.gift_content).showReward(item)
            receiveMsgSuccess(msg)
            // 礼物动画
           loadAnimation(customData)
        }

    }

    /**
     * Reply to mPresenter.sendGift from clickGift, which must have set giftItem first. The gold
     * object carries our new levels, which update CacheData before the gift message is built. The
     * gift is wrapped as Msg type 3 JSON, sent to the peer and also shown locally; the local copy
     * passes dealGiftMsg's sender check because its sender is our own id.
     */
    override fun sendGiftSuccess(gold: Gold) {
        CacheData.mUserLv = gold.b
        CacheData.mUserAvatarLv = gold.c
        mAvatarLv = gold.c
        mLv = gold.b
        // 我送礼物
        val baseUrl = GiftMsg(giftItem!!.a, giftItem!!.c,
                giftCount, CacheData.mUserId.toString(), CacheData.mAvatar, anchorId.toString(),
                "0", CacheData.mNick, giftItem!!.e, giftItem!!.f,
                CacheData.mUserLv, CacheData.mUserAvatarLv, giftItem!!.g, 0,1,
                gold.e.toString(), anchorNick, gold.m.orDefault())
        //礼物效果
        val gson = Gson()
        val msg = gson.toJson(Msg(3, baseUrl))

        // The peer receives this JSON through its own custom-message listener; dealGiftMsg then
        // reuses the same string for the local display.
        App.helper.sendC2CMessage(anchorId.toString(), msg)
        dealGiftMsg(msg, 3)
        // The open gift dialog is dismissed only while this activity is still running.
        if (giftItem!!.e == 2) {
            if (AppUtil.isActivityRunning(this)) {
                mDialogHelper.dismiss()
                Some(Unit)
            } else {
                None
            }
        }

        // An optional server notice in gold.g is appended as a system line; it appears on the next
        // adapter refresh.
        if (gold.g != null && gold.g != "") {

            messageData.add(
                LiveMessage(
                CacheData.mUserId.toString(),
                "",
                gold.g,CacheData.mUserLv, CacheData.mUserAvatarLv,false, 0, false, 1, System.currentTimeMillis())
            )
        }
    }
    /**
     * Gift-panel path. No C2C message is sent here; onGiftSendSuccess sends it through
     * ImMessageSender. The gift is shown via dealGiftMsg2, which puts the .png form of the URL in
     * the reward strip.
     */
    fun sendGiftSuccess2(gold: Gold, gift: Gift?, num: Int) {
        // A null gift returns before the cached levels are touched.
        if (gift == null) {
            return
        }
        StepLogger.log("上报礼物状态：成功6")
        CacheData.mUserLv = gold.b
        CacheData.mUserAvatarLv = gold.c
        mAvatarLv = gold.c
        mLv = gold.b
        StepLogger.log("上报礼物状态：成功7")
        val baseUrl = GiftMsg(gift.a, gift.c.orDefault(),
            num, CacheData.mUserId.toString(), CacheData.mAvatar, anchorId.toString(),
            "0", CacheData.mNick, gift.e, gift.f.orDefault(),
            CacheData.mUserLv, CacheData.mUserAvatarLv, gift.g.orDefault(), 0,
            1, gold.e.toString(), anchorNick, gold.m.orDefault())
        StepLogger.log("上报礼物状态：成功8")
        //礼物效果
        val gson = Gson()
        val msg = gson.toJson(Msg(3, baseUrl))

        StepLogger.log("上报礼物状态：成功9")
        dealGiftMsg2(msg, 3)
        StepLogger.log("上报礼物状态：成功10")

        if (gold.g != null && gold.g != "") {

            messageData.add(
                LiveMessage(
                    CacheData.mUserId.toString(),
                    "",
                    gold.g,CacheData.mUserLv, CacheData.mUserAvatarLv,false, 0, false, 1, System.currentTimeMillis())
            )
        }
    }
    /**
     * notifyDataSetChanged refreshes the whole list, picking up lines added elsewhere without a
     * notify, then the list scrolls to the newest line. Before acceptance messageAdapter is still
     * null and only the list grows.
     */
    private fun receiveMsgSuccess(msg: LiveMessage) {

        messageData.add(msg)
        messageAdapter?.notifyDataSetChanged()
        findViewById<MaxHeightRecyclerView>(R.id.lv_message).scrollToPosition(messageData.size - 1)
    }

    /**
     * customData is the raw gift JSON, passed through unchanged to loadAnimation.
     */
    private fun receiveGiftMsgSuccess(item: GiftDisplayItem, customData: String?) {

        Log.e("callgift","展示礼物"+item.giftImg)
        loadAnimation(customData)

        //取代文字中的svga后缀
        // The reward strip shows a still image, so the .svga reference is switched to its .png
        // form. The full animation plays separately through loadAnimation above.
        item.giftImg = item.giftImg.replace("svga", "png")
        findViewById<RewardLayout>(R.id.gift_content)?.showReward(item)
    }

    /**
     * Only MalformedURLException is caught here; any other exception from parsing or display
     * reaches the caller.
     */
    private fun loadAnimation(customData: String?) {
        try {
            findViewById<GiftDisplayView>(R.id.mGiftDisplayView1)?.display(ChatNavigator.parseGiftAnimation(customData))
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        }

    }

    /**
     * Both branches set iswindow and showFloat, which onResume later clears. A video window gets
     * the current friendsCloseVideo so it can show the closed-camera state; a voice window gets
     * second so its timer continues from the elapsed time.
     */
    private fun showFloatView() {
        if (videoType == 2 || videoType == 4) {
            // 视频通话悬浮窗
            CacheData.iswindow = true
            showFloat = true
            CallFloatHelper.show(
                this,
                this,
                videoType,
                anchorId,
                friendsCloseVideo,
                true
            )
        } else {
            CacheData.iswindow = true
            showFloat = true
            VoiceFloatWindow.showFloatWindow(
                this,
                second,
                true
            )
        }
    }

    /**
     * Re-applies the accepted-call layout, but only during the first 10 seconds and only when
     * second is a multiple of 3: seconds 0, 3, 6 and 9 apply it, while 10 (10 % 3 = 1) and
     * anything above 10 return.
     */
    private fun acceptView() {

        LogUtil.logCall("通话计时开始了啊  ")

        if (second > 10) {

            return

        }

        if (second % 3 == 0) {

            findViewById<RelativeLayout>(R.id.lin_call2).visibility = View.GONE

            findViewById<LinearLayout>(R.id.lin_call).visibility = View.GONE

            findViewById<LinearLayout>(R.id.btn_hang).visibility = View.GONE

            findViewById<LinearLayout>(R.id.btn_hang2).visibility = View.VISIBLE

            findViewById<LinearLayout>(R.id.btn_gift).visibility = View.VISIBLE

            if (videoType == 2 || videoType == 4) {

                // 时间
                findViewById<RelativeLayout>(R.id.layout_time).visibility = View.VISIBLE

                findViewById<ImageView>(R.id.call_xfk_ic).visibility = View.VISIBLE

                // 视频通话
                findViewById<TXCloudVideoView>(R.id.default_mine_view).visibility = View.VISIBLE

                findViewById<MyTxCloudView>(R.id.video_view_friends).visibility = View.VISIBLE

            } else {

                // 语音通话

                findViewById<TextView>(R.id.tv_anchor_nick).visibility = View.GONE

                findViewById<ImageView>(R.id.call_xfk_ic).visibility = View.VISIBLE

                findViewById<RelativeLayout>(R.id.layout_time).visibility = View.GONE

                findViewById<RelativeLayout>(R.id.btn_change_camera).visibility = View.GONE

            }

            findViewById<RelativeLayout>(R.id.layout_accept).visibility = View.VISIBLE

        }

    }

    /**
     * Picks the ringing layout, lin_call for voice and lin_call2 for video, and wires the close
     * and gift buttons that stay in use after acceptance.
     */
    private fun showUserInfo() {
        if (videoType == 1 ||videoType ==3) {

            findViewById<LinearLayout>(R.id.lin_call).visibility = View.VISIBLE

            findViewById<RelativeLayout>(R.id.lin_call2).visibility = View.GONE

        } else {

            findViewById<LinearLayout>(R.id.lin_call).visibility = View.GONE

            findViewById<RelativeLayout>(R.id.lin_call2).visibility = View.VISIBLE

        }

        // 挂断
        findViewById<ImageView>(R.id.iv_close_live).setOnClickListener {
            // Opens the confirmation dialog; its confirm action comes back to sureExitRoom.
            if (System.currentTimeMillis() - firstPressedTime > 2000) {
                // 和上次点击事件间隔大于2s,弹出退出窗
                mDialogHelper.showCloseOneToOneRoom(
                    this,
                    "缘分不易，确定要挂断吗？",
                    "留下",
                    "去意已决",
                    this
                )
            }
        }
        findViewById<LinearLayout>(R.id.btn_gift).setOnClickListener {
            // When the server asked for a pay warning (forbidSendGift from ImPageInfo) and the
            // user has not turned it off in CacheData, GiftGuard.check runs before the panel
            // opens.
            if (forbidSendGift && !CacheData.forbidSendGift) {
                GiftGuard.check {
                    showGiftDialog()
                }
            } else {
                // 打开礼物弹窗
                showGiftDialog()
            }
        }
    }

    /**
     * Shows the input bar and the tap-to-dismiss overlay, then opens the keyboard. keyBoardHide
     * hides both views again.
     */
    private fun showChat() {
        findViewById<RelativeLayout>(R.id.layout_send_msg).visibility = View.VISIBLE
        findViewById<View>(R.id.v_hide).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.layout_send_msg).requestFocus()
        mSoftManager.showKeyboard(findViewById<EditText>(R.id.etInput))
    }

    /**
     * 更新关闭视频界面
     */
    private fun updateCloseViewBgView() {
        // Sends the closed-camera state to the floating window even when it is false. The overlay
        // itself is only added here; it is hidden in updateUnreadNum or detached by zoomOpera and
        // zoomOpera2.
        CallFloatHelper.setCameraClosed(friendsCloseVideo)
        LogUtil.logCall("添加关闭摄像头背景：$friendsCloseVideo")
        if(friendsCloseVideo) {
            addVideoCloseBgView(findViewById<MyTxCloudView>(R.id.video_view_friends))
        }
    }

    /**
     * Runs when a video card is received or applied. It hides the free-time tip, shows the zero
     * price and asks CallCheckPrice for the added seconds. Example: at second 75 the callback sets
     * currentPaySecond to ceil(75 / 60) * 60 = 120, so the rest of the current minute also counts
     * as free.
     */
    private fun updateVideoCardStatus() {
        isclosePay = false
        findViewById<RoundTextView>(R.id.freeTimeFinishTv2)?.gone()
        findViewById<TextView>(R.id.call_tv_num)?.text = "接通后将消耗0金币/分钟"
        CallCheckPrice.callVideo(this, anchorId, videoType) { time ->
            freeTime += time
            currentPaySecond = ceil(second / 60.0f).toInt() * 60
        }
    }

    /**
     * Asks for the gift list through ChatPageEventHub with request code 1. The answer comes back
     * through receiveChatPageEvent; it is ignored once the activity is destroyed or when the data
     * is not a GiftWithTab.
     */
    private fun showGiftDialog() {
        ChatPageEventHub
            .requestWithMessage(1, anchorId.toString(), object: IMRequestBack2{
                override fun onBack(data: Any?, id: String?, myID: Int, key: Int) {
                    if (CommonUtil.isDestroyed(this@ActivityCall)) return
                    if (data is GiftWithTab) {
                        findViewById<GiftPanel>(R.id.mCallGiftPanel)?.setPageType(1)
                        findViewById<GiftPanel>(R.id.mCallGiftPanel)?.apply {
                            setGiftData(data)
                            setTargetUserId(this@ActivityCall.anchorId)
                            refreshPanel()
                            setOnIChatHandle(this@ActivityCall)
                            show()
                        }
                    }
                }
            })
    }

    /**
     * Answer to dialCall. It shows the server's call notice, prepares the background (voice calls
     * of videoType 1 only), applies beauty settings, enters the RTC room, turns the speaker on and
     * works out whether this user pays or earns. from 29 adds a toast saying the call was grabbed
     * successfully.
     */
    override fun getRoomIdSuccess(bean: RoomConfig, from: Int) {
        LogUtil.logInfo("房间 ID 接口获取成功数据= $bean")
        if (from == 29) showToast(this, "抢听成功,开始通话")
        mDialogHelper.showCallSound(this, bean.s)
        if (videoType == 1) {
            // With no background video in bean.k, a male user (mSex 1) gets the peer's blurred
            // avatar as background and the video view is hidden.
            if (bean.k == null || bean.k == "") {
                LogUtil.logCall("屏幕尺寸宽 xxx" + Thread.currentThread().name + " 头像：" + anchorAvatar)
                if (CacheData.mSex == 1 && anchorAvatar != null) {
                    // getBitmap blocks on the network and blurs with RenderScript, so it runs on a
                    // plain thread and only the finished bitmap is posted to the UI thread.
                    Thread {
                        val bitmap = getBitmap(anchorAvatar)
                        bitmap?.let { b ->
                            runOnUiThread {
                                findViewById<ImageView>(R.id.sound_bg).setImageBitmap(b)
                            }
                        }
                    }.start()
                }
                findViewById<FixedTextureVideoView>(R.id.call_VideoView).visibility = View.GONE
            } else {
                findViewById<FixedTextureVideoView>(R.id.call_VideoView).visibility = View.VISIBLE
                // Without a proxy server the background video is skipped. Beauty settings,
                // enterRoom and the pay-side setup below still run.
                val proxy = ProxyManager.getInstance().getProxyCache(this)
                if (proxy != null) {
                    val proxyUrl = proxy.getProxyUrl(DataUtil.getSourceDomain(AppContext.getContext()) + bean.k)
                    // getRealSize includes the system bars, so the looping background fills the
                    // whole screen.
                    val point = Point()
                    windowManager.defaultDisplay.getRealSize(point)
                    findViewById<FixedTextureVideoView>(R.id.call_VideoView).setVideoPath(proxyUrl)
                    findViewById<FixedTextureVideoView>(R.id.call_VideoView).setFixedSize(
                        point.x,
                        point.y
                    )
                    // The background clip loops muted so it never competes with the call audio.
                    findViewById<FixedTextureVideoView>(R.id.call_VideoView).setOnPreparedListener { mediaPlayer ->
                        mediaPlayer.isLooping = true
                        mediaPlayer.start()
                        mediaPlayer.setVolume(0f, 0f)
                    }
                }
            }
        }

        App.helper.setBeauty(
            CacheData.beauty1,
            CacheData.beauty2,
            CacheData.beauty3,
            CacheData.beauty4,
            CacheData.beauty5,
            CacheData.beauty6,
            CacheData.beauty7,
            CacheData.beauty8,
            CacheData.beauty9,
            CacheData.beauty10,
            CacheData.beauty11,
            CacheData.beauty12
        )

        roomId = bean.a
        str_roomId = bean.j
        val roomIDList: ArrayList<String> = ArrayList()
        roomIDList.add(anchorId.toString())
        // The room list holds only the peer's id; bean.j is the string room id and bean.p is
        // passed through unchanged.
        App.helper.enterRoom(
            roomIDList,
            videoType,
            bean.j,
            bean.b,
            this,
            CacheData.mSex,
            bean.p
        )
        App.helper.setSpeakerOn(true)
        mLv = bean.c
        mAvatarLv = bean.d
        otherLv = bean.e
        otherAvatarLv = bean.f
        isFollow = bean.g
        LogUtil.logInfo("打电话付费方价格--付费方 ID= " + bean.i + "--当前用户 ID= " + CacheData.mUserId)
        //判断是不是付费方
        if (CacheData.mUserId == bean.l) {
            payType = 1//收益方；
            payMoney = bean.m//每分钟钻石
            LogUtil.logCall("当前接听电话信息 收益方:")
            //收益
            findViewById<TextView>(R.id.call_tv_num).visibility = View.VISIBLE
            findViewById<TextView>(R.id.connect_pay_remind_call).visibility = View.GONE
            findViewById<TextView>(R.id.call_tv_num).text =
                "接通后将收益" + payMoney + "钻石/分钟"
        } else if (CacheData.mUserId == bean.i) {
            payType = 2//付费方；
            LogUtil.logCall("当前接听电话信息 付费方")
            findViewById<TextView>(R.id.call_tv_num).visibility = View.VISIBLE
            findViewById<TextView>(R.id.connect_pay_remind_call).visibility = View.GONE
            AppGlobals.payUserId = bean.i
            // While free time remains, the payer sees a price of 0 coins per minute; otherwise the
            // price from soundnum is shown.
            if (freeTime > 0) {
                findViewById<TextView>(R.id.call_tv_num).text = "接通后将消耗0金币/分钟"
            } else {
                findViewById<TextView>(R.id.call_tv_num).text = "接通后将消耗" + soundnum + "金币/分钟"
            }
        } else {
            payType = 0//默认模式；
            LogUtil.logCall("当前接听电话信息 默认模式")
            findViewById<TextView>(R.id.call_tv_num).visibility = View.GONE
            findViewById<TextView>(R.id.connect_pay_remind_call).visibility = View.GONE
        }
    }

    /**
     * 礼物列表获取成功，弹出礼物弹窗
     */
    fun getGiftListSuccess(bean: GiftList) {
        // The dialog reports selections back through clickGift, since this activity is passed as
        // the gift callback.
        mDialogHelper.showGiftDialog(this, bean, this, CacheData.mSex)
    }

  /**
   * Gift-panel success: the gift is shown locally first, then the IM message goes to the peer with
   * an empty reply callback.
   */
  override  fun onGiftSendSuccess(gold: Gold, gift: Gift, count: Int) {
       sendGiftSuccess2(gold, gift, count)
       ImMessageSender.sendGiftMessage(gold, gift, count, anchorId.toString(), "", anchorNick,
            object : IMRequestBack2 {
                override fun onBack(data: Any?, id: String?, myID: Int, key: Int) {
                }
            }
        )
    }

    /**
     * Common exit path. It marks the page as finishing, stops the second counter and clears the
     * global call flags; finally it disposes any pending auto-exit timer and calls finish() even
     * when a step above threw. The remaining resources are released in onDestroy.
     */
    private fun finishPage() {

        try {

            // onTimeEvent reads this flag and calls finish() again if the page is still receiving
            // ticks after second 5.
            AppGlobals.isCallFinishing = true

            // Stops counting; AppGlobals.callDuration keeps the last value for the end-page
            // checks.
            mTimer.cancel()

            // Drops the callbacks registered through requestWithMessage so late replies are not
            // delivered to this page.
            ChatPageEventHub.clearCallbacks()//清除回调数据

            AppGlobals.isCallPageActive = false

            IMAgent.callingType = 0

            AppGlobals.callPageStopped = 0

            AppGlobals.callPageFlag = false

            // Removes the tick counter that onTimeEvent reads to pace the heartbeat.
            CounterStore.remove(
                "key_time_call_heartbeat"
            )

            postDelayed(1100L) {
            }

        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            disposableOther?.dispose()
            disposableMy?.dispose()
            finish()
        }
    }

    /**
     * Error handler for the presenters. Code 6 opens a one-button dialog whose button only
     * dismisses it, code 99 is ignored, and any other code goes to SettingUtil.dealWithError.
     */
    override fun showError(code: Int, flag: Int, msg: String) {
        Log.e("yuebuzu", code.toString())
        when (code) {
            6 -> {
                if (msg.contains("单个")) {
                    val mess = SpannableString(msg)
                    val redSpan = ForegroundColorSpan(16711680)
                    mess.setSpan(redSpan, 0, 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                    mess.setSpan(redSpan, 3, 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                    mDialogHelper.showgiftgoldDialog(this,
                        mess.toString(), "好的",
                        object : LiveRoomListener {
                            override fun exitLiveRoom() {
                            }

                            override fun openLiveRed() {
                                mDialogHelper.dismiss()
                            }
                        })
                } else {
                    mDialogHelper.showgiftgoldDialog(this, msg, "好的",
                        object : LiveRoomListener {
                            override fun exitLiveRoom() {
                            }

                            override fun openLiveRed() {
                                mDialogHelper.dismiss()
                            }
                        })
                }
            }
            99 -> {
            }
            else -> {
                SettingUtil.dealWithError(code, flag, this, msg)
            }
        }
    }

    /**
     * Any error reported here ends the call: the shared call flags are cleared and the page
     * closes.
     */
    override fun showError2(code: Int, msg: String) {

        Log.e("yuebuzu", msg + "  " + code)
        when (code) {
            // Code 3 shows the refusal dialog 500 ms later on whatever activity is on top, because
            // this page is already finishing.
            3 -> AppContext.mainHandler.postDelayed({
                AppUtil.showRefuseDialog(AppContext.getTopActivity(), msg)
            }, 500)
             else -> {
                showToast(this, msg)
            }
        }
        CacheData.iscall = false
        CacheData.iswindow = false
        finishPage()
    }

    /**
     * Reply to fetchImPageInfo. It stores the mixed-flow switch, report interval, pay-warning flag
     * and payer id, replaces the intent's nick and avatar with the server values, and fills the
     * location, balance and risk-tip lines.
     */
    override fun getImpageinfoSuccess(userVideoInfo: ImPageInfo) {

        LogUtil.logTag("混流开关：", userVideoInfo.mixedFlow.toString())

        UserSession.setMixedFlow(userVideoInfo.mixedFlow)

        callReportTime = userVideoInfo.callReportTime

        // This nick overrides the one from the intent and is the value used later by gift messages
        // and the voice-call header.
        anchorNick = userVideoInfo.tName

        anchorAvatar = userVideoInfo.z

        forbidSendGift = userVideoInfo.isPayWarn

        AppGlobals.payUserId = userVideoInfo.payUserId

        Log.e("userpp", userVideoInfo.p)

        // The server's opening text becomes the first system line of the message list.
        messageData.add(LiveMessage(
                CacheData.mUserId.toString(),
                "", userVideoInfo.p, CacheData.mUserLv, CacheData.mUserAvatarLv, false, 0, false, 1, System.currentTimeMillis())
        )

        // Only users with mSex 0 see the peer's location; the two extra location rows appear only
        // on video calls.
        if (CacheData.mSex == 0) {

            if (videoType == 1 || videoType ==3) {

                findViewById<LinearLayout>(R.id.call_dinwei_lin2).visibility = View.GONE

                findViewById<LinearLayout>(R.id.call_dinwei_lin3).visibility = View.GONE

            } else {

                findViewById<LinearLayout>(R.id.call_dinwei_lin2).visibility = View.VISIBLE

                findViewById<LinearLayout>(R.id.call_dinwei_lin3).visibility = View.VISIBLE
            }
            findViewById<LinearLayout>(R.id.call_dinwei_lin).visibility = View.VISIBLE
            // 用户定位
            findViewById<TextView>(R.id.call_dinwei_text).text = userVideoInfo.l
            findViewById<TextView>(R.id.call_dinwei_text2).text = userVideoInfo.l
            findViewById<TextView>(R.id.call_dinwei_text3).text = userVideoInfo.l
            findViewById<TextView>(R.id.sound_dinwei2).text = userVideoInfo.l

        } else {

            findViewById<LinearLayout>(R.id.call_dinwei_lin).visibility = View.GONE

            findViewById<LinearLayout>(R.id.call_dinwei_lin2).visibility = View.GONE

            findViewById<LinearLayout>(R.id.call_dinwei_lin3).visibility = View.GONE

        }


        Log.e("callaa", userVideoInfo.d.toString())

        Log.e("callaa", userVideoInfo.e.toString())

        if (videoType == 1 || videoType ==3) {
            gold = userVideoInfo.d
            findViewById<TextView>(R.id.sound_dinwei2).visibility = View.VISIBLE
        } else {
            gold = userVideoInfo.e
            findViewById<TextView>(R.id.sound_dinwei2).visibility = View.GONE
        }

        // The nick labels are filled only when an avatar is present.
        if (!TextUtils.isEmpty(anchorAvatar)) {

            if (videoType == 1 || videoType ==3) {
                ImageLoader.loadCircleAvatar(
                    findViewById<CircleOrCardImageView>(R.id.iv_avatar),
                    anchorAvatar
                )
            } else {
                ImageLoader.loadCircleAvatar(
                    findViewById<CircleOrCardImageView>(R.id.iv_avatar2),
                    anchorAvatar
                )
            }

            findViewById<TextView>(R.id.tv_nick).text = anchorNick
            findViewById<TextView>(R.id.tv_nick2).text = anchorNick
        }

        // A non-empty risk tip is appended as another system line after the opening text.
        if (userVideoInfo.riskTip != null && userVideoInfo.riskTip != "") {

            messageData.add(LiveMessage(
                    CacheData.mUserId.toString(),
                    "", userVideoInfo.riskTip, CacheData.mUserLv, CacheData.mUserAvatarLv, false, 0, false, 1, System.currentTimeMillis())
            )
        }
    }

    override fun sendImMessageV2Success(userVideoInfo: LiveAct) {
    }

    override fun followSuccess() {
        isFollow = true
        findViewById<ImageView>(R.id.iv_follow).visibility = View.GONE
    }

    /**
     * The userId argument is not used; the request always follows anchorId, and followSuccess
     * hides the follow button.
     */
    override fun followOther(userId: Long) {
        mPresenter.followUser(Follow(CacheData.mUserId, arrayListOf(anchorId)))
    }


    /**
     * super is not called, so Back never closes the page directly. Voice calls ignore it; video
     * calls ask for confirmation, which leads to sureExitRoom.
     */
    override fun onBackPressed() {
        if (videoType == 2 || videoType == 4) {
            mDialogHelper.showCloseOneToOneRoom(
                this,
                "缘分不易，确定要挂断吗？",
                "留下",
                "去意已决",
                this
            )
        }
    }


    /**
     * 键盘弹出和收起时调整消息列表高度
     */
    private val onSoftKeyBoardChangeListener: SoftKeyBoardListener.OnSoftKeyBoardChangeListener = object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {

        // Shrinks the message list to 80 while the keyboard is up and restores 160 when it hides.
        override fun keyBoardShow(height: Int) {

            mSoftManager.dynamicChangeListViewH(80, findViewById<MaxHeightRecyclerView>(R.id.lv_message))
        }

        override fun keyBoardHide(height: Int) {

            // Hiding the keyboard also hides the input bar and the tap-to-dismiss overlay that
            // showChat opened.
            findViewById<View>(R.id.v_hide).visibility = View.GONE

            findViewById<RelativeLayout>(R.id.layout_send_msg).visibility = View.GONE

            mSoftManager.dynamicChangeListViewH(160, findViewById<MaxHeightRecyclerView>(R.id.lv_message))
        }
    }

    /**
     * Remembers the item and count for sendGiftSuccess, then sends one entry in the form id:count;
     * for example, gift a = 12 with count 3 is sent as 12:3.
     */
    override fun clickGift(position: Int, data: GiftItem, giftCount: Int) {
        this.giftCount = giftCount
        this.giftItem = data
        val list = ArrayList<String>()
        list.add("${data.a}:$giftCount")
        mPresenter.sendGift(SendGift(CacheData.mUserId, list, anchorId, 1))
    }

    /**
     * Confirmed hang-up, also reached from the network-loss timers. finishPage sits in finally, so
     * the page closes even when hangup throws.
     */
    override fun sureExitRoom() {

        try {
            LogUtil.logInfo("挂断电话哦")

            VoiceFloatWindow.onCallEnded()

            CacheData.iscall = false
            CacheData.iswindow = false

            hangup(1)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {


            finishPage()
        }

    }

    /**
     * Passes AppGlobals.callDuration (seconds since accept) to the call helper before the server
     * hang-up and the end-page check.
     */
    private fun hangup(hangupType: Int) {
        LogUtil.logCall("视频通话流程_挂断1")
        App.helper.hangUp(anchorId.toString(), AppGlobals.callDuration, videoType)
        mPresenter2.disconnectCall(VideoCall(CacheData.mUserId, anchorId, type, ""))
        // Decides on the end page after the server has been told; see gotoVideoEndAt for the
        // conditions.
        gotoVideoEndAt(hangupType)
    }

    override fun start() {
        Log.e("yuebuzu", "start")

    }

    override fun hideLoading() {
        hideLoadingDialog()
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    /**
     * Restores the in-call flags each time the page returns. After a floating window, the remote
     * stream is pulled back into this page: the pane is hidden, the view restarted, and 500 ms
     * later shown again with its overlays.
     */
    override fun onResume() {

        super.onResume()

        CallFloatHelper.onPageResume()

        AppGlobals.isCallPageResumed = true

        AppGlobals.callPageStopped = 0

        IMAgent.isCalling = true

        IMAgent.callingType = 2

        LogUtil.logCall("$TAG onResume")

        if (showFloat) {
            CacheData.iswindow = false
            showFloat = false
            if (videoType == 2 || videoType == 4) {
                findViewById<MyTxCloudView>(R.id.video_view_friends).visibility = View.GONE
                // 视频通话需要停止拉流后重新拉流
                App.helper.stopRemoteView(anchorId.toString())
                App.helper.startRemoteView(anchorId.toString(), findViewById<MyTxCloudView>(R.id.video_view_friends))
                // The 500 ms delay gives the restarted remote view time to start before the pane
                // and its overlays reappear.
                AppContext.mainHandler.postDelayed({
                    findViewById<MyTxCloudView>(R.id.video_view_friends).visibility = View.VISIBLE
                    updateCloseViewBgView()
                    // The reminder is brought to the front so it stays above the re-attached video
                    // surface.
                    if (isOpenSex) {
                        if (sexBgView1 != null) {
                            sexBgView1!!.bringToFront()
                        }
                    }
                }, 500)
            }
        }

        Log.e("tagcall", "onResume")
        AppGlobals.isCallPagePaused = false
    }

    override fun onPause() {

        super.onPause()
        LogUtil.logCall("$TAG onPause")
        Log.i("tagcall", "onPause")

    }

    override fun onStop() {

        super.onStop()

        Log.i("tagcall", "onStop")
        LogUtil.logCall("$TAG onStop")
        // onResume and finishPage set this back to 0.
        AppGlobals.callPageStopped = 1
    }

    @SuppressLint("NewApi")
    private fun compressorImage(filePath: String?, targetPath: String?) {
    }

    /**

     * 判断文件夹是否存在,如果不存在则创建文件夹

     * [yourPath] 路径

     * */

    fun fileIsExist(yourPath: String): Boolean {

        // Returns true when something already exists at the path, even a plain file; otherwise
        // returns whether mkdirs created the folder.
        val file = File(yourPath)
        if (file.exists()) {
            return true
        }
        return file.mkdirs()
    }

    /**

     * 保存图片

     * @param yourfileName 保存生成的图片名称

     * @param bm bitmap图形对象

     * @param mContext 上下文对象

     * @return 返回生成的图片路径

     */

    fun saveBitmap(yourfileName: String, bm: Bitmap, mContext: Context): String {

        Log.d("Save Bitmap", "Ready to save picture")
        // Files go to filesDir/images/; FileOutputStream truncates, so a repeated name replaces
        // the earlier image.
        val localPath = "${mContext.filesDir}/images/"

        Log.d("Save Bitmap", "Save Path=$localPath")

        //判断指定文件夹的路径是否存在
        if (!fileIsExist(localPath)) {
            Log.d("Save Bitmap", "TargetPath isn't exist")
            return ""
        } else {
            //如果指定文件夹创建成功，那么我们则需要进行图片存储操作
            var fos: FileOutputStream? = null
            val file = File(localPath, yourfileName)

            try {
                fos = FileOutputStream(file)
                //以80的质量压缩保存
                bm.compress(Bitmap.CompressFormat.JPEG, 80, fos)
                fos.flush()
                fos.close()
                //保存返回结果
                return file.absolutePath
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return ""
    }

    /**
     * Seconds of free time left. Example: freeTime 30 and currentPaySecond 0 give 5 at second 25
     * and -1 at second 31; after a card sets currentPaySecond to 120, second 75 gives freeTime +
     * 45.
     */
    private fun getLastFreeTime(): Int {
        return freeTime - (second - currentPaySecond)
    }

    /**
     * Marks the call page as active and the call as entered before the rest of setup; finishPage
     * and onDestroy clear these flags.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        CallHeartbeat.setActive(true)

        LogUtil.logCall("$TAG onCreate")

        AppGlobals.isCallPageActive = true

        AppGlobals.hasEnteredCall = true

        IMAgent.callingType = 2

        isCloseVideoInit = -1

        AppGlobals.callPageFlag = false

    }

    override fun attachLayoutRes(): Int {

        return com.dravario.ku.R.layout.comyuai_activity_call_boy

    }

    /**
     * Releases everything the call holds: wake lock, timer, gift views, dialogs, RTC views and
     * helper, floating windows, the end player and the IM listener. It also resets the global
     * flags so other pages see no call in progress.
     */
    override fun onDestroy() {
        super.onDestroy()

        WakeLockManager.scheduleRelease()

        mTimer.cancel()

        findViewById<GiftPanel>(R.id.mCallGiftPanel)?.release()

        mDialogHelper.dismiss()

        CallSessionManager.getInstance().clear()

        // 礼物管理
        findViewById<GiftDisplayView>(R.id.mGiftDisplayView1)?.release()

        AppGlobals.payUserId = 0L

        IMAgent.callingType = 0

        IMAgent.isCalling = false

        LogUtil.logCall("$TAG onDestroy")

        AppGlobals.callingUserId = ""

        UserInfoStore.instance.notifyCallingInfo = ""

        AppGlobals.isCallAccepted = false

        LogUtil.logCall("通话结束哈哈 onDestroy")

        isAccept = false

        AppGlobals.callPageState = 0

        Log.i("tagcall", "onDestroy")

        // The remote view is stopped before App.helper.release tears the RTC helper down.
        App.helper.stopRemoteView(anchorId.toString())
        DialogManager.getInstance().stopRing()

        App.helper.release()

        forbidSendGift = false

        CallFloatHelper.dismiss()

        VoiceFloatWindow.onCallEnded()

        CallFloatHelper.clear()

        CacheData.iswindow = false
        CacheData.iscall = false

        // Reading mEndPlayer here creates the lazy player if it was never used, then releases it.
        if (mEndPlayer != null) {
            mEndPlayer.release()
        }

        if (mGiftUtils != null) {
            mGiftUtils.clearContext()
        }
        findViewById<TXCloudVideoView>(R.id.default_mine_view).removeVideoView()

        findViewById<MyTxCloudView>(R.id.video_view_friends).removeVideoView()

        //记住取消订阅消息
        V2TIMManager.getInstance().removeSimpleMsgListener(msgListener)

        if (mSoftManager != null) {
            mSoftManager.hideKeyboard(findViewById<EditText>(R.id.etInput))
        }
        findViewById<RewardLayout>(R.id.gift_content)?.release()

        // The dialog is dismissed only while the activity still counts as running; hide() below
        // then covers any dialog object that remains.
        if (AppUtil.isActivityRunning(this)) {
            mDialogHelper.dismiss()
            Some(Unit)
        } else {
            None
        }
        mDialogHelper.dialog?.hide()
        mGiftDialog?.hide()
    }

    /**
     * Heartbeat reply. i == 1 means the server ended the call: the floating window is closed, the
     * RTC side hangs up and the page finishes. Flag 5 sent to the payer opens the recharge page
     * with a low-balance toast; any other ending shows the server message. Other values of i only
     * update the record id or the balance.
     */
    fun uploadHeartSuccess(i: Int, result: IdT?, flag: Int, msg: String) {
        if (i == 1) {
            if (!isFinish) {
                if (videoType == 2 || videoType == 4) {
                    CallFloatHelper.dismiss()

                } else if (CacheData.iswindow) {
                    VoiceFloatWindow.onCallEnded()
                }
                LogUtil.logCall("视频通话流程_挂断2")
                App.helper.hangUp(
                    anchorId.toString(),
                    AppGlobals.callDuration,
                    videoType
                )
                //跳转至充值页
                if (flag == 5 && CacheData.mUserId == AppGlobals.payUserId) {
                    LogUtil.logTag(TAG, "付费方ID= " + AppGlobals.payUserId + "--code= " + i + "--心跳数据= " + result)
                    MFGT.gotoEtcActivity(this)
                    showToast(this, "余额不足，请充值后再继续缘分")
                } else {
                    showToast(this, msg)
                }
                CacheData.iscall = false
                CacheData.iswindow = false
                finishPage()
            }


        } else {
            Log.e("heartbeat", result?.c.toString())
            result?.run {
                // A non-zero a is taken as the call record id; otherwise b updates the cached
                // balance.
                if (result.a != 0L) callRecordId = result.a else CacheData.mUserBalance = result.b
            }
        }

    }

    /**
     * When the cached limit is zero or less, it is first refreshed from the user's profile
     * (limitSecond, 0 when absent) and the end-page check runs only if that request succeeds. A
     * failed request just logs.
     */
    fun activelyHangUp() {

        if (CacheData.videoTime <= 0) {
            ApiRequests.getMyPersonalInfo(null, 0, object : CallbackAdapter() {
                override fun onSuccess(data: Any?, msg: String?, code: Int, extra: Int) {

                    LogUtil.logTag(
                        TAG, "主动挂断时间<0获取成功" + "--obj= " + data
                    )

                    if (data == null) return

                    val userInfo: UserInfo? = if (data is UserInfo) data else null

                    CacheData.videoTime = userInfo?.limitSecond ?: 0

                    jumpToVideoEnd()
                }

                override fun onFail(msg: String?, code: Int, extra: Int) {

                    LogUtil.logTag(
                        TAG, "主动挂断时间<0获取失败" + "--msg= " + msg + "--code= " + code
                    )

                }
            })
        } else jumpToVideoEnd()

    }

    /**
     * Opens the end page only when the call lasted at least CacheData.videoTime seconds: 45 >= 30
     * opens it, 20 < 30 does not. isHangUp is reset either way.
     */
    fun jumpToVideoEnd() {

        LogUtil.logTag(TAG, "挂断--女的主动挂断--" + AppGlobals.isHangUp)

        if (AppGlobals.callDuration >= CacheData.videoTime) {

            LogUtil.logTag(TAG, "挂断--满足条件跳转结束页" + "--videoTime= " + CacheData.videoTime)

            MFGT.gotoVideoEndAt(
                this,
                str_roomId
            )

        }
        AppGlobals.isHangUp = false
    }

    /**
     * Only a type-1 hang-up by a user with mSex 0 on a video call with a positive duration can
     * reach the end page. toEndAtTime debounces the check to once per 2000 ms, because
     * sureExitRoom and the key-2 event can both call it.
     */
    fun gotoVideoEndAt(type: Int) {

        LogUtil.logTag(TAG, "挂断类型= $type--性别= ${CacheData.mSex}--通话时长= ${AppGlobals.callDuration}--房间ID= $str_roomId")

        if (type == 1 && CacheData.mSex == 0 && (videoType == 2 || videoType == 4)) {

            if (AppGlobals.callDuration > 0) {

                if (System.currentTimeMillis() - toEndAtTime > 2000) {

                    toEndAtTime = System.currentTimeMillis()

                    LogUtil.logTag(TAG, "挂断--当前时间--" + toEndAtTime)
                    // When AppGlobals.isHangUp is set, the minimum-duration check in
                    // activelyHangUp decides; otherwise the end page opens directly.
                    if (AppGlobals.isHangUp) {
                        activelyHangUp()

                    } else {

                        LogUtil.logTag(TAG, "挂断--女的不主动挂断--")

                        MFGT.gotoVideoEndAt(
                            this,
                            str_roomId
                        )

                        AppGlobals.isHangUp = false
                    }
                }
            }
        }
    }

    /**
     * Time of the last accepted end-page attempt; it starts at 0, so the first attempt always
     * passes the 2000 ms check.
     */
    var toEndAtTime: Long = 0

    /**
     * RTC quality callback. While the device reports a connection, any pending self-exit is
     * cancelled and the warning hidden. Without a connection, a quality of 5 or higher shows the
     * warning and schedules sureExitRoom in 15 s, scheduled only once; a null quality counts as 0
     * and changes nothing.
     */
    override fun onNetworkQuality(
        myQuality: TRTCCloudDef.TRTCQuality?,
        remoteQuality: ArrayList<TRTCCloudDef.TRTCQuality>?
    ) {
        if (NetworkUtils2.isContextConnected(this)) {
            val disposable = disposableMy
            if (disposable != null) {
                disposable.dispose()
                findViewById<RoundTextView>(R.id.videoAbnormalTv31)?.gone()
                disposableMy = null
            }
        } else {
            val quality = myQuality?.quality ?: 0
            LogUtil.logDebug(">>>>>>>>>$quality")
            if (quality >= 5) {

                findViewById<RoundTextView>(R.id.videoAbnormalTv31)?.text = "网络异常，请检查网络"
                findViewById<RoundTextView>(R.id.videoAbnormalTv31)?.visible()
                if (disposableMy == null) {

                    disposableMy = postDelayed(15000L) {
                        sureExitRoom()
                    }

                }

            }
        }
    }

    inner class FloatViewMoveListener : View.OnTouchListener {
        /**

         * 之前的位置

         */

        private var mTouchStartX = 0

        private var mTouchStartY = 0

        /**

         * 移动后的位置

         */

        private var mStartX = 0

        private var mStartY = 0

        /**

         * 是否移动了

         */

        private var isMove = false
        override fun onTouch(v: View?, event: MotionEvent): Boolean {
            return isMove
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventCalling(eventCalling: EventCalling) {
        LogUtil.logCall("来电消息处理 电话操作类型 接收通话消息002")
        // Action types 4, 5 and 6 end the call: RTC hang-up, timeout cancelled, page closed. Other
        // types are ignored.
        when(eventCalling.actionType){
            4,5,6->{
                hangup(1)

                CallRequestManager.getInstance().cancelTimeout()

                finishPage()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun enterroom(event: EnterRoomEvent) {
        Log.e("enterroom_", "进入房间开启视频")
        // Starts our camera preview once the room is entered; isFrontCamera defaults to the front
        // camera.
        App.helper.startLocalPreview(isFrontCamera, findViewById<TXCloudVideoView>(R.id.default_mine_view))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCallInterrupt(event: CallInterruptBody) {
        // Only interruptions between this user and the current peer count. A positive countdown
        // shows the warning and schedules exit after that many seconds (10 gives 10000 ms); a
        // later positive value does not reschedule while one is pending. A countdown of zero or
        // less cancels it.
        if (event.userId == CacheData.mUserId && event.tagUserId == anchorId) {
            val countdown = event.countdown
            if (countdown > 0) {
                findViewById<RoundTextView>(R.id.videoAbnormalTv32)?.text = "对方网络异常"
                findViewById<RoundTextView>(R.id.videoAbnormalTv32)?.visible()
                val delay = countdown * 1000L
                if (disposableOther == null) {
                    disposableOther = postDelayed(delay) {
                        sureExitRoom()
                    }
                }
            } else {
                val disposable = disposableOther
                if (disposable != null) {
                    disposable.dispose()
                    findViewById<RoundTextView>(R.id.videoAbnormalTv32)?.gone()
                    disposableOther = null
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCallWindowEvent(event: CallWindow) {
        mDialogHelper.showCallSound(this, event.body?.content)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommonProp(message: CommonProp) {
        val body = message.body
        // Only a prop of type 1 with a positive count refreshes the video-card state.
        if (body != null && body.num > 0 && body.type == 1) {
            updateVideoCardStatus()
        }
    }

    /**
     * Per-tick handler. It closes the page if finishPage ran but the page is still getting ticks
     * after second 5. It beats the heartbeat whenever the shared counter is a multiple of 5 (0, 5,
     * 10, ...). While freeTime is positive it shows a countdown tip in the last 5 free seconds,
     * for example 3 seconds left gives a tip with 3, and otherwise the plain price.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTimeEvent(event: TimeEvent) {
        if (AppGlobals.isCallFinishing && second > 5) {
            AppGlobals.isCallFinishing = false
            finish()
        }
        if (CounterStore.get("key_time_call_heartbeat") % 5 == 0L) {
            CallHeartbeat.beat()
        }
        if (freeTime > 0) {
            val lastFreeTime = getLastFreeTime()
            // With more than 5 seconds left nothing changes. The else branch covers both expired
            // free time and a banner the user closed (isclosePay).
            if (lastFreeTime > 0 && !isclosePay) {
                // 免费时长剩余不足5秒时提示
                if (lastFreeTime in 1..5) {
                    findViewById<TextView>(R.id.connect_pay_remind_call)?.text = "视频通话消耗0金币/分钟"
                    findViewById<RoundTextView>(R.id.freeTimeFinishTv2)?.visible()
                    val tip = lastFreeTime.toString() + "秒后免费视频即将结束"
                    findViewById<RoundTextView>(R.id.freeTimeFinishTv2)?.text = tip
                }
            } else {
                val tip = "视频通话消耗" + soundnum + "金币/分钟"
                findViewById<TextView>(R.id.connect_pay_remind_call)?.text = tip
                findViewById<RoundTextView>(R.id.freeTimeFinishTv2)?.gone()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoCardGetEvent(event: VideoCardGetEvent) {
        updateVideoCardStatus()
    }

    /**
     * The name reads inverted: it returns true when permission is missing and the settings screen
     * was opened (request code 122), and false when overlays are already allowed, which is the
     * case where the caller goes on.
     */
    fun requestOverlayPermission(): Boolean {
        return if (!Settings.canDrawOverlays(this)) {
            startActivityForResult(
                Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:$packageName")),
                122
            )
            true
        } else {
            false
        }
    }

    @SuppressLint("ServiceCast", "MissingPermission")
    fun setTopApp(context: Context) {
        val manager = context.getSystemService("activity") as ActivityManager
        val runningTasks = manager.getRunningTasks(100)
        if (runningTasks != null) {
            for (info in runningTasks) {
                if (info.topActivity != null) {
                    if (info.topActivity!!.packageName == context.packageName) {
                        manager.moveTaskToFront(info.id, 0)
                        return
                    }
                }
            }
        }
    }

    override fun getcheckVideoCallSuccess(baseResultBean: CallVideoJP) {
        // Only a positive type replaces the interval, converted from seconds to milliseconds.
        if (baseResultBean.type > 0) {
            JPvideo_time = baseResultBean.type * 1000
        }
        Log.e("calljp", "截屏成功" + baseResultBean.enabled)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun videoWarringEvent(eventVideoWarring: EventVideoWarring) {
        pageHelper.showWarning(eventVideoWarring.warring)
    }

    /**
     * Encodes a JPEG at quality 100 with the URL-safe alphabet. NO_WRAP is not passed, so long
     * output contains line breaks. A null bitmap gives null.
     */
    fun bitmapToBase64(bitmap: Bitmap?): String? {
        var result: String? = null
        var baos: ByteArrayOutputStream? = null
        try {
            if (bitmap != null) {
                baos = ByteArrayOutputStream()
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
                baos.flush()
                baos.close()
                val bitmapBytes = baos.toByteArray()
                result = Base64.encodeToString(bitmapBytes, Base64.URL_SAFE)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            if (baos != null) {
                try {
                    baos.flush()
                    baos.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        return result
    }

    /**
     * isOpenSex is stored before the sender check, so an event from another user still changes the
     * flag that zoomOpera and zoomOpera2 read. Only the peer's own event updates the floating
     * window and the reminder on the peer pane.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateSexEvent(event: EventSex) {
        val isOpen = event.isOpen
        val fromUserId = event.fromUserId

        isOpenSex = isOpen

        LogUtil.logCall("获取设置的消息信息 接收：" + fromUserId + "_" + anchorId + " isOpen:" + isOpen)

        if (fromUserId != anchorId) {
            return
        }

        LogUtil.logCall("获取设置的消息信息 接收Boy：" + fromUserId + "_" + anchorId + " isOpen:" + isOpen)

        CallFloatHelper.setSexRemind(this,isOpen)

        if (isOpenSex) {

            if (sexBgView1 == null) {
                sexBgView1 = LayoutInflater.from(this).inflate(com.dravario.ku.R.layout.comyuai_sex_remind_layout, null)
            }

            // Removing before adding keeps at most one copy of the reminder in the peer pane.
            findViewById<MyTxCloudView>(R.id.video_view_friends).removeView(sexBgView1)
            findViewById<MyTxCloudView>(R.id.video_view_friends).addView(sexBgView1)

        } else {
            if (sexBgView1 != null) findViewById<MyTxCloudView>(R.id.video_view_friends).removeView(sexBgView1)
        }
    }
    /**
     * Central call-state handler, keyed by event.key: 0 accepted, 1 call ended, 2 hung up, 3 busy,
     * 4 timed out, 6 peer camera off, 100 gift, 101 game result. The ring stops for every key, and
     * after isFinish is set all later events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateUnreadNum(event: UnreadEvent) {
        LogUtil.logCall("接收到对方消息动态")

        Log.i(TAG, "isDestroyed= " + isFinish+" "+event.key)
        if (isFinish) return

        // On key 0 the heartbeat counter restarts and a beat is sent at once. The remote view is
        // restarted, and the price hint for our role is shown only on the first acceptance, before
        // isAccept becomes true.
        if (event.key == 0) {
            CounterStore.reset(
                "key_time_call_heartbeat"
            )
            CallHeartbeat.beat()

            // A repeat key 0 after acceptance is taken to mean the peer's camera is back, so the
            // closed flags are cleared.
            if(isAccept) {
                friendsCloseVideo = false
                AppGlobals.isFriendCameraClosed = false
            }

            CallFloatHelper.setCameraClosed(false)

            findViewById<MyTxCloudView>(R.id.video_view_friends).visibility = View.VISIBLE

            // An existing closed-camera overlay is hidden rather than removed, and acceptView
            // re-applies the accepted layout during the first seconds.
            if (closeVideoBgView != null) {
                acceptView()
                closeVideoBgView?.run {
                    visibility = View.GONE
                }
            }

            findViewById<MyTxCloudView>(R.id.video_view_friends).visibility = View.VISIBLE

            App.helper.startRemoteView(
                anchorId.toString(), findViewById<MyTxCloudView>(R.id.video_view_friends)
            )

            if (!isAccept) {
                when (payType) {
                    0 -> {//默认模式


                        findViewById<TextView>(R.id.call_tv_num).visibility = View.GONE

                        findViewById<TextView>(R.id.connect_pay_remind_call).visibility =
                            View.GONE
                    }
                    1 -> {//收益
                        findViewById<TextView>(R.id.call_tv_num).visibility = View.GONE

                        findViewById<TextView>(R.id.connect_pay_remind_call).visibility =
                            View.VISIBLE
                        if (videoType == 1 ||videoType ==3) {
                            findViewById<TextView>(R.id.connect_pay_remind_call).text = "语音通话收益" + payMoney + "钻石/分钟"
                        } else {
                            findViewById<TextView>(R.id.connect_pay_remind_call).text = "视频通话收益" + payMoney + "钻石/分钟"
                        }
                    }
                    2 -> {//付费方；
                        findViewById<TextView>(R.id.call_tv_num).visibility = View.GONE
                        findViewById<TextView>(R.id.connect_pay_remind_call).visibility =
                            View.VISIBLE
                        if (videoType == 1 || videoType ==3) {
                            findViewById<TextView>(R.id.connect_pay_remind_call).text =
                                "语音通话消耗" + soundnum + "金币/分钟"
                        } else {
                            if (freeTime > 0) {
                                findViewById<TextView>(R.id.connect_pay_remind_call).text =
                                    "视频通话消耗0金币/分钟"
                            } else {
                                findViewById<TextView>(R.id.connect_pay_remind_call).text =
                                    "视频通话消耗" + soundnum + "金币/分钟"
                            }
                        }
                    }
                }
            }

            isAccept = true
        }

        DialogManager.getInstance().stopRing()
        // The accepted layout and timer start only when the event also carries data; a key-0 event
        // without data only runs the block above.
        if (!TextUtils.isEmpty(event.data) && event.key == 0) {//接收通话消息
            EventBus.getDefault().post(CallConnectingEvent(true))
            showAcceptUserInfo()
        } else if (event.key == 1) {
            mEndPlayer.start()

            isFinish = true

            CacheData.iscall = false
            CacheData.iswindow = false

            finishPage()

        } else if (event.key == 2) {//用户挂断电话
            CallFloatHelper.dismiss()
            VoiceFloatWindow.onCallEnded()
            mEndPlayer.start()
            LogUtil.logInfo("你自己挂断了电话")
            showToast(this, "通话结束")
            isFinish = true
            CacheData.iscall = false
            CacheData.iswindow = false
            finishPage()
            // Called after finishPage; it only opens the end page under the conditions in
            // gotoVideoEndAt.
            gotoVideoEndAt(1)
        } else if (event.key == 3) { //占线
            isFinish = true
            mEndPlayer.start()
            showToast(this, "对方正在手机电话中，请稍后再试")
            CacheData.iscall = false
            CacheData.iswindow = false
            finishPage()
        } else if (event.key == 4) {//请求超时
            isFinish = true
            showToast(this, "请求通话超时")
            CacheData.iscall = false
            CacheData.iswindow = false
            finishPage()
        } else if (event.key == 6) {
            // Marks the peer camera as closed and adds the overlay right away.
            friendsCloseVideo = true
            AppGlobals.isFriendCameraClosed = true
            isCloseVideoInit = 1
            updateCloseViewBgView()
        } else if(event.key == 100) {//礼物动画
            dealGiftMsg(event.data, 1)
        } else if (event.key == 101) {
            GameMessageHelper.getInstance().showGameResult(messageAdapter, messageData, findViewById<MaxHeightRecyclerView>(R.id.lv_message), AppUtil.toInt(event.data),anchorId)
        }
    }

    /**
     * Called from the IM camera markers. The pane is hidden, the remote view restarted only if
     * this page is on top, and after 500 ms the pane and its overlays reappear. The overlay is
     * added immediately only when none exists yet.
     */
    fun updateVideoState(isClose: Boolean) {
        AppGlobals.isFriendCameraClosed = isClose
        if (closeVideoBgView == null && isClose) {
            addVideoCloseBgView(findViewById<MyTxCloudView>(R.id.video_view_friends))
        }
        LogUtil.logCall("当前是否是关闭摄像头 2：$isClose")
        isCloseVideoInit = 1
        friendsCloseVideo = isClose
        findViewById<MyTxCloudView>(R.id.video_view_friends).visibility = View.GONE
        if (ActivityTracker.isTopActivity("ActivityCall")) {
            App.helper.stopRemoteView(anchorId.toString())
            App.helper.startRemoteView(anchorId.toString(), findViewById<MyTxCloudView>(R.id.video_view_friends))
        }
        AppContext.mainHandler.postDelayed({
            findViewById<MyTxCloudView>(R.id.video_view_friends).visibility = View.VISIBLE
            updateCloseViewBgView()
            if (isOpenSex) {
                if (sexBgView1 != null) {
                    sexBgView1!!.bringToFront()
                }
            }
        }, 500)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateVideoState(event: EventVideoState) {
        LogUtil.logCall("更新视频开关状态：" + AppGlobals.isFriendCameraClosed)
        friendsCloseVideo = AppGlobals.isFriendCameraClosed
        CallFloatHelper.setCameraClosed(friendsCloseVideo)
        if (friendsCloseVideo) {
            addVideoCloseBgView(findViewById<MyTxCloudView>(R.id.video_view_friends))
        }
    }

    /**
     * Builds the in-call screen on acceptance. It switches to the accepted layout, starts the
     * one-second timer, wires the chat input and message list, attaches the game helper, and for
     * video calls puts the peer full screen with our camera in the corner.
     */
    private fun showAcceptUserInfo() {

        if (isShowAccept) return

        isShowAccept = true

        Log.i("initData", "showAcceptUserInfo$anchorAvatar")

        LogUtil.logCall("对方接听视频 哈哈哈:$friendsCloseVideo")

        AppGlobals.isCallAccepted = true

        findViewById<RelativeLayout>(R.id.lin_call2).visibility = View.GONE

        findViewById<LinearLayout>(R.id.lin_call).visibility = View.GONE

        findViewById<LinearLayout>(R.id.btn_hang).visibility = View.GONE

        findViewById<LinearLayout>(R.id.btn_hang2).visibility = View.VISIBLE

        findViewById<LinearLayout>(R.id.btn_gift).visibility = View.VISIBLE

        // Video calls relabel the shared button as camera and pull the peer stream into the peer
        // pane; voice calls relabel it as hands-free and wire a separate hang-up button.
        if (videoType == 2 || videoType == 4) {

            //视频通话
            findViewById<ImageView>(R.id.call_startPreview).setImageResource(com.dravario.ku.R.mipmap.comyuai_app_ic_video_hf)

            findViewById<TextView>(R.id.call_startPreview_text).text="摄像头"

            findViewById<MyTxCloudView>(R.id.myvideo).visibility = View.VISIBLE

            findViewById<TXCloudVideoView>(R.id.default_mine_view).visibility = View.VISIBLE

            findViewById<MyTxCloudView>(R.id.video_view_friends).visibility = View.VISIBLE

            val myID = anchorId.toString()

            App.helper.startRemoteView(
                myID, findViewById<MyTxCloudView>(R.id.video_view_friends)
            )

            Log.i("HomeActivity", "拉取画面")

            // 时间
            findViewById<RelativeLayout>(R.id.layout_time).visibility = View.VISIBLE

            findViewById<ImageView>(R.id.call_xfk_ic).visibility = View.VISIBLE

            if (!TextUtils.isEmpty(anchorAvatar)) {
                ImageLoader.loadCircleAvatar(findViewById<ImageView>(R.id.iv_anchor_avatar), anchorAvatar)
                findViewById<TextView>(R.id.tv_anchor_nick).text = anchorNick
            }

        } else {
            findViewById<TextView>(R.id.call_startPreview_text).text="免提"
            //语音通话
            findViewById<ImageView>(R.id.call_startPreview).setImageResource(com.dravario.ku.R.mipmap.comyuai_app_ic_sound_hf)

            // 时间
            findViewById<TextView>(R.id.tv_anchor_nick).visibility = View.GONE

            findViewById<ImageView>(R.id.call_xfk_ic).visibility = View.VISIBLE

            findViewById<RelativeLayout>(R.id.layout_time).visibility = View.GONE

            findViewById<RelativeLayout>(R.id.btn_change_camera).visibility = View.GONE

            findViewById<ImageView>(R.id.iv_hang_sound).setOnClickListener {
                mDialogHelper.showCloseOneToOneRoom(
                    this, "缘分不易，确定要挂断吗？", "留下", "去意已决",this
                )
            }
        }

        // With a delay of 0 the first tick runs at once, so second becomes 1 immediately and then
        // rises by one each second.
        mTimer.schedule(mTimerTask, 0, 1000)

        findViewById<RelativeLayout>(R.id.layout_accept).visibility = View.VISIBLE

        findViewById<LinearLayout>(R.id.layout_msg_area).setOnClickListener { showChat() }

        val chatInfo = ChatInfo().apply {
            //设置聊天信息
            chatName = CacheData.mNick
            id = anchorId.toString()
        }

        // Users with mSex 1 pay per message: with local gold 100 and a text price of 10, 90 is
        // saved before sending; with gold 5 the recharge dialog opens and nothing is sent.
        // ChatSendEvent is handled by chatsend.
        findViewById<TextView>(R.id.sendInput).setOnClickListener {

            CommonUtil.disableClick(findViewById<TextView>(R.id.sendInput), 800)

            val extracted = CommonUtil.getGold(this)

            val extracted2 = CommonUtil.getTextPrice(this)

            LogUtil.logInfo("当前拥有金币：$extracted textPri:$extracted2")

            if (CacheData.mSex == 1) {//男用户金币不足时提示充值

                if (extracted < extracted2) {

                    DialogUtil.showRechargeDialog()

                    return@setOnClickListener

                } else {//更新本地记录金币

                    CommonUtil.saveGold(this, extracted - extracted2)

                }

            }

            EventBus.getDefault().post(ChatSendEvent())
        }


        // Lines collected before acceptance, such as the opening text and risk tip, appear as soon
        // as this adapter is attached.
        messageAdapter = LiveRoomMsgAdapter(messageData)

        findViewById<MaxHeightRecyclerView>(R.id.lv_message)
            .run {
                layoutManager = LinearLayoutManager(
                    context,
                    RecyclerView.VERTICAL,
                    false
                )

                adapter = messageAdapter

                setHasFixedSize(true)

            }

        // 初始化礼物
        mGiftUtils.initGiftListener(findViewById<RewardLayout>(R.id.gift_content), this)

        findViewById<View>(R.id.v_hide).setOnClickListener {
            mSoftManager.hideKeyboard(findViewById<EditText>(R.id.etInput))
        }

        findViewById<ImageView>(R.id.iv_anchor_avatar).setOnClickListener{

        }

        if (videoType == 1 || videoType ==3)  {
            ImageLoader.loadCircleAvatar(
                findViewById<CircleOrCardImageView>(R.id.iv_left_avatar),
                anchorAvatar
            )
            findViewById<TextView>(R.id.tv_left_nick).text = anchorNick
        }
        // The game area is attached only for videoType 2, so a call launched with type 4 has no
        // game helper.
        if (videoType==2) GameMessageHelper.getInstance().attach(findViewById<LinearLayout>(R.id.gameCallParent002),messageAdapter,messageData,findViewById<MaxHeightRecyclerView>(R.id.lv_message),anchorId)
        if (videoType == 2 || videoType == 4) {

            val video_view_friends = findViewById<MyTxCloudView>(R.id.video_view_friends)

            val myvideo = findViewById<MyTxCloudView>(R.id.myvideo)

            // Starts video calls with the peer full screen; zoomOpera2 detaches any overlay, so
            // updateCloseViewBgView re-adds it when the peer camera is already off.
            zoomOpera2(video_view_friends, myvideo)

            updateCloseViewBgView()
        }
    }
    /**
     * Shared toggle for call_startPreview: true means speaker on for voice calls, or our camera on
     * for video calls.
     */
    var hftype = true

    /**
     * Makes the pane visible and covers it with a full-size dark layer holding the centered hint
     * from AppUtil. The new layer replaces the closeVideoBgView reference, which zoomOpera,
     * zoomOpera2 and the float button later detach.
     */
    private fun addVideoCloseBgView(mine: TXCloudVideoView) {

        LogUtil.logCall("添加关闭摄像头背景2：$friendsCloseVideo")

        mine.visibility = View.VISIBLE

        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT,
        )

        closeVideoBgView = LinearLayout(this)

        closeVideoBgView!!.setBackgroundColor(Color.parseColor("#1B1B2E"))

        closeVideoBgView!!.orientation = LinearLayout.VERTICAL

        closeVideoBgView?.layoutParams = params

        closeVideoBgView!!.gravity = Gravity.CENTER

        val view = AppUtil.getVideoCloseViewBg(this, "对方已关闭摄像头")

        if (view != null) {
            closeVideoBgView?.addView(view)
        }

        mine.addView(closeVideoBgView)

    }

    // 发送文字消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun chatsend(event: ChatSendEvent) {
        // Each message gets a fresh UUID as its client id. The text is read from the etInput
        // view when the event arrives.
        mPresenter3.sendImMessageV2(
            SendImMessageRequest(
                CacheData.mUserId,
                anchorId,
                UUID.randomUUID().toString(),
                findViewById<EditText>(R.id.etInput).text.toString(),
                1,
                ""
            )
        )
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveChatPageEvent(it: ChatPageEventRsp) {
        // Hands the response to the callback that requestWithMessage registered, such as the one
        // in showGiftDialog; finishPage clears those callbacks.
        ChatPageEventHub.dispatchResult(it)
    }

    /**
     * Puts bigView full screen and smallView in the 81 x 144 dp corner under the status bar, on
     * the right. Both panes are removed and re-added so the small one, added last, draws on top.
     * The listed controls are then raised above both panes. The closed-camera overlay is detached
     * here and the caller re-adds it.
     */
    private fun zoomOpera(bigView: MyTxCloudView, smallView: MyTxCloudView) {

        state = 2

        LogUtil.logCall("切换视频 call 自己大视频")

        bigView.setBigView(true)

        smallView.setBigView(false)

        smallView.visibility = View.VISIBLE

        if(closeVideoBgView!=null) {

            smallView.removeView(closeVideoBgView)
            
            closeVideoBgView = null
        }
        
        // Both panes must share one RelativeLayout parent; the cast fails for any other parent
        // type.
        val parent = bigView.parent as RelativeLayout

        parent.removeView(smallView)

        parent.removeView(bigView)

        var param = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)

        bigView.layoutParams = param

        param = RelativeLayout.LayoutParams(defaultLocalwidth, defaultLocalHeight)

        param.topMargin = app.util.StatusBarUtils.getStatusBarHeight()

        param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)

        smallView.layoutParams = param

        // Here smallView is the peer pane, so the reminder follows the peer's video into the
        // corner.
        if (isOpenSex) {
            if (sexBgView1 == null) {
                sexBgView1 = LayoutInflater.from(this).inflate(com.dravario.ku.R.layout.comyuai_sex_remind_layout, null)
            }
            smallView.removeView(sexBgView1)
            smallView.addView(sexBgView1)
        }
        parent.addView(bigView)

        parent.addView(smallView)

        // Re-adding the panes puts them above the controls, so each control is brought forward
        // again in this order.
        findViewById<LinearLayout>(R.id.btn_hang2).bringToFront()

        findViewById<LinearLayout>(R.id.btn_gift).bringToFront()

        findViewById<LinearLayout>(R.id.gameCallParent002).bringToFront()

        findViewById<RelativeLayout>(R.id.layout_accept).bringToFront()

        findViewById<ImageView>(R.id.call_xfk_ic).bringToFront()

        findViewById<GiftPanel>(R.id.mCallGiftPanel).bringToFront()

        findViewById<GiftDisplayView>(R.id.mGiftDisplayView1).bringToFront()

        findViewById<TextView>(R.id.call_tv_num).bringToFront()

        findViewById<TextView>(R.id.connect_pay_remind_call).bringToFront()

        findViewById<RelativeLayout>(R.id.call_balance_lin).bringToFront()

    }

    /**
     * Inverse layout of zoomOpera with the same sizes and control ordering; called with the peer
     * pane as bigView, so the reminder is attached to the large peer pane.
     */
    private fun zoomOpera2(bigView: MyTxCloudView, smallView: MyTxCloudView) {

        state = 1

        LogUtil.logCall("切换视频 call 自己小视频")

        smallView.setBigView(false)

        bigView.setBigView(true)

        bigView.visibility = View.VISIBLE

        if(closeVideoBgView!=null) {

            bigView.removeView(closeVideoBgView)

            closeVideoBgView = null

        }

        bigView.visibility = View.VISIBLE

        val parent = bigView.parent as RelativeLayout

        parent.removeView(smallView)

        parent.removeView(bigView)

        var param = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )

        bigView.layoutParams = param

        param = RelativeLayout.LayoutParams(
            defaultLocalwidth,
            defaultLocalHeight
        )

        param.topMargin = app.util.StatusBarUtils.getStatusBarHeight()

        param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)

        smallView.layoutParams = param
        if (isOpenSex) {
            if (sexBgView1== null) {
                sexBgView1 = LayoutInflater.from(this).inflate(com.dravario.ku.R.layout.comyuai_sex_remind_layout, null)
            }
            bigView.removeView(sexBgView1)
            bigView.addView(sexBgView1)
        }
        parent.addView(bigView)

        parent.addView(smallView)

        findViewById<LinearLayout>(R.id.btn_hang2).bringToFront()

        findViewById<LinearLayout>(R.id.btn_gift).bringToFront()

        findViewById<LinearLayout>(R.id.gameCallParent002).bringToFront()

        findViewById<RelativeLayout>(R.id.layout_accept).bringToFront()

        findViewById<ImageView>(R.id.call_xfk_ic).bringToFront()

        findViewById<GiftPanel>(R.id.mCallGiftPanel).bringToFront()

        findViewById<GiftDisplayView>(R.id.mGiftDisplayView1).bringToFront()

        findViewById<TextView>(R.id.call_tv_num).bringToFront()

        findViewById<TextView>(R.id.connect_pay_remind_call).bringToFront()

        findViewById<RelativeLayout>(R.id.call_balance_lin).bringToFront()

    }

    /**
     * Blocking download followed by a blur at the image's own size. When the server reports a
     * content length it is used as the buffer size. Any failure, including a stream that does not
     * decode, ends in the catch and returns null.
     */
    fun getBitmap(url: String?): Bitmap? {
        try {
            val conn = URL(url).openConnection()
            val lenght = (conn as HttpURLConnection).contentLength
            conn.connect()
            val `is` = conn.inputStream
            val bis = if (lenght > 0) BufferedInputStream(`is`, lenght) else BufferedInputStream(`is`)
            val bm = BitmapFactory.decodeStream(bis)
            bis.close()
            `is`.close()

            Log.d("outimg", bm.width.toString())
            return gaussianBlurBitmap(bm, bm.width, bm.height)

        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Blurs a scaled copy with RenderScript's intrinsic blur at radius 15, within its limit of 25,
     * writing into a second bitmap. The RenderScript context is destroyed before returning, and
     * any exception returns null.
     */
    fun gaussianBlurBitmap(image: Bitmap, outWidth: Int, outHeight: Int): Bitmap? {
        try {
            Log.d("inputimg", image.byteCount.toString())
            val inputBitmap = Bitmap.createScaledBitmap(image, outWidth, outHeight, false)
            val outputBitmap = Bitmap.createBitmap(inputBitmap)
            val rs = RenderScript.create(applicationContext)
            val intrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
            val tmpIn = Allocation.createFromBitmap(rs, inputBitmap)
            val tmpOut = Allocation.createFromBitmap(rs, outputBitmap)
            intrinsicBlur.setRadius(15f)
            intrinsicBlur.setInput(tmpIn)
            intrinsicBlur.forEach(tmpOut)
            tmpOut.copyTo(outputBitmap)
            rs.destroy()
            Log.d("outimg", outputBitmap.byteCount.toString())
            return outputBitmap
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }
    /**

     * 读取图片文件并转为 Base64 字符串

     * @param path 图片路径

     * @return Base64 字符串，失败时为 null

     */
    fun imageToBase64(path: String?): String? {
        // A null or empty path returns null without touching the file system.
        if (TextUtils.isEmpty(path)) {
            return null
        }
        var `is`: FileInputStream? = null
        var data: ByteArray? = null
        var result: String? = null
        try {
            `is` = FileInputStream(path)
            //创建一个字符流大小的数组。
            data = ByteArray(`is`.available())
            //写入数组
            `is`.read(data)
            //URL 安全编码
            result = Base64.encodeToString(data, Base64.URL_SAFE)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            if (null != `is`) {
                try {
                    `is`.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        return result
    }

    /**
     * Compresses the image in GlobalScope and uploads it under client/public/videoCallScreen/. The
     * name joins room id, user id, elapsed second and current millis: room R1, user 42, second 37
     * gives R1_42_37_ followed by the millis and .png. A null compressed file skips the upload.
     */
    private fun screenshot(filePath: String) {
        GlobalScope.launch {
            AppUtil.compressImage(this@ActivityCall, filePath) { file ->
                if (file != null) {
                    val fileName = str_roomId + "_" + CacheData.mUserId + "_" + second + "_" + System.currentTimeMillis() + ".png"
                    UploadUtils.upload2(
                        "client/public/videoCallScreen/",
                        fileName,
                        file.absolutePath,
                        1,
                        { },
                        this@ActivityCall,
                        CacheData.mUserId
                    )
                }
            }
        }
    }
}
