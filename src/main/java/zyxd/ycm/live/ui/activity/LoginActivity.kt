/*
 * Runs the login screen: onCreate builds the layout, registers for EventBus, clears the invite id
 * and WeChat flag, then initView wires the buttons and routes the user. A user who is already
 * logged in is handed to MainActivity or VerifyNavigator. Otherwise the user may be sent to
 * identity verification, or shown either quick login or the phone and WeChat buttons. Privacy
 * agreement state (isCheck, CacheData.isAgree) gates every login button on Huawei builds. It also
 * decides when the camera permission is requested; that result comes back as an EventPermission,
 * which starts SDK setup. onResume and onPause start and stop the background scroll and refresh
 * which buttons are visible.
 */
package zyxd.ycm.live.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jaltavel.baselibrary.widget.TitleBarView
import app.bootstrap.CameraPermissionHelper
import app.bootstrap.LoginBackgroundScroller
import zyxd.ycm.live.manager.InitSdkPlat
import app.bootstrap.SplashHelper
import app.bootstrap.ThirdPartyLoginHelper
import app.bootstrap.UiConfig
import app.bootstrap.VerifyNavigator
import app.bootstrap.WeChatApi
import com.opensource.svgaplayer.SVGAImageView
import com.jaltavel.baselibrary.bean.BannerList
import com.jaltavel.baselibrary.bean.HelloCfgList
import com.jaltavel.baselibrary.bean.ImSig
import com.jaltavel.baselibrary.bean.PersonaDynamicRespondList
import com.jaltavel.baselibrary.bean.QuickAccostUserResult
import com.jaltavel.baselibrary.bean.RefreshHello
import com.jaltavel.baselibrary.eventbus.EventPermission
import com.jaltavel.baselibrary.eventbus.EventUpdatePhoneBt
import com.jaltavel.baselibrary.track.TrackAgent
import event.CloseViewEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.util.ActivityResultHandler
import app.login.LoginPageManager
import org.greenrobot.eventbus.ThreadMode
import app.refresh.LoginView
import app.util.UserInfoStore
import app.util.AppGlobals
import app.util.CommonUtil
import app.util.ImageLoader
import app.util.KvStore
import app.util.LogUtil
import app.util.ToastUtil
import zyxd.ycm.live.R
import zyxd.ycm.live.base.MyBaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.HomePresenter
import zyxd.ycm.live.mvp.presenter.LoginPresenter
import zyxd.ycm.live.ui.main.MainActivity
import zyxd.ycm.live.ui.view.AgreementDialog
import zyxd.ycm.live.ui.view.MyScrollView
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.IMFunc
import zyxd.ycm.live.utils.MFGT
import zyxd.ycm.live.utils.showToast

class LoginActivity : MyBaseActivity(), LoginView {
    companion object {
        private const val RC_SIGN_IN = 9001
        private const val TAG = "GoogleActivity"
    }

    var code = 0
    /**
     * Whether the privacy checkbox is ticked; it starts false for every new instance, and while it
     * is false on Huawei builds checkHuaWei blocks the phone, WeChat and quick-login buttons.
     */
    private var isCheck = false
    /**
     * Set when startMyVerify or startNewMyVerify takes over; initView then returns before the
     * second login check, the auth callbacks and the quick-login setup.
     */
    private var startVerify = false
    private val logTag = "LoginActivity"
    /**
     * Created on first access, which is the attachView call at the top of onCreate.
     */
    private val mPresenter by lazy {
        HomePresenter()
    }
    private val mPresenter2 by lazy {
        LoginPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter.attachView(this)
        CommonUtil.setupWindow(this)
        setContentView(com.dravario.ku.R.layout.comyuai_login_layout)
        AppUtil.recycleOnLoginPage()
        // Registration must come before initView, because initView can start the camera permission
        // request whose result is delivered as an EventPermission to eventPermissions.
        EventBus.getDefault().register(this)
        // The view has not been laid out yet at this point, so the logged height is normally 0.
        Log.d(
            logTag, logTag + "domestic_ onCreate:uik_fjznya_yyb height:" +
                    findViewById<ImageView>(R.id.login_img_bg).height
        )
        UiConfig.onLoginPageCreate(this, CacheData.isLogin)
        if (UiConfig.isIntentHandlerEnabled()) {
            ActivityResultHandler.handleIntent(this, intent)
        }
        // Clears any invite user id left from an earlier visit each time the login page is
        // created.
        CacheData.mInviteUserId = ""
        initData()
        initView()
        // In young mode the login routing below is skipped, but initView has already run and may
        // already have started MainActivity.
        if (AppUtil.checkYoungModel(this)) {
            return
        }
        // Logged in with a stored account: VerifyNavigator is called with code 6. Not logged in:
        // SplashHelper starts with a null second argument. This runs even if initView already
        // called finish().
        if (CacheData.isLogin) {
            if (!TextUtils.isEmpty(CacheData.account)) {
                LogUtil.log("首页数据：启动加载")
                VerifyNavigator.checkLogin(this, 6, true)
            }
        } else {
            SplashHelper().start(this, null)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtil.log("$logTag onDestroy")
        // Resets the global verification flag so that the next login page can redirect to
        // verification again.
        AppGlobals.fromMyVerify = false
        AppUtil.stopAnimation(findViewById(R.id.loginGetRewards))
        ActivityResultHandler.release()
        // Pairs with the register call in onCreate; without it the destroyed activity would keep
        // receiving events.
        EventBus.getDefault().unregister(this)
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showError(errorCode: Int, subCode: Int, errorMsg: String) {
    }

    override fun getbannerListSuccess(banner: BannerList, type: Int) {}

    fun followSuccess() {}

    /**
     * 视频特效列表列表数据
     * @param test RefreshHello
     */
    fun getrefreshVideoEffectSuccess(test: RefreshHello) {}

    /**
     * 获取打招呼列表数据配置信息
     * @param te RefreshHello
     */
    fun getrefreshHelloSuccess(te: RefreshHello) {}

    /**
     * 获取视频特效配置信息
     * @param test HelloCfgList
     */
    fun getVideoEffectCfgSuccess(test: HelloCfgList) {}

    /**
     * 获取V2打招呼配置信息
     * @param te
     */
    fun getHelloCfgV2Success(te: HelloCfgList) {}

    override fun uploadHeartFail() {}

    /**
     * 快速搭讪人气用户数据返回
     */
    fun getQuickAccostUserSuccess(te: QuickAccostUserResult) {}

    /**
     * 获取打招呼列表数据配置信息
     * @param te HelloCfgList
     */
    fun getHelloCfgSuccess(te: HelloCfgList) {}

    fun getImSigSuccess(imSig: ImSig) {}

    fun getdynamicPlazaSuccess(test: PersonaDynamicRespondList) {}

    fun initData() {
        // Resets the WeChat login marker to 0 before the view is set up.
        CacheData.wxlogin = 0
    }

    /**
     * 校验相机权限
     */
    @SuppressLint("CheckResult")
    private fun checkCameraPermission() {
        // With the once-only config, the request runs only while permissionLoginStatus is false;
        // after that, SDK setup runs straight away. For example, a second visit with the flag true
        // calls initSdkData with no prompt. Without that config, every call requests again.
        if (UiConfig.isRequestPermissionOnce()) {
            if (!CacheData.permissionLoginStatus) {
                checkCameraPermissionNew()
            } else {
                initSdkData()
            }
        } else {
            checkCameraPermissionNew()
        }
    }

    @SuppressLint("CheckResult")
    private fun checkCameraPermissionNew() {
        // The flag is set before requesting, so later calls in once-only mode skip the request;
        // SDK setup then waits for eventPermissions with type 0.
        CacheData.permissionLoginStatus = true
        LogUtil.info("LoginActivity申请权限")
        CameraPermissionHelper.request(this)
    }

    /**
     * Returns true, meaning the caller must stop, only on Huawei config while the box is unticked,
     * and shows a toast in that case.
     */
    private fun checkHuaWei(): Boolean {
        if (UiConfig.isHuaWei()) {
            if (!isCheck) {
                AppUtil.showToast("请先勾选同意隐私协议")
                return true
            }
        }
        return false
    }

    var path = ""

    @SuppressLint("ClickableViewAccessibility")
    private fun initBase() {
        // Huawei without a recorded agreement goes to the agreement dialog. Huawei with an
        // agreement requests the permission and shows the checkbox. Every other build requests the
        // permission directly.
        if (UiConfig.isHuaWei()) {
            if (!CacheData.isAgree) {
                showAgreeDialog()
            } else {
                checkCameraPermission()
                findViewById<ImageView>(R.id.login_check_icon_click).visibility = View.VISIBLE
                if (isCheck) {
                    findViewById<ImageView>(R.id.login_check_icon_click).setImageResource(com.dravario.ku.R.mipmap.comyuai_app_login_check_icon)
                }
                // Tapping the row toggles the box. Ticking also stores CacheData.isAgree = true,
                // but unticking leaves it true and only clears isCheck.
                findViewById<LinearLayout>(R.id.login_parent).setOnClickListener {
                    if (!isCheck) {
                        isCheck = true
                        CacheData.isAgree = true
                        findViewById<ImageView>(R.id.login_check_icon_click).setImageResource(com.dravario.ku.R.mipmap.comyuai_app_login_check_icon)
                    } else {
                        isCheck = false
                        findViewById<ImageView>(R.id.login_check_icon_click).setImageResource(com.dravario.ku.R.mipmap.comyuai_app_login_uncheck_icon)
                    }
                }
            }
        } else {
            checkCameraPermission()
        }
        findViewById<TextView>(R.id.login_user_agreement).setOnClickListener {
            // Code 2 opens the user agreement and code 1 opens the privacy policy, matching the
            // USER_PROTOCOL and PRIVACY_POLICY branches in initEventCallback.
            MFGT.gotoWebAgentActivity(
                this,
                2
            )
        }
        findViewById<TextView>(R.id.login_user_private).setOnClickListener {
            MFGT.gotoWebAgentActivity(
                this,
                1
            )
        }
        findViewById<ImageView>(R.id.loginByPhone).setOnClickListener {
            initPhoneBt()
        }
        // Shows the press overlay on ACTION_DOWN and hides it on ACTION_UP. It returns false so
        // the touch is not consumed and the click listener above still fires.
        findViewById<ImageView>(R.id.loginByPhone).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                findViewById<View>(R.id.phonePress).visibility = View.VISIBLE
            }
            if (event.action == MotionEvent.ACTION_UP) {
                findViewById<View>(R.id.phonePress).visibility = View.GONE
            }
            false
        }
        findViewById<ImageView>(R.id.loginByWx).setOnClickListener {
            initWeChatBt()
        }
        findViewById<ImageView>(R.id.loginByWx).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                findViewById<View>(R.id.wxPress).visibility = View.VISIBLE
            }
            if (event.action == MotionEvent.ACTION_UP) {
                findViewById<View>(R.id.wxPress).visibility = View.GONE
            }
            false
        }
    }

    private fun initEventCallback() {
        // Auth-page actions are mapped onto the same methods as the on-screen buttons, so they
        // pass through the same Huawei agreement gate and the same web-page codes.
        VerifyNavigator.setAuthListener { type ->
            when (type) {
                TitleBarView.LOGIN_BY_WE_CHAT -> {
                    initWeChatBt()
                }
                TitleBarView.LOGIN_BY_PHONE -> {
                    initPhoneBt()
                }
                TitleBarView.USER_PROTOCOL -> {
                    MFGT.gotoWebAgentActivity(this, 2)
                }
                TitleBarView.PRIVACY_POLICY -> {
                    MFGT.gotoWebAgentActivity(this, 1)
                }
                else -> {}
            }
        }
    }

    private fun initPhoneBt() {
        if (checkHuaWei()) {
            return
        }
        // Code 7 with false is the phone-login route; its result comes back through
        // VerifyNavigator.
        VerifyNavigator.checkLogin(this, 7, false)
    }

    // 手机号一键登录回调
    private fun handlePhoneBtResult(state: Int) {
        if (state == 1) {
            VerifyNavigator.checkLogin(this, 7, false)
        } else {
            AppUtil.showToast("网络异常，请稍后重试！")
        }
    }

    private fun initPhoneBtView() {
        // When the switch config is on, CacheData.showPhoneLogin decides visibility; otherwise the
        // phone button is always visible. updatePhoneLongBt can change it later.
        if (UiConfig.isPhoneLoginSwitchable()) {
            if (CacheData.showPhoneLogin) {
                findViewById<FrameLayout>(R.id.loginPhoneParent).visibility = View.VISIBLE
            } else {
                findViewById<FrameLayout>(R.id.loginPhoneParent).visibility = View.GONE
            }
        } else {
            findViewById<FrameLayout>(R.id.loginPhoneParent).visibility = View.VISIBLE
        }
    }

    private fun initSdkData() {
        // Called either directly from checkCameraPermission or after the permission result
        // arrives. Tracking is set up only when the config does not disable it.
        InitSdkPlat.init(this, 0)
        if (!UiConfig.isTrackDisabled()) {
            TrackAgent.init(UserInfoStore.reRunKey, "uik_fjznya_yyb")
        }
    }

    private fun initWeChatBt() {
        if (checkHuaWei()) {
            return
        }
        // Shows a toast when WeChat is not installed, instead of starting the SDK login.
        if (!WeChatApi.isWxInstalled(this)) {
            showToast(this, "您还未安装微信客户端！")
        } else {
            loginByWechat()
        }
    }

    private fun loginByWechat() {
        WeChatApi.loginWx(this)
    }

    private fun handleWeChatResult(state: Int) {
        if (state == 1) {
            loginByWechat()
        } else {
            AppUtil.showToast("网络异常，请稍后重试！")
        }
    }

    private fun initWxBt() {
        // Recomputed in every onResume, so a config change takes effect when the user returns to
        // the page.
        if (UiConfig.isWeChatLoginHidden()) {
            findViewById<FrameLayout>(R.id.loginWxParent).visibility = View.GONE
        } else {
            findViewById<FrameLayout>(R.id.loginWxParent).visibility = View.VISIBLE
        }
    }

    private fun quickLogin() {
        // Installed only by initView when a saved id, a token and loginVerifyState 5 are all
        // present.
        findViewById<ImageView>(R.id.login_next).setOnClickListener {
            if (checkHuaWei()) {
                return@setOnClickListener
            }
            // The login source is set to "login" and the click is tracked before LoginPageManager
            // logs in with the stored user id.
            ThirdPartyLoginHelper.getInstance().setLoginSource("login")
            AppUtil.trackEvent(this, "click_LogInImmediatelye_InLoginPage")
            LoginPageManager(this).loginWithUserId(this)
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops the background animation started in onResume, so it does not run while the page is
        // hidden.
        LoginBackgroundScroller.stopBackgroundScroll()
    }

    override fun onResume() {
        super.onResume()
        // Button visibility and the customer-service entry are rebuilt on each resume, and the
        // scroll is restarted with the scroll view and background image.
        initWxBt()
        initPhoneBtView()
        initCustomer()
        AppUtil.recycleOnLoginPage()
        LoginBackgroundScroller.startBackgroundScroll(
            findViewById<MyScrollView>(R.id.scroll_layout),
            findViewById<ImageView>(R.id.login_img_bg)
        )
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Passes later intents to the same handler used in onCreate. That one only runs when the
        // config enables it, but this call has no such check.
        ActivityResultHandler.handleNewIntent(intent)
    }

    /**
     * 隐私协议同意弹窗
     */
    private fun showAgreeDialog() {
        // Shows the checkbox and installs the same toggle listener as initBase, so the box works
        // while the dialog is pending.
        findViewById<ImageView>(R.id.login_check_icon_click).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.login_parent).setOnClickListener {
            if (!isCheck) {
                isCheck = true
                CacheData.isAgree = true
                findViewById<ImageView>(R.id.login_check_icon_click).setImageResource(com.dravario.ku.R.mipmap.comyuai_app_login_check_icon)
            } else {
                isCheck = false
                findViewById<ImageView>(R.id.login_check_icon_click).setImageResource(com.dravario.ku.R.mipmap.comyuai_app_login_uncheck_icon)
            }
        }
        // 未同意
        if (!CacheData.isAgree) {
            // The dialog attaches to this activity. When the user agrees, the agreement is stored,
            // the box is ticked automatically unless manual ticking is configured, and the camera
            // permission is requested.
            AgreementDialog(this).also {
                it.attachToActivity()
                it.setCallback(AgreementDialog.AgreementCallback {
                    it.showDialog()
                    CacheData.isAgree = true
                    if (!UiConfig.isManualAgreementCheck()) {
                        isCheck = true
                        findViewById<ImageView>(R.id.login_check_icon_click).setImageResource(com.dravario.ku.R.mipmap.comyuai_app_login_check_icon)
                    }
                    checkCameraPermission()
                })
            }
        }
        // Agreement already recorded at this point: request the permission and show the box
        // ticked.
        if (CacheData.isAgree) {
            checkCameraPermission()
            isCheck = true
            findViewById<ImageView>(R.id.login_check_icon_click).setImageResource(com.dravario.ku.R.mipmap.comyuai_app_login_check_icon)
        }
    }

    private fun startInitCustomer(isPassLogin: Boolean) {
        // 顶部 帮助信息查看
        if (UiConfig.isCustomerServiceEnabled()) {
            // With isPassLogin true, the second layout and its customer link are shown. With
            // false, the first layout is shown. Both customer links open the same web page.
            if (isPassLogin) {
                findViewById<LinearLayout>(R.id.loginCustomerParent2).visibility = View.VISIBLE
                findViewById<TextView>(R.id.loginCustomer2).setOnClickListener {
                    AppUtil.startCustomerWeb(this)
                }
            } else {
                findViewById<LinearLayout>(R.id.loginCustomerParent).visibility = View.VISIBLE
                findViewById<TextView>(R.id.loginCustomer).setOnClickListener {
                    AppUtil.startCustomerWeb(this)
                }
            }
        }
        if (isPassLogin) {
            findViewById<FrameLayout>(R.id.loginParentOne).visibility = View.GONE
            findViewById<LinearLayout>(R.id.loginParentTwo).visibility = View.VISIBLE
            val svgaGetRewards = findViewById<SVGAImageView>(R.id.loginGetRewards)
            // Started here and stopped in onDestroy. Tapping the animation follows the phone-login
            // path, including the Huawei gate.
            AppUtil.playAnimation(svgaGetRewards)
            findViewById<SVGAImageView>(R.id.loginGetRewards).setOnClickListener {
                initPhoneBt()
            }
        } else {
            findViewById<FrameLayout>(R.id.loginParentOne).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.loginParentTwo).visibility = View.GONE
        }
    }


    /**
     * 描述： 在登录的时候加入判断 进入实名认证接口拉取判断；显示登录页面
     */
    private fun startMyVerify() {
        // Runs for a stored account unless both real-name and video states are 1. For example,
        // real-name 1 with video 0 still enters.
        if (!TextUtils.isEmpty(CacheData.account)
            && (CacheData.realNameVerifyState != 1 || CacheData.videoVerifyState != 1)
        ) {
            val isOutLoginPage = KvStore.getInstance().getBoolean("outLoginPage", false)
            val authState = AppGlobals.authState
            LogUtil.logWithTag(
                logTag,
                "isOutLoginPage 是否退出登录:$isOutLoginPage 认证状态：$authState fromMyVerify:" + AppGlobals.fromMyVerify
            )
            // The redirect is skipped when the user came back from verification or the
            // "outLoginPage" flag is set; skipping also clears fromMyVerify so a later visit
            // redirects again.
            if (!AppGlobals.fromMyVerify && !isOutLoginPage) {
                startVerify = true
                // Marks the hand-off so the next login page does not bounce straight back into
                // verification.
                AppGlobals.fromMyVerify = true
                // authState 0 goes through VerifyNavigator with code 0; any other state opens
                // VerifyCentreActivity directly.
                if (authState == 0) {
                    VerifyNavigator.checkLogin(this, 0, true)
                } else {
                    CommonUtil.launch(this, VerifyCentreActivity::class.java, false)
                }
            } else {
                AppGlobals.fromMyVerify = false
            }
        }
    }

    /**
     * 登录界面新版实名验证
     */
    private fun startNewMyVerify() {
        // Newer flow that only checks real-name state, and only when mSex is 0.
        if (!TextUtils.isEmpty(CacheData.account) && CacheData.realNameVerifyState != 1) {
            LogUtil.logWithTag(logTag, "isOutLoginPage 是否退出登录2:${CacheData.newVerifyGirlHeadLocal}")
            if (CacheData.mSex == 0) {
                // startVerify is set even when newVerifyGirlHeadLocal is false. For example, mSex
                // 0 with the flag false navigates nowhere, yet initView still returns early.
                startVerify = true
                if (CacheData.newVerifyGirlHeadLocal) {
                    VerifyNavigator.checkLogin(this, 13, true)
                }
            }
        }
    }

    override fun onBackPressed() {
        // Stops the background scroll after the default back handling.
        super.onBackPressed()
        LogUtil.log("退出应用")
        LoginBackgroundScroller.stopBackgroundScroll()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun closeCurrentView(event: CloseViewEvent) {
        finish()
    }

    private fun initCustomer() {
        // Always passes false, so onResume shows the first layout and hides the rewards layout.
        startInitCustomer(false)
    }


    /**
     * 获取相机权限回调
     * @param event EventPermission
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPermissions(event: EventPermission) {
        // Type 0 is the login-page permission result. The SDK is set up whatever the result.
        // Outside once-only mode, a result of 0 also shows a hint toast.
        if (event.type == 0) {
            LogUtil.info("获取权限信息 login event:${event.result}")
            initSdkData()
            if (UiConfig.isRequestPermissionOnce()) {
            } else {
                if (event.result == 0) {
                    ToastUtil.show("为了更好的体验，请打开此权限")
                }
            }
        }
    }

    /**
     * initBase runs first, so the agreement and permission steps happen even when the logged-in
     * branch below leaves the page.
     */
    fun initView() {
        val extras = intent.extras
        // 权限使用说明dialog
        initBase()
        // 判断是否登录
        if (CacheData.isLogin && !TextUtils.isEmpty(CacheData.account)) {
            // A push extra "extKey" is forwarded to MainActivity as "tuisong". Without it, vivo
            // devices pass "vivo". Other devices go through VerifyNavigator with code 6 and flag
            // 2, and a missing bundle uses flag 3.
            if (extras != null) {
                val extkey = extras.getString("extKey")
                if (extkey != null) {
                    Log.e("zdynr", extkey)
                    val intent = Intent(this, MainActivity::class.java)
                    intent.putExtra("tuisong", extkey)
                    startActivity(intent)
                    finish()
                } else {
                    if (IMFunc.isBrandVivo()) {
                        val intent = Intent(this, MainActivity::class.java)
                        intent.putExtra("tuisong", "vivo")
                        startActivity(intent)
                        finish()
                    } else {
                        VerifyNavigator.checkLoginWithFlag(
                            this,
                            6,
                            true,
                            2
                        )
                    }
                }
            } else {
                VerifyNavigator.checkLoginWithFlag(this, 6, true, 3)
            }
            return
        }
        LogUtil.log("是否是验证返回来的：" + AppGlobals.fromMyVerify + " 实名认证状态" + CacheData.verifyType)
        // Clears the stored nickname before any verification or login step on this page.
        KvStore.getInstance().putString("myNickName", "")
        // 在登录界面-是否需要跳转至我的实名接口
        if (CacheData.verifyType == 1) {
            startNewMyVerify()
        } else {
            startMyVerify()
        }
        if (startVerify) {
            return
        }
        // 会话已登录
        if (CacheData.isLogin) {
            // Reached only when logged in with an empty account, since a stored account returned
            // above. Extras without "extKey" do nothing here; a missing bundle uses flag 4.
            if (extras != null) {
                val extkey = extras.getString("extKey")
                if (extkey != null) {
                    LogUtil.logWithTag("zdynr", extkey)
                    val intent = Intent(this, MainActivity::class.java)
                    intent.putExtra("tuisong", extkey)
                    startActivity(intent)
                    finish()
                }
            } else {
                VerifyNavigator.checkLoginWithFlag(this, 6, true, 4)
            }
        }

        // 登录回调
        initEventCallback()
        LogUtil.logWithTag(
            logTag,
            "快捷登录查看状态--id--" + CacheData.mUserId + "--token--" + CacheData.mToken + "--loginState--" + CacheData.loginVerifyState
        )
        // id 存在 token也 存在 认证已完成 显示快捷登录按钮
        if (CacheData.mUserId != 0L && !TextUtils.isEmpty(CacheData.mToken) && CacheData.loginVerifyState == 5) {
            findViewById<LinearLayout>(R.id.login_lin1).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.login_lin2).visibility = View.GONE
            findViewById<TextView>(R.id.login_name).text = CacheData.mNick
            ImageLoader.loadCircleAvatar(
                findViewById<ImageView>(R.id.login_img), CacheData.mAvatar
            )
            quickLogin()
        } else {
            findViewById<LinearLayout>(R.id.login_lin1).visibility = View.GONE
            findViewById<LinearLayout>(R.id.login_lin2).visibility = View.VISIBLE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updatePhoneLongBt(event: EventUpdatePhoneBt) {
        // event.state 0 shows the phone button and any other value hides it; the null check guards
        // against a layout without that view.
        if (findViewById<FrameLayout>(R.id.loginPhoneParent) != null) {
            if (event.state == 0) {
                findViewById<FrameLayout>(R.id.loginPhoneParent).visibility = View.VISIBLE
            } else {
                findViewById<FrameLayout>(R.id.loginPhoneParent).visibility = View.GONE
            }
        }
    }
}
