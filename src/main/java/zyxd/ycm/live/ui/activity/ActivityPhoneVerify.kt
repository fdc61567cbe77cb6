/*
 * Verifies a phone number for the logged-in account through RegisterPresenter: one button requests
 * an SMS code, the other binds the number and code to the user id. The presenter is attached in
 * initView and detached in onDestroy, and this activity is also its approve callback, so results
 * arrive through onSuccess and onFail. Sending disables the button and starts a 60-second
 * countdown on the shared handler that re-enables the button at zero.
 */
package zyxd.ycm.live.ui.activity

import android.text.TextUtils
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import app.callback.ApproveCallback
import app.refresh.RegisterView
import app.util.AppContext
import app.util.CommonUtil
import app.util.ToastUtil
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.BindAccount
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.bean.Code
import zyxd.ycm.live.mvp.presenter.RegisterPresenter
import zyxd.ycm.live.utils.AppUtil

/** Phone verification: send an SMS code to the number, then bind the number to the account. */
class ActivityPhoneVerify : BaseActivity(), RegisterView, ApproveCallback {
    private val presenter by lazy { RegisterPresenter() }
    /**
     * Countdown shown on the send button; reset to 60 when it reaches zero.
     */
    private var seconds = 60
    /**
     * The number last read from the input, reused in onSuccess to cache the bound phone.
     */
    private var phone = ""

    override fun attachLayoutRes(): Int = R.layout.comyuai_activity_phone_verify_layout

    override fun initView() {
        presenter.attachView(this)
        presenter.setApproveCallback(this)
        AppUtil.initBackView(this, getString(R.string.phone_verify_title), 0, false, null)
        findViewById<RelativeLayout>(R.id.phoneVerifySendCode).setOnClickListener { sendCode() }
        findViewById<TextView>(R.id.phoneVerifySubmit).setOnClickListener { submit() }
    }

    override fun initData() {}

    override fun start() {}

    private fun sendCode() {
        phone = CommonUtil.getEditText(findViewById<EditText>(R.id.phoneVerifyNumInput))
        // Only the length is checked, so any 11-character entry passes.
        if (phone.length != 11) {
            ToastUtil.show("请输入正确的手机号")
            return
        }
        findViewById<RelativeLayout>(R.id.phoneVerifySendCode).isClickable = false
        presenter.sendCode(Code().apply { setPhone(phone); setScene("uik_fjznya_yyb") })
        // The countdown starts as soon as the request is made, whatever its outcome.
        tick()
    }

    private fun tick() {
        val label = findViewById<TextView>(R.id.tvPhoneVerifySendCode) ?: return
        if (seconds == 0) {
            seconds = 60
            label.text = "重新发送"
            findViewById<RelativeLayout>(R.id.phoneVerifySendCode).isClickable = true
            return
        }
        // The label shows the value before the decrement: 60s, 59s … 1s, then one second after 1s
        // the count is 0 and the next call resets it.
        label.text = "${seconds--}s"
        // The repost stops once the activity is finishing, so no ticks run after it closes.
        AppContext.handler.postDelayed({ if (!isFinishing) tick() }, 1000)
    }

    private fun submit() {
        phone = CommonUtil.getEditText(findViewById<EditText>(R.id.phoneVerifyNumInput))
        val code = CommonUtil.getEditText(findViewById<EditText>(R.id.phoneVerifyCodeInput))
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            ToastUtil.show(if (TextUtils.isEmpty(phone)) "请输入手机号" else "验证码不能为空")
            return
        }
        // phone is read again here, so the number bound is whatever the field holds at submit
        // time.
        presenter.bindAccount(BindAccount(CacheData.mUserId, 1, phone, code, "", ""))
    }

    override fun onSuccess(code: Int, msg: String?) {
        // Only result code 2 counts as a completed binding; other codes are passed over here
        // without a message.
        if (code == 2) {
            CacheData.userPhoneNumber = phone
            ToastUtil.show("手机号认证成功")
            finish()
        }
    }

    override fun onFail(code: Int, msg: String?) {
        ToastUtil.show(msg ?: "")
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }
}
