/*
 * Builds a privacy settings screen in which each row reads its current value from AppGlobals or
 * CacheData, draws an open or closed switch icon, and installs a click listener. The hello, hello
 * auth, location, wealth level, super woman and IP toggles all go through updateState. It sends
 * one SayHelloInfo with a single value changed. Only on success does it write that value back into
 * AppGlobals and call the matching update* method to redraw the icon and show a toast. The
 * recommend and Huawei authorization switches change locally without waiting for a reply, and
 * initViews wires every row through initState.
 */
package zyxd.ycm.live.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import app.api.CallbackAdapter
import app.bootstrap.HuaweiAuthHelper
import app.bootstrap.UiConfig
import org.greenrobot.eventbus.EventBus
import app.event.RecommendChangedEvent
import app.util.AppContext
import app.util.AppGlobals
import app.util.CommonUtil
import app.util.LogUtil
import com.dravario.ku.R.id as IdRes
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.SayHelloInfo
import zyxd.ycm.live.R
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.FindPresenter
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.DataUtil

class ActivityPrivateSet : BaseSimpleActivity() {
    /**
     * The row appears only when the Huawei auth feature is enabled and CacheData.mSex is 1. The
     * start value is read from CacheData.msgAuth once. Each tap flips the captured local
     * authorState (0 to 1, anything else to 0), passes it to HuaweiAuthHelper.sendHuaWeiAuth and
     * redraws the icon at once, with no success check here.
     */
    private fun initHuaWeiAuthor() {
        //启用华为授权
        if (UiConfig.isHuaweiAuthEnabled) {
            if (CacheData.mSex == 1) {
                //0为关闭 1为打开
                var authorState = CacheData.msgAuth
                findViewById<android.widget.LinearLayout>(R.id.huaWeiAuthorLayout).visibility = View.VISIBLE
                val pSwitch = findViewById<ImageView>(R.id.huaWeiAuthorSwitch)
                updateSwitchUi(pSwitch, authorState)
                findViewById<android.widget.LinearLayout>(R.id.huaWeiAuthorLayout).setOnClickListener { v: View? ->
                    authorState = if (authorState == 0) 1 else 0
                    HuaweiAuthHelper.sendHuaWeiAuth(authorState)
                    updateSwitchUi(pSwitch, authorState)
                }

            }
        }
    }

    /**
     * Maps 1 to the open icon and every other value, including 0, to the closed icon.
     */
    private fun updateSwitchUi(imageView: ImageView, state: Int) {
        if (state == 1) {
            imageView.setImageResource(com.dravario.ku.R.mipmap.comyuai_av_app_ic_setting_open)
        } else {
            imageView.setImageResource(com.dravario.ku.R.mipmap.comyuai_av_app_ic_setting_close)
        }
    }

    /**
     * Each init draws from the global values as they stand when initViews runs; after that, icons
     * change only through the listeners and the update* methods below.
     */
    private fun initState() {
        initHello()
        initAuth()
        initLocation()
        initRichCharLv()
        initRecommend()
        initExchangeContact()
        initHuaWeiAuthor()
        initSuperWomanSwitch()
    }


    /**
     * Sex 1 hides the row. Any other value shows it and draws the icon with
     * updateSuperWomanSwitch(0), so no toast appears when the screen opens.
     */
    private fun initSuperWomanSwitch() {
        if (CacheData.mSex == 1) {
            val superWomanLl: View = findViewById(R.id.superWomanLl)
            superWomanLl.visibility = View.GONE
        } else {
            val superWomanLl: LinearLayout = findViewById(R.id.superWomanLl)
            superWomanLl.visibility = View.VISIBLE
            updateSuperWomanSwitch(0)
            superWomanLl.setOnClickListener {
                // Users who are not eligible get a toast, and no request is sent.
                if (!AppGlobals.superWomanEligible) {
                    AppUtil.showToast("当前还不是优质女神哦")
                    return@setOnClickListener
                }
                // Asks for 1 when the state is 0 and for 0 otherwise. The other four values are
                // passed as currently stored, so only the super woman field differs from the last
                // known state.
                if (AppGlobals.superWomanState == 0) {
                    updateState(5, AppGlobals.helloState, AppGlobals.helloAuthState, AppGlobals.locationState, AppGlobals.wealthState, 1)
                } else {
                    updateState(5, AppGlobals.helloState, AppGlobals.helloAuthState, AppGlobals.locationState, AppGlobals.wealthState, 0)
                }
            }
        }
    }


    /**
     * The row is touched only when exchangeContactEnabled is exactly 1; otherwise its visibility
     * is left as is and it gets no listener.
     */
    private fun initExchangeContact() {
        if (AppGlobals.exchangeContactEnabled == 1) {
            findViewById<android.widget.LinearLayout>(R.id.layoutExchangeContact).visibility = View.VISIBLE
            findViewById<android.widget.LinearLayout>(R.id.layoutExchangeContact).setOnClickListener {
                CommonUtil.startActivity(this, SetContactInformationActivity::class.java, false)
                // Sex 0 tracks the female event; any other value tracks the male event.
                if (CacheData.mSex == 0) {
                    AppUtil.trackEvent(this, "click_SetContactDetails_InMyPage_Female")
                } else {
                    AppUtil.trackEvent(this, "click_SetContactDetails_InMyPage_Male")
                }
            }
        }
    }

    /**
     * This switch never calls the server here. CacheData.isCloseRecommend is inverted and the icon
     * redrawn (true gives the closed icon). DataUtil.setCloseRecommendState is then called, and a
     * RecommendChangedEvent is posted so subscribers can react.
     */
    private fun initRecommend() {
        findViewById<android.widget.LinearLayout>(R.id.recommendLayout).visibility = View.VISIBLE
        if (CacheData.isCloseRecommend) {
            findViewById<ImageView>(R.id.recommendSwitch).setImageResource(com.dravario.ku.R.mipmap.comyuai_av_app_ic_setting_close)
        } else {
            findViewById<ImageView>(R.id.recommendSwitch).setImageResource(com.dravario.ku.R.mipmap.comyuai_av_app_ic_setting_open)
        }
        findViewById<ImageView>(R.id.recommendSwitch).setOnClickListener {
            if (CacheData.isCloseRecommend) {
                CacheData.isCloseRecommend = false
                findViewById<ImageView>(R.id.recommendSwitch).setImageResource(com.dravario.ku.R.mipmap.comyuai_av_app_ic_setting_open)
            } else {
                CacheData.isCloseRecommend = true
                findViewById<ImageView>(R.id.recommendSwitch).setImageResource(com.dravario.ku.R.mipmap.comyuai_av_app_ic_setting_close)
            }
            DataUtil.setCloseRecommendState()
            EventBus.getDefault().post(RecommendChangedEvent())
        }
    }

    /**
     * wealthState 0 shows the closed icon; any other value shows the open one.
     */
    private fun initRichCharLv() {
        if (AppGlobals.wealthState == 0) {//不影藏
            findViewById<ImageView>(R.id.wealthSwitch).setImageResource(com.dravario.ku.R.mipmap.comyuai_av_app_ic_setting_close)
        } else {
            findViewById<ImageView>(R.id.wealthSwitch).setImageResource(com.dravario.ku.R.mipmap.comyuai_av_app_ic_setting_open)
        }
        findViewById<android.widget.LinearLayout>(R.id.layoutWealth).setOnClickListener {
            // Locked users get a toast naming the required AppGlobals.wealthLevel, worded as charm
            // level for sex 0 and wealth level otherwise, and nothing is sent.
            if (!AppGlobals.wealthUnlocked) {
                if (CacheData.mSex == 0) {
                    AppUtil.showToast("魅力等级达" + AppGlobals.wealthLevel + "级可使用")
                } else {
                    AppUtil.showToast("财富等级达" + AppGlobals.wealthLevel + "级可使用")
                }
                return@setOnClickListener
            }
            // wealthState 0 asks for 1 and anything else asks for 0; superWomanSwitch is passed as
            // null for this type.
            if (AppGlobals.wealthState == 0) {
                AppUtil.trackEvent(AppContext.getContext(), "click_TurnOffHideLevel_InSet")
                updateState(4, AppGlobals.helloState, AppGlobals.helloAuthState, AppGlobals.locationState, 1, null)
            } else {
                AppUtil.trackEvent(AppContext.getContext(), "click_TurnOnHideLevel_InSet")
                updateState(4, AppGlobals.helloState, AppGlobals.helloAuthState, AppGlobals.locationState, 0, null)
            }
        }
    }

    private fun initLocation() {
        if (AppGlobals.locationState == 0) {
            findViewById<android.widget.ImageView>(R.id.locationSwitch).setImageResource(com.dravario.ku.R.mipmap.comyuai_av_app_ic_setting_close)
        } else {
            findViewById<android.widget.ImageView>(R.id.locationSwitch).setImageResource(com.dravario.ku.R.mipmap.comyuai_av_app_ic_setting_open)
        }
        findViewById<android.widget.ImageView>(R.id.locationSwitch).setOnClickListener {
            // Example: with locationState 0, a tap tracks TurnOnHideLocation and requests 1; on
            // success, updateLocation stores nothing more and shows the open icon.
            if (AppGlobals.locationState == 0) {
                AppUtil.trackEvent(AppContext.getContext(), "click_TurnOnHideLocation_InSet")
                updateState(3, AppGlobals.helloState, AppGlobals.helloAuthState, 1, AppGlobals.wealthState, null)
            } else {
                AppUtil.trackEvent(AppContext.getContext(), "click_TurnOffHideLocation_InSet")
                updateState(3, AppGlobals.helloState, AppGlobals.helloAuthState, 0, AppGlobals.wealthState, null)
            }
        }

        // The IP row uses type 6 and passes its new value through the trailing ip argument. Every
        // other row lets ip default to the stored AppGlobals.locationIpState, so the current IP
        // value is always resent.
        if (AppGlobals.locationIpState == 0) {
            findViewById<android.widget.ImageView>(R.id.locationIpSwitch).setImageResource(com.dravario.ku.R.mipmap.comyuai_av_app_ic_setting_close)
        } else {
            findViewById<android.widget.ImageView>(R.id.locationIpSwitch).setImageResource(com.dravario.ku.R.mipmap.comyuai_av_app_ic_setting_open)
        }
        findViewById<android.widget.ImageView>(R.id.locationIpSwitch).setOnClickListener {
            if (AppGlobals.locationIpState == 0) {
                updateState(6, AppGlobals.helloState, AppGlobals.helloAuthState, AppGlobals.locationState, AppGlobals.wealthState, null, 1)
            } else {
                updateState(6, AppGlobals.helloState, AppGlobals.helloAuthState, AppGlobals.locationState, AppGlobals.wealthState, null, 0)
            }
        }
    }

    /**
     * The row is set GONE for both branches of mSex, yet the switch still gets its icon and
     * listener. Here state 0 maps to the open icon, the reverse of the location and wealth rows.
     */
    private fun initAuth() {
        if (CacheData.mSex == 1) {
            findViewById<android.widget.LinearLayout>(R.id.layoutHelloAuth).visibility = View.GONE
        } else {
            findViewById<android.widget.LinearLayout>(R.id.layoutHelloAuth).visibility = View.GONE
        }
        if (AppGlobals.helloAuthState == 0) {
            findViewById<ImageView>(R.id.helloAuthSwitch).setImageResource(com.dravario.ku.R.mipmap.comyuai_av_app_ic_setting_open)
        } else {
            findViewById<ImageView>(R.id.helloAuthSwitch).setImageResource(com.dravario.ku.R.mipmap.comyuai_av_app_ic_setting_close)
        }
        findViewById<ImageView>(R.id.helloAuthSwitch).setOnClickListener {
            if (AppGlobals.helloAuthState == 0) {
                AppUtil.trackEvent(AppContext.getContext(), "click_TurnOffAutomaticGreeting_InSet")
                updateState(2, AppGlobals.helloState, 1, AppGlobals.locationState, AppGlobals.wealthState, null)
            } else {
                AppUtil.trackEvent(AppContext.getContext(), "click_TurnOnAutomaticGreeting_InSet")
                updateState(2, AppGlobals.helloState, 0, AppGlobals.locationState, AppGlobals.wealthState, null)
            }
        }
    }

    /**
     * As with auth, the row is set GONE in both branches. helloState 0 shows the open icon, and a
     * tap sends type 1 asking for 1 when the state is 0 and for 0 otherwise.
     */
    private fun initHello() {
        if (CacheData.mSex == 1) {
            findViewById<android.widget.LinearLayout>(R.id.layout_say_hello).visibility = View.GONE
        } else {
            findViewById<android.widget.LinearLayout>(R.id.layout_say_hello).visibility = View.GONE
        }
        if (AppGlobals.helloState == 0) {
            findViewById<ImageView>(R.id.settingOpenBg).setImageResource(com.dravario.ku.R.mipmap.comyuai_av_app_ic_setting_open)
        } else {
            findViewById<ImageView>(R.id.settingOpenBg).setImageResource(com.dravario.ku.R.mipmap.comyuai_av_app_ic_setting_close)
        }
        findViewById<ImageView>(R.id.settingOpenBg).setOnClickListener {
            if (AppGlobals.helloState == 0) {
                updateState(1, 1, AppGlobals.helloAuthState, AppGlobals.locationState, AppGlobals.wealthState, null)
            } else {
                updateState(1, 0, AppGlobals.helloAuthState, AppGlobals.locationState, AppGlobals.wealthState, null)
            }

        }
    }

    /**
     * type selects which AppGlobals field is committed on success: 1 hello, 2 auth, 3 location, 4
     * wealth, 5 super woman, 6 IP. The ip default is read at call time. Because AppGlobals changes
     * only in onSuccess, two taps before a reply send the same target; for example, locationState
     * 0 gives two requests for 1.
     */
    private fun updateState(type: Int, hello: Int, auth: Int, location: Int, richCharmLv: Int, superWomanSwitch: Int?, ip: Int = AppGlobals.locationIpState) {
        // A new FindPresenter is created for every request, and all values are sent together with
        // CacheData.mUserId.
        FindPresenter().sayHello(
            SayHelloInfo(
                CacheData.mUserId,
                hello,
                auth,
                location,
                richCharmLv,
                null, superWomanSwitch, null, ip
            ), object : CallbackAdapter() {
                override fun onSuccess(obj: Any?, msg: String?, resultCode: Int, errorCode: Int) {
                    super.onSuccess(obj, msg, resultCode, errorCode)
                    // A type outside 1 to 6 matches no branch, so nothing is stored or redrawn.
                    when (type) {
                        1 -> {
                            AppGlobals.helloState = hello
                            updateHello()
                        }

                        2 -> {
                            AppGlobals.helloAuthState = auth
                            updateAuth()
                        }

                        3 -> {
                            AppGlobals.locationState = location
                            updateLocation()
                        }

                        4 -> {
                            AppGlobals.wealthState = richCharmLv
                            updateRichCharLv()
                        }

                        // When superWomanSwitch is null, the callback returns before storing or
                        // redrawing. Otherwise the value is stored, and the icon is redrawn with a
                        // toast because 1 is passed.
                        5 -> {
                            superWomanSwitch?.let {
                                AppGlobals.superWomanState = it
                            } ?: return
                            updateSuperWomanSwitch(1)
                        }

                        6 -> {
                            AppGlobals.locationIpState = ip
                            updateIpLocation()
                        }
                    }
                }

                // On failure, AppGlobals and the icon keep their previous values; only a log line
                // is written and the user sees no toast.
                override fun onFail(msg: String?, resultCode: Int, errorCode: Int) {
                    super.onFail(msg, resultCode, errorCode)
                    LogUtil.log("更新失败")
                }
            }
        )
    }


    /**
     * Reads the stored helloState, so it must run after the assignment in onSuccess. A state of 0
     * gives the open icon and the hidden-messages toast; any other value gives the closed icon.
     */
    public fun updateHello() {
        if (AppGlobals.helloState == 0) {
            AppUtil.showToast("已隐藏自动打招呼消息")
            findViewById<ImageView>(R.id.settingOpenBg).setImageResource(com.dravario.ku.R.mipmap.comyuai_av_app_ic_setting_open)
        } else {
            AppUtil.showToast("已显示自动打招呼消息")
            findViewById<ImageView>(R.id.settingOpenBg).setImageResource(com.dravario.ku.R.mipmap.comyuai_av_app_ic_setting_close)
        }

    }
    /**
     * Runs after a successful type 2 update. helloAuthState 0 gives the open icon with the
     * authorization-on toast; any other value gives the closed icon.
     */
    public fun updateAuth() {
        if (AppGlobals.helloAuthState == 0) {
            AppUtil.showToast("自动打招呼授权已开启")
            findViewById<ImageView>(R.id.helloAuthSwitch).setImageResource(com.dravario.ku.R.mipmap.comyuai_av_app_ic_setting_open)
        } else {
            AppUtil.showToast("自动打招呼授权已关闭")
            findViewById<ImageView>(R.id.helloAuthSwitch).setImageResource(com.dravario.ku.R.mipmap.comyuai_av_app_ic_setting_close)
        }

    }

    /**
     * locationState 0 gives the closed icon with the location-shown toast; any other value gives
     * the open icon with the location-hidden toast.
     */
    public fun updateLocation() {
        if (AppGlobals.locationState == 0) {
            AppUtil.showToast("已显示位置")
            findViewById<android.widget.ImageView>(R.id.locationSwitch).setImageResource(com.dravario.ku.R.mipmap.comyuai_av_app_ic_setting_close)
        } else {
            AppUtil.showToast("已隐藏位置")
            findViewById<android.widget.ImageView>(R.id.locationSwitch).setImageResource(com.dravario.ku.R.mipmap.comyuai_av_app_ic_setting_open)
        }

    }

    /**
     * The view lookup uses a safe call, so if locationIpSwitch is missing the icon is skipped but
     * the toast still shows.
     */
    public fun updateIpLocation() {
        if (AppGlobals.locationIpState == 0) {
            AppUtil.showToast("已显示ip")
            findViewById<android.widget.ImageView>(R.id.locationIpSwitch)?.setImageResource(com.dravario.ku.R.mipmap.comyuai_av_app_ic_setting_close)
        } else {
            AppUtil.showToast("已隐藏ip")
            findViewById<android.widget.ImageView>(R.id.locationIpSwitch)?.setImageResource(com.dravario.ku.R.mipmap.comyuai_av_app_ic_setting_open)
        }

    }

    /**
     * wealthState 0 gives the closed icon and a levels-shown toast; any other value gives the open
     * icon.
     */
    public fun updateRichCharLv() {
        if (AppGlobals.wealthState == 0) {
            AppUtil.showToast("已显示财富等级、魅力等级")
            findViewById<ImageView>(R.id.wealthSwitch).setImageResource(com.dravario.ku.R.mipmap.comyuai_av_app_ic_setting_close)
        } else {
            AppUtil.showToast("已隐藏财富等级、魅力等级")
            findViewById<ImageView>(R.id.wealthSwitch).setImageResource(com.dravario.ku.R.mipmap.comyuai_av_app_ic_setting_open)
        }

    }

    /**
     * An i of 1 adds a toast. An i of 0 only draws the icon, as the initial draw in
     * initSuperWomanSwitch does.
     */
    public fun updateSuperWomanSwitch(i: Int) {
        if (AppGlobals.superWomanState == 0) {
            if (i == 1) {
                AppUtil.showToast("已显示优质图标")
            }
            findViewById<ImageView>(R.id.superWomanSwitch).setImageResource(com.dravario.ku.R.mipmap.comyuai_av_app_ic_setting_close)
        } else {
            if (i == 1) {
                AppUtil.showToast("已隐藏优质图标")
            }
            findViewById<ImageView>(R.id.superWomanSwitch).setImageResource(com.dravario.ku.R.mipmap.comyuai_av_app_ic_setting_open)
        }
    }

    /**
     * Sets the back bar title and, when topLayoutRoot is found, its background color, then wires
     * every row through initState.
     */
    override fun initViews() {
        BusinessHelper.initBackView(this, "隐私设置")
        findViewById<View?>(IdRes.topLayoutRoot)?.setBackgroundColor(getColor(com.dravario.ku.R.color.color_F8F8F8))
        initState()
    }

    /**
     * Layout resource for this screen.
     */
    override fun attachLayoutRes(): Int {
        return com.dravario.ku.R.layout.comyuai_activity_private_set
    }
}
