/*
 * Records a voice signature of up to 60 seconds, lets the user preview it and then uploads it. An
 * integer state in playtype drives the screen (0 ready, 1 recording, 2 ready to preview, 3
 * playing, 4 paused), and checkplay advances it on each tap of the play button once audio
 * permission is granted. Two CountDownTimers share the time counter: timer counts recording
 * seconds into playtime, and playTimer counts preview seconds and returns to state 2 when time
 * reaches playtime. The recorder writes one fixed file, which stopRecord loads into the
 * MediaPlayer, and resetToStart tears both down. Saving uploads that file and then sends its
 * remote path and playtime to the presenter, whose success callback closes the screen.
 */
package zyxd.ycm.live.ui.activity

import android.Manifest
import android.content.Context
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.CountDownTimer
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.DelHelloContentRequest
import com.jaltavel.baselibrary.bean.HelloContentAdviceList
import com.jaltavel.baselibrary.bean.HelloContentAdviceListRequest
import com.jaltavel.baselibrary.bean.HelloContentList
import com.jaltavel.baselibrary.bean.RefreshHello
import com.jaltavel.baselibrary.bean.RefreshHello2
import java.io.File
import java.util.Random
import kotlinx.android.synthetic.main.comyuai_activity_sound_sign.*
import com.jaltavel.baselibrary.callback.AuthListener
import com.jaltavel.baselibrary.widget.TitleBarView
import app.util.ImageLoader2
import app.util.PermissionHelper
import app.bootstrap.UploadViews
import app.refresh.SoundSignView
import app.util.AppGlobals
import app.util.GifLoader
import app.util.LogUtil
import app.option.normalize
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.HelloPresenter
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.initBackView
import zyxd.ycm.live.utils.DialogHelper
import zyxd.ycm.live.utils.GiftUtils
import zyxd.ycm.live.utils.UploadListener
import zyxd.ycm.live.utils.UploadUtils
import zyxd.ycm.live.utils.showToast
import zyxd.ycm.live.utils.ExitConfirmListener

/**
 * 语音签名录制
 */
class ActivitySoundSign : BaseActivity(), SoundSignView {

    private val mPresenter by lazy {
        HelloPresenter()
    }

    /**
     * Shared second counter: timer adds to it while recording and playTimer while previewing; it
     * is zeroed when recording starts, when a take is kept or dropped, and when a preview
     * finishes.
     */
    var time = 0
    var position = 0
    var playtype = 0 //0：可录音  ，1：录音中   2：待试听   3：播放中  4：暂停中
    /**
     * Also used as the preview progress maximum and as the duration sent with the upload.
     */
    var playtime = 0 //录制时长(秒)
    var iscontent = 0
    var firstPressedTime: Long = 0 //提交数据防重复
    var mMediaRecorder: MediaRecorder? = null //声音录制
    var mMediaPlayer: MediaPlayer? = null //声音播放
    /**
     * Lets startRecord ignore a second start and stopRecord skip a recorder that never started; it
     * becomes true only after start() returns.
     */
    var isRecording = false
    /**
     * Suggested phrases; this stays empty until a non-empty list arrives, so the next button
     * checks the size before indexing.
     */
    private var mHelloContent: List<String> = ArrayList()
    var type = 2


    override fun start() {

    }


    override fun initData() {
        mPresenter.attachView(this)
        AppUtil.initBackView(this, "语音签名", 0,
            false, object : AuthListener {
                override fun callback(titleBarView: TitleBarView?) {
                    // mMediaPlayer is created when recording starts and nulled by resetToStart, so
                    // a non-null player means a take may exist and leaving needs confirmation.
                    if (mMediaPlayer!=null){
                        DialogHelper().showCloseDialog(
                            this@ActivitySoundSign,
                            "语音内容暂未保存,离开将丢失",
                            "坚持离开",
                            "继续编辑",
                            ExitConfirmListener(this@ActivitySoundSign)
                        )
                    }else{
                        finish()
                    }

                }
            })

    }

    override fun initView() {
        // The suggestions arrive asynchronously in getHelloContentAdviceListSuccess.
        mPresenter.getHelloContentAdviceList(HelloContentAdviceListRequest(CacheData.mUserId, 1))
        hello_sound_next.setOnClickListener {
            if (mHelloContent.size > 0) {
                hello_sound_text.text =
                    mHelloContent[getNum(mHelloContent.size)]
            }
        }
        // The play button drives the whole state machine; checkplay runs with the current playtype
        // only after RECORD_AUDIO is granted.
        hello_sound_play.setOnClickListener {
            // 申请获取录音权限
            PermissionHelper.request(
                this@ActivitySoundSign,
                Runnable { checkplay(playtype) },
                Manifest.permission.RECORD_AUDIO
            )
        }
        // Discards the take: stops the preview counter, releases both media objects and restores
        // the 60-second recording scale.
        hello_sound_cancel.setOnClickListener {
            playTimer?.cancel()

            resetToStart()
            hello_sound_cancel.visibility = View.GONE
            hello_sound_save.visibility = View.GONE
            hello_sound_progress.setTotalProgress(60)
        }
        hello_sound_save.setOnClickListener {
            // Accepts a tap only if more than 2000 ms have passed since the last accepted one. For
            // example, taps at 10000 ms, 11500 ms and 12100 ms: the first and third are accepted
            // and the second is dropped.
            if (System.currentTimeMillis() - firstPressedTime > 2000) {
                firstPressedTime = System.currentTimeMillis()
                uploadListener()
            }
        }
    }

    private val mGiftUtils by lazy {
        GiftUtils()
    }

    fun checkplay(playtype: Int) {
        when (playtype) {
            0 -> {
                // Recording is refused while AppGlobals.isInCall is set, and the state stays 0.
                if (!AppGlobals.isInCall) {
                    // Creates a fresh recorder and player for each take. The timer starts before
                    // startRecord, so a failed start must cancel it there.
                    SuperMediaManager(this)
                    time = 0
                    timer.start()
                    GifLoader.load(this, soundSignIcon, R.mipmap.comyuai_app_ic_sound_play_gif)
                    hello_sound_time.visibility = View.VISIBLE
                    hello_sound_progress.setTotalProgress(60)
                    hello_sound_text2.text = "录制中"
                    this.playtype = 1
                    startRecord()
                } else {
                    showToast("正在通话中,请稍后重试")
                }
            }
            1 -> {
                stopRecord()
                // A take must get past 2 counted ticks. At time 3 it is kept with playtime 3. At
                // time 2 or less, both media objects are released and the screen returns to state
                // 0.
                if (time > 2) {
                    timer.cancel()
                    this.playtype = 2
                    ImageLoader2.load(soundSignIcon, R.mipmap.comyuai_app_ic_sound_playic)
                    hello_sound_text2.text = "试听"
                    hello_sound_save.visibility = View.VISIBLE
                    hello_sound_cancel.visibility = View.VISIBLE
                    playtime = time
                    time = 0
                } else {
                    mMediaPlayer?.release()
                    mMediaRecorder?.release()
                    mMediaPlayer = null //重置播放
                    showToast("录制时间不少于2s哦")
                    hello_sound_progress.setProgress(0)
                    timer.cancel()
                    time = 0
                    this.playtype = 0
                    hello_sound_time.visibility = View.GONE
                    ImageLoader2.load(soundSignIcon, R.mipmap.comyuai_app_ic_sound_play_ic)
                    hello_sound_text2.text = "点击录制语音招呼"
                }
            }
            // The progress scale is set to the take's length so the preview bar fills as playTimer
            // counts.
            2 -> {
                playTimer.start()
                hello_sound_progress.setTotalProgress(playtime) //设置当前待播放最大时间值为当前录制时间值
                mMediaPlayer?.start()
                this.playtype = 3
                isplay = true
                hello_sound_save.visibility = View.VISIBLE
                hello_sound_cancel.visibility = View.VISIBLE
                ImageLoader2.load(soundSignIcon, R.mipmap.comyuai_app_ic_sound_stopic)
                hello_sound_text2.text = "试听中"
            }
            // Pausing leaves playTimer running. Its ticks stop adding to time because isplay is
            // false, so the progress holds.
            3 -> {
                isplay = false
                mMediaPlayer?.pause()
                this.playtype = 4
                hello_sound_save.visibility = View.VISIBLE
                hello_sound_cancel.visibility = View.VISIBLE
                ImageLoader2.load(soundSignIcon, R.mipmap.comyuai_app_ic_sound_playic)
                hello_sound_text2.text = "试听"
            }
            // Resumes from the paused position; playTimer is still running, so it is not started
            // again.
            4 -> {
                mMediaPlayer?.start()
                this.playtype = 3
                isplay = true
                hello_sound_save.visibility = View.VISIBLE
                hello_sound_cancel.visibility = View.VISIBLE
                ImageLoader2.load(soundSignIcon, R.mipmap.comyuai_app_ic_sound_stopic)
                hello_sound_text2.text = "试听中"
            }
            else -> {
            }
        }
    }


    /**
     * Returns an index from 0 to max - 1, or 0 when max is 0 or less. Callers pass size, so
     * for a list of 3 the index is 0, 1 or 2, and a single-item list always gives index 0.
     */
    fun getNum(max: Int): Int {
        if (max <= 0) return 0
        return Random().nextInt(max)
    }

    /**
     * 试听播放计时器
     */
    val playTimer: CountDownTimer = object : CountDownTimer(6000000, 1000) {
        // The 6000000 ms span only keeps ticks coming; the preview ends on time reaching playtime.
        // With playtime 5, the fifth counted tick calls onFinish, which cancels the timer.
        override fun onTick(millisUntilFinished: Long) {
            runOnUiThread {
                if (isplay) {
                    time = time + 1
                    hello_sound_progress.setProgress(time)
                    hello_sound_time.text = mGiftUtils.formatTime(time)
                }
                if (time == playtime) {
                    onFinish()
                }
            }
        }

        // Returns to state 2 and shows the full length again, so the take can be previewed again
        // or saved.
        override fun onFinish() {
            isplay = false
            time = 0
            playtype = 2
            hello_sound_save.visibility = View.VISIBLE
            hello_sound_cancel.visibility = View.VISIBLE
            hello_sound_text2.text = "试听"
            ImageLoader2.load(soundSignIcon, R.mipmap.comyuai_app_ic_sound_playic)
            hello_sound_time.text = mGiftUtils.formatTime(playtime)
            cancel()
        }
    }
    /**
     * Gates playTimer's counting; it is false while paused, so the timer keeps running without
     * advancing time.
     */
    var isplay = true

    /**
     * 录制计时器
     */
    val timer: CountDownTimer = object : CountDownTimer(60000, 1000) {
        // Adds one second per tick within the 60-second span; checkplay(1) reads time to decide
        // whether the take is kept.
        override fun onTick(millisUntilFinished: Long) {
            runOnUiThread {
                time = time + 1
                hello_sound_progress.setProgress(time)
                hello_sound_time.text = mGiftUtils.formatTime(time)
            }
        }

        // At the end of the 60-second span, recording stops by itself and the take becomes
        // previewable with the counted time; no minimum-length check applies on this path.
        override fun onFinish() {
            stopRecord()
            playtype = 2
            hello_sound_save.visibility = View.VISIBLE
            hello_sound_cancel.visibility = View.VISIBLE
            hello_sound_text2.text = "试听"
            ImageLoader2.load(soundSignIcon, R.mipmap.comyuai_app_ic_sound_playic)
            playtime = time//停止录制确定值
            hello_sound_time.text = mGiftUtils.formatTime(playtime)
            time = 0
        }
    }

    override fun getHelloContentAdviceListSuccess(userInfo: HelloContentAdviceList) {
        // Only a non-empty list replaces the suggestions. An empty one hides the next button and
        // leaves the current text.
        if (userInfo.contentList.size > 0) {
            mHelloContent = userInfo.contentList
            hello_sound_text.text =
                mHelloContent[getNum(mHelloContent.size)]
            hello_sound_next.visibility = View.VISIBLE
        } else {
            hello_sound_next.visibility = View.GONE
        }
    }

    override fun getaddHelloContentSuccess() {}
    override fun getmyHelloContentListSuccess(userInfo: HelloContentList) {}
    fun geteditHelloContentSuccess(userInfo: RefreshHello) {}
    fun getdelHelloContentSuccess(userInfo: RefreshHello) {}
    var filepath: String? = ""
    fun startRecord() {
        // The file name is fixed, so each take overwrites the previous one; the path is set before
        // the isRecording check.
        filepath =
            getExternalFilesDir(Environment.DIRECTORY_MOVIES)?.absolutePath + File.separator + "yidui_sound.m4a"
        Log.v("custplay", "startRecord startRecord")
        Log.v("custplay", "file path:" + filepath)
        if (isRecording) {
            return
        }
        // The recorder was configured by SuperMediaManager, and the output file has to be set
        // before prepare.
        mMediaRecorder?.setOutputFile(filepath)
        try {
            mMediaRecorder?.prepare()
            mMediaRecorder?.start()
            isRecording = true
            Log.v("custplay", "startRecord record succ...")
        } catch (e: Exception) {
            Log.v("custplay", "startRecord record fail:$e")
            // If prepare or start throws, the recording timer is cancelled and the screen returns
            // to state 0.
            timer.cancel()
            resetToStart()
        }
    }

    /**
     * State 0, after a cancel, a failed start or a stop mid-recording: media released, player
     * nulled, record prompt back.
     */
    private fun resetToStart() {
        mMediaPlayer?.release()
        mMediaRecorder?.release()
        mMediaPlayer = null
        time = 0
        playtype = 0
        hello_sound_progress.setProgress(0)
        hello_sound_time.visibility = View.GONE
        hello_sound_text2.text = "点击录制语音招呼"
        ImageLoader2.load(soundSignIcon, R.mipmap.comyuai_app_ic_sound_play_ic)
    }

    /**
     * Stops only a recorder that started, then loads the finished file into the player so state 2
     * can play it at once. Any exception is only printed, which leaves the player unprepared.
     */
    fun stopRecord() {
        if (mMediaRecorder != null && isRecording) {
            try {
                mMediaRecorder?.stop()
                mMediaRecorder?.reset()
                isRecording = false
                if (mMediaPlayer != null) {
                    mMediaPlayer?.setDataSource(filepath)
                    mMediaPlayer?.prepare()
                    // When playback ends on its own, this sets state 2; playTimer ends itself when
                    // time reaches playtime.
                    mMediaPlayer?.setOnCompletionListener {
                        playtype = 2
                        hello_sound_text2.text = "试听"
                        ImageLoader2.load(soundSignIcon, R.mipmap.comyuai_app_ic_sound_playic)
                    }
                }
            } catch (t: Exception) {
                t.printStackTrace()
            }
        }
    }

    /**
     * Sets up a recorder for the microphone with an MPEG-4 container and AAC, plus a new player.
     * MediaRecorder needs source, format and encoder set in that order.
     */
    fun SuperMediaManager(context: Context?) {
        try {
            mMediaRecorder = MediaRecorder()
            mMediaRecorder!!.setAudioSource(MediaRecorder.AudioSource.MIC)
            mMediaRecorder?.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            mMediaRecorder?.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            mMediaPlayer = MediaPlayer()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun uploadListener() {
        // With no local path there is nothing to upload, so the save tap does nothing.
        if (filepath == null) {
            return
        }
        AppUtil.trackEvent(this@ActivitySoundSign, "click_Save_InVoiceSignature_InEditInformation")
        UploadViews.postShowProcessing(this@ActivitySoundSign)
        // The remote name is the current millisecond timestamp plus .mp3, whatever the local
        // file's extension.
        var mImgfile =
            System.currentTimeMillis().toString() + ".mp3"

        UploadUtils.upload(
            "client/voice-sign/",
            mImgfile, normalize(filepath), 2,
            object : UploadListener {
                override fun uploadSuccess(
                    fileName: String,
                    type: Int
                ) {
                    LogUtil.i("上传语音签名成功= $fileName")
                    // The stored path joins the folder, the user id, an underscore and the
                    // returned file name; playtime goes with it as the duration.
                    val url = "client/voice-sign/" + CacheData.mUserId + "_" + fileName
                    mPresenter.uploadVoiceSign(
                        DelHelloContentRequest(
                            CacheData.mUserId,
                            url,
                            playtime
                        )
                    )
                }

                override fun uploadProgress(
                    total: Long,
                    current: Long
                ) {
                }

                // Failure only hides the progress overlay and shows a toast; the local file and
                // state remain, so saving can be retried.
                override fun uploadFail(errMsg: String) {
                    UploadViews.postHideUpload(
                        this@ActivitySoundSign
                    )
                    showToast("上传失败，请稍后重试")
                }
            }, this@ActivitySoundSign, CacheData.mUserId
        )
    }

    /**
     * Both branches finish the screen; the reward check only chooses the log line.
     * AppGlobals.voiceSignUpdated is set before closing.
     */
    override fun getuploadVoiceSignSuccess(userInfo: RefreshHello2) {
        UploadViews.postHideUpload(this@ActivitySoundSign)
        showToast("保存成功")
        AppGlobals.voiceSignUpdated = true
        if (userInfo.rewardId > 0 && !TextUtils.isEmpty(userInfo.rewardName)) {
            LogUtil.d("任务奖励--语音签名,id= " + userInfo.rewardId + "--名称= " + userInfo.rewardName)
            finish()
        } else {
            LogUtil.w("任务奖励--语音签名--没有奖励")
            finish()
        }
    }

    override fun followOther(achor_id: Long) {}
    override fun getquickAccostToUserSuccess() {}
    override fun hideLoading() {}
    override fun showLoading() {}
    override fun sureExitRoom() {}
    /**
     * Presenter errors hide the upload overlay opened in uploadListener.
     */
    override fun showError(errorMsg: Int, errorCode: Int, msg: String) {
        UploadViews.postHideUpload(this@ActivitySoundSign)
    }

    override fun showError2(errorMsg: Int, msg: String) {
        UploadViews.postHideUpload(this@ActivitySoundSign)
    }

    override fun attachLayoutRes(): Int {
        return R.layout.comyuai_activity_sound_sign
    }

    /**
     * Stops both timers so no tick touches views after destroy, then releases the media objects.
     */
    override fun onDestroy() {
        super.onDestroy()
        playTimer?.cancel()
        timer?.cancel()
        mMediaPlayer?.release()
        mMediaRecorder?.release()
    }

    override fun onStop() {
        super.onStop()
        // Leaving the screen mid-recording throws the take away and restores state 0; a finished
        // take or a preview is kept.
        if (isRecording) {
            stopRecord()
            timer?.cancel()
            playTimer?.cancel()
            resetToStart()
            hello_sound_cancel.visibility = View.GONE
            hello_sound_save.visibility = View.GONE
            hello_sound_progress.setTotalProgress(60)
        }
    }
}
