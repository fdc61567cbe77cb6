/*
 * Shows a camera preview and lets the user tune three face effects (smoothing, whitening,
 * ruddiness) with one shared slider. A row of three tabs chooses which effect the slider edits.
 * Each value is stored in CacheData and applied to the TRTCCloud beauty manager, so the preview
 * shows the change. The preview is started in initView and onResume and stopped in onPause and on
 * exit. Two EventBus handlers react to outside events: one reopens the preview after a delay, and
 * one resets all three values to 50.
 */
package zyxd.ycm.live.ui.activity

import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import com.tencent.liteav.beauty.TXBeautyManager
import com.tencent.trtc.TRTCCloud
import com.jaltavel.baselibrary.widget.MSeekBar

import app.util.AppContext
import app.util.LogUtil

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import com.jaltavel.baselibrary.event.BeautyChangeEvent
import app.util.BackgroundUtil

import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.DialogHelper

class ActivityBeautyMan : BaseActivity() {
    private val dialogHelper by lazy { DialogHelper() }

    // 美颜设置 1->磨皮 2->美白 3->红润
    var beautyType = 1

    /**
     * Lazily takes the shared TRTCCloud instance. Every call through it is null-safe, so a null
     * engine makes the beauty and preview calls do nothing.
     */
    private val trtCloud: TRTCCloud? by lazy {
        TRTCCloud.sharedInstance(applicationContext)
    }

    /**
     * Reopens the local preview in the pusher_tx_cloud_view view. It is posted with a delay from
     * BeautyPreview and removed from the main handler in onPause and recycleBeauty, so it cannot
     * fire once the page is paused or closed.
     */
    private val openPreviewRunnable = Runnable {
        trtCloud?.startLocalPreview(true, findViewById(R.id.pusher_tx_cloud_view))
    }

    override fun start() {

    }

    override fun initData() {

    }

    override fun attachLayoutRes(): Int = com.dravario.ku.R.layout.comyuai_activity_beauty_man

    /**
     * 进度控制 腾讯
     */
    private fun beautySetting(type: Int, process: Int) {
        // For the chosen type, stores the value in its CacheData field, moves the slider to it,
        // and applies AppUtil.getBeautyFloat of it to the matching effect. Example: type 2 with 30
        // writes beautyWhiteMan = 30 and sets the whitening level from getBeautyFloat(30).
        when (type) {
            1 -> {
                CacheData.beautyLevelMan = process
                findViewById<MSeekBar>(R.id.beauty_tencet_process).setProgress(process)
                val faceBeautyLevel: TXBeautyManager? = trtCloud?.beautyManager

                // 磨皮
                faceBeautyLevel?.setBeautyLevel((AppUtil.getBeautyFloat(process)).toFloat())
                LogUtil.verbose("腾讯美颜参数：" + process)
            }
            2 -> {
                CacheData.beautyWhiteMan = process
                findViewById<MSeekBar>(R.id.beauty_tencet_process).setProgress(process)
                val faceWhitenessLevel: TXBeautyManager? = trtCloud?.beautyManager

                // 美白
                faceWhitenessLevel?.setWhitenessLevel((AppUtil.getBeautyFloat(process)).toFloat())
                LogUtil.verbose("腾讯美白参数：" + process)
            }
            3 -> {
                CacheData.beautyRuddyMan = process
                findViewById<MSeekBar>(R.id.beauty_tencet_process).setProgress(process)
                val faceRuddyLevel: TXBeautyManager? = trtCloud?.beautyManager

                // 红润
                faceRuddyLevel?.setRuddyLevel((AppUtil.getBeautyFloat(process)).toFloat())
                LogUtil.verbose("腾讯红润参数：" + process)
            }
        }
    }

    override fun initView() {
        // 返回销毁摄像头资源
        AppUtil.initBackView(this, "美颜设置", 0, true) {
            recycleBeauty()
        }

        // Applies all three cached values before any tab is chosen, so effects that are not on
        // screen still show in the preview.
        setBeautyManager()

        // Starts on the smoothing tab, and the slider shows its cached value.
        beautyType = 1
        beautySetting(beautyType, CacheData.beautyLevelMan)

        findViewById<MSeekBar>(R.id.beauty_tencet_process).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                LogUtil.verbose("腾讯美颜进度条参数：" + progress)
                // Slider moves go to whichever effect beautyType names at that moment; fromUser is
                // not checked.
                beautySetting(beautyType, progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }
        })

        // 重置美颜
        findViewById<TextView>(R.id.beauty_reset_man).setOnClickListener {
            // The reset button only opens a dialog. The values change in onBeautyCZ when a
            // BeautyChangeEvent arrives.
            dialogHelper.showBeauty_CZ(this@ActivityBeautyMan)
        }
        // 磨皮
        findViewById<LinearLayout>(R.id.lin_my).setOnClickListener {
            // Each tab switches beautyType, loads that effect's cached value into the slider, and
            // highlights only its own icon (the "2" image) and label (color_6e3af9_app). The other
            // two are set back to their plain image and white text.
            beautyType = 1
            findViewById<MSeekBar>(R.id.beauty_tencet_process).setProgress(CacheData.beautyLevelMan)
            BackgroundUtil.setImage(
                findViewById(R.id.beauty_bg1),
                com.dravario.ku.R.mipmap.comyuai_lib_beauty_ic_mp2
            )
            BackgroundUtil.setImage(
                findViewById(R.id.beauty_bg2),
                com.dravario.ku.R.mipmap.comyuai_lib_beauty_ic_mb
            )
            BackgroundUtil.setImage(
                findViewById(R.id.beauty_bg3),
                com.dravario.ku.R.mipmap.comyuai_lib_beauty_ic_mp
            )

            BackgroundUtil.setTextColor(
                findViewById<TextView>(R.id.beauty_text1),
                resources.getColor(com.dravario.ku.R.color.color_6e3af9_app)
            )
            BackgroundUtil.setTextColor(
                findViewById<TextView>(R.id.beauty_text2),
                resources.getColor(com.dravario.ku.R.color.color_ffffff_app)
            )
            BackgroundUtil.setTextColor(
                findViewById<TextView>(R.id.beauty_text3),
                resources.getColor(com.dravario.ku.R.color.color_ffffff_app)
            )
        }
        // 美白
        findViewById<LinearLayout>(R.id.lin_mb).setOnClickListener {
            // Whitening tab: the same pattern, with the second icon and label highlighted.
            beautyType = 2
            findViewById<MSeekBar>(R.id.beauty_tencet_process).setProgress(CacheData.beautyWhiteMan)
            BackgroundUtil.setImage(
                findViewById(R.id.beauty_bg1),
                com.dravario.ku.R.mipmap.comyuai_lib_beauty_ic_mp
            )
            BackgroundUtil.setImage(
                findViewById(R.id.beauty_bg2),
                com.dravario.ku.R.mipmap.comyuai_lib_beauty_ic_mb2
            )
            BackgroundUtil.setImage(
                findViewById(R.id.beauty_bg3),
                com.dravario.ku.R.mipmap.comyuai_lib_beauty_ic_mp
            )

            BackgroundUtil.setTextColor(
                findViewById<TextView>(R.id.beauty_text1),
                resources.getColor(com.dravario.ku.R.color.color_ffffff_app)
            )
            BackgroundUtil.setTextColor(
                findViewById<TextView>(R.id.beauty_text2),
                resources.getColor(com.dravario.ku.R.color.color_6e3af9_app)
            )
            BackgroundUtil.setTextColor(
                findViewById<TextView>(R.id.beauty_text3),
                resources.getColor(com.dravario.ku.R.color.color_ffffff_app)
            )
        }
        // 红润
        findViewById<LinearLayout>(R.id.lin_hr).setOnClickListener {
            // Ruddiness tab: the same pattern, with the third icon and label highlighted.
            beautyType = 3
            findViewById<MSeekBar>(R.id.beauty_tencet_process).setProgress(CacheData.beautyRuddyMan)
            BackgroundUtil.setImage(
                findViewById(R.id.beauty_bg1),
                com.dravario.ku.R.mipmap.comyuai_lib_beauty_ic_mp
            )
            BackgroundUtil.setImage(
                findViewById(R.id.beauty_bg2),
                com.dravario.ku.R.mipmap.comyuai_lib_beauty_ic_mb
            )
            BackgroundUtil.setImage(
                findViewById(R.id.beauty_bg3),
                com.dravario.ku.R.mipmap.comyuai_lib_beauty_ic_mp2
            )

            BackgroundUtil.setTextColor(
                findViewById<TextView>(R.id.beauty_text1),
                resources.getColor(com.dravario.ku.R.color.color_ffffff_app)
            )
            BackgroundUtil.setTextColor(
                findViewById<TextView>(R.id.beauty_text2),
                resources.getColor(com.dravario.ku.R.color.color_ffffff_app)
            )
            BackgroundUtil.setTextColor(
                findViewById<TextView>(R.id.beauty_text3),
                resources.getColor(com.dravario.ku.R.color.color_6e3af9_app)
            )
        }

        // Starts the preview once setup is done; onResume starts it again each time the page comes
        // to the front.
        trtCloud?.startLocalPreview(true, findViewById(R.id.pusher_tx_cloud_view))
    }

    /**
     * 销毁资源
     */
    private fun recycleBeauty() {
        LogUtil.info("腾讯美颜设置销毁")
        // Removes any pending delayed reopen first, so the preview is not restarted after it is
        // stopped here.
        AppContext.mainHandler.removeCallbacks(openPreviewRunnable)
        trtCloud?.stopLocalPreview()
        finish()
    }

    /**
     * 重置腾讯美颜
     */
    private fun beautyRest() {
        // The three values are reset before setBeautyManager reads them back. The reset values
        // therefore reach the engine for every effect, not only the selected one.
        CacheData.beautyLevelMan = 50
        CacheData.beautyWhiteMan = 50
        CacheData.beautyRuddyMan = 50

        setBeautyManager()
        // Brings the slider in line with the reset. Example: on the whitening tab, beautyWhiteMan
        // is set to 50 again, the slider moves to 50 and whitening is applied once more.
        beautySetting(beautyType, 50)
    }

    /**
     * 赋值
     */
    private fun setBeautyManager() {
        // Reads all three cached values and applies each to its own effect. Unlike beautySetting,
        // it leaves the slider unchanged.
        val beautyLevelMan = CacheData.beautyLevelMan
        val beautyWhiteMan = CacheData.beautyWhiteMan
        val beautyRuddyMan = CacheData.beautyRuddyMan
        val faceBeautyLevel: TXBeautyManager? = trtCloud?.beautyManager
        // 磨皮
        faceBeautyLevel?.setBeautyLevel((AppUtil.getBeautyFloat(beautyLevelMan)).toFloat())

        val faceWhitenessLevel: TXBeautyManager? = trtCloud?.beautyManager
        // 美白
        faceWhitenessLevel?.setWhitenessLevel((AppUtil.getBeautyFloat(beautyWhiteMan)).toFloat())

        val faceRuddyLevel: TXBeautyManager? = trtCloud?.beautyManager
        // 红润
        faceRuddyLevel?.setRuddyLevel((AppUtil.getBeautyFloat(beautyRuddyMan)).toFloat())
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs the same cleanup as the back button in the title bar: cancel the delayed reopen,
        // stop the preview, finish.
        recycleBeauty()
    }

    override fun onResume() {
        super.onResume()
        trtCloud?.startLocalPreview(true, findViewById(R.id.pusher_tx_cloud_view))
    }

    override fun onPause() {
        super.onPause()
        // Cancels any pending reopen before stopping, so a delayed post cannot restart the camera
        // while the page is paused.
        AppContext.mainHandler.removeCallbacks(openPreviewRunnable)
        trtCloud?.stopLocalPreview()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun BeautyPreview(msg: String) {
        // Receives String events on the main thread and acts only on "postBeautyOpenPreview". Any
        // other string is ignored.
        when (msg) {
            "postBeautyOpenPreview" -> {
                LogUtil.debug("美颜设置页--自己挂断后加载视频幕布--TRTCCloudStop")
                // Removing before posting means several events in a row leave a single reopen, one
                // second after the last event.
                AppContext.mainHandler.removeCallbacks(openPreviewRunnable)
                AppContext.mainHandler.postDelayed(openPreviewRunnable, 1000)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBeautyCZ(itemInfo: BeautyChangeEvent) {
        LogUtil.verbose("腾讯美颜：重置美颜")
        // The event's contents are not used; any BeautyChangeEvent resets all three values to 50.
        beautyRest()
    }
}
