/*
 * Lets the signed-in user bind a new phone number to the cached user id. Loading the setting info
 * fills in the page. A send-code tap asks for a verification code and starts a 60-second countdown
 * on the send button. Submit sends the number and code for binding. SetPresenter reports to
 * getSettingInfoSuccess. RegisterPresenter reports through onSuccess and onFail, because the
 * activity sets itself as its approve callback before each request. allTime and countdownTask hold
 * the countdown state, and onDestroy removes the pending tick.
 */
package zyxd.ycm.live.ui.activity

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import app.callback.ApproveCallback
import app.util.BackgroundUtil
import com.jaltavel.baselibrary.bean.BindAccount
import com.jaltavel.baselibrary.bean.SettingInfo
import com.jaltavel.baselibrary.widget.round.RoundTextView
import app.refresh.BaseView2
import app.refresh.RegisterView
import app.util.AppContext
import app.util.CommonUtil
import app.util.LogUtil
import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.bean.Code
import zyxd.ycm.live.mvp.bean.User
import zyxd.ycm.live.mvp.presenter.RegisterPresenter
import zyxd.ycm.live.mvp.presenter.SetPresenter
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.DialogHelper
import zyxd.ycm.live.utils.showToast

class ChangePhoneActivity : BaseActivity(), RegisterView, ApproveCallback, BaseView2 {

    private val TAG = "更换手机号页"

    private val codePresenter by lazy {
        RegisterPresenter()
    }
    private val mPresenter by lazy { SetPresenter() }

    /**
     * Seconds left on the resend countdown. The countdown lowers it once per second and puts it
     * back to 60 when it reaches 1, so the next send starts from the full count.
     */
    private var allTime = 60

    private var phoneNumber = ""

    /**
     * Kept so onDestroy can remove the tick that is still waiting on the shared handler.
     */
    private var countdownTask: Runnable? = null

    override fun attachLayoutRes(): Int {
        return com.dravario.ku.R.layout.comyuai_activity_phone_verify_layout
    }

    /**
     * The loaded settings come back in getSettingInfoSuccess, and only there are the send and
     * submit click listeners attached. Until that load succeeds, neither button responds.
     */
    override fun start() {
        mPresenter.loadSettingInfo(User(CacheData.mUserId))
    }

    override fun getSettingInfoSuccess(settingInfo: SettingInfo) {
        initPhoneView(settingInfo)
    }

    override fun initData() {
    }

    override fun initView() {
        codePresenter.attachView(this)
        mPresenter.attachView(this)

        initBackView()
    }

    private fun initBackView() {
        AppUtil.initBackView(this, getString(com.dravario.ku.R.string.change_phone_title), 0, false, null)
    }

    @SuppressLint("SetTextI18n")
    private fun initPhoneView(it: SettingInfo?) {
        findViewById<TextView>(R.id.change_phone_des)?.visibility = View.VISIBLE
        // The description text is formatted with the g value of the loaded settings, or with null
        // when no settings object is given.
        findViewById<TextView>(R.id.change_phone_des)?.text =
                getString(com.dravario.ku.R.string.change_phone_des, it?.g)
        findViewById<EditText>(R.id.phoneVerifyNumInput).hint = getString(com.dravario.ku.R.string.change_phone_input_new)
        findViewById<RoundTextView>(R.id.phoneVerifySubmit).let {
            BackgroundUtil.setBackgroundRes(it, com.dravario.ku.R.drawable.comyuai_login_button_bg_phone)
        }

        // The value read here is only a starting value. Both sendCode and doSubmit read the input
        // again, so edits made later are used.
        phoneNumber = CommonUtil.getEditText(findViewById(R.id.phoneVerifyNumInput))

        findViewById<RelativeLayout>(R.id.phoneVerifySendCode).setOnClickListener {
            sendCode()
        }
        findViewById<RoundTextView>(R.id.phoneVerifySubmit).setOnClickListener {
            doSubmit()
        }
    }

    /**
     * 点击发送验证码
     */
    private fun sendCode() {
        LogUtil.logWithTag(TAG, "发送验证码")
        phoneNumber = CommonUtil.getEditText(findViewById(R.id.phoneVerifyNumInput))
        // An empty number returns before the button is disabled, so the user can tap again at
        // once.
        if (TextUtils.isEmpty(phoneNumber)) {
            showToast(this, "请输入手机号")
            return
        }
        LogUtil.logWithTag(TAG, "发送验证码号码：$phoneNumber")

        val code = Code()
        code.b = phoneNumber
        code.c = "uik_fjznya_yyb"
        // The send button stays unclickable until the countdown reaches 1. This stops repeated
        // taps from starting overlapping countdowns or extra code requests.
        findViewById<RelativeLayout>(R.id.phoneVerifySendCode).isClickable = false
        countdown()
        // Set before every request so the presenter's onSuccess and onFail results reach this
        // activity.
        codePresenter.setApproveCallback(this)
        codePresenter.sendCode(code)
    }

    @SuppressLint("SetTextI18n")
    private fun countdown() {
        findViewById<TextView>(R.id.tvPhoneVerifySendCode)?.setText("" + allTime)
        findViewById<TextView>(R.id.tvPhoneVerifySendCode)?.setTextColor(getColor(com.dravario.ku.R.color.color_9C9C9C))

        // Trace: the label shows 60 at once. One second later run lowers it to 59 and shows 59s,
        // and it keeps going down each second. The run that finds 1 shows the resend text in blue,
        // re-enables the button and stops posting. That happens 60 seconds after the tap.
        val task = object : Runnable {
            override fun run() {
                if (allTime == 1) {
                    allTime = 60
                    findViewById<TextView>(R.id.tvPhoneVerifySendCode)?.setText("重新发送")
                    findViewById<TextView>(R.id.tvPhoneVerifySendCode)?.setTextColor(getColor(
                        com.dravario.ku.R.color.color_3C7AF7))

                    findViewById<RelativeLayout>(R.id.phoneVerifySendCode)?.isClickable = true
                    AppContext.handler.removeCallbacks { run() }
                    return
                }
                allTime--
                findViewById<TextView>(R.id.tvPhoneVerifySendCode)?.text = allTime.toString() + "s"
                // The task posts itself again, and it is the same object stored in countdownTask,
                // so onDestroy can remove whichever tick is pending.
                AppContext.handler.postDelayed(this, 1000)
            }
        }
        countdownTask = task
        AppContext.handler.postDelayed(task, 1000)
    }

    private fun doSubmit() {
        LogUtil.logWithTag(TAG, "提交手机号")
        phoneNumber = CommonUtil.getEditText(findViewById(R.id.phoneVerifyNumInput))
        if (TextUtils.isEmpty(phoneNumber)) {
            showToast(this, "请输入手机号")
            return
        }

        // The number is checked first and then the code, and the first empty one stops the submit
        // with its own toast.
        val code = CommonUtil.getEditText(findViewById(R.id.phoneVerifyCodeInput))
        if (TextUtils.isEmpty(code)) {
            showToast(this, "验证码不能为空")
            return
        }
        LogUtil.logWithTag(TAG, "提交手机号：$phoneNumber")
        codePresenter.setApproveCallback(this)
        // The bind request carries the cached user id, the entered number and the code. Its
        // outcome comes back through onSuccess or onFail.
        codePresenter.bindAccount(BindAccount(CacheData.mUserId, 1, phoneNumber, code, "", ""))
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun onDestroy() {
        countdownTask?.let { AppContext.handler.removeCallbacks(it) }
        super.onDestroy()
    }

    fun getTelCodeSuccess() {

    }

    override fun hideLoading() {
    }

    override fun onSuccess(code: Int, msg: String?) {
        // Only result code 2 shows the success toast and closes the page. Any other success code
        // leaves the page open with no message.
        when (code) {
            2 -> {
                LogUtil.logWithTag(TAG, "修改号码成功-$phoneNumber")
                showToast(this, "修改号码成功")
                finish()
            }
        }
    }

    override fun onFail(code: Int, msg: String?) {
        LogUtil.log("绑定手机号出错")
        hideLoading()
        hideLoadingDialog()
        // Failure code 3 shows the server message in a dialog from DialogHelper. Every other
        // failure shows it as a toast.
        if (code == 3) {
            DialogHelper().changePhoneSameDialog(this, msg)
        } else {
            showToast(this, msg)
        }
    }

    fun bindPhoneSuccess() {

    }

    override fun showError(code: Int, subCode: Int, errorMsg: String) {
        hideLoading()
        hideLoadingDialog()
        showToast(this, errorMsg)
    }
}
