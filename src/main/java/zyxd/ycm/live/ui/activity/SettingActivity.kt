/*
 * Builds the settings screen: initView attaches click listeners that open other screens, dialogs
 * and the system app-details page, shows the current version and starts a version check. The check
 * runs asynchronously through FindPresenter and stores its result in mInfo. The about-app listener
 * later reads mInfo to pass version fields on, so that page gets an empty map if opened before the
 * check succeeds. Account rows are shown or hidden from UiConfig and CacheData flags read once at
 * init time, and the beauty page needs both no active call and the camera permission.
 */
package zyxd.ycm.live.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import app.bootstrap.UiConfig
import app.bootstrap.YoungModeNavigator

import app.util.AppGlobals
import app.util.CommonUtil
import app.util.DateFormatter
import app.util.LogUtil

import com.jaltavel.baselibrary.bean.SayHelloInfo
import com.jaltavel.baselibrary.bean.VersionCheck
import com.jaltavel.baselibrary.bean.VersionInfo
import com.jaltavel.baselibrary.event.CancelQuickMatchEvent

import app.util.SpUtils

import org.greenrobot.eventbus.EventBus

import app.util.PermissionHelper

import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.bean.User
import zyxd.ycm.live.mvp.presenter.FindPresenter
import zyxd.ycm.live.page.NotifyMsgPage
import zyxd.ycm.live.page.YoungModelPage
import zyxd.ycm.live.ui.dating.VideoDatingActivity
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.DialogHelper
import zyxd.ycm.live.utils.MFGT

/**
 * 设置界面
 */
class SettingActivity : BaseActivity() {

    private val TAG = "SettingActivity"
    private val findPresenter: FindPresenter = FindPresenter()
    /**
     * Latest checkVersion result; null until that call succeeds, and reset to null at the start of
     * each initView.
     */
    private var mInfo : VersionInfo?= null

    //获取版本更新
    private fun checkUpdate() {
        // The same version name shown as the current version in initView goes into the request,
        // alongside the user id, device model and OS release.
        val timestamp = DateFormatter.getVersionName(this)
        findPresenter.checkVersion(
            this,
            VersionCheck(
                "uik_fjznya_yyb",
                timestamp,
                CacheData.mUserId,
                "com.dravario.ku",
                Build.MODEL,
                Build.VERSION.RELEASE,
                "4.0.0"
            ),
            object : app.api.CallbackAdapter() {
                override fun onFail(msg: String?, code: Int, extra: Int) {
                    super.onFail(msg, code, extra)
                    LogUtil.d(TAG,"checkVersion fail:$msg")
                }

                override fun onSuccess(data: Any?, msg: String?, code: Int, extra: Int) {
                    super.onSuccess(data, msg, code, extra)
                    // The cast assumes a VersionInfo on success; any non-zero code reveals the
                    // aboutUsToast marker, e.g. code 0 leaves it as the layout declares while code
                    // 1 makes it visible, and nothing here hides it again.
                    mInfo = data as VersionInfo
                    LogUtil.d(TAG,"版本更新--设置页= $data")
                    if (mInfo!!.code != 0) {
                        findViewById<View>(R.id.aboutUsToast).visibility = View.VISIBLE
                    }
                }
            })
    }

    /**
     * 绑定账号
     */
    private fun initAccountView() {
        // Three outcomes: login mode with isCheckServer hides bind-phone and shows reset; login
        // mode without it leaves both rows as the layout declares; any other mode shows bind-phone
        // and hides reset.
        if (UiConfig.isLoginMode()) {
            if (CacheData.isCheckServer) {
                findViewById<RelativeLayout>(R.id.bind_phone_ll).visibility = View.GONE
                findViewById<LinearLayout>(R.id.btn_reset).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.btn_reset).setOnClickListener {
                    // Read at click time, not at init, so a URL set in CacheData later is still
                    // used; an empty URL makes the click do nothing.
                    val url: String = CacheData.resetUrl
                    LogUtil.e("注销url = $url")
                    if(!TextUtils.isEmpty(url)) {
                        AppUtil.jumpToMyWebPage(this, url, "注销", false)
                    }
                }
            }
        }else {
            findViewById<RelativeLayout>(R.id.bind_phone_ll).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.btn_reset).visibility = View.GONE
        }
    }

    private fun initBackView() {
        AppUtil.initBackView(this, "设置", 0, true, null)
    }


    /**
     * Only attaches click handlers: one opens the private settings page, and two open web pages
     * whose URLs are read from CacheData at click time.
     */
    private fun initHello() {
        findViewById<FrameLayout>(R.id.layout_private).setOnClickListener {
            startActivity(Intent(this@SettingActivity, ActivityPrivateSet::class.java))
        }

        //个人信息第三方共享清单
        findViewById<FrameLayout>(R.id.infoSharingOfProctolLayout).setOnClickListener {
            AppUtil.jumpToMyWebPage(this@SettingActivity, CacheData.infoSharingOfProctolUrl, "个人信息第三方共享清单", false)
        }

        //个人信息收集与使用清单
        findViewById<FrameLayout>(R.id.personalInfoOfProctolLayout).setOnClickListener {
            AppUtil.jumpToMyWebPage(this@SettingActivity, CacheData.personalInfoOfProctolUrl, "个人信息收集与使用清单", false)
        }
    }

    private fun initLocation() {

    }

    private fun initAuth() {

    }

    private fun initState() {
        initHello()
        initAuth()
        initLocation()
    }

    /**
     * 更新状态
     */
    private fun updateState(position: Int, helloState: Int, authState: Int, locationState: Int, bookState: Int) {
        // All four states go out in one SayHelloInfo, but on success only the one picked by
        // position is copied into AppGlobals: e.g. position 2 stores authState and calls
        // updateAuth, while the other states, bookState included, are not stored locally.
        // Positions other than 1 to 3 store nothing, and neither does a failure.
        FindPresenter().sayHello(SayHelloInfo(CacheData.mUserId, helloState, authState, locationState, bookState,null,null,null, null),
            object : app.api.CallbackAdapter() {
                override fun onFail(msg: String?, code: Int, extra: Int) {
                    super.onFail(msg, code, extra)
                    LogUtil.d(TAG, "更新失败")
                }

                override fun onSuccess(data: Any?, msg: String?, code: Int, extra: Int) {
                    super.onSuccess(data, msg, code, extra)
                    when (position) {
                        1 -> {
                            AppGlobals.helloState = helloState
                            updateHello()
                        }
                        2 -> {
                            AppGlobals.authState = authState
                            updateAuth()
                        }
                        3 -> {
                            AppGlobals.locationState = locationState
                            updateLocation()
                        }
                    }
                }
            })
    }

    private fun initRest() {

    }

    override fun initView() {
        // Until checkUpdate's callback succeeds, the about-app click passes an empty map.
        mInfo = null
        initAccountView()
        initBackView()
        initRest()
        initClickListener()
        val language = SpUtils.get().getString("sp_country","CN")
        LogUtil.d(TAG,"ActivityLifecycle——languageStatus = $language")

        findViewById<TextView>(R.id.aboutUsVersion).text =
            "当前版本:" + DateFormatter.getVersionName(this)
        checkUpdate()

        initState()

        initNotifyMsg();

        initYoungModel()
    }

    override fun initData() {

    }

    /**
     * The layout comes from the com.dravario.ku R class, while view ids are looked up through
     * zyxd.ycm.live.R.
     */
    override fun attachLayoutRes(): Int {
        return com.dravario.ku.R.layout.comyuai_activity_setting
    }

    override fun start() {
        User().setUserId(CacheData.mUserId)
    }

    private fun initClickListener() {
        findViewById<LinearLayout>(R.id.CommonUse).setOnClickListener {
            startActivity(Intent(this@SettingActivity, FateAngelSetActivity::class.java))
        }

        findViewById<RelativeLayout>(R.id.btn_login_out).setOnClickListener {
            // The lambda runs only when the dialog confirms: it posts CancelQuickMatchEvent to
            // EventBus subscribers first, then navigates through YoungModeNavigator and clears the
            // in-video flag.
            DialogHelper().loginOutRetentionDialog(
                this@SettingActivity
            ) {
                EventBus.getDefault().post(CancelQuickMatchEvent())
                LogUtil.i("视频通话流程_IM初始化流程_退出登录啊")
                YoungModeNavigator.navigate(this@SettingActivity, 1)
                VideoDatingActivity.setInVideo(false)
            }
        }

        findViewById<RelativeLayout>(R.id.layout_about_app).setOnClickListener {
            // Version fields are copied only when mInfo is set; otherwise ActivityAboutApp
            // receives an empty map.
            var map:HashMap<String,Any?> = HashMap()
            if (mInfo != null) {
                map["code"] = mInfo!!.code
                map["desc"] = mInfo!!.desc
                map["url"] = mInfo!!.url
                map["title"] = mInfo!!.title
            }
            CommonUtil.openActivityWithMap(this@SettingActivity, ActivityAboutApp::class.java, map, false)
        }

        findViewById<FrameLayout>(R.id.layout_help_and_feedback).setOnClickListener {
            MFGT.gotoHelpActivity(this@SettingActivity)
        }
        findViewById<RelativeLayout>(R.id.layout_black_list).setOnClickListener {
            MFGT.gotoActivityRelation(this@SettingActivity, 4)
        }
        findViewById<RelativeLayout>(R.id.bind_phone_ll).setOnClickListener {
            CommonUtil.openActivity(this@SettingActivity, ActivityAccountManager::class.java, false)
        }

        findViewById<RelativeLayout>(R.id.layout_cache).setOnClickListener {
            // Opens the system application details page for this package; Uri.fromParts builds the
            // package: URI that selects this app, and FLAG_ACTIVITY_NEW_TASK starts it in its own
            // task.
            val intent = Intent()
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.action = ACTION_APPLICATION_DETAILS_SETTINGS
            intent.data = Uri.fromParts("package", packageName, null)
            startActivity(intent)
        }

        //设置收费标准
        findViewById<FrameLayout>(R.id.layout_price_set).setOnClickListener {
            // Navigation always happens; the tracking event is sent only when CacheData.mSex
            // equals 1, as with the verify row below.
            MFGT.gotoVisualSettingActivity(this@SettingActivity)

            if (CacheData.mSex == 1) {
                AppUtil.trackEvent(this@SettingActivity,"click_ChargeSetting_InMyPage_Male")
            }

        }

        findViewById<FrameLayout>(R.id.layout_beauty_set).setOnClickListener {
            openBeautySetting()
        }

        //实人认证
        findViewById<FrameLayout>(R.id.layout_verify).setOnClickListener {

            if (CacheData.mSex == 1) {
                AppUtil.trackEvent(this@SettingActivity,"click_Certification_InMyPage")
            }
            CommonUtil.openActivityByName(this@SettingActivity, null, "VerifyCentreActivity")
        }
    }

    @SuppressLint("CheckResult")
    private fun openBeautySetting() {
        var isWindow = false
        val shareISchoRDS =
            this@SettingActivity.getSharedPreferences(
                "kotlin_demo_file",
                Context.MODE_PRIVATE
            )
        isWindow = shareISchoRDS.getBoolean("iswindow", false)
        // Checked before any permission prompt: during a call the user only sees a toast, and
        // neither the request nor the beauty screen follows.
        if (AppGlobals.isCalling) {
            AppUtil.showToast("正在通话中，请稍后重试")
            return
        }
        // The lambda runs once CAMERA is granted; an exception while opening ActivityBeautyMan is
        // printed instead of propagated.
        PermissionHelper.requestPermission(this, {
            try {
                CommonUtil.openActivity(this@SettingActivity,
                    ActivityBeautyMan::class.java,
                    false)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, "android.permission.CAMERA")
    }

    private fun initNotifyMsg() {
        findViewById<LinearLayout>(R.id.notifyMsgLayout).setOnClickListener {
            startActivity(Intent(this@SettingActivity, NotifyMsgPage::class.java))
        }
    }

    private fun initYoungModel() {
        findViewById<LinearLayout>(R.id.youngModelLayout).setOnClickListener {
            startActivity(Intent(this@SettingActivity, YoungModelPage::class.java))
        }
    }

    private fun updateHello() {
    }

    private fun updateAuth() {
    }

    private fun updateLocation() {
    }
}
