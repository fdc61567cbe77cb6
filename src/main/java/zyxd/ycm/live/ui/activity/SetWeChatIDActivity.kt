/*
 * Collects a WeChat ID from a text field, checks it, and sends it to the server through
 * DailyRewardPresenter.setContactWay. initData must attach the presenter before the save button is
 * tapped. The weChatId field connects the click handler to the success callback. On success the ID
 * is cached, and the user then sees either a disclaimer dialog (for a non-empty ID) or a plain
 * toast (for an empty one); agreeing in the dialog closes the page.
 */
package zyxd.ycm.live.ui.activity

import android.app.Activity
import android.text.TextUtils
import android.widget.TextView

import com.jaltavel.baselibrary.bean.ChangeContactData
import com.jaltavel.baselibrary.bean.RefreshHello2
import com.jaltavel.baselibrary.bean.TaskInfoResponds

import app.refresh.BaseRefreshCallback as IBaseView

import app.util.CommonUtil
import app.util.LogUtil

import java.util.regex.Matcher
import java.util.regex.Pattern

import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.DailyRewardPresenter
import zyxd.ycm.live.ui.view.CommonDialog
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.showToast

/**
 * 设置微信ID的页面
 */
class SetWeChatIDActivity: BaseActivity(), IBaseView {

    var mActivity: Activity? = null
    private val TAG = "添加微信号"
    /**
     * Holds the value read on the latest save click, and setContactDetailsSuccess caches whatever
     * is held here when the server answers.
     */
    private var weChatId = ""     //微信id

    //设置联系方式Presenter
    private val mPresenter by lazy {
        DailyRewardPresenter()
    }

    override fun hideLoading() {
        hideLoadingDialog()
    }

    override fun start() {
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    /**
     * An empty weChatId reaches this callback when the field was submitted blank, so an empty
     * value is cached and only the toast is shown.
     */
    override fun setContactDetailsSuccess(code: Int, msg: String) {
        LogUtil.d(TAG, "设置微信号成功存储id-$weChatId")
        //存储微信号
        CacheData.setWeChatId = weChatId
        if (weChatId.isNotEmpty()) {
            showDisclaimerDialog()
        } else {
            showToast(this, "保存成功")
        }
        // A cached sex of 0 is reported as the female event and any other value as the male event;
        // the same split is used for the click event.
        if (CacheData.mSex == 0) {
            AppUtil.trackEvent(this, "click_SuccessSaveWevhat_InSetContactDetails_Female")
        } else {
            AppUtil.trackEvent(this, "click_SuccessSaveWevhat_InSetContactDetails_Male")
        }
    }

    override fun showError(code: Int, subCode: Int, msg: String) {
        showToast(this, msg)
    }

    override fun attachLayoutRes(): Int {
        return com.dravario.ku.R.layout.comyuai_activity_set_wechat_id
    }

    override fun initView() {
        mActivity = this
        initBackView()
        initAddWeChatIdView()
    }

    override fun initData() {
        mPresenter.attachView(this)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        backLastActivity()
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    override fun onResume() {
        super.onResume()

    }

    /**
     * 初始化返回键
     */
    private fun initBackView() {
        AppUtil.initBackView(this, "添加微信号", 0, false) {
            backLastActivity()
        }
    }

    /**
     * 返回上个页面
     */
    private fun backLastActivity() {
        finish()
    }

    /**
     * 初始化 添加微信号View
     */
    private fun initAddWeChatIdView() {
        // This early read is only logged, because startSaveClick reads the field again before
        // submitting.
        weChatId = CommonUtil.getEditText(findViewById(R.id.et_add_wechat_id))
        LogUtil.d(TAG, "初始化添加微信View $weChatId")
        //开始保存点击事件
        findViewById<TextView>(R.id.start_save_button).setOnClickListener {
            startSaveClick()
            if (CacheData.mSex == 0) {
                AppUtil.trackEvent(this, "click_SaveWevhat_InSetContactDetails_Female")
            } else {
                AppUtil.trackEvent(this, "click_SaveWevhat_InSetContactDetails_Male")
            }
        }
    }

    /**
     * 点击开始保存按钮
     */
    private fun startSaveClick() {
        // Empty input skips validation and is submitted as an empty string, while non-empty input
        // must pass isWeChatID first.
        weChatId = CommonUtil.getEditText(findViewById(R.id.et_add_wechat_id))
        //检测输入框的地址
        if (weChatId.length > 0) {
            val errorHint = isWeChatID(weChatId)
            if (!TextUtils.isEmpty(errorHint)) {
                LogUtil.d(TAG, "检测输入的微信号 $errorHint")
                showToast(this, errorHint)
                return
            }
            LogUtil.d(TAG, "输入不为空检测微信号---$weChatId")
        }
        LogUtil.d(TAG, "输入为空不检测微信号---$weChatId")
        //提交微信号
        mPresenter.setContactWay(
            this,
            ChangeContactData(CacheData.mUserId, weChatId, "")
        )
    }

    /**
     * 输入框的内容是否为微信内容
     * @param wid 输入的微信账号
     * @return 返回提示警告
     */
    private fun isWeChatID(wid: String?): String {
        // The caller passes only non-empty text, so this branch is reached by whitespace-only
        // input such as three spaces.
        if (wid == null || wid.isBlank()) {
            LogUtil.d("点击保存-微信号为空")
            return "微信号不能为空"
        }
        // The length checks come before the pattern so that too-short or too-long input gets its
        // own message.
        if (wid.length < 6) {
            LogUtil.d("点击保存-微信号小于6位")
            return "微信号不能少于6个字符"
        }
        if (wid.length > 20) {
            LogUtil.d("点击保存-微信号大于20位")
            return "微信号不能大于20个字符"
        }

        //微信号的限制
        val pattern: Pattern = Pattern.compile("^[a-zA-Z]{1}[-_a-zA-Z0-9]{5,19}+\$")
        val matcher: Matcher = pattern.matcher(wid)
        if (!matcher.matches()) {
            LogUtil.d("点击保存-微信号格式不正确-" + matcher.matches())
            return "微信号格式错误，请重新输入"
        }

        // An empty string means the input is valid, and the caller checks for that with
        // TextUtils.isEmpty.
        return ""
    }

    /**
     * 显示免责声明对话框布局
     */
    private fun showDisclaimerDialog() {
        val alertDialog = CommonDialog(this, com.dravario.ku.R.layout.comyuai_dialog_set_wechat_disclaimer)
        //关闭弹窗
        alertDialog.setOnClick(com.dravario.ku.R.id.img_add_wechat_id_close) { _ ->
            alertDialog.dismiss()
        }
        //同意并继续
        alertDialog.setOnClick(com.dravario.ku.R.id.btn_read_and_agree) { _ ->
            alertDialog.dismiss()
            showToast(this, "微信号提交成功")
            //跳转到设置联系方式页面
            jumpToSetContactInformationPage()
        }
        // Because the dialog cannot be cancelled, back and outside taps do not close it. The close
        // icon dismisses it and keeps the page open, and only the agree button leaves the page.
        alertDialog.setCancelable(false)
        alertDialog.show()
    }

    //跳转到设置联系方式页面
    private fun jumpToSetContactInformationPage() {
        LogUtil.d(TAG, "跳转设置联系方式页面")
        backLastActivity()
    }

    /**
     * This callback is required by the view interface, and this page takes no action on it.
     */
    override fun sendTaskRewardSuccess(taskInfoResponds: TaskInfoResponds) {
    }

    /**
     * This callback is required by the view interface and is left without action here.
     */
    override fun uploadUserAuthDataSuccess(code: Int, msg: String, dataRes: RefreshHello2) {
    }

}
