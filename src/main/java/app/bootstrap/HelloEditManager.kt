/*
 * Drives the greeting editor: text, photo and voice greetings are added, edited or deleted through
 * ApiRequests. On success each request shows the server message, calls UploadViews.postHideUpload
 * and reports onUpdate(1); on failure it goes to showError. Voice greetings share one
 * MediaRecorder and one MediaPlayer kept in fields: initMediaManager must run first, startRecord
 * writes a fixed file, stopRecord readies the recorder for the next take and prepares the player
 * on that file, and uploadVoice sends it. Photo and voice uploads go through UploadUtils and then
 * reuse addHelloContent. The config from myHelloContentCfg is cached in helloCfg, and
 * releasePlayer disposes that request and frees both media objects.
 */
package app.bootstrap

import android.app.Activity
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Environment
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.api.ApiRequests
import app.api.CallbackAdapter
import app.callback.UpdateCallback
import app.util.ImageUtils
import io.reactivex.disposables.Disposable
import app.util.AnalyticsTracker
import app.util.AppContext
import app.util.CommonUtil
import app.util.LogUtil
import app.util.NetworkUtils2
import app.util.ToastUtil
import app.util.UserSession
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.AddHelloContentRequest
import com.jaltavel.baselibrary.bean.BindInvite
import com.jaltavel.baselibrary.bean.DelHelloContentRequest
import com.jaltavel.baselibrary.bean.EditHelloContentRequest
import com.jaltavel.baselibrary.bean.MyHelloContentCfg
import com.jaltavel.baselibrary.bean.UserHelloContentVoV3
import com.jaltavel.baselibrary.bean.UserId
import zyxd.ycm.live.R as LiveR
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.ui.activity.EditHelloAtImpl
import zyxd.ycm.live.ui.activity.SettingActivity
import zyxd.ycm.live.utils.UploadListener
import zyxd.ycm.live.utils.UploadUtils
import java.io.File

/**
 * 编辑自定义招呼控制类
 * */
class HelloEditManager : EditHelloAtImpl {

    companion object {
        /**
         * Prefix put in front of every log line this class writes.
         */
        private const val TAG = "EditHelloManager_"
    }

    /**
     * True only from a successful start in startRecord until stopRecord stops the recorder.
     * releasePlayer reads it so it calls stop only on a recorder that was started, because
     * MediaRecorder.stop throws when the recorder is idle.
     */
    private var recording = false//录音状态
    /**
     * Set by startRecord and read by stopRecord and uploadVoice, so both of those depend on
     * startRecord having run first.
     */
    private var voicePath = ""//文件存储路径

    /**
     * Both are null until initMediaManager runs and become null again after releasePlayer. Every
     * use goes through safe calls, so with no instance those calls do nothing.
     */
    private var mediaRecorder: MediaRecorder? = null
    private var mediaPlayer: MediaPlayer? = null

    /**
     * Cleared at the start of each myHelloContentCfg call and set only when a non-null response
     * arrives or through setHelloCfg. While a request is in flight, getHelloCfg returns null.
     */
    private var helloCfg: MyHelloContentCfg? = null

    /**
     * Handle of the latest config request. It is disposed before a new request starts and in
     * releasePlayer, so at most one config request stays subscribed.
     */
    private var cfgDisposable: Disposable? = null

    /**
     * 添加招呼内容 （自定义招呼内容信息）
     * */
    override fun addHelloContent(activity: Activity?, request: AddHelloContentRequest, callback: UpdateCallback?) {
        // With a null activity no request is sent and the callback is never called.
        if (activity == null) return
        ApiRequests.saveCustomGreeting(
            request,
            object : CallbackAdapter() {
                override fun onSuccess(
                    data: Any?,
                    message: String?,
                    code: Int,
                    status: Int
                ) {
                    super.onSuccess(data, message, code, status)
                    LogUtil.log("${TAG}添加自定义招呼成功_$message")
                    // The success path shows the message and hides the upload indicator through
                    // addHelloSuccess, then reports 1 to the caller. The caller is not told about
                    // failures.
                    addHelloSuccess(activity, message)
                    callback?.onUpdate(1)
                }

                override fun onFail(message: String?, code: Int, status: Int) {
                    super.onFail(message, code, status)
                    // On failure only showError runs. The server message is not shown and the
                    // callback stays silent.
                    showError(activity, code, message)
                }
            }
        )
    }

    /**
     * 添加，删除，编辑招呼内容 成功回调样式
     * */
    override fun addHelloSuccess(activity: Activity?, message: String?) {
        if (activity == null) return
        // The toast appears only when the server sent a non-empty message. Hiding the indicator
        // happens in every case.
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.show(message)
        }
        // This also closes the indicator opened by uploadPhoto and uploadVoice, because both of
        // them finish through addHelloContent.
        UploadViews.postHideUpload(activity)
    }

    /**
     * 删除自定义招呼数据
     * */
    override fun delHelloContent(activity: Activity?, request: DelHelloContentRequest, callback: UpdateCallback?) {
        if (activity == null) return
        ApiRequests.deleteHelloContent(
            request,
            object : CallbackAdapter() {
                override fun onSuccess(
                    data: Any?,
                    message: String?,
                    code: Int,
                    status: Int
                ) {
                    super.onSuccess(data, message, code, status)
                    LogUtil.log("${TAG}删除自定义招呼成功_$message")
                    // Deleting shares the same success display as adding: message toast, hidden
                    // indicator, then onUpdate(1).
                    addHelloSuccess(activity, message)
                    callback?.onUpdate(1)
                }

                override fun onFail(message: String?, code: Int, status: Int) {
                    super.onFail(message, code, status)
                    showError(activity, code, message)
                }
            }
        )
    }

    /**
     * 编辑自定义招呼内容
     * */
    override fun editHelloContent(activity: Activity?, request: EditHelloContentRequest, callback: UpdateCallback?) {
        if (activity == null) return
        ApiRequests.editHelloContent(
            request,
            object : CallbackAdapter() {
                override fun onSuccess(
                    data: Any?,
                    message: String?,
                    code: Int,
                    status: Int
                ) {
                    super.onSuccess(data, message, code, status)
                    LogUtil.log("${TAG}编辑自定义招呼成功_$message")
                    // Editing reports success the same way as adding and deleting.
                    addHelloSuccess(activity, message)
                    callback?.onUpdate(1)
                }

                override fun onFail(message: String?, code: Int, status: Int) {
                    super.onFail(message, code, status)
                    showError(activity, code, message)
                }
            }
        )
    }

    /**
     * 返回列表中第一个被选中项的ID，没有则返回空字符串
     * */
    override fun getChoseId(list: MutableList<out UserHelloContentVoV3>?): String {
        LogUtil.log("${TAG}需要遍历的招呼列表数据= $list")
        // A null or empty list gives an empty string.
        if (list != null && list.size > 0) {
            for (bean in list) {
                // Returns on the first match only. Example: if items 2 and 3 both have d true,
                // item 2's a is returned; if that a is null, the result is "", even though item 3
                // also matches.
                if (bean.d) {
                    return bean.a ?: ""
                }
            }
        }
        return ""
    }

    /**
     * 初始化录音播放的录音管理类
     * */
    override fun initMediaManager(activity: Activity?) {
        // MediaRecorder requires this order: audio source, then output format, then encoder. The
        // output file is set later in startRecord, right before prepare. An exception is printed,
        // and any field already assigned keeps its new instance.
        try {
            mediaRecorder = MediaRecorder()
            mediaRecorder?.setAudioSource(MediaRecorder.AudioSource.MIC) //音频源设置为麦克风
            mediaRecorder?.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4) //声音录制后保存的文件格式为MPEG_4
            mediaRecorder?.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)//设置音频编码器
            //音频播放
            mediaPlayer = MediaPlayer()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 跳转的设置自定义招呼状态
     * */
    override fun jumpToSettingPage(activity: Activity?) {
        if (activity == null) return
        // Registers the activity with AppContext before opening SettingActivity from it.
        AppContext.setCurrentActivity(activity)
        CommonUtil.openActivity(
            activity,
            SettingActivity::class.java,
            false
        )
    }


    /**
     *  绑定拉取自定义招呼列表
     * */
    fun bindInvite(activity: Activity?, id: String, requestBack: CallbackAdapter) {
        // Sends the current user's id together with the given id. Successful results are logged
        // and passed unchanged to requestBack. Failures go only to showError, and requestBack
        // hears nothing.
        ApiRequests.updateInviteList(
            BindInvite(
                UserSession.Instance.userId(),
                id
            ),
            object : CallbackAdapter() {
                override fun onSuccess(
                    data: Any?,
                    message: String?,
                    code: Int,
                    status: Int
                ) {
                    super.onSuccess(data, message, code, status)
                    LogUtil.logInfo(
                        "${TAG}自定义招呼列表请求成功= $code--data= $data"
                    )
                    requestBack.onSuccess(data, message, code, status)
                }

                override fun onFail(message: String?, code: Int, status: Int) {
                    super.onFail(message, code, status)
                    showError(activity, code, message)
                }
            }
        )
    }

    /**
     * 获取招呼配置接口
     * */
    override fun myHelloContentCfg(callback: UpdateCallback?) {
        // Clears the cached config and cancels any earlier request before asking again, so readers
        // see null until the new response lands.
        helloCfg = null
        cfgDisposable?.dispose()
        cfgDisposable = ApiRequests.requestHelloContentCfg(
            -1, 0, object : CallbackAdapter() {
                override fun onSuccess(
                    data: Any?,
                    message: String?,
                    code: Int,
                    status: Int
                ) {
                    super.onSuccess(data, message, code, status)
                    // A success carrying null data leaves helloCfg null and does not call the
                    // callback. This request has no failure handler, so the callback is silent on
                    // errors too.
                    if (data != null) {
                        helloCfg = data as MyHelloContentCfg
                        callback?.onUpdate(1)
                    }
                }
            }
        )
    }


    /**
     * 招呼列表
     * */
    override fun myHelloContentListV3(activity: Activity?, requestBack: CallbackAdapter) {
        val userId = UserSession.Instance.userId()
        // Without a positive user id no request is made and requestBack is never called.
        if (userId <= 0) return
        ApiRequests.requestHelloContentList(
            UserId(userId),
            object : CallbackAdapter() {
                override fun onSuccess(
                    data: Any?,
                    message: String?,
                    code: Int,
                    status: Int
                ) {
                    super.onSuccess(data, message, code, status)
                    LogUtil.logInfo(
                        "${TAG}自定义招呼列表请求成功= $code--data= $data"
                    )
                    // The list response is passed through as received; parsing it is left to the
                    // caller.
                    requestBack?.onSuccess(data, message, code, status)
                }

                override fun onFail(message: String?, code: Int, status: Int) {
                    super.onFail(message, code, status)
                    showError(activity, code, message)
                }
            }
        )
    }

    /**
     * 释放音频相关资源
     * */
    override fun releasePlayer() {
        try {
            // Cancels the pending config request first, then stops and releases the player, then
            // the recorder. Each field is set to null so later safe calls do nothing until
            // initMediaManager runs again.
            cfgDisposable?.dispose()
            if (mediaPlayer != null) {
                mediaPlayer?.stop()
                mediaPlayer?.release()
                mediaPlayer = null
            }
            if (mediaRecorder != null) {
                // stop is called only while recording, because stopping an unstarted MediaRecorder
                // throws. release runs in both cases.
                if (recording) mediaRecorder?.stop()
                mediaRecorder?.release()
                mediaRecorder = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 展示空页面
     * */
    override fun showErrorView(
        activity: Activity?,
        type: Int,
        voiceMode: Int,
        list: MutableList<out UserHelloContentVoV3>,
        callback: UpdateCallback?
    ) {
        if (activity == null) return
        // The icon depends only on voiceMode: 0 uses the hi icon, any other value the voice icon.
        var ic = R.mipmap.comyuai_lib_icon_null_hello_hi
        if (voiceMode != 0) {
            ic = R.mipmap.comyuai_lib_icon_null_hello_voice
        }
        // Type 1 shows an empty-content panel with no button. Any other type shows the error text
        // with a retry button. A non-empty list hides the panel in both branches. Example: type 2
        // with an empty list shows error_null and an error_btn button.
        if (type == 1) {
            if (list.size <= 0) {
                activity.findViewById<LinearLayout>(LiveR.id.nullLl)?.visibility = View.VISIBLE
                activity.findViewById<TextView>(LiveR.id.nullBtn)?.visibility = View.GONE
                activity.findViewById<ImageView>(LiveR.id.nullIcon)?.setImageResource(ic)
                activity.findViewById<TextView>(LiveR.id.nullTip)?.text = activity.getString(
                    if (voiceMode == 0) R.string.edit_txt_null else R.string.edit_voice_null
                )
            } else {
                activity.findViewById<LinearLayout>(LiveR.id.nullLl)?.visibility = View.GONE
            }
        } else {
            if (list.size <= 0) {
                activity.findViewById<LinearLayout>(LiveR.id.nullLl)?.visibility = View.VISIBLE
                activity.findViewById<TextView>(LiveR.id.nullBtn)?.visibility = View.VISIBLE
                activity.findViewById<ImageView>(LiveR.id.nullIcon)?.setImageResource(ic)
                activity.findViewById<TextView>(LiveR.id.nullTip)?.text = activity.getString(R.string.error_null)
                activity.findViewById<TextView>(LiveR.id.nullBtn)?.apply {
                    text = activity.getString(R.string.error_btn)
                    setOnClickListener { v: View? ->
                        if (!NetworkUtils2.isContextOnline(activity)) {
                            ToastUtil.show(
                                activity?.getString(
                                    R.string.no_network_toast
                                )
                            )
                            return@setOnClickListener
                        }
                        callback?.onUpdate(1)
                    }
                }
            } else {
                activity.findViewById<LinearLayout>(LiveR.id.nullLl)?.visibility = View.GONE
            }
        }
    }

    /**
     * 展示空页面
     * */
    override fun showErrorViewPhoto(
        activity: Activity?,
        type: Int,
        photoList: MutableList<out UserHelloContentVoV3>,
        callback: UpdateCallback?
    ) {
        if (activity == null) return
        // Follows the same rules as showErrorView, but the icon is left unchanged and type 1 uses
        // the edit_photo_null text.
        if (type == 1) {
            if (photoList.size <= 0) {
                activity.findViewById<LinearLayout>(LiveR.id.nullLl)?.visibility = View.VISIBLE
                activity.findViewById<TextView>(LiveR.id.nullBtn)?.visibility = View.GONE
                activity.findViewById<TextView>(LiveR.id.nullTip)?.text = activity.getString(
                    R.string.edit_photo_null
                )
            } else {
                activity.findViewById<LinearLayout>(LiveR.id.nullLl)?.visibility = View.GONE
            }
        } else {
            if (photoList.size <= 0) {
                activity.findViewById<LinearLayout>(LiveR.id.nullLl)?.visibility = View.VISIBLE
                activity.findViewById<TextView>(LiveR.id.nullBtn)?.visibility = View.VISIBLE
                activity.findViewById<TextView>(LiveR.id.nullTip)?.text = activity.getString(R.string.error_null)
                activity.findViewById<TextView>(LiveR.id.nullBtn)?.apply {
                    text = activity.getString(R.string.error_btn)
                    setOnClickListener { v: View? ->
                        if (!NetworkUtils2.isContextOnline(activity)) {
                            ToastUtil.show(
                                activity?.getString(
                                    R.string.no_network_toast
                                )
                            )
                            return@setOnClickListener
                        }
                        callback?.onUpdate(1)
                    }
                }
            } else {
                activity.findViewById<LinearLayout>(LiveR.id.nullLl)?.visibility = View.GONE
            }
        }
    }

    /**
     * 开始录音
     * */
    override fun startRecord(activity: Activity?) {
        if (activity == null) return
        val saveFilePath = activity.getExternalFilesDir(Environment.DIRECTORY_MOVIES)
        // The file name is fixed, so each new recording overwrites the previous one, and
        // uploadVoice always sends the latest take.
        voicePath = saveFilePath!!.absolutePath + File.separator + "yidui_sound.m4a"
        LogUtil.log("${TAG}file path:$voicePath")
        // The path is recomputed even when a recording is already running, but the method then
        // returns without restarting anything.
        if (recording) return
        // The output file must be set before prepare. The recorder was configured by
        // initMediaManager or by the reset sequence in stopRecord.
        mediaRecorder?.setOutputFile(voicePath) //设置路径
        try {
            mediaRecorder?.prepare()
            mediaRecorder?.start()
            // The flag is set only after start succeeds. If prepare or start throws, recording
            // stays false and the error is just logged.
            recording = true
            LogUtil.log("${TAG}startRecord record succ...")
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.log("${TAG}startRecord record fail:$e")
        }
    }

    /**
     * 录音完成操作
     * */
    override fun stopRecord(activity: Activity?, callback: UpdateCallback?) {
        if (activity == null) return
        try {
            // Does nothing unless a recording is running, so a second call after stopping is a
            // no-op.
            if (mediaRecorder != null && recording) {
                mediaRecorder?.apply {
                    // After stop, reset returns the recorder to its initial state. Setting source,
                    // format and encoder again lets the next startRecord only set the file,
                    // prepare and start.
                    stop()
                    reset()
                    setAudioSource(MediaRecorder.AudioSource.MIC)
                    setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                    setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                    recording = false
                }
                // The player is pointed at the file just written and prepared, but not started.
                // The completion listener reports 1 every time playback of it finishes.
                mediaPlayer?.apply {
                    setDataSource(voicePath) //设置路径
                    prepare()
                    setOnCompletionListener {
                        callback?.onUpdate(1)
                    }
                } ?: return
            }
        } catch (e: Exception) {
            // Exceptions are only printed. If stop throws, recording remains true.
            e.printStackTrace()
        }
    }

    /**
     * 上传图片封装操作
     * */
    override fun uploadPhoto(activity: Activity?, filePath: String, callback: UpdateCallback?) {
        if (activity == null) return
        UploadViews.postShowUploading(activity)
        // The remote file name comes from the current millisecond time, giving "<millis>.png".
        val fileName = "${System.currentTimeMillis()}.png"
        val ossUrl = "client/hello/img/"
        val uploadListener: UploadListener = object : UploadListener {
            override fun uploadFail(err: String) {
                ToastUtil.show("上传失败，请稍后重试")
                UploadViews.postHideUpload(activity)
            }

            override fun uploadProgress(progress: Long, total: Long) {}
            override fun uploadSuccess(ossPath: String, suniqueId: Int) {
                LogUtil.log("${TAG}图片上传成功:$ossPath")
                val userId = UserSession.Instance.userId()
                // The greeting URL joins the prefix, the user id and the returned path. Example:
                // user 42 and ossPath "abc.png" give "client/hello/img/42_abc.png".
                val url = ossUrl + "$userId" + "_" + ossPath
                // Width and height are read from the image at CacheData.mOssPath plus that URL.
                // When the decode returns null, both are sent as 0.
                val bitmap = ImageUtils.decodeBounds(CacheData.mOssPath+url)
                val request =
                    AddHelloContentRequest(userId, 3, url, 0, bitmap?.outWidth ?: 0, bitmap?.outHeight ?: 0)
                LogUtil.logDebug(
                    "图片招呼上传参数= $request"
                )
                // Success continues in addHelloContent, which hides the indicator. On failure
                // uploadFail hides it directly.
                addHelloContent(activity, request, callback)
            }
        }
        UploadUtils.upload(
            ossUrl, fileName, filePath, 1,
            uploadListener, activity, UserSession.Instance.userId()
        )
    }

    /**
     * 上传语音文件
     * */
    override fun uploadVoice(activity: Activity?, index: Int, callback: UpdateCallback?) {
        if (activity == null) return
        UploadViews.postShowUploading(activity)
        // Sends the file recorded by startRecord, named by the current millisecond time. The index
        // argument is carried into the request.
        val fileName = "${System.currentTimeMillis()}.mp3"
        val ossUrl = "client/hello/img/"
        val uploadListener: UploadListener = object : UploadListener {
            override fun uploadFail(err: String) {
                ToastUtil.show("上传失败，请稍后重试")
                UploadViews.postHideUpload(activity)
            }

            override fun uploadSuccess(ossPath: String, suniqueId: Int) {
                LogUtil.log("${TAG}上传语音招呼成功= $ossPath")
                // The analytics event is logged on upload success, before the greeting is saved.
                AnalyticsTracker.logEvent(
                    activity, "click_Save_InVoiceSalutationBox"
                )
                val userId = UserSession.Instance.userId()
                // The URL is built the same way as in uploadPhoto. The request passes 0 for both
                // dimensions and the caller's index.
                val url = ossUrl + "$userId" + "_" + ossPath
                val request = AddHelloContentRequest(userId, 1, url, index, 0, 0)
                addHelloContent(activity, request, callback)
            }

            override fun uploadProgress(progress: Long, total: Long) {}
        }
        UploadUtils.upload(
            ossUrl, fileName, voicePath, 2,
            uploadListener, activity, UserSession.Instance.userId()
        )
    }

    /**
     * Returns the shared player so a caller can start playback prepared by stopRecord. It is null
     * before initMediaManager and after releasePlayer.
     */
    fun getMediaPlayer(): MediaPlayer? {
        return mediaPlayer
    }

    fun getRecording(): Boolean {
        return recording
    }

    fun getHelloCfg(): MyHelloContentCfg? {
        return helloCfg
    }

    fun setHelloCfg(cfg: MyHelloContentCfg?) {
        helloCfg = cfg
    }

    /**
     * Ignores code and message and only hides the upload indicator. A null activity does nothing.
     */
    override fun showError(activity: Activity?, code: Int, message: String?) {
        if (activity == null) return
        UploadViews.postHideUpload(activity)
    }

    /**
     * Returns the same flag as getRecording.
     */
    fun isRecording(): Boolean = recording
}
