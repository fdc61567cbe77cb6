/*
 * Quick-match waiting screen. On start it plays background music and starts a 30-second countdown.
 * For users whose cached sex is 1, it also asks MatchPresenter to start a match; other users only
 * see the waiting text. The presenter reports back through the MatchView callbacks, which update
 * the price line or close the screen on cancel or error. The screen also closes on an
 * incoming-call event, the back or stop buttons, or when the countdown ends. releasePlay cancels
 * the countdown and releases the player, and onDestroy calls it again after any finish.
 */
package zyxd.ycm.live.ui.activity

import android.media.MediaPlayer
import android.os.CountDownTimer
import android.widget.TextView
import app.event.IncomingCallEvent
import app.refresh.MatchView
import com.jaltavel.baselibrary.bean.MyVideoCoverList
import com.jaltavel.baselibrary.bean.QuickMatchCfg
import com.jaltavel.baselibrary.bean.RefreshHello
import com.jaltavel.baselibrary.bean.StartMatch
import com.jaltavel.baselibrary.bean.StartMatchRequest
import com.jaltavel.baselibrary.bean.Test
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.Subscribe
import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.MatchPresenter
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.MFGT
import zyxd.ycm.live.utils.showToast

class CallMatchActivity : BaseActivity(), MatchView {
    var calltype = 0
    @JvmField
    var content: CallMatchActivity = this
    /**
     * Created lazily from the raw resource on first access. MediaPlayer.create returns null when
     * creation fails, hence the safe calls on mPlayer.
     */
    private val mPlayer: MediaPlayer? by lazy {
        MediaPlayer.create(
            this@CallMatchActivity,
            com.dravario.ku.R.raw.match_musicbg
        )
    }
    private val mPresenter: MatchPresenter by lazy {
        MatchPresenter()
    }

    /**
     * 30000 ms countdown with 1000 ms ticks. Ticks do nothing; onFinish shows a toast and closes
     * the screen 30 seconds after initView starts it, unless releasePlay cancelled it first.
     */
    val timer: CountDownTimer = object : CountDownTimer(30 * 1000.toLong(), 1000) {
        override fun onTick(l: Long) {
        }

        override fun onFinish() {
            showToast(this@CallMatchActivity, "啊哦，暂时未能速配到有缘人，稍后再试哦")
            finish()

        }
    }

    /**
     * Runs on the main thread: an incoming call closes this screen and stops the music and
     * countdown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun laidianlins(event: IncomingCallEvent) {
        finish()
        releasePlay()
    }

    override fun attachLayoutRes(): Int {
        return com.dravario.ku.R.layout.comyuai_activity_call_match
    }

    /**
     * Attaches this screen as the presenter's view, so match results and errors call back into the
     * MatchView methods below.
     */
    override fun initData() {
        mPresenter.attachView(this)
    }

    override fun initView() {
        mPlayer?.start()
        timer?.start()
        // Defaults to 2 when the intent carries no type. The cancel toast treats 1 as voice and
        // anything else as video.
        calltype = intent.getIntExtra("type", 2)
        if (CacheData.mSex == 1) {
            mPresenter.startQuickMatch(StartMatchRequest(CacheData.mUserId, calltype, false))
            findViewById<TextView>(R.id.match_tip).setText("正在寻找你的那个她，请稍等…")
            findViewById<TextView>(R.id.call_match_text).setText("今日缘分 30金币/分钟")
        } else {
            findViewById<TextView>(R.id.match_tip).setText("正在寻找你的那个他，请稍等…")
            findViewById<TextView>(R.id.call_match_text).setText("今日缘分 1750钻石/分钟")
        }

        findViewById<TextView>(R.id.match_back).setOnClickListener {
            finish()
            releasePlay()
        }
        // Only users with sex 1 cancel through the presenter; the screen then closes in
        // getcancelQuickMatchSuccess. Other users close locally at once.
        findViewById<TextView>(R.id.call_match_stop).setOnClickListener {

            AppUtil.trackEvent(this@CallMatchActivity, "click_StopMacth")
            if (CacheData.mSex == 1) {
                mPresenter.cancelQuickMatch(Test(CacheData.mUserId))
            } else {
                finish()
                releasePlay()
            }
        }
    }

    override fun showLoading() {}
    override fun hideLoading() {}
    override fun showError2(errorCode: Int, msg: String) {
        showToast(this, msg)
    }

    override fun start() {}
    override fun sureExitRoom() {}
    override fun followOther(pos: Long) {

    }

    /**
     * Stores field b as the match order id, which is kept in CacheData for later use, and shows
     * field a as the per-minute coin price.
     */
    override fun getstartQuickMatchSuccess(userInfo: StartMatch) {
        CacheData.order_matchid = userInfo.b
        if (calltype == 1) {
            findViewById<TextView>(R.id.call_match_text).setText("今日缘分 " + userInfo.a + "金币/分钟")
        } else {
            findViewById<TextView>(R.id.call_match_text).setText("今日缘分 " + userInfo.a + "金币/分钟")
        }
    }

    override fun getuseVideoCoverSuccess(userInfo: RefreshHello) {

    }

    /**
     * Confirms the cancel with a voice or video toast based on calltype, then closes the screen
     * and stops the music and countdown.
     */
    override fun getcancelQuickMatchSuccess(userInfo: RefreshHello) {
        if (calltype == 1) {
            showToast(this, "已退出语音速配")
        } else {
            showToast(this, "已退出视频速配")
        }
        finish()
        releasePlay()
    }


    override fun getdelVideoCoverSuccess(userInfo: RefreshHello) {

    }


    fun getQuickMatchCfgSuccess(userInfo: QuickMatchCfg) {

    }

    override fun getuploadVideoCoverSuccess(userInfo: RefreshHello) {

    }

    override fun getmyVideoCoverListSuccess(userInfo: MyVideoCoverList) {
    }

    override fun onDestroy() {
        super.onDestroy()
        releasePlay()
    }

    /**
     * Safe to reach twice, once from a close path and again from onDestroy, because the timer
     * reference is never null here and the player is accessed through a safe call.
     */
    private fun releasePlay() {
        if (timer != null) {
            timer.cancel()
        }
        mPlayer?.release()
    }

    /**
     * Error code 5 also opens another screen through MFGT before this one closes. Every error
     * closes the screen and shows the error message as a toast.
     */
    override fun showError(errorType: Int, errorCode: Int, errorMsg: String) {
        if (errorCode == 5) {
            MFGT.gotoEtcActivity(this)

        }
        finish()
        showToast(this, errorMsg)
    }
}
