/*
 * Decides where the app goes on launch. onCreate parses the incoming intent and records the first
 * install time. It then runs startLogin at once if the agreement was accepted before, or only
 * after the dialog is accepted, and finishes on decline. startLogin sets up SDKs and tracking, may
 * finish or jump home for a notification meant for the signed-in user, and otherwise reports the
 * launch and hands off to the ad page or the login page.
 */
package zyxd.ycm.live.ui.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import app.bootstrap.AgreementDialog2
import zyxd.ycm.live.manager.InitSdkPlat
import app.bootstrap.ThirdPartyLoginHelper
import app.bootstrap.UiConfig

import app.util.AppGlobals
import app.util.CommonUtil
import app.util.CoroutineUtil
import app.util.LocalStore
import app.util.LogUtil
import app.util.UserInfoStore

import com.jaltavel.baselibrary.track.TrackAgent

import offlinepush.OfflineMessageParser

import zyxd.ycm.live.base.MyBaseActivity2
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.BusinessHelper

class SplashActivity : MyBaseActivity2() {

    private val TAG = "启动页："


    /**
     * 比较日期大小
     * 单位统一成ms
     *
     * @param advEndTime 时间戳
     */
    private fun comparisonDate(advEndTime: String) : Boolean{
        var flag = false
        try {
            val currentTimestamp = System.currentTimeMillis().toString()
            // Compares strings lexicographically, which matches numeric order only when both have
            // the same digit count, e.g. "1800000000000" >= "1700000000000" is true; an end time
            // equal to now counts as not expired.
            flag = advEndTime >= currentTimestamp
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.d(TAG, "比较日期大小异常：$e")
        }
        return flag
    }

    /**
     * 是否展示开屏广告，不展示则跳转登录页
     */
    private fun initShowAdvPage() {
        // 广告截至日期
        val endTimestamp: String? = CacheData.advertiseExpirationTime
        val url = LocalStore.getSplashUrl()
        LogUtil.i("当前开屏的链接：$url")

        // Login is chosen when there is no splash URL, no end time, or an end time before now;
        // only when all three checks pass is the ad page opened.
        if (TextUtils.isEmpty(url) || endTimestamp.isNullOrBlank() || !comparisonDate(endTimestamp)) {
            jumpToLoginPage()
        } else {
            LogUtil.d(TAG, "闪屏未过期")
            jumpAdvertiseActivityPage()
        }
    }

    /**
     * 跳转广告页面
     */
    private fun jumpAdvertiseActivityPage() {
        LogUtil.d(TAG, "跳转闪屏广告页")
        CommonUtil.openActivity(this, AdvertiseActivity::class.java, true)
    }

    /**
     * 跳转登录注册页面
     */
    private fun jumpToLoginPage() {
        LogUtil.d(TAG, "跳转登录注册页")
        AppUtil.startLoginActivity(this, null, true, 9)
    }
    
    /**
     * 启动登录流程
     */
    private fun startLogin() {
        InitSdkPlat.init(this, 0)

        // Skipped when UiConfig reports tracking as already set up.
        if (!UiConfig.isTrackInited()) {
            TrackAgent.init(UserInfoStore.reRunKey, "uik_fjznya_yyb")
        }

        // With answerFinish false the splash closes without opening any other page.
        if (!AppGlobals.answerFinish) {
            LogUtil.i("开屏页 !Constants.answerFinish")
            finish()
            return
        }

        if (CommonUtil.isFromNotify(intent)) {
            LogUtil.i("开屏页 isFromNotify")
            if (UserInfoStore.loginState) {
                // A missing myselfId extra reads as 0, so it matches only a user id of 0; a userId
                // of "notify_tips_new" never takes the shortcut home.
                val myselfId = intent.getLongExtra("myselfId", 0)
                val userId = intent.getStringExtra("userId")
                LogUtil.i("开屏页 loginState：" + CacheData.mUserId + "_" + myselfId + "_" + userId)
                if (CacheData.mUserId == myselfId && !TextUtils.equals(userId, "notify_tips_new")) {
                    LogUtil.i("开屏页 当前的用户id和通知栏用户id:" + CacheData.mUserId + " _" + userId)
                    AppUtil.startHomeActivity(this, intent)
                    return
                }
            }
        }

        LogUtil.i("开屏页 next")
        CoroutineUtil.launch {
            ThirdPartyLoginHelper.getInstance().report("splash")
        }

        initShowAdvPage()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // 去除启动图
        window.setBackgroundDrawable(null)
        super.onCreate(savedInstanceState)
        LogUtil.d(TAG, TAG + "onCreate:uik_fjznya_yyb")
        LogUtil.i("开屏页 onCreate")
        psDeeplinkData()
        // Stored before the agreement check, so the payload is kept even when startLogin runs
        // later from the dialog.
        BusinessHelper.setMessageBean(OfflineMessageParser.parseIntent(intent))
        // 记录首次安装APP的时间(埋点)
        if (CacheData.appInstallTime == 0L) {
            // Written only while the stored value is still 0, so later launches keep the first
            // time.
            CacheData.appInstallTime = System.currentTimeMillis()
        }
        if (LocalStore.isAgreed()) {
            startLogin()
        } else {
            AgreementDialog2().show(this, "同意并继续", "不使用并退出") { flag: Boolean ->
                if (flag) {
                    LocalStore.setAgreed(true)
                    startLogin()
                } else {
                    finish()
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        val decorView = window.decorView
        // IMMERSIVE_STICKY keeps the status and navigation bars hidden, with a swipe showing them
        // only briefly; the flags are reapplied on every onStart.
        var uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        uiOptions = uiOptions or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        uiOptions = uiOptions or View.SYSTEM_UI_FLAG_FULLSCREEN
        uiOptions = uiOptions or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        decorView.systemUiVisibility = uiOptions
        LogUtil.i("开屏页 onStart")
    }

    private fun psDeeplinkData() {
    }


    override fun onBackPressed() {
        // super is not called, so the back key only logs and leaves the splash open.
        LogUtil.d(TAG, "退出应用")
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
