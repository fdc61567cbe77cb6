/*
 * Manages the user's own greeting messages of two kinds, text and voice, and lets them add, edit,
 * preview and delete them. HelloPresenter loads the user's list and a list of suggested phrases,
 * and its results come back through the view callbacks here, which refresh the list and the
 * per-kind counts. Voice work is a small state machine kept in playtype and driven by checkPlay: 0
 * ready to record, 1 recording, 2 ready to preview, 3 previewing, 4 paused. Two CountDownTimers
 * share the time counter to drive the progress bar. Saving a voice first uploads the file, then
 * sends an add or an edit request depending on isbianji, and each successful add, edit or delete
 * reloads the list.
 */
package zyxd.ycm.live.ui.activity

import android.content.Context
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.CountDownTimer
import android.os.Environment
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.jaltavel.baselibrary.bean.AddHelloContentRequest
import com.jaltavel.baselibrary.bean.DelHelloContentRequest
import com.jaltavel.baselibrary.bean.EditHelloContentRequest
import com.jaltavel.baselibrary.bean.HelloContentAdviceList
import com.jaltavel.baselibrary.bean.HelloContentAdviceListRequest
import com.jaltavel.baselibrary.bean.HelloContentList
import com.jaltavel.baselibrary.bean.RefreshHello
import com.jaltavel.baselibrary.bean.RefreshHello2
import com.jaltavel.baselibrary.bean.RequestUserInfo
import com.jaltavel.baselibrary.bean.UserHelloContentVo

import java.io.File
import java.util.ArrayList
import java.util.Random

import kotlinx.android.synthetic.main.comyuai_activity_custom_hello.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import app.adapter2.CustomHelloAdapter
import app.refresh.SoundSignView
import com.jaltavel.baselibrary.base.LoadingManager
import app.event.SystemMsgRepository
import app.util.ImageLoader2
import app.util.PermissionHelper
import com.jaltavel.baselibrary.callback.AuthListener
import com.jaltavel.baselibrary.widget.TitleBarView
import app.util.AppGlobals
import app.util.GifLoader
import app.util.LogUtil

import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.HelloPresenter
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.initBackView
import zyxd.ycm.live.utils.DialogHelper
import zyxd.ycm.live.utils.GiftUtils
import zyxd.ycm.live.utils.LiveRoomListener
import zyxd.ycm.live.utils.SoftManager
import zyxd.ycm.live.utils.UploadListener
import zyxd.ycm.live.utils.UploadUtils
import zyxd.ycm.live.utils.showToast

/**
 * Serves as the presenter's view (attached in initData), so the success and error callbacks below
 * run when HelloPresenter requests finish; tapped list items reach it through the Opengift_ event
 * handler.
 */
class CustomHelloActivity : BaseActivity(), SoundSignView {

    /**
     * Lazy, so the SoftManager is only built the first time the keyboard is hidden, when the
     * activity already exists.
     */
    private val mSoftManager by lazy { SoftManager(this).init() }
    /**
     * The adapter holds this same instance, so the list is always refilled in place with clear and
     * addAll and never reassigned.
     */
    var mHelloContentList = ArrayList<UserHelloContentVo>()
    private val mAdapter by lazy { CustomHelloAdapter(mHelloContentList) }

    private val mPresenter by lazy { HelloPresenter() }
    /**
     * Suggested phrases for voice greetings; stays empty until getHelloContentAdviceListSuccess,
     * and hello_sound_next is only shown once it holds at least one entry.
     */
    private var mHelloContent: List<String> = ArrayList()

    private val mGiftUtils by lazy { GiftUtils() }
    /**
     * True only between a successful MediaRecorder.start and the matching stop; startRecord
     * returns early and stopRecord does nothing unless this matches.
     */
    var isRecording = false
    /**
     * Index into mHelloContentList of the item last opened by Opengift_; the edit and delete
     * requests use it, and it stays 0 until an item is opened.
     */
    var position: Int = 0

    /**
     * Sent as the kind for text additions; voice additions pass 1 directly, and the list count
     * treats type 1 as voice and every other type as text.
     */
    var type: Int = 2

    var mMediaRecorder: MediaRecorder? = null
    var mMediaPlayer: MediaPlayer? = null
    //打开文字编辑框时的原始内容
    var istext: String = ""
    /**
     * 0 means the voice panel records a new greeting, 1 means it shows an existing one; after an
     * upload, this picks addHelloContent or editHelloContent.
     */
    var isbianji = 0
    /**
     * Set to 1 once recording starts, so closing the voice panel asks for confirmation before
     * throwing the recording away.
     */
    var iscontent = 0  //当前是否保存过 0已保存

    //这是 1分钟录制的计时
    var time = 0

    /**
     * Length in seconds of the voice being previewed, taken from the recording counter or from the
     * opened item's duration; preview uses it as the progress total and as the tick where
     * playTimer finishes.
     */
    var playtime = 0//试听 需要播放的时长
    var playtype = 0//0点击录制语音  1录制中 2 保存语音（此时是试听） 3试听中 4试听暂停
    /**
     * Both counts are rebuilt on each list load and checked against the limits of 20 voice and 30
     * text greetings.
     */
    var sound_num = 0
    var text_num = 0
    /**
     * Shared by the text save and voice save buttons, so a tap on either within 2000 ms of the
     * last accepted save tap is ignored; for example, a voice save 1500 ms after a text save does
     * nothing.
     */
    var firstPressedTime: Long = 0


    //这里是录制 1分钟的计时器
    val timer: CountDownTimer = object : CountDownTimer((1000 * 60).toLong(), 1000) {
        // Runs when the 60-second limit ends a recording. It stops the recorder, switches to
        // preview state 2 and uses the seconds counted so far as playtime.
        override fun onFinish() {
            stopRecord()
            playtype = 2
            hello_sound_save.visibility = View.VISIBLE
            hello_sound_cancel.visibility = View.VISIBLE
            hello_sound_text2.text = "试听"
            ImageLoader2.setImage(
                customVoiceBg,
                com.dravario.ku.R.mipmap.comyuai_app_ic_sound_playic
            )
            playtime = time
            hello_sound_time.text = mGiftUtils.formatTime(playtime)
            time = 0
        }

        // Adds one to the shared counter each second; the bar total was set to 60 in checkPlay, so
        // the bar fills over one full recording.
        override fun onTick(l: Long) {
            runOnUiThread {
                time++
                hello_sound_progress.setProgress(time)
                hello_sound_time.text = mGiftUtils.formatTime(time)
            }
        }
    }

    /**
     * Stops both timers and frees the player and recorder; used when an unsaved recording is given
     * up and in onDestroy.
     */
    fun release() {
        timer.cancel()
        playTimer.cancel()
        releasePlayer()
    }

    /**
     * Whether the preview counter moves; state 3 sets it to false, so playTimer keeps ticking
     * without counting while playback is paused.
     */
    var isplay = true

    //这里是试听语音的计时器
    val playTimer: CountDownTimer = object : CountDownTimer((1000 * 6000).toLong(), 1000) {
        // Reached either from onTick when the counter hits playtime or after the long outer limit.
        // It returns the panel to state 2 with the full length shown, and cancel stops further
        // ticks when it was called from onTick.
        override fun onFinish() {
            isplay = false
            time = 0
            playtype = 2
            hello_sound_save.visibility = View.VISIBLE
            hello_sound_cancel.visibility = View.VISIBLE
            hello_sound_text2.text = "试听"
            ImageLoader2.setImage(
                customVoiceBg,
                com.dravario.ku.R.mipmap.comyuai_app_ic_sound_playic
            )
            hello_sound_time.text = mGiftUtils.formatTime(playtime)
            cancel()
        }

        // Checks the end condition on every tick, counted or not. For example, with playtime 5 the
        // fifth counted tick sets time to 5 and finishes the preview.
        override fun onTick(l: Long) {
            runOnUiThread {
                if (isplay) {
                    time++
                    hello_sound_progress.setProgress(time)
                    hello_sound_time.text = mGiftUtils.formatTime(time)
                }
                if (time == playtime) {
                    onFinish()
                }
            }
        }
    }

    /**
     * Stops only the preview timer, not the recording timer, and frees the player and recorder;
     * the next recording builds new ones in SuperMediaManager.
     */
    private fun releaseTime2() {
        playTimer.cancel()
        releasePlayer()
    }

    /**
     * Local recording path after startRecord, or the remote path of an existing item after
     * Opengift_; the voice save upload sends this path.
     */
    private var filepath = ""

    /**
     * Attaches this activity to the presenter so its results can be delivered here; the back
     * action stops any voice played through ImageLoader2 before finishing.
     */
    override fun initData() {
        mPresenter.attachView(this)
        AppUtil.initBackView(this, "自定义打招呼", 0, false, object : AuthListener {
            override fun callback(titleBarView: TitleBarView) {
                ImageLoader2.stopVoice()
                finish()
            }
        })
    }

    override fun initView() {
        // 拦截点击，避免穿透到下层视图
        cust_hello_addtext_Re.setOnClickListener {

        }
        cust_hello_addsound_Re.setOnClickListener {

        }
        // Reads filters[0], so the EditText must already have at least one filter from its layout;
        // the newline-removing filter is added after it.
        hell_text_edtext.filters = arrayOf(hell_text_edtext.filters[0], mInputFilter)

        // The two requests differ only in the number passed (1 for the user's own list, 2 for
        // suggestions); their results arrive in getmyHelloContentListSuccess and
        // getHelloContentAdviceListSuccess.
        mPresenter.getMyHelloContentList(
            RequestUserInfo(
                CacheData.mUserId, 1
            ),
        )
        mPresenter.getHelloContentAdviceList(
            HelloContentAdviceListRequest(
                CacheData.mUserId, 2
            )
        )



        // The warning text depends on CacheData.mSex: 1 uses the string resource, and any other
        // value uses the literal text.
        if (CacheData.mSex == 1) {
            cust_hello_text.setText(com.dravario.ku.R.string.custom_hello_tip)
        } else {
            cust_hello_text.setText("严禁设置联系方式和色情内容，发现后将永久封号；每条内容经人工审核后自动生效。")
        }

        cust_hello_list.adapter = mAdapter
        cust_hello_list.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        cust_hello_list.setHasFixedSize(true)
        cust_hello_list.isNestedScrollingEnabled = false

        // cust_hello_text0 is shown only when the list is empty; it opens the voice panel as a new
        // recording in state 0.
        cust_hello_text0.setOnClickListener {
            AppUtil.trackEvent(this, "click_UploadNow_InSalutation_InHomepage")
            releaseMediaPlay()
            isbianji = 0
            toSetVoiceRest()
            cust_hello_addsound_Re.visibility = View.VISIBLE
        }
        // Compares the field with the istext snapshot taken when the panel opened, so the
        // confirmation only appears when the text really changed.
        hello_text_close.setOnClickListener {
            AppUtil.trackEvent(this, "click_Cancel_InTextSalutationBox")
            if (istext != hell_text_edtext.text.toString()) {
                DialogHelper().showCloseDialog(
                    this@CustomHelloActivity,
                    "文字内容暂未保存,离开将丢失",
                    "坚持离开", "继续编辑",
                    object : LiveRoomListener {
                        // Closes the panel the same way as the unchanged branch below;
                        // exitLiveRoom does nothing, so the editor stays open.
                        override fun openLiveRed() {
                            cust_hello_addtext_Re.visibility = View.GONE
                            doSoftKeyBoardListener()
                            hello_text_keep_lin.visibility = View.GONE
                            // Puts the panel back into add mode (save button shown, edit and
                            // delete row hidden) for the next time it opens.
                            hello_text_keep.visibility = View.VISIBLE
                        }

                        override fun exitLiveRoom() {

                        }
                    }
                )
            } else {
                cust_hello_addtext_Re.visibility = View.GONE
                doSoftKeyBoardListener()
                hello_text_keep_lin.visibility = View.GONE
                hello_text_keep.visibility = View.VISIBLE
            }
        }
        cust_hello_addtext.setOnClickListener {
            AppUtil.trackEvent(this, "click_AddText_InSalutation_InHomepage")
            Log.e("custadd", "" + text_num)
            // Uses text_num from the last list load, so once 30 text items exist no new one can be
            // started.
            if (text_num < 30) {
                sayHelloByText()
            } else {
                showToast(this@CustomHelloActivity, "文字招呼最多可添加30条")
            }
        }
        hell_text_edtext.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                // Shows the current length out of 30, for example "12/30".
                hello_text_length.text = hell_text_edtext.length().toString() + "/30"
            }

            override fun afterTextChanged(editable: Editable) {}
        })

        hello_text_keep.setOnClickListener {
            //防止多次点击
            if (System.currentTimeMillis() - firstPressedTime > 2000) {
                firstPressedTime = System.currentTimeMillis()
                AppUtil.trackEvent(this, "click_Save_InTextSalutationBox")
                mPresenter.addHelloContent(
                    AddHelloContentRequest(
                        CacheData.mUserId,
                        type,
                        hell_text_edtext.text.toString(),
                        0, 0, 0
                    )
                )
            }
        }
        // Edits the item at position with the current text; geteditHelloContentSuccess then closes
        // the panels and reloads.
        hello_text_keep2.setOnClickListener {
            releaseMediaPlay()
            mPresenter.editHelloContent(
                EditHelloContentRequest(
                    CacheData.mUserId,
                    mHelloContentList[position].id,
                    hell_text_edtext.text.toString(), playtime
                )
            )
        }
        hello_text_delete.setOnClickListener {
            DialogHelper().showCloseDialog(
                this@CustomHelloActivity,
                "删除文字招呼，会降低回复 率，确认删除吗？",
                "坚持删除", "取消", object : LiveRoomListener {
                    override fun openLiveRed() {
                        // The size check stops an index lookup on an empty list; position is the
                        // item last opened by Opengift_.
                        if (mHelloContentList.size > 0) mPresenter.delHelloContent(
                            DelHelloContentRequest(
                                CacheData.mUserId, mHelloContentList[position].id, 0
                            )
                        )
                    }

                    override fun exitLiveRoom() {

                    }
                }
            )
        }

        mAdapter.setOnItemClickListener { _, _, _ ->
        }


        //语音提交部分业务逻辑

        hello_sound_play.setOnClickListener {
            // Asks for RECORD_AUDIO on each tap, then runs checkPlay with the current playtype, so
            // this one button records, stops, plays, pauses and resumes.
            PermissionHelper.request(this@CustomHelloActivity,
                { checkPlay(playtype) },
                "android.permission.RECORD_AUDIO"
            )
        }

        // Re-record: stops the preview, frees the media objects and resets the panel to state 0.
        hello_sound_cancel.setOnClickListener {
            AppUtil.trackEvent(this, "click_Rerecord_InVoiceSalutationBox")
            releaseTime2()
            toSetVoiceRest()
        }
        hello_sound_save.setOnClickListener {
            if (System.currentTimeMillis() - firstPressedTime > 2000) {
                firstPressedTime = System.currentTimeMillis()
                //根据tag判断保存还是删除
                if (hello_sound_save_img.tag == "save") {
                    LoadingManager.getInstance().show(this)
                    // Uploads the file at filepath; loading stays visible until uploadFail,
                    // showError or an add/edit success callback dismisses it.
                    UploadUtils.upload(
                        "client/hello/voice/",
                        System.currentTimeMillis().toString() + ".mp3",
                        filepath, 2,
                        object : UploadListener {
                            override fun uploadProgress(progress: Long, total: Long) {
                            }

                            override fun uploadSuccess(fileName: String, feedbackType: Int) {
                                // On success the saved content is the prefix, the user id, an
                                // underscore and the returned file name; for user 42 and file name
                                // 123.mp3 this gives client/hello/voice/42_123.mp3.
                                if (isbianji == 0) {
                                    AppUtil.trackEvent(
                                        this@CustomHelloActivity,
                                        "click_Save_InVoiceSalutationBox"
                                    )
                                    mPresenter.addHelloContent(
                                        AddHelloContentRequest(
                                            CacheData.mUserId,
                                            1,
                                            "client/hello/voice/" + CacheData.mUserId + "_" + fileName,
                                            playtime, 0, 0
                                        )
                                    )
                                } else {
                                    AppUtil.trackEvent(
                                        this@CustomHelloActivity,
                                        "click_Edit_InSalutationResultPage"
                                    )
                                    mPresenter.editHelloContent(
                                        EditHelloContentRequest(
                                            CacheData.mUserId,
                                            mHelloContentList[position].id,
                                            "client/hello/voice/" + CacheData.mUserId + "_" + fileName,
                                            playtime
                                        )
                                    )
                                }

                            }

                            override fun uploadFail(errMsg: String) {
                                showToast(this@CustomHelloActivity, "上传失败，请稍后重试")
                                LoadingManager.getInstance().dismiss()
                            }
                        }, this, CacheData.mUserId
                    )
                } else {
                    // Opengift_ sets the tag to "delete" for an existing voice item, so in that
                    // case this button deletes the item at position after confirmation.
                    AppUtil.trackEvent(this, "click_Delete_InVoiceSalutationBox")
                    DialogHelper().showCloseDialog(
                        this@CustomHelloActivity,
                        "删除语音招呼，会降低回复 率，确认删除吗？",
                        "坚持删除", "取消", object : LiveRoomListener {
                            override fun openLiveRed() {
                                if (mHelloContentList.size > 0) mPresenter.delHelloContent(
                                    DelHelloContentRequest(
                                        CacheData.mUserId, mHelloContentList[position].id, 0
                                    )
                                )
                            }

                            override fun exitLiveRoom() {

                            }
                        }
                    )
                }
            }
        }
        hello_sound_close.setOnClickListener {
            // An unsaved recording asks first; leaving cancels both timers, frees media and resets
            // the panel to state 0.
            if (iscontent == 1) {
                DialogHelper().showCloseDialog(
                    this@CustomHelloActivity,
                    "语音内容暂未保存,离开将丢失",
                    "坚持离开", "继续编辑",
                    object : LiveRoomListener {
                        override fun openLiveRed() {
                            release()
                            cust_hello_addsound_Re.visibility = View.GONE
                            toSetVoiceRest()
                        }

                        override fun exitLiveRoom() {

                        }
                    }
                )
            } else {
                // With nothing unsaved, the panel just hides and resets; timers and media are left
                // as they are.
                cust_hello_addsound_Re.visibility = View.GONE
                toSetVoiceRest()
            }
        }
        cust_hello_addsound.setOnClickListener {
            // Uses sound_num from the last list load, so once 20 voice items exist no new one can
            // be started.
            if (sound_num < 20) {
                sayHelloByVoice()
            } else {
                showToast(this@CustomHelloActivity, "语音招呼最多可添加20条")
            }
        }

        hello_sound_next.setOnClickListener {
            // Shows a random phrase; getNum(size - 1) keeps the index within the list, and the
            // button is only visible when the list is not empty.
            hello_sound_text.text = mHelloContent[getNum(mHelloContent.size - 1)]
        }

    }

    /**
     * Handles one tap in the voice state machine described by playtype; each branch sets the next
     * state and the matching label, icon and buttons.
     */
    private fun checkPlay(i: Int) {
        when (i) {
            // Recording is refused while AppGlobals.isInCall is set; the permission has already
            // been granted at this point.
            0 -> if (!AppGlobals.isInCall) {
                AppUtil.trackEvent(this, "click_Record_InEditInformation")
                // Creates a new recorder and player for every recording; startRecord later gives
                // the recorder its output file.
                SuperMediaManager(this)
                //开始录制了
                iscontent = 1
                time = 0
                // The timer starts before startRecord, and if the recorder fails, startRecord
                // cancels it again.
                timer.start()
                val img = customVoiceBg
                GifLoader.load(this, img, com.dravario.ku.R.mipmap.comyuai_app_ic_sound_play_gif)
                hello_sound_time.visibility = View.VISIBLE
                hello_sound_progress.setTotalProgress(60)
                hello_sound_text2.text = "录制中"
                playtype = 1
                startRecord()
            } else {
                showToast(this@CustomHelloActivity, "正在通话中,请稍后重试")
            }
            1 -> {
                stopRecord()
                // The counter needs more than 2 ticks; for example, stopping after 2 counted
                // seconds rejects the take and goes back to state 0.
                if (time > 2) {
                    //说明录制成功了
                    iscontent = 1
                    timer.cancel()
                    playtype = 2
                    ImageLoader2.setImage(
                        customVoiceBg,
                        com.dravario.ku.R.mipmap.comyuai_app_ic_sound_playic
                    )
                    hello_sound_text2.text = "试听"
                    hello_sound_save.visibility = View.VISIBLE
                    hello_sound_cancel.visibility = View.VISIBLE
                    hello_sound_save_img.setImageResource(com.dravario.ku.R.mipmap.comyuai_app_ic_sound_play_save)
                    hello_sound_save_text.text = "保存"
                    playtime = time
                    time = 0
                } else {
                    iscontent = 0
                    // The rejected take frees both player and recorder, and the next record tap
                    // recreates them.
                    releasePlayer()
                    showToast(this, "录制时间不少于2s哦")
                    hello_sound_progress.setProgress(0)
                    timer.cancel()
                    time = 0
                    playtype = 0
                    hello_sound_time.visibility = View.GONE
                    ImageLoader2.setImage(
                        customVoiceBg,
                        com.dravario.ku.R.mipmap.comyuai_app_ic_sound_play_ic
                    )
                    hello_sound_text2.text = "点击录制语音招呼"
                }
            }
            // From state 2, playTimer starts from the current time value and the prepared player
            // starts; once playback completes, MediaPlayer.start replays from the beginning.
            2 -> {
                // The counter and the player start together. playtime, set when recording stopped
                // or when an item was opened, is both the progress total and the point where
                // playTimer ends.
                playTimer.start()
                hello_sound_progress.setTotalProgress(playtime)
                mMediaPlayer?.start()
                playtype = 3
                isplay = true
                hello_sound_save.visibility = View.VISIBLE
                hello_sound_cancel.visibility = View.VISIBLE
                ImageLoader2.setImage(
                    customVoiceBg,
                    com.dravario.ku.R.mipmap.comyuai_app_ic_sound_stopic
                )
                hello_sound_text2.text = "试听中"
            }
            3 -> {
                // This stops the counter only. playTimer keeps running, so state 4 can resume without
                // restarting it.
                isplay = false
                mMediaPlayer?.pause()
                playtype = 4
                hello_sound_save.visibility = View.VISIBLE
                hello_sound_cancel.visibility = View.VISIBLE
                ImageLoader2.setImage(
                    customVoiceBg,
                    com.dravario.ku.R.mipmap.comyuai_app_ic_sound_playic
                )
                hello_sound_text2.text = "试听"
            }
            4 -> {
                // Playback resumes from the paused position. playTimer is still running, so it is not
                // started again.
                mMediaPlayer?.start()
                playtype = 3
                isplay = true
                hello_sound_save.visibility = View.VISIBLE
                hello_sound_cancel.visibility = View.VISIBLE
                ImageLoader2.setImage(
                    customVoiceBg,
                    com.dravario.ku.R.mipmap.comyuai_app_ic_sound_stopic
                )
                hello_sound_text2.text = "试听中"
            }
        }
    }

    /**
     * Runs on the main thread for each SystemMsgRepository event. event.position picks the item;
     * items with state 0 are not opened, type 1 opens the voice panel and any other type opens the
     * text editor.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Opengift_(event: SystemMsgRepository) {
        position = event.position
        // event.position has to be a valid index into mHelloContentList, since it is used without
        // a range check.
        if (mHelloContentList[position].state == 0) {
            return
        }
        if (mHelloContentList[position].type == 1) {
            releaseMediaPlay()
            iscontent = 0
            isbianji = 1
            cust_hello_addsound_Re.visibility = View.VISIBLE
            hello_sound_save.visibility = View.VISIBLE
            hello_sound_time.visibility = View.VISIBLE
            hello_sound_cancel.visibility = View.VISIBLE
            hello_sound_progress.setProgress(0)
            // The existing item's stored duration becomes both the progress total and playtime, so
            // preview timing matches the saved clip.
            hello_sound_progress.setTotalProgress(mHelloContentList[position].duration)
            hello_sound_text2.text = "试听"
            ImageLoader2.setImage(
                customVoiceBg,
                com.dravario.ku.R.mipmap.comyuai_app_ic_sound_playic
            )
            hello_sound_save_img.setImageResource(com.dravario.ku.R.mipmap.comyuai_app_hello_sound_delete)
            hello_sound_save_text.text = "删除"
            hello_sound_save_img.tag = "delete"
            playtype = 2
            playtime = mHelloContentList[position].duration
            hello_sound_time.text = mGiftUtils.formatTime(playtime)
            // filepath now points at the remote copy; the save button is in delete mode, so this
            // path is not uploaded again.
            filepath = "" + CacheData.mOssPath + mHelloContentList[position].content
            // The lambda returns the panel to the preview state 2 label and icon whenever
            // ImageLoader2 calls it.
            ImageLoader2.playVoice(filepath) {
                playtype = 2
                hello_sound_text2.text = "试听"
                ImageLoader2.setImage(customVoiceBg, com.dravario.ku.R.mipmap.comyuai_app_ic_sound_playic)
            }
        } else {
            cust_hello_addtext_Re.visibility = View.VISIBLE
            // Takes the text from the row's visible view, not from the data list, so the row at
            // position must be on screen for the cast to TextView to work.
            val img =
                mAdapter.getViewByPosition(
                    position,
                    com.dravario.ku.R.id.cust_hello_text1
                ) as TextView
            hell_text_edtext.setText(img.text)
            hello_text_keep.visibility = View.GONE
            hello_text_keep_lin.visibility = View.VISIBLE
            // Snapshot for hello_text_close, which only asks to confirm when the field differs
            // from this.
            istext = hell_text_edtext.text.toString()
            //说明是文字
        }

    }

    /**
     * Returning a value replaces every insertion with its text minus newlines, and any spans are
     * dropped; for example, pasting "hi\nthere" inserts "hithere".
     */
    val mInputFilter: InputFilter = object : InputFilter {
        //移除换行
        override fun filter(
            source: CharSequence,
            i: Int,
            i1: Int,
            spanned: Spanned,
            i2: Int,
            i3: Int
        ): CharSequence {
            return source.toString().replace("\n", "")
        }
    }

    /**
     * Configures source, format and encoder in the order MediaRecorder requires; the output file
     * is set later in startRecord, before prepare.
     */
    fun SuperMediaManager(mContext: Context) {
        mMediaRecorder = MediaRecorder()
        mMediaRecorder!!.setAudioSource(MediaRecorder.AudioSource.MIC)
        mMediaRecorder!!.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
        mMediaRecorder!!.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
        mMediaPlayer = MediaPlayer()
    }


    /**
     * Leaving the screen stops list voice playback; a recording in progress is stopped, its media
     * is freed and the panel goes back to state 0.
     */
    override fun onStop() {
        super.onStop()
        releaseMediaPlay()
        LogUtil.print("custadd", "onStop")
        if (isRecording) {
            stopRecord();
            this.release();
            toSetVoiceRest();
        }
    }

    /**
     * Opens a blank text editor in add mode; the empty istext snapshot means closing without
     * typing skips the dialog.
     */
    private fun sayHelloByText() {
        releaseMediaPlay()
        hello_text_keep.visibility = View.VISIBLE;
        hello_text_keep_lin.visibility = View.GONE;
        hell_text_edtext.setText("");
        cust_hello_addtext_Re.visibility = View.VISIBLE
        istext = hell_text_edtext.text.toString()
    }

    /**
     * Cancels both timers before the reset, so a preview or recording still running from the last
     * session cannot update the new panel.
     */
    private fun sayHelloByVoice() {
        releaseMediaPlay()
        AppUtil.trackEvent(this, "click_AddSound_InSalutation_InHomepage");
        timer.cancel()
        playTimer.cancel()
        isbianji = 0
        toSetVoiceRest()
        cust_hello_addsound_Re.visibility = View.VISIBLE
    }


    /**
     * Stops voice played through ImageLoader2 and clears every item's isplay flag, then redraws
     * the list so no row still looks like it is playing.
     */
    private fun releaseMediaPlay() {
        ImageLoader2.stopVoice()
        for (data in mHelloContentList) {
            data.isplay = false
        }
        mAdapter.notifyDataSetChanged()
    }


    //开始录制
    private fun startRecord() {
        // Each recording writes to the same file name in the app's movies folder, replacing the
        // last recording.
        filepath = getExternalFilesDir(Environment.DIRECTORY_MOVIES)!!.absolutePath + File.separator + "yidui_sound.m4a"
        LogUtil.print("custplay", "startRecord startRecord")

        LogUtil.print("custplay", "file path:$filepath")
        if (isRecording) {
            return
        }
        //设置文件保存位置
        if (mMediaRecorder != null) {
            mMediaRecorder!!.setOutputFile(filepath)
        }
        // prepare must come before start; on any failure the recorder is freed and nulled, the
        // countdown stops and the panel resets so the user can try again.
        try {
            //准备录制
            mMediaRecorder?.prepare()
            //开始录制
            mMediaRecorder?.start()
            isRecording = true
            LogUtil.print("custplay", "startRecord record succ...")
        } catch (e: Exception) {
            LogUtil.print("custplay", "startRecord record fail:$e")
            timer.cancel()
            mMediaRecorder?.release()
            mMediaRecorder = null
            toSetVoiceRest()
            showToast(this, "录音失败，请稍后重试")
        }
    }

    /**
     * stop then reset puts the recorder back to its idle state; the recorded file is then loaded
     * into the player and prepared, so state 2 can start it at once.
     */
    private fun stopRecord() {
        try {
            if (mMediaRecorder != null && isRecording) {
                mMediaRecorder!!.stop()
                mMediaRecorder!!.reset()
                isRecording = false
                if (mMediaPlayer == null) return
                mMediaPlayer!!.setDataSource(filepath)
                mMediaPlayer!!.prepare()
                // When playback ends naturally, the panel goes back to state 2 so the next tap
                // replays.
                mMediaPlayer!!.setOnCompletionListener {
                    playtype = 2
                    hello_sound_text2.text = "试听"
                    ImageLoader2.setImage(
                        customVoiceBg,
                        com.dravario.ku.R.mipmap.comyuai_app_ic_sound_playic
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 播放器
     */
    private fun releasePlayer() {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer!!.stop()
                mMediaPlayer!!.release()
                mMediaPlayer = null
            }
            if (mMediaRecorder != null) {
                // Has its own try so that release still runs when MediaRecorder.stop throws, for
                // example when nothing was captured.
                try {
                    if (isRecording) mMediaRecorder!!.stop()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                mMediaRecorder!!.release()
                mMediaRecorder = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns a random index in [0, num], and 0 when num is 0 or less. Callers pass size - 1, so a
     * list of 3 gives 0, 1 or 2, and a list of 1 gives 0.
     */
    fun getNum(num: Int): Int {
        var qucuid = 0
        val rdm: Random = Random()
        if (num > 0) {
            qucuid = rdm.nextInt(num + 1);
            return qucuid
        }
        return qucuid
    }

    /**
     * Stores the phrases and shows a random one; an empty result hides the next-phrase button.
     */
    override fun getHelloContentAdviceListSuccess(userInfo: HelloContentAdviceList) {
        if (userInfo.list.size > 0) {
            hello_sound_next.visibility = View.VISIBLE
            mHelloContent = userInfo.list
            hello_sound_text.text = mHelloContent[getNum(mHelloContent.size - 1)]
        } else
            hello_sound_next.visibility = View.GONE
    }

    override fun followOther(useridto: Long) {

    }

    /**
     * After a successful add, closes both panels, hides the keyboard, stops the preview and frees
     * media, then reloads so the counts change.
     */
    override fun getaddHelloContentSuccess() {
        LoadingManager.getInstance().dismiss()
        cust_hello_addsound_Re.visibility = View.GONE
        cust_hello_addtext_Re.visibility = View.GONE
        doSoftKeyBoardListener()
        releaseTime2()
        mPresenter.getMyHelloContentList(
            RequestUserInfo(
                CacheData.mUserId, 1
            ),
        )
    }

    /**
     * Shows the server message and reloads; open panels are not closed here.
     */
    fun getdelHelloContentSuccess(userInfo: RefreshHello) {
        showToast(this, userInfo.msg)
        mPresenter.getMyHelloContentList(
            RequestUserInfo(
                CacheData.mUserId, 1
            )
        )
    }

    /**
     * Same close-and-reload as the add callback, plus the server message.
     */
    fun geteditHelloContentSuccess(userInfo: RefreshHello) {
        LoadingManager.getInstance().dismiss()
        cust_hello_addsound_Re.visibility = View.GONE
        cust_hello_addtext_Re.visibility = View.GONE
        doSoftKeyBoardListener()
        showToast(this, userInfo.msg)
        mPresenter.getMyHelloContentList(
            RequestUserInfo(
                CacheData.mUserId, 1
            )
        )
    }

    fun doSoftKeyBoardListener() {
        mSoftManager.hideKeyboard(hell_text_edtext)
    }

    override fun getquickAccostToUserSuccess() {


    }

    /**
     * Resets only the voice UI and state fields (state 0, tag "save", bar total 60); timers and
     * media objects have to be stopped separately by the caller.
     */
    fun toSetVoiceRest() {
        iscontent = 0
        hello_sound_save_img.tag = "save"
        time = 0
        playtype = 0
        hello_sound_progress.setProgress(0)
        hello_sound_time.visibility = View.GONE

        hello_sound_cancel.visibility = View.GONE
        hello_sound_save.visibility = View.GONE

        hello_sound_progress.setTotalProgress(60)
        hello_sound_text2.text = "点击录制语音招呼"
        ImageLoader2.setImage(
            customVoiceBg,
            com.dravario.ku.R.mipmap.comyuai_app_ic_sound_play_ic
        )
    }

    /**
     * Recounts both kinds from the new list; for example, 2 voice and 3 text items give sound_num
     * 2 and text_num 3, and an empty result clears the list and shows cust_hello_text0.
     */
    override fun getmyHelloContentListSuccess(userInfo: HelloContentList) {
        sound_num = 0
        text_num = 0
        if (userInfo.list.size > 0) {
            mHelloContentList.clear()
            mHelloContentList.addAll(userInfo.list)
            cust_hello_text0.visibility = View.GONE
            cust_hello_radiobtn2.visibility = View.VISIBLE
            for (data in mHelloContentList) {
                if (data.type == 1) {
                    sound_num++
                    Log.e("custadd", sound_num.toString() + "语音")
                } else {
                    text_num++
                    Log.e("custadd", text_num.toString() + "文本")
                }
            }
        } else {
            mHelloContentList.clear()
            cust_hello_radiobtn2.visibility = View.GONE
            cust_hello_text0.visibility = View.VISIBLE
        }
        mAdapter.notifyDataSetChanged()

    }

    /**
     * Both error callbacks dismiss the loading shown by the voice save, so a failed request does
     * not leave it on screen.
     */
    override fun showError(errCode: Int, pos: Int, errMsg: String) {
        showToast(this, errMsg)
        LoadingManager.getInstance().dismiss()
    }

    override fun showError2(errCode: Int, errMsg: String) {
        showToast(this, errMsg)
        LoadingManager.getInstance().dismiss()
    }

    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    override fun attachLayoutRes(): Int {
        return com.dravario.ku.R.layout.comyuai_activity_custom_hello
    }

    override fun getuploadVoiceSignSuccess(userInfo: RefreshHello2) {


    }


    override fun onPause() {
        super.onPause()
    }

    /**
     * stopRecord does nothing unless a recording is running; release then cancels both timers and
     * frees the media objects.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopRecord() //停止录制
        release() //释放资源
    }

    override fun sureExitRoom() {


    }

    override fun start() {

    }
}
