/*
 * Shows the end-of-video-call page with weekly call statistics and level progress. onCreate sets
 * the layout, builds a blurred avatar background on a worker thread, and requests H5 links that
 * are stored in CacheData and UserSession. Each onResume with a "room_id" extra requests the
 * weekly detail. On success the result is saved to UserSession as JSON and then read back from
 * there; on failure the last cached JSON is shown instead. soundBitmap is written by the worker
 * thread and released in onDestroy.
 */
package zyxd.ycm.live.ui.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.google.gson.Gson
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.BannerRequest
import com.jaltavel.baselibrary.bean.HtmlInfo
import com.jaltavel.baselibrary.bean.WeekCallDetailBean
import com.jaltavel.baselibrary.view.GaoSiImageView
import com.jaltavel.baselibrary.view.HalfCircleView

import app.api.ApiRequests
import app.api.CallbackAdapter

import app.util.CommonUtil
import app.util.LogUtil
import app.util.UserSession

import kotlin.math.roundToInt

import zyxd.ycm.live.R.id
import zyxd.ycm.live.base.BasePage
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil

/**
 * 视频通话结束页
 */
class VideoEndActivity : BasePage() {

    private val TAG: String = "视频通话结束页："

    /**
     * Blurred avatar kept so onDestroy can clear it from the view and recycle it.
     */
    private var soundBitmap: Bitmap? = null

    /**
     * The cache is the single source for rendering: an empty string means nothing is cached, and
     * the views then keep whatever they show.
     */
    private fun getWeekCallData() {
        // 获取周统计--视频接听
        val weekCall: String = UserSession.getWeekCallDetailCache()
        LogUtil.logDebug(TAG, "详情数据--缓存数据= $weekCall")

        if (weekCall != "") {
            val bean: WeekCallDetailBean =
                    Gson().fromJson(weekCall, WeekCallDetailBean::class.java)

            //更新视频通话页面显示
            updateEndView(bean)

            //初始化进度圈
            initProgress(bean)
        } else {
            LogUtil.logDebug(TAG, "详情数据--缓存数据为空")
        }
    }

    private fun getWeekCallDetail(roomId: String) {
        // Request is keyed by the current user id and the room id from the intent.
        val request = BannerRequest(CacheData.mUserId, roomId)
        ApiRequests.getWeekCallDetail(this, request, object : CallbackAdapter() {
            override fun onFail(msg: String?, code: Int, subCode: Int) {
                LogUtil.logDebug(TAG, "详情结果_失败_$msg$code$subCode")

                // Falls back to the previously cached detail, so a failed request still shows the
                // last known stats.
                getWeekCallData()
            }

            override fun onSuccess(
                    result: Any?,
                    msg: String?,
                    code: Int,
                    subCode: Int
            ) {
                LogUtil.logDebug(
                        TAG,
                        "详情结果_成功_" + msg + code + subCode + "_object_" + result
                )

                // 更新本地缓存
                val weekResult = result ?: return
                // Serialising to JSON and re-reading through getWeekCallData lets success and
                // failure render through the same parse path.
                UserSession
                        .saveWeekCallDetailCache(Gson().toJson(weekResult))

                getWeekCallData()
            }
        })
    }

    private fun initEndView() {
        // Blurring runs only for a non-empty avatar; a null blur returns early, leaving the
        // background unchanged.
        if (!TextUtils.isEmpty(CacheData.mAvatar)) {
            Thread(Runnable {
                val blurred = findViewById<GaoSiImageView>(id.end_head_bg).fetchBlurredBitmap(CacheData.mAvatar, 20f)
                if (blurred != null) {
                    soundBitmap = blurred
                } else {
                    return@Runnable
                }
                runOnUiThread {
                    findViewById<GaoSiImageView>(id.end_head_bg).setImageBitmap(soundBitmap)
                    // 设置遮罩颜色
                    findViewById<GaoSiImageView>(id.end_head_bg)
                            .setMaskColor(Color.parseColor("#4D000000"))

                    // 显示遮罩
                    findViewById<GaoSiImageView>(id.end_head_bg).showMask()
                }
            }).start()
        }
    }

    private fun initProgress(bean: WeekCallDetailBean?) {
        if (bean == null) return
        // When f equals e, per the comment the top level, the ring is set full at 100 with no unit
        // and the next-level label is hidden.
        if (TextUtils.equals(bean.f, bean.e)) { // 最高等级
            findViewById<HalfCircleView>(id.half_circle_progress).setShowUnit(false)
            findViewById<HalfCircleView>(id.half_circle_progress).value = 100f // 设置最大值
            val hint1 = resources.getString(R.string.video_end_progress_hint1, bean.e)
            findViewById<HalfCircleView>(id.half_circle_progress)
                    .hint = "你已经是"

            findViewById<TextView>(id.video_end_start_level).text = bean.e

            findViewById<HalfCircleView>(id.half_circle_progress)
                    .hint1 = hint1
            findViewById<TextView>(id.video_end_level).visibility = View.GONE
        } else {
            findViewById<HalfCircleView>(id.half_circle_progress).setShowUnit(true)

            val hint = resources.getString(R.string.video_end_progress_hint, bean.f)
            findViewById<HalfCircleView>(id.half_circle_progress).hint = hint

            findViewById<HalfCircleView>(id.half_circle_progress).hint1 = "还需通话"

            // A negative j is clamped to 0 so the remaining-minutes text never shows a negative
            // number.
            var jMinute : Int = if (bean.j < 0) 0 else bean.j
            findViewById<HalfCircleView>(id.half_circle_progress).unit = "$jMinute" + "分钟"

            findViewById<TextView>(id.video_end_start_level).text = bean.e

            findViewById<TextView>(id.video_end_level).visibility = View.VISIBLE
            findViewById<TextView>(id.video_end_level).text = bean.f
            // A negative accumulated time, or a span of zero or less, leaves the half-circle at
            // whatever value it already had.
            if (bean.i < 0 || bean.g <= 0) return

            val i = bean.i.toFloat()
            val g = bean.g.toFloat()
            val value = i / g //M/N
            // Rounds the ratio to three decimals, then scales to percent: i=37, g=120 gives
            // 0.30833, then 308.33 rounded to 308, then 0.308, shown as about 30.8.
            var progress = (value * 1000F).roundToInt().div(1000F) * 100

            LogUtil.logDebug(
                TAG,
                "当前进度= $progress--本等级阶段累计通话时长= $i--SM-SN= $g"
            )

            findViewById<HalfCircleView>(id.half_circle_progress).value = progress
        }
    }

    private fun updateEndView(bean: WeekCallDetailBean?) {
        if (bean == null) return

        LogUtil.logDebug(TAG, "更新数据")
        // 更新真实信息
        findViewById<TextView>(id.end_video_time).text = bean.a
        findViewById<TextView>(id.end_video_all_time).text = bean.b
        // Level "S0" is shown as "无" instead of the raw code.
        findViewById<TextView>(id.end_level).text = if (TextUtils.equals("S0", bean.e)) "无" else bean.e
        findViewById<TextView>(id.end_video_price).text = "${bean.c}金币/分钟"
        findViewById<TextView>(id.video_end_tip).text = bean.d

        // 设置html样式文本
        var text: String = CommonUtil.getString(R.string.video_end_set_price)
        // The string resource is formatted with bean.h and parsed as HTML so any markup in it is
        // rendered.
        text =  String.format(text, bean.h)
        findViewById<TextView>(id.end_set_price).text = Html.fromHtml(text)
    }

    fun initView() {
        // 设置背景
        initEndView()

        // 返回
        findViewById<TextView>(id.end_back_btn).setOnClickListener { finish() }

        // 设置通话价格
        findViewById<LinearLayout>(id.end_set_price_btn).setOnClickListener {
            // Logs the tracking event before opening the price-setting web view.
            AppUtil.trackEvent(this, "click_InPriceSettingBT_InVideoCallEnd_Female")

            AppUtil.jumpToMyWebViewNoScreenshots(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.comyuai_activity_video_end)
        initView()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()

        findViewById<GaoSiImageView>(id.end_head_bg).hideMask()

        try {
            // The view drops the bitmap before it is recycled, so it is not left drawing a
            // recycled bitmap; any exception is only printed.
            findViewById<GaoSiImageView>(id.end_head_bg)?.setImageBitmap(null)
            if (soundBitmap != null) {
                if (soundBitmap != null) {
                    soundBitmap!!.recycle()
                }
                soundBitmap = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        // Replacing the intent makes the following onResume read room_id from the newest launch
        // rather than the first one.
        setIntent(intent)
    }

    override fun onResume() {
        super.onResume()

        LogUtil.logDebug(TAG, "onResume---")
        // Runs on every resume, so returning to the page requests fresh weekly stats for the
        // current room id; without room_id nothing is loaded.
        if (intent != null) {
            val roomId = intent.getStringExtra("room_id")
            LogUtil.logDebug(TAG, "onResume---roomId= $roomId")

            roomId?.let {
                // 获取周统计详情
                getWeekCallDetail(it)
            }
        }
    }

    private fun requestHtmlInfo() {
        ApiRequests.getH5Link(
            this,
            CacheData.mUserId,
            object : CallbackAdapter() {
                // Help-center URL gets the user's sex appended as a query parameter before being
                // stored as the service URL.
                override fun onSuccess(`object`: Any, msg: String, code: Int, subCode: Int) {
                    super.onSuccess(`object`, msg, code, subCode)
                    val htmlInfo = `object` as HtmlInfo
                    LogUtil.logDebug(TAG, "请求H5链接成功取值--$htmlInfo")
                    val url =
                        htmlInfo.helpCenter
                    CacheData.serviceUrl = "$url?sex=${CacheData.mSex}"
                    UserSession.superUserV2 = htmlInfo.superUserV2
                    LogUtil.logDebug(TAG, "优质女神 Url: ${htmlInfo.superUserV2}")
                }
            })
    }

    /**
     * Only the H5 links are requested here; the weekly stats load in onResume.
     */
    fun initData() {
        requestHtmlInfo()
    }
}
