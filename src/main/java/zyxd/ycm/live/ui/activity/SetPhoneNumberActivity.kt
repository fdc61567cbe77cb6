/*
 * Lets the user enter a phone number, request a verification code for it, and submit the number
 * and code to set the contact phone. Sending reads the input, disables the send button, starts a
 * one-second countdown on AppContext.handler and asks RegisterPresenter to send. Submitting checks
 * both inputs and passes them with the user id to DailyRewardPresenter.setContactWay. initView
 * attaches both presenters before the button listeners are set. On setContactDetailsSuccess the
 * number is saved to CacheData.setPhoneNumber and the page closes, and
 * SetContactInformationActivity then shows the new number on resume.
 */
package zyxd.ycm.live.ui.activity

import android.text.TextUtils
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import com.jaltavel.baselibrary.bean.ChangeContactData
import com.jaltavel.baselibrary.bean.RefreshHello2
import com.jaltavel.baselibrary.bean.TaskInfoResponds
import com.jaltavel.baselibrary.widget.round.RoundTextView

import app.refresh.BaseRefreshCallback
import app.refresh.RegisterView

import app.util.AppContext
import app.util.CommonUtil
import app.util.LogUtil

import app.callback.ApproveCallback

import app.util.BackgroundUtil

import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.bean.Code
import zyxd.ycm.live.mvp.presenter.DailyRewardPresenter
import zyxd.ycm.live.mvp.presenter.RegisterPresenter
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.showToast

class SetPhoneNumberActivity: BaseActivity(), RegisterView, ApproveCallback, BaseRefreshCallback{

    private val TAG = "设置手机号页"

    /**
     * 倒计时
     */
    private var allTime = 60

    /**
     * 手机号
     */
    private var phoneNumber = ""

    /**
     * 验证码屏幕控制器
     */
    private val codePresenter by lazy { RegisterPresenter() }

    /**
     * 手机号与微信号屏幕控制器
     */
    private val mPresenter by lazy {DailyRewardPresenter()}

    /**
     * 倒计时任务
     */
    private var countdownRunnable: Runnable? = null

    override fun attachLayoutRes(): Int {
        return com.dravario.ku.R.layout.comyuai_activity_phone_verify_layout
    }

    override fun initData() {

    }

    override fun start() {

    }

    override fun initView() {
        // Both presenters are attached before initPhoneView sets the click listeners that call
        // them.
        codePresenter.attachView(this)
        mPresenter.attachView(this)
        initBackView()
        initPhoneView()
    }

    private fun initBackView() {
        AppUtil.initBackView(this, "手机号", 0, false,null)
    }

    private fun initPhoneView() {
        findViewById<EditText>(R.id.phoneVerifyNumInput).setHint("请输入手机号")
        BackgroundUtil.setBackgroundRes(findViewById<RoundTextView>(R.id.phoneVerifySubmit), com.dravario.ku.R.drawable.comyuai_login_button_bg_phone)
        phoneNumber = CommonUtil.getEditText(findViewById(R.id.phoneVerifyNumInput))
        //发送验证码
        findViewById<RelativeLayout>(R.id.phoneVerifySendCode).setOnClickListener {
            sendCode()
        }
        //提交电话号码
        findViewById<RoundTextView>(R.id.phoneVerifySubmit).setOnClickListener {
            // The tracking event runs after doSubmit returns, so it fires on every tap, including
            // taps that doSubmit rejects for empty input.
            doSubmit()
            if (CacheData.mSex == 0) {
                AppUtil.trackEvent(this, "click_SubmitPhoneNum_InSetContactDetails_Female")
            } else {
                AppUtil.trackEvent(this, "click_SubmitPhoneNum_InSetContactDetails_Male")
            }
        }
    }

    /**
     * 发送验证码
     */
    private fun sendCode() {
        LogUtil.d(TAG, "发送验证码")
        // The number is read fresh at each send. Only emptiness is checked, so any non-empty text
        // goes to the presenter whatever its format.
        phoneNumber = CommonUtil.getEditText(findViewById(R.id.phoneVerifyNumInput))
        if (TextUtils.isEmpty(phoneNumber)) {
            showToast(this, "请输入手机号")
            return
        }
        LogUtil.d(TAG, "发送验证码号码：$phoneNumber")
        val code = Code()
        code.setB(phoneNumber)
        code.setC("uik_fjznya_yyb")
        // The send button stays unclickable until the countdown's final tick makes it clickable
        // again, which blocks repeat requests for about 60 seconds.
        findViewById<RelativeLayout>(R.id.phoneVerifySendCode).isClickable = false
        // 展示倒计时
        countdown()
        codePresenter.setApproveCallback(this)
        codePresenter.sendCode(code)
    }

    /**
     * 倒计时
     */
    private fun countdown() {
        // Worked example with allTime at 60: "60" shows at once, and each tick lowers the value
        // and shows 59s, 58s and so on down to 1s. About 60 seconds in, the tick after 1s resets
        // allTime, restores the blue color and text, and re-enables the button.
        findViewById<TextView>(R.id.tvPhoneVerifySendCode)?.text = "$allTime"
        findViewById<TextView>(R.id.tvPhoneVerifySendCode)?.setTextColor(getColor(com.dravario.ku.R.color.color_9C9C9C))
        countdownRunnable = object : Runnable {
            override fun run() {
                // The check comes before the decrement, so "1s" stays up for a full second.
                // Resetting to 60 lets the next send start a full countdown.
                if (allTime == 1) {
                    allTime = 60
                    findViewById<TextView>(R.id.tvPhoneVerifySendCode)?.setTextColor(
                        getColor(com.dravario.ku.R.color.color_3C7AF7)
                    )
                    findViewById<TextView>(R.id.tvPhoneVerifySendCode)?.text = "重新发送"
                    findViewById<RelativeLayout>(R.id.phoneVerifySendCode).isClickable = true
                    AppContext.handler.removeCallbacks(this)
                    return
                }
                allTime -= 1
                findViewById<TextView>(R.id.tvPhoneVerifySendCode)?.text = "${allTime}s"
                // Each tick reposts itself. The chain ends only in the reset branch or when
                // onDestroy removes it.
                AppContext.handler.postDelayed(this, 1000)
            }
        }
        // The first tick is delayed by one second so the starting value stays on screen for that
        // second.
        countdownRunnable?.let { AppContext.handler.postDelayed(it, 1000) }
    }

    override fun showLoading() {
        this@SetPhoneNumberActivity.showLoadingDialog()
    }

    override fun hideLoading() {

    }

    /**
     * Errors close both loading states and show msg as a toast.
     */
    override fun showError(errorMsg: Int, requestCode: Int, msg: String) {
        this@SetPhoneNumberActivity?.hideLoading()
        this@SetPhoneNumberActivity?.hideLoadingDialog()
        showToast(this@SetPhoneNumberActivity,msg)
    }

    /**
     * 提交电话号码
     */
    private fun doSubmit() {
        LogUtil.d(TAG, "提交手机号")
        // The number is read again here, so a number edited after the code was sent is the one
        // submitted.
        phoneNumber = CommonUtil.getEditText(findViewById(R.id.phoneVerifyNumInput))
        if (TextUtils.isEmpty(phoneNumber)) {
            showToast(this, "请输入手机号")
            return
        }
        val vcode = CommonUtil.getEditText(findViewById(R.id.phoneVerifyCodeInput))
        if (TextUtils.isEmpty(vcode)) {
            showToast(this, "验证码不能为空")
            return
        }
        LogUtil.d(TAG, "提交手机号：$phoneNumber")
        // setContactDetailsSuccess saves phoneNumber as it stands at that moment, so this field
        // must still hold the submitted number when that callback runs.
        mPresenter.setContactWay(this, ChangeContactData(CacheData.mUserId,phoneNumber,vcode))
    }

    fun getTelCodeSuccess() {

    }

    fun bindPhoneSuccess() {

    }

    override fun uploadUserAuthDataSuccess(
        type: Int,
        msg: String,
        dataRes: RefreshHello2
    ) {

    }

    /**
     * Failures hide both loading states and show msg, which the parameter type allows to be null.
     */
    override fun onFail(refreshType: Int, msg: String?) {
        hideLoading()
        hideLoadingDialog()
        showToast(this,msg)
    }

    override fun onSuccess(refreshType: Int, msg: String?) {
        hideLoading()
        hideLoadingDialog()
    }

    override fun setContactDetailsSuccess(refreshType: Int, msg: String) {
        LogUtil.d(TAG, "设置手机号成功存储-$phoneNumber")
        showToast(this, "手机号绑定成功")
        // SetContactInformationActivity reads this value back in onResume to show the new number.
        CacheData.setPhoneNumber = phoneNumber
        // The tracking below still runs, because finish only schedules the activity to close and
        // does not return from this method.
        finish()
        if (CacheData.mSex == 0) {
            AppUtil.trackEvent(this, "click_SuccessPhoneNum_InSetContactDetails_Female")
        } else {
            AppUtil.trackEvent(this, "click_SuccessSubmitPhoneNum_InSetContactDetails_Male")
        }
    }

    override fun sendTaskRewardSuccess(bean: TaskInfoResponds) {

    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onDestroy() {
        // Removing the pending tick stops the countdown from updating views or reposting itself
        // after the activity is destroyed.
        countdownRunnable?.let { AppContext.handler.removeCallbacks(it) }
        countdownRunnable = null
        super.onDestroy()
    }
}
