/*
 * Records, plays back and uploads a custom voice greeting, and lists and deletes the greetings
 * already saved. onCreate loads the list, or shows a retry view when offline, then sets up the
 * title bar, the RecyclerView and the click listeners. The main button drives a state machine held
 * in playType (0 idle, 1 recording, 2 recorded, 3 playing, 4 paused). checkPlay moves between
 * these states, starts or stops recording and playback through HelloEditManager, and redraws the
 * controls with voiceUI. Two CountDownTimers share downTime as their seconds counter, and a
 * successful upload or delete reloads the list through getHelloList.
 */
package zyxd.ycm.live.ui.activity

import android.Manifest
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import app.adapter2.HelloVoiceAdapter
import app.api.CallbackAdapter
import app.bootstrap.HelloEditManager
import app.util.ImageLoader2
import app.util.PermissionHelper
import app.util.AnalyticsTracker
import app.util.AppGlobals
import app.util.CommonUtil
import app.util.LogUtil
import app.util.NetworkUtils2
import app.util.ToastUtil

import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.DelHelloContentRequest
import com.jaltavel.baselibrary.bean.HelloContentListV3
import com.jaltavel.baselibrary.bean.UserHelloContentVoV3

import kotlinx.android.synthetic.main.comyuai_activity_edit_voice.*

import zyxd.ycm.live.base.BasePage
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.initBackView
import zyxd.ycm.live.utils.DialogHelper
import zyxd.ycm.live.utils.GiftUtils

/**
 * 编辑页面 -- 自定义语音招呼
 */
class EditHelloVoiceActivity : BasePage() {

    private val TAG = "自定义招呼--语音招呼页面"

    private var mHelloContentList = mutableListOf<UserHelloContentVoV3>()//招呼列表
    /**
     * Set to 1 when recording starts and back to 0 by toSetVoiceRest; backEvent reads it to decide
     * whether to warn about unsaved audio.
     */
    private var haveVoice = 0//是否有录音 1:有
    /**
     * Whole seconds counted by whichever timer is running. Both timers add to it, so it is zeroed
     * before each recording and after each recording or playback ends.
     */
    private var downTime = 0//录音或播放计时
    /**
     * Length of the finished recording in seconds, copied from downTime. It ends playback in
     * downTimer2 and is passed to uploadVoice as the duration.
     */
    private var playTime = 0//播放时长
    /**
     * Gates downTimer2: while false the timer keeps ticking but downTime does not advance, so
     * resuming continues from the paused second.
     */
    private var isPlay = true//是否在播放
    var recording = false//是否在录音

    private var playType = 0//播放类型  0：未录制 1：正在录制 2：录制结束 3：播放中  4:暂停
    /**
     * Set by the item click listener in iniRl just before delVoice reads it.
     */
    private var position = 0 //点击的条目位置

    /**
     * Filled from the list response. Both start at 0, so until the list loads, numVoice >=
     * maxNumVoice holds and adding is refused with the tip.
     */
    private var maxNumVoice = 0 //语音招呼可以设置的最大值
    private var numVoice = 0 //当前设置的
    private var maxNumTip = "" //语音招呼超出最大值的提示文案

    private val editHelloManager = HelloEditManager()

    /**
     * The adapter holds the same list instance, so getHelloList clears and refills it in place and
     * then calls notifyDataSetChanged.
     */
    private val mAdapter: HelloVoiceAdapter by lazy { HelloVoiceAdapter(mHelloContentList) }

    private val mGiftUtils by lazy { GiftUtils() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.comyuai_activity_edit_voice)
        initData()
        initView()
        clickView()
    }

    fun initData() {
        if (!NetworkUtils2.isContextConnected(this)) {
            editHelloManager.showErrorView(this, 0, 1, mHelloContentList) {
                LogUtil.d(TAG + "自定义语音招呼--无网络重试")
                getHelloList()
            }
        } else {
            getHelloList()
        }
    }

    fun initView() {
        //初始化标题
        AppUtil.initBackView(this, "语音招呼", 0, false) {
            backEvent()
        }
        //加载数据
        iniRl()
    }


    /**
     * Recording timer: 60 seconds in 1-second steps, matching the progress total of 60 set in
     * checkPlay. After five ticks downTime is 5 and the bar shows 5 of 60. If the full minute runs
     * out, onFinish stops recording, enters state 2 and moves the length into playTime.
     */
    private val downTimer = object : CountDownTimer(60000, 1000) {
        override fun onTick(p0: Long) {//p0为剩余毫秒
            runOnUiThread {
                downTime += 1
                recording = true
                voiceProgress.setProgress(downTime)
                voiceTime.text = mGiftUtils.formatTime(downTime)
            }
        }

        override fun onFinish() {
            stopRecord()
            playType = 2
            recording = false
            voiceUI(1)
            playTime = downTime
            voiceTime.text = mGiftUtils.formatTime(playTime)
            downTime = 0
        }
    }

    /**
     * Playback timer. Its 6,000,000 ms span is far beyond any recording, so playback ends when
     * downTime reaches playTime rather than when the timer expires. For example, with playTime 8
     * the eighth counted tick calls onFinish.
     */
    private val downTimer2 = object : CountDownTimer(6000000, 1000) {
        override fun onTick(p0: Long) {//p0为剩余毫秒
            runOnUiThread {
                if (isPlay) {
                    downTime += 1
                    voiceProgress.setProgress(downTime)
                    voiceTime.text = mGiftUtils.formatTime(downTime)
                }
                if (downTime == playTime) {//播放时间到
                    onFinish()
                }
            }
        }

        override fun onFinish() {
            isPlay = false
            downTime = 0
            playType = 2
            voiceUI(1)
            voiceTime.text = mGiftUtils.formatTime(playTime)
            // Needed because onFinish is called by hand from onTick; without cancel the timer
            // would keep ticking after playback ended.
            cancel()
        }
    }


    fun clickView() {
        //添加语音招呼
        addHelloVoiceBtn.setOnClickListener {
            AnalyticsTracker.logEvent(this, "click_AddSound_InSalutation_InHomepage")
            LogUtil.d(TAG + "语音招呼最大值= " + maxNumVoice + "_当前数量= " + numVoice)
            // The cap comes from the server (maxNumVoice). The server tip is shown when present;
            // otherwise a message built from the cap is shown.
            if (numVoice >= maxNumVoice) {
                //超出最大值提示
                ToastUtil.show(if (!TextUtils.isEmpty(maxNumTip)) {
                    maxNumTip
                } else {
                    "语音最多可上传${maxNumVoice}条哦~"
                })
                return@setOnClickListener
            }
            // Once RECORD_AUDIO is granted, the same button starts, stops, plays, pauses or
            // resumes depending on the current playType.
            PermissionHelper.request(this, {
                //有声音--正在录制 --已录制 --播放中 --暂停
                checkPlay(playType)
            }, Manifest.permission.RECORD_AUDIO)
        }

        //重新录制
        voiceCancel.setOnClickListener {
            AnalyticsTracker.logEvent(this, "click_Rerecord_InVoiceSalutationBox")
            // Stops the playback timer and player before resetting, so the new recording starts
            // from idle.
            releaseTime2()
            toSetVoiceRest()
        }

        //保存上传
        voiceSave.setOnClickListener {
            CommonUtil.disableClick(voiceSave, 2000)
            uploadVoice()
        }
    }

    /**
     * type is the current playType; each branch sets the next state and the matching voiceUI
     * layout.
     */
    private fun checkPlay(type: Int) {
        when (type) {
            //开始录制
            0 -> {
                //通话中不能录制
                if (!AppGlobals.isInCall) {
                    // Clears ImageLoader2 and the e flag of every list item before recording
                    // starts.
                    releasePlayer()
                    AnalyticsTracker.logEvent(this, "click_Record_InEditInformation")
                    editHelloManager.initMediaManager(this)
                    haveVoice = 1
                    downTime = 0
                    //开始录制倒计时
                    downTimer.start()
                    playType = 1
                    voiceProgress.setTotalProgress(60)
                    voiceUI(0)
                    editHelloManager.startRecord(this)
                } else {
                    ToastUtil.show("正在通话中,请稍后重试")
                }
            }
            //正在录制 --停止录制
            1 -> {
                stopRecord()
                // Needs at least three counted ticks. Stopping after two ticks (downTime 2)
                // discards the take, returns to idle and shows the minimum-length toast.
                if (downTime > 2) {
                    haveVoice = 1
                    downTimer?.cancel()
                    playType = 2
                    playTime = downTime
                    downTime = 0
                    voiceUI(1)
                } else { //重置信息
                    releasePlayer()
                    downTimer?.cancel()
                    toSetVoiceRest()
                    ToastUtil.show("录制时间不少于2s哦~")
                }
            }
            //已录制 --开始播放--2
            2 -> {
                // downTime was zeroed when recording or the last playback ended, so the progress
                // total is set to playTime and counting starts from 0.
                downTimer2.start()
                voiceProgress.setTotalProgress(playTime)
                //开始播放
                editHelloManager.getMediaPlayer()?.start()
                playType = 3
                isPlay = true
                voiceUI(2)
            }
            //播放中 --暂停--3
            3 -> {
                // downTimer2 is not cancelled here; clearing isPlay freezes the counter until
                // state 4 resumes.
                isPlay = false
                editHelloManager.getMediaPlayer()?.pause()
                playType = 4
                voiceUI(1)
            }
            //已暂停 --继续播放--4
            4 -> {
                editHelloManager.getMediaPlayer()?.start()
                playType = 3
                isPlay = true
                voiceUI(2)
            }
        }
    }

    private fun voiceUI(type: Int) {
        when (type) {
            //录音中
            0 -> {
                voiceRecodeTxt.visibility = View.VISIBLE
                voiceRecodeTxt.text = "录音中"
                voiceTime.visibility = View.VISIBLE//播放时长
                voiceCancel.visibility = View.INVISIBLE//重新录制
                voiceSave.visibility = View.INVISIBLE//保存
                voiceProgress.visibility = View.VISIBLE//进度条
                voiceBg.visibility = View.GONE
                //设置录制按钮资源图
                voiceIcon.setBackgroundResource(R.mipmap.comyuai_lib_icon_hello_recode)
            }
            //录制结束或暂停播放
            1 -> {
                voiceRecodeTxt.visibility = View.INVISIBLE
                voiceTime.visibility = View.VISIBLE//播放时长
                voiceCancel.visibility = View.VISIBLE//重新录制
                voiceSave.visibility = View.VISIBLE//保存
                voiceProgress.visibility = View.GONE//进度条
                voiceBg.visibility = View.VISIBLE
                //设置录制按钮资源图
                voiceIcon.setBackgroundResource(R.mipmap.comyuai_lib_icon_hello_stop)
            }
            //播放中
            2 -> {
                voiceRecodeTxt.visibility = View.INVISIBLE
                voiceTime.visibility = View.VISIBLE//播放时长
                voiceCancel.visibility = View.VISIBLE//重新录制
                voiceSave.visibility = View.VISIBLE//保存
                voiceProgress.visibility = View.GONE//进度条
                voiceBg.visibility = View.VISIBLE
                //设置录制按钮资源图
                voiceIcon.setBackgroundResource(R.mipmap.comyuai_lib_icon_hello_play)
            }
            //初始化
            else -> {
                voiceRecodeTxt.visibility = View.VISIBLE
                voiceRecodeTxt.text = "点击录制语音"//提示
                voiceTime.visibility = View.INVISIBLE//播放时长
                voiceCancel.visibility = View.INVISIBLE//取消
                voiceSave.visibility = View.INVISIBLE//保存
                voiceProgress.visibility = View.GONE//进度条
                voiceBg.visibility = View.VISIBLE
                //设置录制按钮资源图
                voiceIcon.setBackgroundResource(R.mipmap.comyuai_lib_icon_hello_tovoice)
            }
        }
    }

    /**
     * On success numVoice is reset first. If the payload is null, the count becomes 0 but the
     * previous list is kept. Otherwise a2 becomes the cap, a3 the tip, and a1 replaces the list
     * contents.
     */
    private fun getHelloList() {
        editHelloManager.myHelloContentListV3(this, object : CallbackAdapter() {
            override fun onSuccess(t: Any?, tag: String?, totalPage: Int, offset: Int) {
                super.onSuccess(t, tag, totalPage, offset)
                LogUtil.d(TAG + "招呼列表请求成功= " + t)
                numVoice = 0
                t?.let {
                    t as HelloContentListV3
                    maxNumVoice = t.a2
                    maxNumTip = t.a3
                    if (t.a1.size > 0) {
                        mHelloContentList.clear()
                        mHelloContentList.addAll(t.a1)
                        numVoice = t.a1.size
                    } else {
                        mHelloContentList.clear()
                    }
                }
                editHelloManager.showErrorView(this@EditHelloVoiceActivity, 1, 1, mHelloContentList, null)
                mAdapter.notifyDataSetChanged()
            }
        })
    }


    //删除语音招呼
    private fun delVoice() {
        if (CommonUtil.isClickAllowed(1000)) {
            AnalyticsTracker.logEvent(this, "click_Delete_InVoiceSalutationBox")
            if (mHelloContentList != null && mHelloContentList.size > 0) {
                // Deletes the row chosen last in the item listener, identified by that row's a
                // value. The callback stops playback and reloads the list so the count and cap
                // stay current.
                editHelloManager.delHelloContent(this, DelHelloContentRequest(CacheData.mUserId, mHelloContentList[position].a, 0)) {
                    releaseTime2()
                    getHelloList()
                }
            }
        }
    }

    //上传语音招呼
    private fun uploadVoice() {
        // Only a result of 1 clears the recording and refreshes the list. Any other value leaves
        // the recording in place, so saving can be tried again.
        editHelloManager.uploadVoice(this, playTime) {
            if (it == 1) {
                LogUtil.d(TAG + "添加语音招呼成功")
                releaseTime2()
                getHelloList()
                toSetVoiceRest()
            }
        }
    }

    private fun iniRl() {
        editVoiceRl.adapter = mAdapter
        editVoiceRl.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        editVoiceRl.setHasFixedSize(true)
        editVoiceRl.isNestedScrollingEnabled = false
        // The index is stored before the view id is checked; only the delete button in a row is
        // handled.
        mAdapter.setOnItemChildClickListener { _, view, i ->
            LogUtil.d(TAG + "删除语音招呼：" + i)
            position = i
            when (view.id) {
                //点击语音招呼删除
                R.id.voiceItemDelete -> {
                    delVoice()
                }

            }
        }
    }


    /**
     * A recording in progress is stopped and discarded, returning to idle. Playback in progress is
     * paused in the same way as state 3 in checkPlay, so the screen comes back in state 4.
     */
    override fun onStop() {
        super.onStop()
        LogUtil.d(TAG + "onStop--")
        //在播放的就停止播放
        releasePlayer()
        //录音中，立即停止录制
        if (editHelloManager.isRecording()) {//录音中
            LogUtil.w(TAG + "onStop--isRecording")
            stopRecord()
            release()
            toSetVoiceRest()
        } else {//在播放中,暂停播放
            if (playType == 3) {//播放中
                LogUtil.w(TAG + "onStop--!isRecording")
                isPlay = false
                editHelloManager.getMediaPlayer()?.pause()
                playType = 4
                voiceUI(1)
            }
        }
    }

    /**
     * Stops any recording and cancels both timers and the player when the page is torn down.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopRecord()
        release()
    }

    /**
     * Only a disconnect is handled; null and reconnect are ignored. The retry action reloads the
     * list.
     */
    override fun onNetChange(isConnect: Boolean?) {
        super.onNetChange(isConnect)
        if (isConnect != null) {
            if (!isConnect) {
                editHelloManager.showErrorView(this, 0, 1, mHelloContentList) {
                    getHelloList()
                }
            }
        }
    }

    /**
     * Only a callback result of 1 sets state 2; otherwise playType stays as the caller set it.
     */
    private fun stopRecord() {
        editHelloManager.stopRecord(this) {
            if (it == 1) {
                playType = 2
            }
        }
    }

    /**
     * Cancels both timers and releases HelloEditManager's player; recording is stopped separately
     * by stopRecord.
     */
    private fun release() {
        downTimer?.cancel()
        downTimer2?.cancel()
        editHelloManager.releasePlayer()
    }

    //重置信息
    private fun toSetVoiceRest() {
        haveVoice = 0//是否有录音
        downTime = 0//录音时长
        playType = 0
        recording = false
        voiceProgress.setProgress(0)
        voiceProgress.setTotalProgress(60)
        voiceUI(3)
    }

    /**
     * Clears ImageLoader2 and sets e to false on every item, then redraws the list. It does not
     * touch the recorder or HelloEditManager's player.
     */
    private fun releasePlayer() {
        ImageLoader2.clear()
        mHelloContentList.forEach {
            it.e = false
        }
        mAdapter.notifyDataSetChanged()
    }

    private fun releaseTime2() {
        downTimer2?.cancel()
        editHelloManager.releasePlayer()
    }

    /**
     * With unsaved audio a confirm dialog is shown, and only choice 1 leaves the page. Any other
     * choice keeps the user editing.
     */
    private fun backEvent() {
        //有未保存的录音，提示确认离开
        if (haveVoice == 1) {
            DialogHelper().showCloseDialog2(this, "语音内容暂未保存,离开将丢失", "坚持离开", "继续编辑") {
                when (it) {
                    1 -> {
                        ImageLoader2.clear()
                        finish()
                    }
                }
            }
            return
        }
        ImageLoader2.clear()
        finish()
    }

}
