/*
 * Account-management screen that shows whether a phone is bound and offers a logout web page from
 * the title bar. initViews attaches a lazily built SetPresenter, requests the setting info once
 * and picks the title bar's right-hand text. Each onResume requests H5 links, which supply
 * resetAccountUrl and overwrite CacheData.serviceUrl. getSettingInfoSuccess caches the info in
 * mSettingInfo and wires the phone row according to its phoneBound flag. The AdminUpdateEvent
 * handler reuses that cached info to redraw the row as bound.
 */
package zyxd.ycm.live.ui.activity

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.HtmlInfo
import com.jaltavel.baselibrary.bean.SettingInfo

import app.api.ApiRequests
import app.api.CallbackAdapter
import app.bootstrap.UiConfig
import app.bootstrap.VerifyNavigator
import app.refresh.BaseView2
import app.util.CommonUtil
import app.util.LogUtil

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import event.AdminUpdateEvent

import com.jaltavel.baselibrary.widget.TitleBarView

import zyxd.ycm.live.R
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.bean.User
import zyxd.ycm.live.mvp.presenter.SetPresenter
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.SettingUtil

//账户管理 页面
class ActivityAccountManager : BaseSimpleActivity(), BaseView2 {

    private val TAG = "AccountManagerActivity账户管理--"
    private val mPresenter: SetPresenter by lazy {
        SetPresenter()
    }
    /**
     * Holds the logout page link from the last H5 response. The right-icon tap ignores it while it
     * is empty or null.
     */
    private var resetAccountUrl: String? = ""
    /**
     * The last setting info from the presenter, kept so adminUpdate can redraw the phone row
     * without a new request. It stays null until the first successful load.
     */
    private var mSettingInfo: SettingInfo? = null

    override fun initViews() {
        findViewById<View>(com.dravario.ku.R.id.topLayoutRoot)?.setBackgroundColor(getColor(com.dravario.ku.R.color.color_F8F8F8))
        mPresenter.attachView(this)
        //请求设置信息
        mPresenter.loadSettingInfo(User(CacheData.mUserId))
        initRest()
    }

    override fun onResume() {
        super.onResume()

        requestHtmlInfo()
    }


    override fun attachLayoutRes(): Int {
        return com.dravario.ku.R.layout.comyuai_activity_account_manager
    }

    //返回按钮点击事件
    private fun initBackView(
        right: String
    ) {
        AppUtil.initStateBarHeight(this)
        // Any title-bar click other than the right icon closes the screen.
        AppUtil.initBackView(this, "账户管理", 0, false, right) {
            if (it == TitleBarView.TOP_VIEW_RIGHT_ICON) {
                LogUtil.log(TAG, "账户管理页点击$resetAccountUrl")
                if (!TextUtils.isEmpty(resetAccountUrl)) {
                    AppUtil.jumpToMyWebPage(this, resetAccountUrl, "注销", false)
                }
            } else {
                finish()
            }
        }
    }

    /**
     * The first two branches both show the logout text. For example, with the logout server
     * enabled but isCheckServer false, and logout not allowed, the code falls through to an empty
     * right-hand text.
     */
    private fun initRest() {
        if (UiConfig.isLogoutServerEnabled() && CacheData.isCheckServer) {
            initBackView("注销")
        } else if (UiConfig.isLogoutAllowed()) {
            initBackView("注销")
        } else {
            initBackView("")
        }
    }


    /**
     * 跳转绑定手机页
     */
    private fun jumpToBindPhonePage() {
        LogUtil.log(TAG, "跳转绑定手机页面")
        VerifyNavigator.checkLoginWithFrom(this, 1, true, false, "AccountManagerActivity")
    }

    /**
     * 跳转换绑定手机页
     */
    private fun jumpToChangePhonePage() {
        LogUtil.log(TAG, "跳转更换手机号页面")
        CommonUtil.gotoActivity(
            this, ActivityAccountChange::class.java, false
        )
    }

    ///服务端返回内容
    override fun getSettingInfoSuccess(settingInfo: SettingInfo) {
        LogUtil.log(TAG, "请求账户管理设置接口成功：" + settingInfo)
        mSettingInfo = settingInfo
        // A phoneBound of 1 shows languageCode and opens ActivityAccountChange. Any other value
        // shows the not-bound text and opens the login check with from 1.
        if (settingInfo.phoneBound == 1) {
            findViewById<TextView>(R.id.account_phone)?.text = settingInfo.languageCode
            findViewById<FrameLayout>(R.id.account_phone_ll)?.setOnClickListener {
                jumpToChangePhonePage()
            }
        } else {
            findViewById<TextView>(R.id.account_phone)?.text = getString(com.dravario.ku.R.string.tv_no_bind)
            findViewById<FrameLayout>(R.id.account_phone_ll)?.setOnClickListener {
                jumpToBindPhonePage()
            }
        }
    }

    override fun showError(code: Int, subCode: Int, msg: String) {
        SettingUtil.dealWithError(code, subCode, this, msg)
    }

    private fun requestHtmlInfo() {
        ApiRequests.getH5Link(this, CacheData.mUserId, object : CallbackAdapter() {
            override fun onSuccess(`object`: Any, msg: String, code: Int, subCode: Int) {
                super.onSuccess(`object`, msg, code, subCode)
                val result = `object` as HtmlInfo
                LogUtil.log(TAG, "请求H5链接成功取值--$result")
                resetAccountUrl = result.logoutH5
                // The sex query is appended as given: for mSex 2 the stored link ends in "&sex=2".
                CacheData.serviceUrl = result.helpCenter + "&sex=${CacheData.mSex}"
                LogUtil.log(TAG, "注销 Url: $resetAccountUrl")
            }
        })
    }


    override fun showLoading() {
        showLoadingDialog()
    }

    override fun hideLoading() {
        hideLoadingDialog()
    }

    /**
     * Runs on the main thread. It marks the cached info as bound and reruns getSettingInfoSuccess,
     * so the row switches to the change-phone path. If no setting info has arrived yet,
     * mSettingInfo is null and nothing happens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun adminUpdate(event: AdminUpdateEvent) {
        mSettingInfo?.phoneBound = 1
        mSettingInfo?.let { getSettingInfoSuccess(it) }
    }


}
