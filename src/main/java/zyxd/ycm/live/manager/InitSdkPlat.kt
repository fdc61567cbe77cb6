/*
 * Starts the app's SDKs and event subscriptions from one singleton. init either runs startInit at
 * once (flag 0) or throttles repeat calls and runs it on an IO coroutine. startInit loads
 * analytics, crash reporting, preloading and offline push only when AppInit's isCheckServer
 * returns false. It then sets up the app id, WeChat registration, HTTP cache, tracking, IM, the
 * message, push and call subscriptions and face auth, in that order. The shared SdkClient is built
 * lazily by getClient and dropped by release, and the imInited flag means later runs only repeat
 * the IM login step.
 */
package zyxd.ycm.live.manager

import app.chat.MsgListenerManager
import com.tencent.imsdk.conversation.IMConversationManagerTwo
import android.app.Activity
import android.content.Context
import android.net.http.HttpResponseCache
import android.text.TextUtils
import cat.ereza.customactivityoncrash.config.CaocConfig
import com.alipay.face.api.ZIMFacade
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.imsdk.conversation.CallComing
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMSDKConfig
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.ImMsgInfo
import com.jaltavel.baselibrary.eventbus.EventCallData
import com.jaltavel.baselibrary.track.TrackAgent
import com.jaltavel.baselibrary.trakerpoint.TrackerPoint
import sdkclient.SdkClient
import sdkclient.SdkClientImpl
import app.bootstrap.UiConfig
import app.bootstrap.WeChatApi
import app.option.StringUtils
import app.util.AppContext
import app.util.AppGlobals
import app.util.ContextHolder
import app.util.CoroutineLauncher
import app.util.DateFormatter
import app.util.LogUtil
import app.util.UserSession
import auth.PreLoginHelper
import authconfig.AuthConfig
import chat.ui.EmojiSpans
import offlinepush.OfflinePushAgent
import app.util.ActivityTracker
import dispatch.CallEventBus
import dispatch.ImMessageBus
import dispatch.TaskDispatcher
import tracker.TrackerConfig
import tracker.UploadStrategy
import zyxd.ycm.live.App
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.ui.activity.SplashActivity
import zyxd.ycm.live.utils.AppInit
import zyxd.ycm.live.utils.HuaWeiTrackUtils
import zyxd.ycm.live.utils.ImUtils
import zyxd.ycm.live.utils.OaidUtil
import java.io.File

object InitSdkPlat {
    /**
     * Built on first getClient call and set back to null by release, so the next getClient after a
     * release builds a new SdkClientImpl.
     */
    private var client: SdkClient? = null

    // region --- 事件监听 ---

    private fun registerCallListener() {
        // Every event published on CallEventBus is routed to handleCallEvent; this subscription is
        // made on each startInit run.
        CallEventBus.subscribe { data -> handleCallEvent(data) }
    }

    private fun handleCallEvent(data: EventCallData) {
        LogUtil.info("来电消息处理 电话操作类型 接收通话消息home")
        // The event is passed on together with whatever context AppContext reports as current at
        // that moment.
        CallComing.acceptCallEvent(AppContext.current(), data)
    }

    private fun registerMessageListener() {
        // The bus subscription, listener registration and conversation manager come first; the
        // unread count is refreshed once only after they are in place.
        ImMessageBus.subscribe { info -> handleImMessage(info) }
        MsgListenerManager.register()
        IMConversationManagerTwo.getInstance().init()
        ImMessageManager.getInstance().refreshUnread()
    }

    private fun handleImMessage(info: Any?) {
        // A payload that is not an ImMsgInfo becomes null instead of throwing, and onMessage then
        // receives that null.
        val msg = info as? ImMsgInfo
        ImMessageManager.getInstance().onMessage(ContextHolder.contextRef, msg)
    }

    fun initActivityPlugin(activity: Activity) {
        try {
            // Pre-login auth starts with the loading indicator off; any exception is swallowed, so
            // a failed auth start does not stop the rest of startInit.
            val config = AuthConfig()
            config.isLoadingEnabled = false
            PreLoginHelper.instance.startAuth(ContextHolder.applicationRef, config, activity)
        } catch (e: Exception) {
        }
    }

    private fun registerPushListener() {
        ActivityTracker.setPushListener { data -> handlePushEvent(data) }
    }

    private fun handlePushEvent(data: Any?) {
        // The push payload is ignored, and every push event only triggers an unread refresh.
        ImMessageManager.getInstance().refreshUnread()
    }

    // endregion


    /**
     * 释放 SDK
     */
    fun release() {
        client?.close()
        client = null
    }

    /**
     * Time in milliseconds of the last accepted throttled init; 0 means none yet. Only calls whose
     * flag is not 0 read or write it.
     */
    private var lastInitTime = 0L

    /**
     * With flag 0 the throttle is bypassed and startInit runs on the caller's thread. Otherwise a
     * call within 3000 ms of the last accepted one returns. Example: calls at t=10000, 11500 and
     * 14000. The first runs, the second returns (1500 < 3000) and the third runs (4000 ≥ 3000) and
     * stores 14000. Blocked calls do not move the timestamp.
     */
    fun init(context: Context, flag: Int) {
        if (flag == 0) {
            startInit(context, flag)
            return
        } else {
            // 3 秒内重复调用不再初始化
            if (lastInitTime != 0L) {
                val nowTime = System.currentTimeMillis()
                val distance = nowTime - lastInitTime
                if (distance < 3000L) {
                    LogUtil.info("开始初始化，启动,已经初始化")
                    return
                } else {
                    lastInitTime = System.currentTimeMillis()
                }
            }
            // Only the very first throttled call gets here with 0; after the branch above,
            // lastInitTime is already non-zero.
            if (lastInitTime == 0L) {
                lastInitTime = System.currentTimeMillis()
            }
        }
        // On the throttled path startInit runs on an IO coroutine, so init returns before any SDK
        // is ready.
        CoroutineLauncher.launchIo {
            LogUtil.verbose("开始初始化，启动")
            startInit(context, flag)
        }
    }

    fun initFaceAuth() {
        try {
            LogUtil.debug("初始化阿里云金融认证SDK--开始--")
            // Installed with the application reference; a failure is only logged and does not stop
            // startInit.
            ZIMFacade.install(ContextHolder.applicationRef)
        } catch (e: Exception) {
            LogUtil.info("初始化阿里云金融认证SDK--异常= ${e.message}")
        }
    }

    /**
     * 初始化崩溃页面的配置参数
     */
    fun initSplashConfig() {
        try {
            // Crash screen with details, a restart button that relaunches SplashActivity, and
            // activity tracking; an error while applying is only printed.
            CaocConfig.Builder.create()
                .backgroundMode(0)
                .enabled(true)
                .showRestartButton(true)
                .showErrorDetails(true)
                .trackActivities(true)
                .minTimeBetweenCrashesMs(2000)
                .errorDrawable(R.mipmap.app_icon)
                .restartActivity(SplashActivity::class.java)
                .apply()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun initHttpCache() {
        try {
            // Responses are cached under cacheDir/http with a size limit of 128 × 1024 × 1024 =
            // 134,217,728 bytes.
            HttpResponseCache.install(
                File(App.context.applicationContext.cacheDir, "http"),
                128 * 1024 * 1024
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getClient(context: Context): SdkClient {
        try {
            if (client == null) {
                // The null check is repeated inside a class-level lock, so callers racing on the
                // first call build only one client.
                synchronized(InitSdkPlat::class.java) {
                    if (client == null) {
                        client = SdkClientImpl(context)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return client!!
    }

    fun startInit(context: Context, flag: Int) {
        LogUtil.verbose("风控sdk--开始加载")
        // The SDKs in this block load only when isCheckServer is false; preload also needs flag 0,
        // and offline push needs a cached login.
        if (!AppInit.getInstance().isCheckServer()) {
            LogUtil.verbose("风控sdk--正式服加载")
            initAnalytics(context)
            if (flag == 0) {
                initPreload()
            }
            if (CacheData.isLogin()) {
                OfflinePushAgent.getInstance()
                    .initByBrand(ContextHolder.contextRef.applicationContext)
            }
        }
        // These steps run in every mode.
        initAppId(context)
        initDatabase(context)
        initHttpCache()
        initTrackSdk()

        /**
         * 执行初始化
         */
        onInitStart(context)
        registerMessageListener()
        // The signalling listener lives in the call client: an invitation may come before any dial-out.
        getClient(context.applicationContext)
        registerPushListener()
        registerCallListener()
        initFaceAuth()

        EmojiSpans.loadEmojiFilters()

        // This auth step runs only when startInit was given an Activity; an application context
        // skips it.
        if (context is Activity) {
            initActivityPlugin(context)
        }
        HuaWeiTrackUtils.getTrackId()
    }

    /**
     * 初始化 Bugly（崩溃捕获）
     */
    fun initBugly() {
        try {
            val context = App.context
            val appChannelName = "uik_fjznya_yyb"
            // The strategy carries a fixed channel and package name plus the version name and
            // device model. Crash reporting is then initialised with the configured app id and
            // debug flag, and reports are tagged with the current user id. Any exception is
            // printed and initAnalytics continues.
            val strategy = CrashReport.UserStrategy(context)
            strategy.appChannel = appChannelName
            strategy.setAppVersion(DateFormatter.getVersionName(context))
            strategy.setAppPackageName("com.dravario.ku")
            strategy.deviceModel = DateFormatter.getDeviceModel()
            CrashReport.initCrashReport(
                context,
                UiConfig.getBuglyAppId(),
                UiConfig.isBuglyDebug,
                strategy
            )
            CrashReport.setUserId(UserSession.getUserId().toString())
            LogUtil.info("初始化Bugly参数--appId= ${UiConfig.getBuglyAppId()}--userId= ${UserSession.getUserId()}")
            LogUtil.debug("初始化Bugly参数--appChannel= $appChannelName--appVersion= ${DateFormatter.getVersionName(context)}")
            LogUtil.debug("初始化Bugly参数--appPackageName= ${"com.dravario.ku"}--deviceModel=${DateFormatter.getDeviceModel()}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 初始化闪验 appId
     */
    private fun initAppId(context: Context) {
        try {
            // The backup id is used when the primary one is empty or null. If both are empty,
            // init2 is skipped and only a log line is written. init2 is also skipped when
            // App.instance is null.
            var appId = UiConfig.getLoginAppId()
            if (StringUtils.isEmptyOrNull(appId)) {
                appId = UiConfig.getBackupLoginAppId()
            }
            if (!TextUtils.isEmpty(appId)) {
                val app = App.instance
                app?.init2(context, appId)
            } else {
                LogUtil.logWithTag("闪验", "appId 为空，不执行初始化")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 初始化埋点统计 SDK
     */
    private fun initTrackSdk() {
        try {
            // Events are configured to upload in real time rather than being batched.
            val trackerConfig = TrackerConfig()
                .setUploadStrategy(UploadStrategy.REAL_TIME.getValue())
            TrackerPoint.getInstance().init(trackerConfig)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 初始化友盟统计、Bugly 崩溃捕获与崩溃页面配置
     */
    fun initAnalytics(context: Context) {
        try {
            // initUm and OaidUtil share one try, so a failure in initUm skips the OAID step;
            // initBugly and initSplashConfig still run afterwards.
            TrackAgent.initUm()
            OaidUtil.initByUm(context)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        initBugly()
        initSplashConfig()
    }

    fun initPreload() {
        try {
            TaskDispatcher.getInstance().start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun initDatabase(context: Context) {
        try {
            // The only step is the WeChat registration; any exception is printed.
            WeChatApi.registerWx(context)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /** IM: the SDK once, then the cached user's login: at start once MainActivity has set the login flag, and right after a login (CommonUtil.afterLogin, see LoginPresenter). */
    fun onInitStart(context: Context) {
        // initSDK is called until it returns true; a false result leaves imInited false, so the
        // next onInitStart tries again. The login runs on every call while the cache shows a login
        // or a session is active, using the cached id, sig, avatar and nick.
        if (!imInited) imInited = V2TIMManager.getInstance().initSDK(context.applicationContext, UiConfig.getImAppId(), V2TIMSDKConfig())
        if (CacheData.isLogin() || AppGlobals.sessionActive) ImUtils.loginIm(CacheData.mUserId.toString(), CacheData.mSig, CacheData.mAvatar, CacheData.mNick)
    }

    private var imInited = false
}
