/*
 * Runs the phone-number and SMS-code login screen: it picks a layout per UI style, checks for an
 * 11-character number, requests a code with a 60-second resend countdown, then logs in through
 * LoginRequester. The phone watcher sets the login button alpha and the send-code colors, and the
 * code watcher starts login by itself once the typed code reaches passwordNum characters. When a
 * required agreement flag is set, both sending and logging in first ask for consent through
 * AgreementDialog2 and LocalStore, and consent is reset to unchecked each time the views are
 * initialised. The countdown is one Runnable reposted on mHandler every second that changes
 * mCurrentNum, and reset() removes it before a new countdown starts and on destroy. EventBus page
 * events can close the screen.
 */
package zyxd.ycm.live.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import app.login.LoginRequester

import com.blankj.utilcode.util.KeyboardUtils
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.PhoneCodeRequest
import com.jaltavel.baselibrary.bean.PhoneCodeRespond
import com.jaltavel.baselibrary.callback.CallbackBoolean
import com.jaltavel.baselibrary.event.PageEvent
import com.jaltavel.baselibrary.event.PageEventType
import com.jaltavel.baselibrary.widget.round.RoundTextView

import app.api.CallbackAdapter

import app.ui.tab.ThemeResolver

import java.text.DecimalFormat
import java.util.Random
import java.util.concurrent.TimeUnit

import app.option.None
import app.option.Some
import app.option.ViewUtils
import app.option.buildSpannableText

import app.common.RxTaskRunner

import org.greenrobot.eventbus.ThreadMode

import com.jaltavel.baselibrary.base.LoadingManager

import app.callback.ApproveCallback
import com.jaltavel.baselibrary.widget.TitleBarView

import org.greenrobot.eventbus.Subscribe

import event.CloseViewEvent

import app.event.ClickEvent

import app.bootstrap.AgreementDialog2
import app.bootstrap.LoginBackgroundScroller
import app.bootstrap.UiConfig

import app.refresh.RegisterView

import config.FeatureFlags
import config.UiStyle

import app.util.AnalyticsTracker
import app.util.AppContext
import app.util.CommonUtil
import app.util.DateFormatter
import app.util.LocalStore
import app.util.LogUtil
import app.util.MmkvStore
import app.util.StatusBarUtils

import zyxd.ycm.live.R
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.bean.Code
import zyxd.ycm.live.mvp.presenter.RegisterPresenter
import zyxd.ycm.live.utils.AppInit
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.WeakHandler
import zyxd.ycm.live.utils.showToast
import zyxd.ycm.live.web.MyWebPageTwo

/**
 * @description 手机号登录页面
 */
class LoginByPhoneActivity : BaseSimpleActivity(), RegisterView,WeakHandler.IHandler, View.OnClickListener, ApproveCallback {

    /**
     * Expected length of the SMS code; getTextChangeListener2 starts login as soon as the code
     * input reaches exactly this many characters.
     */
    var passwordNum: Int = 0

    /**
     * 验证码idcode
     */
    var idcode: String = "0"

    /**
     * Created on first access; initViews attaches this screen as its view, and sendConfirmCode
     * registers it as the approve callback.
     */
    private val mPresenter2: RegisterPresenter by lazy {
        RegisterPresenter()
    }
    /**
     * Seconds left in the resend countdown; 60 means no countdown has ticked yet, and
     * updateSendCodeColor only uses the active style at that value.
     */
    private var mCurrentNum: Int = 60
    /**
     * Countdown tick interval in milliseconds, used both for the first post and for every repost.
     */
    private val TIME: Long = 1000

    /**
     * Runs the countdown Runnable; the same handler instance is used for posting and removal, so
     * removeCallbacks in reset() finds pending ticks.
     */
    private val mHandler = WeakHandler(this)

    /**
     * One countdown tick. With mCurrentNum at 60 after sending, the first tick shows 59 and stores
     * 59; the tick that starts at 2 shows 1 and stores 1; the next shows 0, then replaces it with
     * the send-again text and restores 60, so the button is blocked for about 60 seconds.
     */
    @SuppressLint("SetTextI18n")
    private val mRefreshRunnable: Runnable = object : Runnable {
        override fun run() {
            // Shows mCurrentNum - 1 before the counter is decremented, so the label always runs
            // one second ahead of the stored value.
            findViewById<TextView>(R.id.tvSendCode).setText(getString(com.dravario.ku.R.string.s_resend_code, mCurrentNum - 1))
            // Last tick: the counter goes back to 60 before updateSendCodeColor(true), because
            // that method only picks the active colors when mCurrentNum is 60.
            if (mCurrentNum == 1) {
                mCurrentNum = 60

                // Stops the chain; on this path nothing reposts, so this removal only clears any
                // duplicate that is still pending.
                mHandler.removeCallbacks(this)
                findViewById<TextView>(R.id.tvSendCode).isClickable = true
                findViewById<TextView>(R.id.tvSendCode).text = getString(com.dravario.ku.R.string.send_code_again)
                LogUtil.logWithTag("发送验证码--", "停止定时器")
                updateSendCodeColor(true)

            } else {
                // Normal tick: decrement, then repost itself, so exactly one pending tick exists
                // per countdown while it runs.
                mCurrentNum -= 1
                mHandler.postDelayed(this, TIME)
                updateSendCodeColor(false)
            }
        }
    }

    /**
     * Registers the screen with AppContext under a fixed name and records the page-load analytics
     * event.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppContext.addActivity(this, "LoginByPhoneActivity")
        StatusBarUtils.adaptStatusBarView(findViewById<View>(R.id.stateBar))
        AnalyticsTracker.trackEvent(ClickEvent.Load_Code_Login)
        // Passes both inputs to inputHelper; what it does with them lives in the base class.
        inputHelper.bindInputViews(arrayOf<View>(findViewById<EditText>(R.id.login_phone_input), findViewById<EditText>(R.id.login_code_input)))
        // A configured length of 0 is treated as unset and falls back to a 6-character code.
        passwordNum = AppInit.getInstance().checkCodeLength()
        if (passwordNum == 0) {
            passwordNum = 6
        }
    }

    /**
     * Each time the screen comes to the front, it asks a LoginActivityNew on top to stop its
     * background animation.
     */
    override fun onResume() {
        super.onResume()
        recycleLoginBgAnimation()
    }

    /**
     * Colors the send-code button. The active look applies only when isUseStyle is true and
     * mCurrentNum is 60; any other case, such as a running countdown or an empty phone field,
     * falls into the None branch and gets the grey look.
     */
    private fun updateSendCodeColor(isUseStyle: Boolean) {
        // Each style branch casts to RoundTextView with as?, so layouts whose button is a plain
        // TextView only get the text color.
        val condition = if (isUseStyle && mCurrentNum == 60 ) {
                findViewById<TextView>(R.id.tvSendCode).setTextColor(ThemeResolver.getSelectedTextColor())
                if (FeatureFlags.isVariantB()) (findViewById<TextView>(R.id.tvSendCode) as? RoundTextView)?.getDelegate()?.setSolidColor(getColor(com.dravario.ku.R.color.color_282828))
                if (FeatureFlags.isStyleIn(UiStyle.UI_FJZNYA,UiStyle.UI_FJJY,UiStyle.UI_SPYL))(findViewById<TextView>(R.id.tvSendCode) as? RoundTextView)?.getDelegate()?.setGradientColors(intArrayOf(getColor(com.dravario.ku.R.color.main_color_btn),getColor(com.dravario.ku.R.color.main_color_btn2)))
                if (FeatureFlags.isVariantC()) (findViewById<TextView>(R.id.tvSendCode) as? RoundTextView)?.getDelegate()?.setGradientColors(intArrayOf(getColor(com.dravario.ku.R.color.main_color_btn),getColor(com.dravario.ku.R.color.main_color_btn2),getColor(com.dravario.ku.R.color.main_color_btn3)))
                Some(Unit)
            } else {
                None
            }
        // Some only carries Unit, so the styled case needs no more work here; every change for it
        // was made while building the condition.
        when (condition) {
            is Some -> condition.value
            // Grey look: unselected text color, plus a solid or gradient grey for the variants and
            // styles listed.
            None -> {
                findViewById<TextView>(R.id.tvSendCode).setTextColor(ThemeResolver.getUnselectedTextColor())
                // Null when the button is not a RoundTextView, and both grey updates below are
                // then skipped.
                val delegate = (findViewById<TextView>(R.id.tvSendCode) as? RoundTextView)?.getDelegate()
                if (FeatureFlags.isVariantB() && delegate != null) {
                    delegate.setSolidColor(getColor(com.dravario.ku.R.color.color_cccccc))
                }
                if (FeatureFlags.isStyleIn(UiStyle.UI_FJZNYA,UiStyle.UI_LELE,UiStyle.UI_SPYL,UiStyle.UI_FJJY) && delegate != null) {
                    delegate.setGradientColors(intArrayOf(getColor(com.dravario.ku.R.color.color_cccccc),getColor(com.dravario.ku.R.color.color_cccccc)))
                }
            }
        }
    }

    /**
     * The base class takes its layout from here, so the UI style must be known before the activity
     * inflates its content.
     */
    override fun attachLayoutRes(): Int {
        return getLayoutRes()
    }

    private fun getLayoutRes(): Int {
        // Maps each known UiStyle to its own login layout; any other style falls back to the ui7
        // layout.
        return when (UiConfig.currentStyle) {
            UiStyle.UI_TCCL -> com.dravario.ku.R.layout.comyuai_activity_phone_login_layout_ui9
            UiStyle.UI_FJSL -> com.dravario.ku.R.layout.comyuai_activity_phone_login_layout_ui10
            UiStyle.UI_MY ->  com.dravario.ku.R.layout.comyuai_activity_phone_login_layout_ui11
            UiStyle.UI_HXL -> com.dravario.ku.R.layout.comyuai_activity_phone_login_layout_ui12
            UiStyle.UI_BDXY ->  com.dravario.ku.R.layout.comyuai_activity_phone_login_layout_ui14
            UiStyle.UI_FJCL ->  com.dravario.ku.R.layout.comyuai_activity_phone_login_layout_fjcl
            UiStyle.UI_LXYH ->  com.dravario.ku.R.layout.comyuai_activity_phone_login_layout_lxyh
            UiStyle.UI_FJZNYA ->  com.dravario.ku.R.layout.comyuai_activity_phone_login_layout_fjznya
            UiStyle.UI_AXY ->  com.dravario.ku.R.layout.comyuai_activity_phone_login_layout_axy
            UiStyle.UI_LELE ->  com.dravario.ku.R.layout.comyuai_activity_phone_login_layout_uilele
            UiStyle.UI_LXLLA ->  com.dravario.ku.R.layout.comyuai_activity_phone_login_layout_uilxlla
            UiStyle.UI_SPYL ->  com.dravario.ku.R.layout.comyuai_activity_phone_login_layout_uispyl
            UiStyle.UI_FJJY ->  com.dravario.ku.R.layout.comyuai_activity_phone_login_layout_uifjjy
            UiStyle.UI_MEIAI ->  com.dravario.ku.R.layout.comyuai_activity_phone_login_layout_uimeiai
            else -> com.dravario.ku.R.layout.comyuai_activity_phone_login_layout_ui7
        }
    }

    /**
     * Layouts differ by style, and findViewById returns null for ids missing from the current
     * layout, so each optional view is bound with a safe call and is skipped when absent.
     */
    private fun initBackView() {
        // Variants A and B use an image as the back button; the others use a RelativeLayout
        // container, and both just finish the screen.
        if (FeatureFlags.isVariantA() || FeatureFlags.isVariantB()) {
            findViewById<ImageView>(R.id.topViewBackImg)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    finish()
                }
            })
        } else {
            findViewById<RelativeLayout>(R.id.topViewBack)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    finish()
                }
            })
        }
        // The HXL style also gets a title bar from AppUtil whose back action finishes the screen.
        if (UiConfig.currentStyle == UiStyle.UI_HXL) {
            AppUtil.initBackView(this, "登录注册", null, 0, false) { v ->
                if (v === TitleBarView.TOP_VIEW_BACK) {
                    finish()
                }
            }
        }
        // The customer-service link opens the support web page with this activity as context.
        findViewById<View>(com.dravario.ku.R.id.linkServiceTv)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                AppUtil.startCustomerWeb(this@LoginByPhoneActivity)
            }
        })
    }

    // 点击事件初始化
    private fun initClickView() {
        // The tags 2 and 3 match the values that onClick(v) compares against.
        findViewById<TextView>(R.id.tvSendCode)?.setTag(2)
        findViewById<RoundTextView>(R.id.login_button)?.setTag(3)
        findViewById<TextView>(R.id.tvSendCode)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The dialog appears only when the user has not agreed and at least one agreement
                // flag is required. Confirming records consent and continues with the same send;
                // refusing sends nothing.
                if (!LocalStore.getAgreementChecked() && showAgreementDialog()) {
                    AgreementDialog2().show(this@LoginByPhoneActivity, false, object : CallbackBoolean {
                        override fun onBack(p: Boolean) {
                            if (!p) return
                            LocalStore.setAgreementChecked(true)
                            updateUICheck()
                            sendCode()
                        }
                    })
                } else {
                    sendCode()
                }
            }
        })
        // The login button always calls startLogin() with status 0, unlike the automatic login
        // from the code watcher, which uses status 1.
        findViewById<RoundTextView>(R.id.login_button)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startLogin()
            }
        })
        // Back and service bindings are set up together with the input listeners in phoneClear.
        initBackView()
        // Adds the text watchers and the clear button; this runs before initViews pre-fills the
        // phone number, so that setText already reaches the watchers.
        phoneClear()
        findViewById<TextView>(R.id.login_user_agreement)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(this@LoginByPhoneActivity, MyWebPageTwo::class.java)
                intent.putExtra("web_type", 2)//2-用户协议，1-隐私协议
                startActivity(intent)
            }
        })
        findViewById<TextView>(R.id.login_user_private)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(this@LoginByPhoneActivity, MyWebPageTwo::class.java)
                intent.putExtra("web_type", 1)
                startActivity(intent)
            }
        })
        // Toggles the stored consent flag, then redraws the check icon from the stored value so
        // the icon and LocalStore stay in step.
        findViewById<FrameLayout>(R.id.loginAgreeCheckClick)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                LocalStore.setAgreementChecked(!LocalStore.getAgreementChecked())
                updateUICheck()
            }
        })
    }

    /**
     * EventBus subscriber delivered on the main thread; any CloseViewEvent finishes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun closeCurrentView(event: CloseViewEvent) {
        this.finish()
    }

    override fun onClick(v: View?) {
        val tag: Any? = v?.tag
        if (tag == 2) {
        } else if (tag == 3) {

        }
    }

    /**
     * Null events are ignored, and only FINISH_PHONE_PAGE acts; every other page event type falls
     * through with no effect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun finishPage(event: PageEvent?) {
        if (event == null) return
        // Finishes this screen first, then asks AppContext to destroy the other login pages.
        when (event.getEventType()) {
            PageEventType.FINISH_PHONE_PAGE -> {
                //销毁手机号登录页面
                finish()
                AppContext.destroyLoginPages()
                LogUtil.warn("销毁登录页面:手机登录")
            }
            else -> {}
        }
    }

    /**
     * View setup order matters: presenter first, then listeners, then pre-fill, so the pre-filled
     * number goes through the text watchers.
     */
    override fun initViews() {
        mPresenter2.attachView(this)
        LoginBackgroundScroller.stopBackgroundScroll()
        // Clears any login number left from an earlier attempt; startLogin sets it again only
        // after the inputs pass their checks.
        CacheData.loginNumber = ""
        initClickView()
        initViewByType()
        findViewById<TextView>(R.id.tvSendCode).setTextColor(ThemeResolver.getSelectedTextColor())
        // Pre-fills a cached phone number; setText fires the phone watcher, and the lines below
        // set the same visible state directly.
        if (!TextUtils.isEmpty(CacheData.login_phone)) {
            findViewById<EditText>(R.id.login_phone_input).setText(CacheData.login_phone)
            findViewById<ImageView>(R.id.loginPhoneClear).visibility = View.VISIBLE
            findViewById<RoundTextView>(R.id.login_button)?.alpha = 1f
            updateSendCodeColor(true)
        }
        // The AXY style enlarges both inputs and the area code to 24sp and marks both inputs as
        // editable through ViewUtils.
        if (FeatureFlags.isStyleIn(UiStyle.UI_AXY)) {
            findViewById<EditText>(R.id.login_phone_input)?.setTextSize(24f)
            findViewById<EditText>(R.id.login_code_input)?.setTextSize(24f)
            ViewUtils.setAllEditable(arrayOf<TextView>(findViewById<EditText>(R.id.login_phone_input),findViewById<EditText>(R.id.login_code_input)), true)
            findViewById<TextView>(com.dravario.ku.R.id.areaCodeTv)?.setTextSize(24f)
        }

        // Consent always starts unchecked on this screen, whatever was stored earlier, so send and
        // login will show the dialog when an agreement flag is required.
        LocalStore.setAgreementChecked(false)

        // The keyboard is scheduled to open after 200 ms, while dismissKeyboard below runs at
        // once; the delayed show comes last, so the keyboard ends up open on the phone field.
        initPhoneInputKb()
        CommonUtil.dismissKeyboard()
        onlineCustomer()
        updateUICheck()
        // Fills or animates the pair counter text last, after the layout views are bound.
        loadPairData()
    }

    /**
     * 加载配对数
     */
    private fun loadPairData() {
        // runCatching swallows any exception, so a layout without pairTv or a formatting failure
        // leaves the text unchanged instead of crashing the screen.
        runCatching {
            // The LXYH and SPYL styles only pulse pairTv every 4000 ms starting at once; the
            // Disposable is registered through addDisposable.
            if (FeatureFlags.isStyleIn(UiStyle.UI_LXYH,UiStyle.UI_SPYL)) {
                addDisposable(RxTaskRunner.startInterval(
                    0,
                    4000,
                    TimeUnit.MILLISECONDS,
                    next = {
                        ViewUtils.playPulse(findViewById<TextView>(R.id.pairTv))
                    }))
            } else {
                // The pair number is created once and then reused from MmkvStore; a stored value
                // of zero or less is treated as absent.
                var pairData = MmkvStore.getLong("key_cache_login_pair_number")
                if (pairData <= 0) {
                    val min = 1000000L
                    val max = 9000000L
                    // nextInt(9000000) gives 0 to 8,999,999, so the stored value lies between
                    // 1,000,000 and 9,999,999; a draw of 2,345,678 stores 3,345,678.
                    pairData = min + Random().nextInt(max.toInt()).toLong()
                    MmkvStore.putLong("key_cache_login_pair_number", pairData)
                }

                // Groups digits with commas, so 3345678 is shown as 3,345,678 inside the sentence
                // built below.
                val decimalFormat = DecimalFormat("#,###")
                var pairStr = decimalFormat.format(pairData)
                val sb = StringBuilder()
                sb.apply {
                    if (FeatureFlags.isVariantB()) {
                        append("有")
                        append(pairStr)
                        append("人在等待相遇")
                    } else {
                        append("已完成 ")
                        append(pairStr)
                        append(" 次用户配对")
                    }
                }
                pairStr = sb.toString()
                // Variant B highlights the number in a red color resource; the others use
                // main_color.
                val color = if (FeatureFlags.isVariantB()) com.dravario.ku.R.color.color_FF4955 else com.dravario.ku.R.color.main_color
                // Only the formatted number is passed as the part to highlight, so the sentence
                // around it keeps the default style.
                val spannableStr =
                    pairStr.buildSpannableText(arrayOf(decimalFormat.format(pairData)), null, color)
                ViewUtils.setText(findViewById<TextView>(R.id.pairTv), spannableStr)
            }
        }
    }

    /**
     * The phone watcher uses type 0, which shows the clear icon while typing and hides it when the
     * field is empty.
     */
    private fun phoneClear() {
        // The code input gets its own watcher, which counts characters to start the automatic
        // login.
        findViewById<EditText>(R.id.login_phone_input).addTextChangedListener(getTextChangeListener(0))
        findViewById<EditText>(R.id.login_code_input).addTextChangedListener(getTextChangeListener2())
        // Clearing empties the field, which fires the phone watcher to dim the login button, then
        // focuses the field and hides the icon.
        findViewById<ImageView>(R.id.loginPhoneClear).setOnClickListener {
            findViewById<EditText>(R.id.login_phone_input).setText("")
            findViewById<EditText>(R.id.login_phone_input).requestFocus()
            findViewById<ImageView>(R.id.loginPhoneClear).setVisibility(View.INVISIBLE)
        }
    }

    /**
     * Binds the customer-service entry only when the current layout has a loginCustomer view.
     */
    private fun onlineCustomer() {
        findViewById<TextView>(R.id.loginCustomer)?.setOnClickListener{
            LogUtil.info("在线客服点击")
            AppUtil.startCustomerWeb(this)
        }
    }

    /**
     * Default back handling runs first, then finish() closes the screen.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun showLoading() {
    }

    /**
     * Any shown loading dialog from LoadingManager is dismissed; showError does the same.
     */
    override fun hideLoading() {
        LoadingManager.getInstance().dismiss()
    }

    override fun showError(msg: String?) {
        LoadingManager.getInstance().dismiss()
    }

    override fun showError(code: Int, status: Int, msg: String) {
    }

    fun bindPhoneSuccess() {
    }

    fun getTelCodeSuccess() {
    }

    /**
     * Presenter callbacks: success only hides loading, while failure also shows the message as a
     * toast.
     */
    override fun onSuccess(code: Int, msg: String?) {
        hideLoading()
    }

    /**
     * msg is turned into text with toString() before showing, so the toast always gets a String.
     */
    override fun onFail(code: Int, msg: String?) {
        hideLoading()
        showToast(this@LoginByPhoneActivity, msg.toString())
    }

    /**
     * 发送验证码
     */
    private fun sendCode() {
        // Focus moves to the code field before any checks, so the user can type the code while it
        // is being sent.
        findViewById<EditText>(R.id.login_code_input)?.requestFocus()
        // Spaces are removed before measuring, so only the remaining characters count toward the
        // required 11.
        val phone = AppUtil.getEditText(findViewById(R.id.login_phone_input)).replace(" ", "")
        // A wrong length goes straight to sendConfirmCode, whose own checks show the empty-number
        // or bad-format toast and return without sending.
        if (phone.trim().length != 11) {
            sendConfirmCode()
        } else if (CommonUtil.isIntervalAllowed(60000)) {
            Log.e("sendCode", "准备发送验证码")
            // UiConfig decides whether sending may go on; only a result of 1 sends, and any other
            // value shows the failure toast.
            UiConfig.runAfterCheck(this) { ok ->
                if (ok == 1) {
                    sendConfirmCode()
                } else {
                    CommonUtil.dismissKeyboard()
                    showToast(this@LoginByPhoneActivity, "验证码发送失败，请重试")
                }
            }
        } else {
            Log.e("sendCode", "60000ms限制发送验证码")
        }
        // The click is tracked whatever branch was taken, including rejected or throttled
        // attempts.
        AnalyticsTracker.trackEvent(ClickEvent.Click_HqyzmBT_InCodeLoginPage)
    }

    /**
     * Checks the number again, starts the countdown and requests the code. The countdown starts
     * before the request returns, so the button stays disabled for the full countdown whatever the
     * server answers.
     */
    @SuppressLint("SetTextI18n")
    private fun sendConfirmCode() {
        // The same space-stripped number as in sendCode; the empty check comes first, so an empty
        // field shows the enter-number toast rather than the format toast.
        val phone = AppUtil.getEditText(findViewById(R.id.login_phone_input)).replace(" ", "")
        if (TextUtils.isEmpty(phone)) {
            CommonUtil.dismissKeyboard()
            showToast(this@LoginByPhoneActivity, "请输入电话号码")
            return
        } else if (phone.trim().length != 11) {
            CommonUtil.dismissKeyboard()
            showToast(this@LoginByPhoneActivity, "电话号码格式错误")
            return
        }
        //请求后台,
        val code = Code()
        code.setPhone(phone)
        code.setScene("uik_fjznya_yyb")

        // Resets the counter, disables the button and shows the full 60 before the first tick,
        // matching the one-ahead display of the Runnable.
        mCurrentNum = 60
        findViewById<TextView>(R.id.tvSendCode).setClickable(false)
        findViewById<TextView>(R.id.tvSendCode).setText(getString(com.dravario.ku.R.string.s_resend_code, mCurrentNum))
        updateSendCodeColor(false)
        mPresenter2.setApproveCallback(this)
        // Removes any pending tick before posting, so a repeated send never runs two countdown
        // chains that decrement the same counter.
        reset()
        mHandler.postDelayed(mRefreshRunnable, TIME)

        val request = PhoneCodeRequest(phone, "uik_fjznya_yyb")
        // The code request goes to LoginByPhoneManager with the space-stripped number and the
        // scene value, not to the presenter.
        LoginByPhoneManager.getInstance().getTelCode(request, object : CallbackAdapter() {
            override fun onFail(msg: String, status: Int, subStatus: Int) {
                super.onFail(msg, status, subStatus)
                showToast(this@LoginByPhoneActivity, msg)
            }

            override fun onSuccess(data: Any, msg: String, status: Int, subStatus: Int) {
                super.onSuccess(data, msg, status, subStatus)
                // The response is cast to PhoneCodeRespond, and its field a replaces idcode, which
                // keeps its earlier value, first "0", until a request succeeds.
                val phoneCodeRespond = data as PhoneCodeRespond
                idcode = phoneCodeRespond.a
            }
        })

    }

    /**
     * Manual login through the button, tracked with its own analytics event after the login
     * attempt starts.
     */
    private fun startLogin() {
        startLogin(0)
        AnalyticsTracker.trackEvent(ClickEvent.Click_LoginBT_InCodeLoginPage)
    }

    /**
     * Works only when the top activity is valid and is a LoginActivityNew; any other top activity
     * is left alone.
     */
    private fun recycleLoginBgAnimation() {
        val current = AppContext.topActivity()
        if (CommonUtil.isActivityValid(current)) {
            val rootActivity = current as? LoginActivityNew
            rootActivity?.stopAnimationBg()
        }
    }

    /**
     * Removes every pending countdown tick; used before a new countdown and when the screen is
     * destroyed.
     */
    private fun reset() {
        if (mHandler == null || mRefreshRunnable == null) {
            return
        }
        try {
            // Exceptions from removal are only printed, so callers can always go on afterwards.
            mHandler.removeCallbacks(mRefreshRunnable)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun handleMsg(msg: Message?) {
    }


    /**
     * Dismisses loading and stops the countdown so that no tick runs against the views after
     * destroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        LoadingManager.getInstance().dismiss()
        // Without this removal, a pending tick would still call findViewById on the destroyed
        // screen one second later.
        reset()
    }

    /**
     * Builds the phone field watcher; phoneClear passes type 0, which controls the clear icon.
     */
    private fun getTextChangeListener(type: Int): TextWatcher {
        return object : TextWatcher {
            /**
             * Any non-empty text makes the login button fully opaque and tries the active
             * send-code colors; empty text dims it to 0.4 and uses grey.
             */
            override fun afterTextChanged(s: Editable) {
                LogUtil.debug("输入手机号监听--内容改变= $s")
                // The active colors only show when mCurrentNum is 60, so typing during a countdown
                // does not re-enable the look of the send button.
                if (s.toString().isNotEmpty()) {
                    findViewById<RoundTextView>(R.id.login_button).alpha = 1f
                    updateSendCodeColor(true)
                } else {
                    // Emptying the field also clears any touch listener on the login button before
                    // dimming it.
                    findViewById<RoundTextView>(R.id.login_button)?.setOnTouchListener(null)
                    findViewById<RoundTextView>(R.id.login_button).alpha = 0.4f
                    updateSendCodeColor(false)
                }
                if (type == 0) {
                    if (TextUtils.isEmpty(s.toString())) {
                        findViewById<ImageView>(R.id.loginPhoneClear)?.visibility = View.INVISIBLE
                    }
                } else if (type == 1) {
                    if (TextUtils.isEmpty(s.toString())) {
                        findViewById<TextView>(R.id.tvSendCode)?.visibility = View.VISIBLE
                    } else {
                        findViewById<TextView>(R.id.tvSendCode)?.visibility = View.GONE
                    }
                }
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                LogUtil.debug("输入手机号监听--输入前= $count")
            }
            // 输入后（执行监听）
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Every change shows the clear icon for type 0, and afterTextChanged hides it
                // again when the field ends up empty.
                LogUtil.debug("输入手机号监听= $count")
                if (type == 0) {
                    findViewById<ImageView>(R.id.loginPhoneClear).setVisibility(View.VISIBLE)
                } else if (type == 1) {
                    findViewById<EditText>(R.id.login_code_input).setSelection(s.toString().length)
                }
                // Each change is passed to BusinessHelper.setEditTextContent on the phone input,
                // with the new text, start and before count.
                with(BusinessHelper) { findViewById<EditText>(R.id.login_phone_input).setEditTextContent(s, start, before) }
            }
        }
    }

    /**
     * Watches the code field and starts the automatic login by length only; the other two
     * callbacks do nothing.
     */
    private fun getTextChangeListener2(): TextWatcher {
        return object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Fires only when the length is exactly passwordNum; with 6, typing the sixth
                // character starts login, while pasting 7 characters does not.
                if (s.length == passwordNum) {
                    // The UI3 style can turn the automatic login off through UiConfig.
                    if (UiConfig.currentStyle == UiStyle.UI3 && UiConfig.isAutoLoginDisabled()) {
                        return
                    }
                    // Automatic login uses status 1, which startLogin passes on again when the
                    // agreement dialog is confirmed.
                    startLogin(1)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        }
    }

    /**
     * Checks the number, the code and consent in that order, each failure showing a toast and
     * returning, then sends the login request.
     */
    private fun startLogin(status: Int) {
        // The number is stripped of spaces and must be 11 characters, the same rule as when
        // sending the code.
        val loginNumber = AppUtil.getEditText(findViewById(R.id.login_phone_input)).replace(" ", "")
        if (TextUtils.isEmpty(loginNumber)) {
            CommonUtil.dismissKeyboard()
            showToast(this@LoginByPhoneActivity, "请输入电话号码")
            return
        } else if (loginNumber.trim().length != 11) {
            CommonUtil.dismissKeyboard()
            showToast(this@LoginByPhoneActivity, "电话号码格式错误")
            return
        }
        // Only emptiness is checked here; the code length is not compared with passwordNum.
        var password = AppUtil.getEditText(findViewById(R.id.login_code_input))
        if (TextUtils.isEmpty(password)) {
            CommonUtil.dismissKeyboard()
            showToast(this@LoginByPhoneActivity, "请输入验证码")
            return
        }

        // Without consent and with a required flag, the dialog is shown and this call returns;
        // confirming stores consent, redraws the icon and calls startLogin again with the same
        // status, and refusing ends there.
        if (!LocalStore.getAgreementChecked() && showAgreementDialog()) {
            AgreementDialog2().show(this@LoginByPhoneActivity, false) { v ->
                if (!v) return@show
                LocalStore.setAgreementChecked(true)
                updateUICheck()
                startLogin(status)
            }
            return
        }

        password = password.replace("\\n", "")
        // The checked number is stored in CacheData before the throttle check.
        CacheData.loginNumber = loginNumber
        // Login calls within 3000 ms of the last allowed one are dropped. CacheData.loginNumber
        // is already set by then.
        if (CommonUtil.isLoginIntervalAllowed(3000)) {
            // Loading is shown and the soft keyboard hidden before the request; the callbacks
            // shown here only log.
            LoadingManager.getInstance()?.show(this)
            // 手机号码登录接口
            val vm =  LoginRequester()
            KeyboardUtils.hideSoftInput(this)
            // Login goes through LoginRequester with the fixed arguments 1 and 0, the checked
            // number and the code.
            vm.login(this, 1, loginNumber, password,0, object : CallbackAdapter() {
                override fun onFail(msg: String?, status: Int, subStatus: Int) {
                    super.onFail(msg, status, subStatus)
                    LogUtil.error("哈哈哈--p--fa")
                }

                override fun onSuccess(data: Any?, msg: String?, status: Int, subStatus: Int) {
                    super.onSuccess(data, msg, status, subStatus)
                    LogUtil.error("哈哈哈--p--su")
                }
            })
        }
    }

    /**
     * True when any one of the agreement, policy or service flags is required; with all three
     * false, send and login never ask for consent.
     */
    private fun showAgreementDialog(): Boolean {
        return FeatureFlags.isAgreementRequired() || FeatureFlags.isPolicyRequired() || FeatureFlags.isServiceRequired()
    }

    /**
     * Picks the check or uncheck icon for the current style from the stored consent flag, so it
     * must be called after every change to that flag.
     */
    private fun updateUICheck() {
        val agree = LocalStore.getAgreementChecked()
        // Each redraw in the checked state records the agreement analytics event, including
        // redraws made after the dialog is confirmed.
        if (agree) {
            val resId = when (UiConfig.currentStyle) {
                UiStyle.UI_FJSL -> com.dravario.ku.R.mipmap.comyuai_app_agree_login_check_ui10
                UiStyle.UI_HXL -> com.dravario.ku.R.mipmap.comyuai_app_agree_login_check_ui12
                UiStyle.UI_BDXY -> com.dravario.ku.R.mipmap.comyuai_app_agree_login_check_bdxy
                else -> com.dravario.ku.R.mipmap.comyuai_app_agree_login_check_tccl
            }
            findViewById<ImageView>(R.id.login_check_icon_click)?.setBackgroundResource(resId)
            AnalyticsTracker.trackEvent(ClickEvent.Click_AgreementBT_InLoginPage)
        } else {
            val resId = when (UiConfig.currentStyle) {
                UiStyle.UI_FJSL -> com.dravario.ku.R.mipmap.comyuai_app_agree_login_uncheck_ui10
                UiStyle.UI_HXL -> com.dravario.ku.R.mipmap.comyuai_app_agree_login_uncheck
                else -> com.dravario.ku.R.mipmap.comyuai_app_agree_login_uncheck_tccl
            }
            findViewById<ImageView>(R.id.login_check_icon_click)?.setBackgroundResource(resId)
        }
    }

    /**
     * Returns the version name of the context's package, or null when getPackageInfo throws
     * NameNotFoundException.
     */
    fun packageName(context: Context): String? {
        val pm = context.packageManager
        var versionName: String? = null
        try {
            versionName = pm.getPackageInfo(context.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return versionName
    }

    /**
     * Only TCCL, FJSL and HXL set a greeting in helloTv; TCCL and FJSL put the app name from
     * DateFormatter into it.
     */
    private fun initViewByType() {
        when (UiConfig.currentStyle) {
            UiStyle.UI_TCCL, UiStyle.UI_FJSL -> {
                ViewUtils.setText(findViewById<TextView>(R.id.helloTv), "Hello \n" + "欢迎来到${DateFormatter.getAppName(AppUtil.getContext())}")
            }
            UiStyle.UI_HXL -> {
                ViewUtils.setText(findViewById<TextView>(R.id.helloTv), "已为您匹配到多位同城异性\n完成注册后可见")
            }
            else -> {}
        }
    }

    /**
     * Returns at once if the layout has no phone input; otherwise it opens the keyboard 200 ms
     * later and puts the caret after any pre-filled text.
     */
    private fun initPhoneInputKb() {
        LogUtil.debug("手机号登录--调起键盘")
        val phoneInput = findViewById<EditText>(R.id.login_phone_input) ?: return
        // The delay lets the dismissKeyboard call in initViews run first, so the later show is the
        // one that stays.
        phoneInput.postDelayed({
            phoneInput.apply {
                KeyboardUtils.showSoftInput(this)
                setSelection(text?.length ?: 0)
            }
        }, 200)

    }
}
