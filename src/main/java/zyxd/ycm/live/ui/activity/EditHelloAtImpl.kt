/*
 * Declares the operations behind the greeting-library editor. Server calls add, delete, edit and
 * list greeting content and read its config. Media steps record, upload voice and photos, and
 * release the player. Other calls show error and settings screens. Results come back through
 * UpdateCallback or CallbackAdapter, and nearly every method takes a nullable Activity.
 */
package zyxd.ycm.live.ui.activity

import android.app.Activity
import app.api.CallbackAdapter
import app.callback.UpdateCallback
import com.jaltavel.baselibrary.bean.AddHelloContentRequest
import com.jaltavel.baselibrary.bean.DelHelloContentRequest
import com.jaltavel.baselibrary.bean.EditHelloContentRequest
import com.jaltavel.baselibrary.bean.UserHelloContentVoV3

/**
 * 招呼库编辑（文字、拍一拍、照片、语音）的操作。
 */
interface EditHelloAtImpl {
    fun addHelloContent(activity: Activity?, request: AddHelloContentRequest, callback: UpdateCallback?)
    fun addHelloSuccess(activity: Activity?, message: String?)
    fun delHelloContent(activity: Activity?, request: DelHelloContentRequest, callback: UpdateCallback?)
    fun editHelloContent(activity: Activity?, request: EditHelloContentRequest, callback: UpdateCallback?)
    /**
     * Returns a non-null String even for a null list; the out projection lets callers pass lists
     * of any subtype.
     */
    fun getChoseId(list: MutableList<out UserHelloContentVoV3>?): String
    fun initMediaManager(activity: Activity?)
    fun jumpToSettingPage(activity: Activity?)
    fun myHelloContentCfg(callback: UpdateCallback?)
    fun myHelloContentListV3(activity: Activity?, requestBack: CallbackAdapter)
    fun releasePlayer()
    /**
     * Unlike getChoseId, the list here is non-null, and voiceMode travels alongside type; the
     * photo variant takes type alone.
     */
    fun showErrorView(activity: Activity?, type: Int, voiceMode: Int, list: MutableList<out UserHelloContentVoV3>, callback: UpdateCallback?)
    fun showErrorViewPhoto(activity: Activity?, type: Int, photoList: MutableList<out UserHelloContentVoV3>, callback: UpdateCallback?)
    fun startRecord(activity: Activity?)
    /**
     * Of the recording pair, only stopRecord takes a callback, so the outcome reaches the caller
     * when recording stops.
     */
    fun stopRecord(activity: Activity?, callback: UpdateCallback?)
    fun uploadPhoto(activity: Activity?, filePath: String, callback: UpdateCallback?)
    /**
     * Voice upload is addressed by an index, while photo upload takes a file path.
     */
    fun uploadVoice(activity: Activity?, index: Int, callback: UpdateCallback?)
    fun showError(activity: Activity?, code: Int, message: String?)
}
