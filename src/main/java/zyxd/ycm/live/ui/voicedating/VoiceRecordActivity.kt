/*
 * Records a short voice clip, lets the user play it back, uploads the file and publishes it as a
 * voice entry that can be marked as a signature. initViews wires the click listeners and loads the
 * voice configs, whose result builds two pager pages. Tapping the record icon starts a timed
 * recording once RECORD_AUDIO is granted; the recorder's completion callback stores the file path
 * and applies the minimum-length check. Confirm uploads the file, and a successful upload triggers
 * publishVoice. audioPath, idle and the shared timerDisposable tie these steps together.
 */
package zyxd.ycm.live.ui.voicedating

import android.Manifest
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.api.ApiRequests
import app.api.CallbackAdapter
import app.chat.ui.ChatFragmentPagerAdapter
import config.FeatureFlags
import app.option.gone
import app.option.orDefault
import app.option.postOnMainThread
import app.option.setTextSafe
import zyxd.ycm.live.utils.showToast
import app.option.toFilePath
import app.option.visible
import app.option.visibleOrGone
import app.util.PermissionHelper
import app.util.AppGlobals
import app.util.CommonUtil
import app.util.DrawableUtils
import app.util.LogUtil
import app.util.StatusBarUtils
import app.util.TimeUtils
import app.util.UserSession
import app.util.WakeLockManager
import chat.ui.NavigationHelper
import chat.ui.VoiceRecorder
import com.blankj.utilcode.util.NetworkUtils
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.PublishVoiceReq
import com.jaltavel.baselibrary.bean.VoiceConfig
import com.jaltavel.baselibrary.bean.VoiceConfigRes
import com.jaltavel.baselibrary.widget.CircleProgressView
import io.reactivex.Observable
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.comyuai_activity_voice_record.*
import zyxd.ycm.live.utils.SettingUtil
import zyxd.ycm.live.utils.SimpleUploadListener
import zyxd.ycm.live.utils.UploadUtils

class VoiceRecordActivity : BaseSimpleActivity(),
    CircleProgressView.OnFinishListener {

    /**
     * One countdown subscription is shared by recording and playback; startCountdown disposes the
     * old one first, so only one counter updates statusTv at a time.
     */
    private var timerDisposable: io.reactivex.disposables.Disposable? = null
    /**
     * The record icon branches on this value: null starts a new recording and non-null toggles
     * playback. It is set by the recording callback and cleared by discardRecording.
     */
    private var audioPath: String? = null
    /**
     * Holds the engine's duration() read when recording stops; it is sent in the publish request,
     * and values below 5 are rejected.
     */
    private var durationSeconds: Int = 0

    private val fragments = ArrayList<Fragment>()
    /**
     * Updated by the pager listener; it picks the fragment that gets locked and the fragment whose
     * config id is published.
     */
    private var currentPage = 0

    /**
     * When this is 1, the sign toggle only shows a toast and restoreSignCheckState leaves it
     * alone. It is set from the config response and after a successful signed publish.
     */
    private var signCheckStatus = 0 // 1:正在审核中

    /**
     * This is false only while a recording runs, from the permission grant until the recorder
     * callback or a reset. onPause checks it to abort an unfinished recording.
     */
    private var idle: Boolean = true

    private var backPressed = false

    /**
     * The same limit drives the progress ring duration, the recorder's cap and the countdown
     * length: 55000 / 1000 gives 55 ticks.
     */
    private var maxDurationMs: Long = 55000

    /**
     * true shows a kept clip with cancel, confirm and the play icon; false returns to the start
     * prompt. Both cases hide the ring and grey the status text.
     */
    private fun setRecordingUi(show: Boolean) {
        statusTv.setTextColor(getColor(com.dravario.ku.R.color.color_9C9C9C))
        callVoiceRecordProgress.gone()
        if (show) {
            cancelIv.visible()
            confirmIv.visible()
            callVoiceRecordIv?.setImageResource(com.dravario.ku.R.mipmap.comyuai_app_ic_voice_play_2)
        } else {
            cancelIv.gone()
            confirmIv.gone()
            callVoiceRecordIv?.setImageResource(com.dravario.ku.R.mipmap.comyuai_app_ic_voice_play_1)
            statusTv.setTextSafe("点击开始录音")
        }
    }

    private fun showRecordingStart() {
        callVoiceRecordIv?.setImageResource(com.dravario.ku.R.mipmap.comyuai_app_ic_voice_play_3)
        callVoiceRecordProgress.visible()
        callVoiceRecordProgress?.startProgress()
        statusTv.setTextSafe("00:00")
        statusTv.setTextColor(getColor(com.dravario.ku.R.color.color_5A4AFF))
    }

    /**
     * Locking disables tab switching and the current page's fragment, so the chosen config cannot
     * change mid-recording. Only the fragment at currentPage is affected.
     */
    private fun setFragmentsLocked(locked: Boolean) {
        xTabLayout?.setCanEnabled(!locked)
        (fragments.getOrNull(currentPage) as? VoiceRecordFragment)?.setLocked(locked)
    }

    /**
     * intervalRange(1, 55, 1, 1 s) emits 1 through 55, one per second, with the first value after
     * one second. Ticks run on io and text updates run on the main thread.
     */
    private fun startCountdown() {
        timerDisposable?.dispose()
        timerDisposable = Observable.intervalRange(
            1, maxDurationMs / 1000, 1, 1, TimeUnit.SECONDS
        )
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe { sec ->
                val text = TimeUtils.instance.formatMinutesSeconds(sec)
                statusTv.setTextSafe(text)
            }
    }

    /**
     * If a clip is playing, it stops. Otherwise the counter restarts from 1 and audioPath plays;
     * completion restores the play icon and stops the counter.
     */
    private fun togglePlayback() {
        VoiceRecorder.instance.apply {
            if (engine().isPlaying()) {
                engine().stopPlayback()
                callVoiceRecordIv?.setImageResource(com.dravario.ku.R.mipmap.comyuai_app_ic_voice_play_2)
            } else {
                startCountdown()
                callVoiceRecordIv?.setImageResource(com.dravario.ku.R.mipmap.comyuai_app_ic_voice_play_3)
                engine().play(audioPath, object : VoiceRecorder.Callback {
                    override fun onComplete(cancelled: Boolean) {
                        callVoiceRecordIv?.setImageResource(com.dravario.ku.R.mipmap.comyuai_app_ic_voice_play_2)
                        timerDisposable?.dispose()
                    }
                })
            }
        }
    }

    // ---- Lifecycle ----

    override fun onBackPressed() {
        // Releasing the engine ensures no recording or playback continues after leaving the
        // screen.
        super.onBackPressed()
        timerDisposable?.dispose()
        backPressed = true
        VoiceRecorder.instance.engine().release()
    }

    override fun onPause() {
        super.onPause()
        // The wake lock release is scheduled only when the app is not in front; onResume acquires
        // the lock again.
        if (!AppGlobals.isFront) {
            WakeLockManager.scheduleRelease()
        }
        // An in-progress recording is aborted rather than kept: the engine pauses and stops, and
        // resetRecording discards the file.
        if (!idle) {
            VoiceRecorder.instance.engine().pauseRecording()
            VoiceRecorder.instance.engine().stopRecording()
            resetRecording()
        }
    }

    /**
     * Returns to the idle prompt: clears the ring and counter, marks idle, and drops the file and
     * audioPath.
     */
    private fun resetRecording() {
        callVoiceRecordProgress?.reset()
        callVoiceRecordProgress.gone()
        timerDisposable?.dispose()
        idle = true
        setRecordingUi(false)
        discardRecording()
    }

    override fun onResume() {
        super.onResume()
        WakeLockManager.acquire()
    }

    /**
     * The request is tracked through addDisposable. Success builds the pages, and failure shows an
     * error whose placeholder listener calls this method again.
     */
    private fun loadVoiceConfig() {
        addDisposable(ApiRequests.getVoiceConfig2(object : CallbackAdapter() {
            override fun onSuccess(obj: Any?, raw: String?, dataCode: Int, code: Int) {
                super.onSuccess(obj, raw, dataCode, code)
                val res = obj as? VoiceConfigRes
                bindVoiceConfigs(res?.configs)
                // A missing response yields 0, which keeps the sign toggle usable.
                signCheckStatus = res?.signCheckStatus ?: 0
            }

            override fun onFail(msg: String?, dataCode: Int, code: Int) {
                super.onFail(msg, dataCode, code)
                mPlaceholderView?.showErrorCentered(null, true)
            }
        }))
    }

    /**
     * A null or empty list shows the empty state and builds no pages. Otherwise type 1 configs go
     * to page 0 and type 2 to page 1, matching the tab title order. Each call adds another page
     * listener.
     */
    private fun bindVoiceConfigs(all: List<VoiceConfig>?) {
        if (all.isNullOrEmpty()) {
            mPlaceholderView?.showEmpty()
            return
        }
        mPlaceholderView?.hideStates()
        setSignTv.visible()

        val sign = all.filter { it.type == 1 }
        val free = all.filter { it.type == 2 }

        fragments.clear()
        fragments.add(VoiceRecordFragment.newInstance(sign, 1))
        fragments.add(VoiceRecordFragment.newInstance(free, 2))

        // Bind to CustomViewPager
        cardViewPager.adapter = ChatFragmentPagerAdapter(supportFragmentManager, fragments)
        cardViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                currentPage = position
            }
        })

        xTabLayout.setupWithViewPager(cardViewPager, arrayOf("唱一段", "自由发挥"))
    }

    /**
     * Runs from the recording callback. A duration of 3 is rejected with a toast, the fragments
     * are unlocked and the file discarded; a duration of 5 is kept and leaves the fragments locked
     * until confirm.
     */
    private fun stopRecording() {
        timerDisposable?.dispose()
        idle = true
        durationSeconds = VoiceRecorder.instance.engine().duration()
        if (durationSeconds < 5) {
            showToast(this, "不得小于5秒")
            setRecordingUi(false)
            setFragmentsLocked(false)
            discardRecording()
        } else {
            setRecordingUi(true)
        }
    }

    private fun discardRecording() {
        VoiceRecorder.instance.engine().discard()
        audioPath = null
    }

    /**
     * The initial toggle state comes from the checkDef intent extra, which defaults to false.
     */
    private fun restoreSignCheckState() {
        // 如果服务端返回1（正在审核），强制不可改
        if (signCheckStatus == 1) return
        setSignTv?.isSelected = intent.getBooleanExtra("checkDef", false)
        updateSignCheckIcon()
    }

    /**
     * Returns the selected fragment's current config id, or 0 when there is no such fragment.
     */
    private fun getRecordedDuration(): Long {
        val currentFragment = fragments.getOrNull(currentPage) as? VoiceRecordFragment
        return currentFragment?.getCurrentConfigId() ?: 0L
    }

    /**
     * Success requires a raw body equal to "success", ignoring case; any other body is shown as a
     * toast. On success the activity opens the record list and finishes.
     */
    private fun publishVoice(url: String) {
        val ip = NetworkUtils.getIPAddress(true)
        val isSign = if (setSignTv?.isSelected == true) 1 else 0
        addDisposable(ApiRequests.publishVoice2(
            PublishVoiceReq(
                url,
                durationSeconds,
                getRecordedDuration(),
                UserSession.Instance.userId,
                ip,
                isSign
            ),
            object : CallbackAdapter() {
                override fun onSuccess(obj: Any?, raw: String?, dataCode: Int, code: Int) {
                    super.onSuccess(obj, raw, dataCode, code)
                    if (raw?.lowercase() == "success") {
                        if (isSign>0){
                            // 记忆是否加入签名审核成功过
                            signCheckStatus = isSign
                        }
                        showToast(this@VoiceRecordActivity, "上传成功")
                        NavigationHelper.openMyRecord(true)
                        finish()
                    } else {
                        showToast(this@VoiceRecordActivity, raw)
                    }
                }

                override fun onFail(msg: String?, dataCode: Int, code: Int) {
                    super.onFail(msg, dataCode, code)
                    SettingUtil.dealWithError(dataCode, 0, this@VoiceRecordActivity, msg)
                }
            }))
    }

    /**
     * For example, user 42 and file a.aac give "client/voice-sign/42_a.aac", the same folder that
     * the upload call receives.
     */
    private fun getFileUrl(name: String): String {
        return "client/voice-sign/" + UserSession.Instance.userId + "_" + name
    }

    /**
     * Returns without feedback when there is no path or the file is missing. Callbacks hide the
     * loading dialog on the main thread; on success the local clip is discarded, the entry is
     * published and the sign toggle is cleared.
     */
    private fun uploadVoiceSign() {
        val path = audioPath ?: return
        val file = File(path)
        if (!file.exists()) return

        showLoadingDialog()
        val name = file.name.orDefault(System.currentTimeMillis().toString())

        val listener = object : SimpleUploadListener() {
            override fun uploadFail(errMsg: String) {
                showToast(this@VoiceRecordActivity, "上传失败：$errMsg")
                postOnMainThread {
                    hideLoadingDialog()
                }
            }

            override fun uploadSuccess(fileName: String, index: Int) {
                postOnMainThread {
                    hideLoadingDialog()
                    val uploadUrl = getFileUrl(fileName)
                    LogUtil.print(">>>上传成功" + CommonUtil.toFullUrl(uploadUrl))

                    discardRecording()
                    publishVoice(uploadUrl)
                    setSignTv?.isSelected = false
                    updateSignCheckIcon()
                }
            }
        }

        UploadUtils.upload(
            "client/voice-sign/",
            name,
            path.toFilePath(),
            2,
            listener,
            this,
            UserSession.Instance.userId
        )
    }

    override fun attachLayoutRes(): Int {
        return com.dravario.ku.R.layout.comyuai_activity_voice_record
    }

    override fun initViews() {
        StatusBarUtils.applyStatusBarPadding(stateBar)
        backIv?.setOnClickListener {
            onBackPressed()
        }
        mPlaceholderView.showLoading()
        mPlaceholderView.setOnPlaceholderListener {
            loadVoiceConfig()
        }
        // The new-UI flag chooses between the plain background and the top image.
        backgroundIv.visibleOrGone(!FeatureFlags.isNewUi())
        if (FeatureFlags.isNewUi()){
            topBackgroundIv.setImageResource(com.dravario.ku.R.mipmap.comyuai_bg_ui12_home_top)
            topBackgroundIv.visible()
        }
        myRecordTv?.setOnClickListener {
            NavigationHelper.openMyRecord(true)
        }
        // Record ui
        callVoiceRecordProgress.setDuration(maxDurationMs)
        callVoiceRecordProgress.setOnFinishListener(this)
        // Tapping the ring ends recording early; the engine's completion callback then runs the
        // 5-second check.
        callVoiceRecordProgress?.setOnClickListener {
            VoiceRecorder.instance.engine().stopRecording()
        }
        callVoiceRecordIv?.setOnClickListener {
            if (audioPath == null) {
                startRecord()
            } else {
                togglePlayback()
            }
        }
        // Cancel discards the kept clip and immediately starts a new recording instead of
        // returning to idle.
        cancelIv?.setOnClickListener {
            cancelIv.gone()
            confirmIv.gone()
            discardRecording()
            startRecord()
        }
        confirmIv?.setOnClickListener {
            // A 1000 ms click guard limits repeated uploads. Playback and the counter stop before
            // the UI resets and the upload starts.
            if (CommonUtil.isClickAllowed(1000)) {
                VoiceRecorder.instance.apply {
                    if (engine().isPlaying()) {
                        engine().stopPlayback()
                        callVoiceRecordIv?.setImageResource(com.dravario.ku.R.mipmap.comyuai_app_ic_voice_play_2)
                    }
                }
                timerDisposable?.dispose()
                setRecordingUi(false)
                uploadVoiceSign()
                setFragmentsLocked(false)
            }
        }
        setSignTv?.setOnClickListener {
            if (signCheckStatus == 1) {
                showToast(this@VoiceRecordActivity, "已有声音签名在审核中，可先发布新的声音后再替换")
            } else {
                setSignTv.isSelected = !setSignTv.isSelected
                updateSignCheckIcon()
            }
        }
        restoreSignCheckState()
        loadVoiceConfig()
    }

    /**
     * Every step runs only after permission is granted. The completion callback stores filePath,
     * resets the ring and then calls stopRecording.
     */
    private fun startRecord() {
        requestAudioPermission {
            idle = false
            setFragmentsLocked(true)
            showRecordingStart()
            startCountdown()
            VoiceRecorder.instance.engine().startRecording(object : VoiceRecorder.Callback {
                override fun onComplete(cancelled: Boolean) {
                    audioPath = VoiceRecorder.instance.engine().filePath()
                    idle = true
                    callVoiceRecordProgress?.reset()
                    callVoiceRecordProgress.gone()
                    stopRecording()
                }
            }, maxDurationMs)
        }
    }

    private fun requestAudioPermission(onGranted: Runnable) {
        PermissionHelper.request(this, onGranted, Manifest.permission.RECORD_AUDIO)
    }

    private fun updateSignCheckIcon() {
        if (setSignTv?.isSelected == true) {
            DrawableUtils.setTextDrawable(setSignTv, com.dravario.ku.R.mipmap.comyuai_app_ic_voice_dating_check_yes)
        } else {
            DrawableUtils.setTextDrawable(setSignTv, com.dravario.ku.R.mipmap.comyuai_app_ic_voice_dating_check_no)
        }
    }

    /**
     * The ring reaching 100% stops the recorder, alongside the maxDurationMs cap passed to
     * startRecording.
     */
    override fun onProgressFinished(percent: Float) {
        if (percent >= 100F) {
            VoiceRecorder.instance.engine().stopRecording()
        }
    }

}
