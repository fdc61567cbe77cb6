/*
 * Account-change screen that shows a value from the server's setting info and sends the user on to
 * ChangePhoneActivity. initViews attaches this view to a lazily built SetPresenter. onResume asks
 * the presenter for the setting info of CacheData.mUserId each time the screen returns to the
 * foreground. The presenter reports back through getSettingInfoSuccess, showError and the loading
 * hooks.
 */
package zyxd.ycm.live.ui.activity

import android.view.View
import android.widget.TextView

import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.SettingInfo

import app.refresh.BaseView2
import app.util.CommonUtil
import app.util.LogUtil

import zyxd.ycm.live.R
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.bean.User
import zyxd.ycm.live.mvp.presenter.SetPresenter
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.SettingUtil

//换手机 页面
class ActivityAccountChange : BaseSimpleActivity(), BaseView2 {
    private val TAG = "AccountChangeActivity--"
    private val mPresenter: SetPresenter by lazy {
        SetPresenter()
    }

    override fun initViews() {
        mPresenter.attachView(this)

        initBackView()
    }


    /**
     * The request runs on every resume, so the shown value is fetched again each time the user
     * comes back from another screen.
     */
    override fun onResume() {
        super.onResume()

        //请求设置信息
        mPresenter.loadSettingInfo(User(CacheData.mUserId))
    }

    override fun attachLayoutRes(): Int {
        return com.dravario.ku.R.layout.comyuai_activity_account_change
    }


    //返回按钮及标题栏
    private fun initBackView() {
        val title = getString(com.dravario.ku.R.string.change_phone_title)
        BusinessHelper.initBackView(this, title)
        findViewById<View>(com.dravario.ku.R.id.topLayoutRoot)?.setBackgroundColor(getColor(com.dravario.ku.R.color.color_F8F8F8))
    }


    /**
     * 跳转更换手机号页面
     */
    private fun jumpToChangePhonePage() {
        LogUtil.log(TAG, "跳转更换手机号页面")
        CommonUtil.gotoActivity(
            this, ChangePhoneActivity::class.java, false
        )
    }

    ///服务端返回内容
    override fun getSettingInfoSuccess(settingInfo: SettingInfo) {
        LogUtil.log(TAG, "请求账户管理设置接口成功：" + settingInfo)
        // The label is filled from settingInfo.languageCode. The button's listener is set only
        // after a successful load, so tapping it earlier does nothing.
        findViewById<TextView>(R.id.account_change_phone)?.text = settingInfo.languageCode
        findViewById<TextView>(R.id.change_phone_btn)?.setOnClickListener {
            jumpToChangePhonePage()
        }
    }

    /**
     * The error code, sub code and message are handed unchanged to SettingUtil.dealWithError.
     */
    override fun showError(code: Int, subCode: Int, msg: String) {
        SettingUtil.dealWithError(code, subCode, this, msg)
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun hideLoading() {
        hideLoadingDialog()
    }
}
