/*
 * Runs the charge settings screen, where a user sees and changes the prices for text messages,
 * video, contact details and, when CacheData.mSex is 1, a preference video. initViews sets up the
 * click handlers and asks VisualPresenter to load the config. getVisualConfigSuccess then fills
 * the option lists, the level fields and the price labels. A click opens a CoinsView overlay
 * through showPriDialog. Submitting there calls notifyServiceRefreshData, which sends all prices
 * in one VideoConfig and reloads the config on success. The label texts also act as state: "请先认证"
 * marks an unverified man, and a price whose label shows it is sent as 0.
 */
package zyxd.ycm.live.ui.activity

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.PriceData
import com.jaltavel.baselibrary.bean.VideoConfig
import com.jaltavel.baselibrary.bean.VideoConfigInfo
import com.jaltavel.baselibrary.callback.CallbackInt

import app.api.ApiRequests
import app.api.CallbackAdapter

import app.bootstrap.UiConfig

import app.callback.UpdateCallback

import app.option.ViewUtils

import app.refresh.VisualView

import app.util.CommonUtil
import app.util.LogUtil

import com.dravario.ku.R.id as IdRes

import zyxd.ycm.live.R
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.bean.User
import zyxd.ycm.live.mvp.presenter.VisualPresenter
import zyxd.ycm.live.ui.view.CoinsView
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.DialogHelper
import zyxd.ycm.live.utils.SettingUtil
import zyxd.ycm.live.utils.showToast

/**
 * Description:收费设置页
 */
class VisualSettingActivity : BaseSimpleActivity(), VisualView {
    /**
     * Option lists for each price type, filled by getVisualConfigSuccess. Each list is cleared
     * before it is refilled, so repeated loads after every submit never duplicate entries.
     */
    private val mVideoPrices: MutableList<PriceData> =
        ArrayList() //视频通话价格
    private val mSoundPrices: MutableList<PriceData> =
        ArrayList() //语音通话价格
    private val chatPrices: MutableList<PriceData> =
        ArrayList() //文字通话价格
    private val contactList: MutableList<PriceData> =
        ArrayList() //查看联系方式价格
    private val preferenceVideoList: MutableList<PriceData> =
        ArrayList()

    /**
     * Voice price from the server. It is sent back unchanged in every VideoConfig because no
     * control on this screen edits it.
     */
    private var voicePrice = 0
    /**
     * Level from the loaded config, read by getMaxCoin. A value of 0 or below makes getMaxCoin
     * fall back to CacheData.userCharmLevel.
     */
    private var charmLevel//男人魅力等级
            = 0
    /**
     * Level from the loaded config, read by getVideoMaxCoin, which has no cached fallback.
     */
    private var highGradeLev//男人视频优质鉴定等级
            = 0
    /**
     * Current prices. They seed the dialog's starting value and fill the untouched fields of a
     * submit. They are assigned only in the verified branch of getVisualConfigSuccess, so for an
     * unverified man they keep their earlier values (0 at first).
     */
    private var setVideoPrice = 0
    private var setTxtPrice = 0
    private var setPreferenceVideoPrice = 0
    /**
     * Created on first use. initViews attaches the view before the first load so the presenter's
     * callbacks reach this activity.
     */
    private val mPresenter by lazy {
        VisualPresenter()
    }


    /**
     * The listeners are registered before the config arrives. A click before loading finds empty
     * lists and opens no dialog, except on the preference row, which has no such check.
     */
    override fun initViews() {
        mPresenter.attachView(this)

        initBackView()
        videoTipAndClick()
        videoPriceSetClick()
        textAndPictureSetClick()
        preferenceVideoSetClick()

        contactPriceSetClick()
        mPresenter.loadVisualConfig(User(CacheData.mUserId))
    }

    /**
     *联系方式价格设置
     */
    private fun contactPriceSetClick() {
        // UiConfig decides whether the contact row is shown at all.
        if (UiConfig.isContactSettingHidden()) {
            findViewById<LinearLayout>(R.id.settingConnectLayout).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.settingConnectLayout).visibility = View.VISIBLE
        }
        // The dialog needs loaded options and a cached phone number; without a phone number a
        // toast is shown and tracking is skipped. The tracking event still fires when the option
        // list is empty.
        findViewById<LinearLayout>(R.id.contact_price_set).setOnClickListener {
            if (!contactList.isEmpty()) {
                if (TextUtils.isEmpty(CacheData.setPhoneNumber)) {
                    showToast("请先设置联系方式")
                    return@setOnClickListener
                }
                //调用价格设置通用方法
                showPriDialog(contactList, findViewById<TextView>(R.id.tv_contact_price), 2)
            }

            if (CacheData.mSex == 0) {
                AppUtil.trackEvent(
                    this,
                    "click_ContactDetailsChargeSetting_InChargeSetting_Female"
                )
            } else {
                AppUtil.trackEvent(
                    this,
                    "click_ContactDetailsChargeSetting_InChargeSetting_Male"
                )
            }
        }
    }

    /**
     * 根据男人魅力等级确认最高价格
     */
    private fun getMaxCoin(coins: List<PriceData>): Int {
        // Walks the list from the start and keeps the price a of each entry whose level b is
        // within the charm level, stopping at the first entry above it. The list is expected to be
        // in ascending level order. Example: levels [0,2,5] with prices [10,20,30] and level 3
        // gives 20. An empty list, or a first entry above the level, gives 0.
        var finalCharmLevel =
            charmLevel
        if (finalCharmLevel <= 0) {
            //接口等级无效时使用缓存的魅力等级
            finalCharmLevel =
                CacheData.userCharmLevel
        }
        LogUtil.log(
            "最终魅力等级值-" + finalCharmLevel + "-缓存魅力等级-" + CacheData.userCharmLevel
                    + "-接口魅力等级-" + charmLevel
        )
        val size = coins.size
        var index = 0
        var maxCoin = 0
        while (index < size) {
            //属于目标等级 才做操作
            if (coins[index].b <= finalCharmLevel) {
                //把当前等级对应的 价格 取出来
                maxCoin = coins[index].a
                index++
            } else {
                //假如不属于目标等级，直接 退出循环
                break
            }
        }
        return maxCoin
    }

    /**
     * 视频等级优质
     * 根据视频优质等级确认最高价格
     */
    private fun getVideoMaxCoin(priceData: List<PriceData>): Int {
        // Same walk as getMaxCoin, but it compares field c with highGradeLev. Example: c values
        // [0,1] with prices [40,60] and level 0 gives 40.
        val gradeLev = highGradeLev
        LogUtil.log("最终优质等级值-$gradeLev")
        val size = priceData.size
        var index = 0
        var maxCoin = 0
        while (index < size) {
            //属于目标等级 才做操作
            if (priceData[index].c <= gradeLev) {
                //把当前等级对应的 价格 取出来
                maxCoin = priceData[index].a
                LogUtil.log(
                    "最终最高视频价格--价格对应优质等级= " + priceData[index].c +
                            "--对应金币= " + priceData[index].a
                )
                index++
            } else {
                //假如不属于目标等级，直接 退出循环
                break
            }
        }
        return maxCoin
    }


    /**
     * 页头标题
     */
    private fun initBackView() {
        BusinessHelper.initBackView(this, "收费设置")
        // Safe calls are used because the header layout may not contain this view.
        val view = findViewById<View>(IdRes.topLayoutRoot)
        view?.setBackgroundColor(getColor(com.dravario.ku.R.color.color_F8F8F8))
    }


    /**
     * 视频icon 和icon点击跳到web
     */
    private fun videoTipAndClick() {
        // Only users with mSex 0 see the tip row, whose text opens a web page.
        if (CacheData.mSex == 0) {
            findViewById<LinearLayout>(R.id.video_price_set_tip_ll).visibility = View.VISIBLE
            findViewById<TextView>(R.id.video_set_good_woman).setOnClickListener {
                AppUtil.jumpToMyWebViewNoScreenshots(this)
            }
        } else {
            findViewById<LinearLayout>(R.id.video_price_set_tip_ll).visibility = View.GONE
        }
    }

    /**
     * 视频点击事件
     */
    private fun videoPriceSetClick() {
        findViewById<LinearLayout>(R.id.video_price_set).setOnClickListener {
            // The label text is the only verification flag here. When getVisualConfigSuccess wrote
            // "请先认证", a man is sent to VerifyCentreActivity instead of getting the dialog.
            if (CacheData.mSex == 1) {
                if (findViewById<TextView>(R.id.tv_video_price).text.trim().toString() == "请先认证") {
                    AppUtil.trackEvent(
                        this,
                        "click_VideoAuthenticateFirst_ChargeSettingsPage_Male"
                    )
                    CommonUtil.jumpToActivity(this, VerifyCentreActivity::class.java, false)
                    return@setOnClickListener
                }
            }

            if (!mVideoPrices.isEmpty()) {
                if (CacheData.mSex == 1) {
                    AppUtil.trackEvent(
                        this,
                        "click_VideoSet_ChargeSettingsPage_Male"
                    )
                }
                //调用价格设置通用方法
                showPriDialog(mVideoPrices, findViewById<TextView>(R.id.tv_video_price), 1)
            }
        }
    }

    /**
     * 文字点击事件
     */
    private fun textAndPictureSetClick() {
        // Same flow as the video row, but for text messages with type 0 and the sfmessage_tv
        // label.
        findViewById<LinearLayout>(R.id.lin_sfmsg).setOnClickListener {
            if (CacheData.mSex == 1) {
                if (findViewById<TextView>(R.id.sfmessage_tv).text.trim().toString() == "请先认证") {
                    AppUtil.trackEvent(
                        this,
                        "click_MsgAuthenticateFirst_ChargeSettingsPage_Male"
                    )
                    CommonUtil.jumpToActivity(this, VerifyCentreActivity::class.java, false)
                    return@setOnClickListener
                }
            }

            if (!chatPrices.isEmpty()) {
                if (CacheData.mSex == 1) {
                    AppUtil.trackEvent(
                        this,
                        "click_MsgSet_ChargeSettingsPage_Male"
                    )
                }
                //调用价格设置通用方法
                showPriDialog(chatPrices, findViewById<TextView>(R.id.sfmessage_tv), 0)
            }
        }
    }

    /**
     * The divider and the row are shown only for mSex 1. The click opens the dialog with whatever
     * list has loaded, possibly an empty one.
     */
    private fun preferenceVideoSetClick() {
        val view = findViewById<View>(R.id.preferenceVideoSetLine)
        view?.let { ViewUtils.setVisible(it, (CacheData.mSex == 1)) }

        val HVLayout = findViewById<ConstraintLayout>(R.id.preferenceVideoSetLayout)
        HVLayout?.let { ViewUtils.setVisible(it, (CacheData.mSex == 1)) }

        HVLayout?.setOnClickListener {
            showPriDialog(
                preferenceVideoList,
                findViewById<TextView>(R.id.preferenceVideoPriceTv),
                3
            )
        }

    }

    /**
     * 价格内容初始化赋值
     */
    override fun getVisualConfigSuccess(videoConfigInfo: VideoConfigInfo) {
        // Runs after the first load and again after every successful submit, so it overwrites any
        // label text set by the dialog callback.
        LogUtil.log("videoConfigInfo-$videoConfigInfo")

        //系统下发语音价格
        voicePrice = videoConfigInfo.e
        // The contact label holds a bare number. showPriDialog and notifyServiceRefreshData parse
        // it back as an integer, so it works as the stored contact price.
        findViewById<TextView>(R.id.tv_contact_price)?.text = videoConfigInfo.l.toString()

        mVideoPrices.clear()
        mVideoPrices.addAll(videoConfigInfo.d)

        mSoundPrices.clear()
        mSoundPrices.addAll(videoConfigInfo.c)

        chatPrices.clear()
        chatPrices.addAll(videoConfigInfo.h)

        contactList.clear()
        contactList.addAll(videoConfigInfo.k)

        preferenceVideoList.clear()
        // A null u leaves the preference list empty.
        videoConfigInfo.u?.let { preferenceVideoList.addAll(it) }

        charmLevel = videoConfigInfo.g.toInt()//男人魅力等级
        highGradeLev = videoConfigInfo.m.toInt()//视频等级优质
        // An unverified man gets "请先认证" on the text and video labels, and the tips and change
        // counts are hidden. The stored prices and the preference label are left as they were.
        if (CacheData.mSex == 1 && !videoConfigInfo.p) {
            findViewById<TextView>(R.id.sfmessage_tv)?.text = "请先认证"
            findViewById<TextView>(R.id.tv_video_price)?.text = "请先认证"

            findViewById<TextView>(R.id.txt_price_tip)?.visibility = View.GONE
            findViewById<TextView>(R.id.video_price_tip)?.visibility = View.GONE
            //男性
            findViewById<TextView>(R.id.msg_set_times)?.visibility = View.GONE
            findViewById<TextView>(R.id.video_set_times)?.visibility = View.GONE
        } else {
            //更新文字/图片模式 价格
            findViewById<TextView>(R.id.sfmessage_tv)?.text = videoConfigInfo.r

            val videoPriceDesc = videoConfigInfo.s

            //更新视频模式 价格
            findViewById<TextView>(R.id.tv_video_price)?.text = videoPriceDesc

            val showPrice = videoConfigInfo.x

            //更新视频模式 优质 价格
            findViewById<TextView>(R.id.preferenceVideoPriceTv)?.text = showPrice

            // Server-side current prices, kept so that a later submit can resend the types the
            // user did not change.
            setTxtPrice = videoConfigInfo.i
            setVideoPrice = videoConfigInfo.f
            setPreferenceVideoPrice = videoConfigInfo.v

            //设置次数
            findViewById<TextView>(R.id.msg_set_times)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.video_set_times)?.visibility = View.VISIBLE

            // Remaining-change counts, formatted through the price_set_times string: n for text, o
            // for video, w for preference video.
            findViewById<TextView>(R.id.msg_set_times)?.text =
                getString(com.dravario.ku.R.string.price_set_times, videoConfigInfo.n.toString())
            findViewById<TextView>(R.id.video_set_times)?.text =
                getString(com.dravario.ku.R.string.price_set_times, videoConfigInfo.o.toString())

            findViewById<TextView>(R.id.preferenceVideoSetTimes)?.text =
                getString(com.dravario.ku.R.string.price_set_times, videoConfigInfo.w.toString())
        }
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun hideLoading() {
        hideLoadingDialog()
    }


    override fun showError(code: Int, subCode: Int, msg: String) {
        SettingUtil.dealWithError(code, subCode, this, msg)
    }

    /**
     * True only for mSex 1 with a true flag.
     */
    private fun isNoVerifyMan(callback: Boolean): Boolean {
        return (CacheData.mSex == 1) && callback
    }

    /**
     * 收费设置 价格弹框
     */
    private fun showPriDialog(
        mVideoPrices: List<PriceData>,
        callback_tv: TextView?,
        type: Int
    ) {
        // Type codes: 0 text, 1 video, 2 contact, 3 preference video. Type 2 starts from the
        // price shown on the contact label.
        var curPrice = 0
        // Picks the dialog's starting price from the same type code. For type 2 it parses the
        // contact label, and non-numeric text becomes 0.
        if (type == 1) {
            // 1为视频
            curPrice = setVideoPrice
        } else if (type == 3) {
            curPrice = setPreferenceVideoPrice
        } else if (type == 2) {
            curPrice = findViewById<TextView>(R.id.tv_contact_price)?.text.toString().toIntOrNull() ?: 0
        } else {
            // 0为文字
            curPrice = setTxtPrice
        }
        LogUtil.log("当前用户价格---$curPrice")
        lateinit var priceView: CoinsView
        // CoinsView receives the option list and the current price so it can mark the current
        // choice.
        priceView = CoinsView(this, mVideoPrices, curPrice)// 当前价格

        // Every callback event removes the overlay, but only event type 4 submits the selected
        // price b. So closing the dialog in any other way discards the choice.
        priceView.setCallback { b, a, str ->
            //a  事件类型      b   选中Item的具体价格
            LogUtil.log("选择回调-选中金币-" + b + "_选中的价格描述= " + str)
            if (a == 4 //价格提交
            ) {
                notifyServiceRefreshData(type, b, {
                    LogUtil.log("设置价格：" + b)
                    // After a successful submit the label gets the description str, except for
                    // type 2, which gets the bare number because that label is parsed as an
                    // integer later. The matching stored price is updated too, until the reload
                    // replaces both.
                    callback_tv?.setText(if (type == 2) b.toString() else str)
                    if (type == 1) {
                        // 1为视频
                        setVideoPrice = b
                    } else if (type == 3) {
                        setPreferenceVideoPrice = b
                    } else if (type != 2) {
                        // 0为文字
                        setTxtPrice = b
                    }
                })
            }
            LogUtil.log("设置价格：执行价格框移除")
            CommonUtil.removeContentView(
                this@VisualSettingActivity,
                priceView,
                null
            )
        }
        // -1 for both sizes makes the overlay cover the whole window.
        addContentView(priceView, RelativeLayout.LayoutParams(-1, -1))
    }


    /**
     * 收费设置价格修改 接口
     * msgBack 提交成功回调
     */
    private fun notifyServiceRefreshData(type: Int, coinPrice: Int, msgBack: CallbackInt?) {
        // Every submit sends all prices. The edited type gets coinPrice, and the others are taken
        // from the stored fields, or from the contact label for the contact price. A price whose
        // label shows "请先认证" is sent as 0. Example: type 1 with coinPrice 50, setTxtPrice 10,
        // contact label "30" and setPreferenceVideoPrice 0 sends video 50, text 10, contact 30,
        // preference 0.
        LogUtil.log("设置价格：价格提交接口")
        //视频价格
        var curVideoPrice = 0

        //私信价格
        var curTxtPrice = 0

        //查看联系方式价格
        var curContactPrice = 0
        var preferenceVideoPrice = 0
        if (type == 0) {
            // 0为文字
            val tvText: String = findViewById<TextView>(R.id.tv_video_price)?.text?.trim()
                .toString()
            curVideoPrice = if (tvText == "请先认证") 0 else setVideoPrice
            val contactText =
                findViewById<TextView>(R.id.tv_contact_price)?.text
            // toInt expects the contact label to hold only digits, as written by
            // getVisualConfigSuccess and the type-2 callback.
            curContactPrice = (contactText.toString()).toInt()

            val preferenceText =
                findViewById<TextView?>(R.id.preferenceVideoPriceTv)?.text?.trim()
                    .toString()
            preferenceVideoPrice =
                if (preferenceText == "请先认证") 0 else setPreferenceVideoPrice

            curTxtPrice = coinPrice
        } else if (type == 1) {
            // 1为视频
            val sfText = findViewById<TextView>(R.id.sfmessage_tv)?.text?.trim()
                .toString()
            curTxtPrice = if (sfText == "请先认证") 0 else setTxtPrice
            val contactText = findViewById<TextView>(R.id.tv_contact_price)?.text

            curContactPrice = (contactText.toString()).toInt()
            val preferenceText =
                findViewById<TextView?>(R.id.preferenceVideoPriceTv)?.text?.trim()
                    .toString()
            preferenceVideoPrice =
                if (preferenceText == "请先认证") 0 else setPreferenceVideoPrice
            curVideoPrice = coinPrice
        } else if (type == 2) {
            // Contact edit: video, text and preference come from the stored fields unless their
            // labels show "请先认证".
            val tvText = findViewById<TextView>(R.id.tv_video_price)?.text?.trim()
                .toString()
            curVideoPrice = if (tvText == "请先认证") 0 else setVideoPrice
            val sfText = findViewById<TextView>(R.id.sfmessage_tv)?.text?.trim()
                .toString()
            curTxtPrice = if (sfText == "请先认证") 0 else setTxtPrice


            val preferenceText =
                findViewById<TextView?>(R.id.preferenceVideoPriceTv)?.text?.trim()
                    .toString()
            preferenceVideoPrice =
                if (preferenceText == "请先认证") 0 else setPreferenceVideoPrice
            curContactPrice = coinPrice
        } else if (type == 3) {
            // Preference edit: the other three prices are taken as in the branches above.
            val tvText = findViewById<TextView?>(R.id.tv_video_price)?.text?.trim()
                .toString()
            curVideoPrice = if (tvText == "请先认证") 0 else setVideoPrice
            val sfText = findViewById<TextView>(R.id.sfmessage_tv)?.text?.trim()
                .toString()
            curTxtPrice = if (sfText == "请先认证") 0 else setTxtPrice
            val contactText = findViewById<TextView>(R.id.tv_contact_price)?.text
            curContactPrice = (contactText.toString()).toInt()

            preferenceVideoPrice = coinPrice
        }
        ApiRequests.setVideoConfig(
            this,
            VideoConfig(
                CacheData.mUserId,//用户id
                1,
                1,
                voicePrice,//语音价格
                curVideoPrice,//视频价格
                curTxtPrice,//文字价格
                curContactPrice,//联系方式价格
                preferenceVideoPrice
            ),
            object : CallbackAdapter() {
                // On success the config is reloaded before msgBack runs, so the labels are
                // rewritten by getVisualConfigSuccess after the callback's update.
                override fun onSuccess(
                    `object`: Any?,
                    successDialogJson: String?,
                    callbackSize: Int,
                    size: Int
                ) {
                    LogUtil.log("设置价格：回调成功= " + successDialogJson)
                    mPresenter.loadVisualConfig(User(CacheData.mUserId))     //成功后更新数据
                    msgBack?.onBack(1)
                }
            })
    }

    /**
     * 优质价格 提示框
     */
    private fun priceViewSure(type: Int, msgBack: UpdateCallback) {
        // Types 0 and 2 get the general level tip; any other type gets the video tip, which also
        // opens the web page. In both cases msgBack receives 1 once the tip is dismissed.
        if (type == 0 || type == 2 //其它
        ) {
            DialogHelper().showVisualLevelTip(this, {
                LogUtil.log("设置价格-其他-提示框消失后")
                //操作1==更新数据
                msgBack.onUpdate(1)
                AppUtil.trackEvent(
                    this,
                    "click_GotItBT_InChargeSettingsPage"
                )
            })
        } else {
            DialogHelper().showVideoLevelTip(this, {
                LogUtil.log("设置价格-视频价格-提示框消失后")
                //操作1==更新数据
                msgBack.onUpdate(1)
                AppUtil.trackEvent(
                    this,
                    "click_BecameGoddess_InPriceSettingPage_Female"
                )
                AppUtil.jumpToMyWebViewNoScreenshots(this)
            })
        }
    }

    override fun attachLayoutRes(): Int {
        return com.dravario.ku.R.layout.comyuai_activity_visual_setting
    }

}
