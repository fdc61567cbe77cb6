/*
 * Shows a splash advertisement from a locally stored image with a countdown, then hands off to the
 * login check. A one-second Runnable on the shared main handler updates the 跳过Ns label and calls
 * jumpToLoginPage when the count reaches 0. The skip button makes the jump at once. When an ad
 * link is configured, a tap on the image opens the link in MyWebPage instead. Each of these exit
 * paths removes the pending countdown first.
 */
package zyxd.ycm.live.ui.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.dravario.ku.R

import app.bootstrap.UiConfig
import app.bootstrap.VerifyNavigator
import app.util.ImageLoader
import app.util.AppContext
import app.util.AppDirectory
import app.util.CommonUtil
import app.util.LogUtil

import zyxd.ycm.live.R.id
import zyxd.ycm.live.base.MyBaseActivity2
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.ClickProxy
import zyxd.ycm.live.web.MyWebPage

/**
 * 广告启动页
 */
class AdvertiseActivity : MyBaseActivity2() {
    internal val TAG = "InitAdvActivity"
    /**
     * Both are set in initData, and initView reads them, so initData has to run first.
     */
    private var advLocalPicUrl: String = ""
    private var advJumpUrl: String = ""
    /**
     * Assigned in initTaskRunnable, so removeTaskRunnable works only after initData has run.
     */
    private lateinit var taskRunnable: Runnable

    /**
     * 初始化运营参数
     */
    private fun initData() {
        advLocalPicUrl =
            AppDirectory.getInstance().getPath(AppDirectory.DirType.images) + "/yidui_splash/advertise.jpg"
        advJumpUrl = CacheData.advertiseJumpUrl
        initTaskRunnable()
        AppContext.mainHandler.postDelayed(taskRunnable, 1000)
    }

    private fun initTaskRunnable() {
        //倒计时逻辑
        var nowCount = 4
        taskRunnable = object : Runnable {
            override fun run() {
                --nowCount
                if (nowCount >= 0 && nowCount < 5) {
                    findViewById<TextView>(id.splash_jump_time).text = "跳过${nowCount}s"
                }
                if (nowCount == 0) {
                    LogUtil.log(TAG, "倒计时结束进入登录注册页---${nowCount}")
                    removeTaskRunnable()
                    jumpToLoginPage()
                }
                AppContext.mainHandler.postDelayed(this, 1000)
            }
        }
    }

    private fun initView() {
        loadGlideBg()
        jumpNextClick()
        jumpAdvertiseWebViewPage()
    }

    private fun jumpAdvertiseWebViewPage() {
        // A blank jump URL leaves the image unclickable, so only the countdown and the skip button
        // lead onward.
        if (advJumpUrl.isNotBlank()) {
            findViewById<ImageView>(id.splash_img_bg).isClickable = true
            findViewById<ImageView>(id.splash_img_bg).setOnClickListener(ClickProxy {
                LogUtil.log(TAG, "背景点击事件")
                AppUtil.trackEvent(this, "click_SplashScreen")
                //移除倒计时事件
                removeTaskRunnable()
                // Carries the ad URL plus Home or Login, depending on the current login state, for
                // MyWebPage to read.
                val bundle = hashMapOf<String, Any>("myWebUrl" to advJumpUrl)
                if (CacheData.isLogin()){
                    bundle["splashAdvertise"] = "Home"
                }else {
                    bundle["splashAdvertise"] = "Login"
                }
                CommonUtil.openActivity(this, MyWebPage::class.java, bundle, true)
            })
        } else {
            findViewById<ImageView>(id.splash_img_bg).isClickable = false
        }

    }

    internal fun jumpToLoginPage() {
        LogUtil.log(TAG, "跳转登录注册页")
        VerifyNavigator.checkLogin(this, 9, true)
    }

    /**
     * 加载本地背景图片
     */
    private fun loadGlideBg() {
        LogUtil.log(TAG, "加载本地闪屏图片$advLocalPicUrl")
        ImageLoader.load(findViewById(id.splash_img_bg), advLocalPicUrl)
    }

    /**
     * Removing a callback that is not pending has no effect, so each of the exit paths can call
     * this.
     */
    internal fun removeTaskRunnable() {
        LogUtil.log(TAG, "移除定时任务")
        AppContext.mainHandler.removeCallbacks(taskRunnable)
    }

    override fun onBackPressed() {
        LogUtil.log(TAG, "退出应用")
        removeTaskRunnable()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.log(TAG, "${TAG}onCreate:uik_fjznya_yyb")
        CommonUtil.setImmersiveStatusBar(this)
        setContentView(R.layout.activity_splash_qixi)
        UiConfig.init(this, CacheData.isLogin())
        initData()
        initView()
    }

    /**
     * Removes the countdown so that no tick runs against a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        removeTaskRunnable()
        LogUtil.log(TAG, "onDestroy")
    }

    /**
     * 直接跳转下一页点击事件
     */
    private fun jumpNextClick() {
        findViewById<LinearLayout>(id.splash_jump_time_ll).setOnClickListener(ClickProxy {
            LogUtil.log(TAG, "跳过点击事件")
            AppUtil.trackEvent(this, "click_SplashScreen_JumpBT")
            removeTaskRunnable()
            jumpToLoginPage()
        })
    }
}
