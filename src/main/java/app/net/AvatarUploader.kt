/*
 * Lets the user pick an image, uploads it under client/head/img/ with a timestamp file name, then
 * builds its public URL, hands it to the caller and pushes it to the user profile. The caller's
 * callback fires only after a successful upload; an empty pick, a failed upload and progress
 * reports are all ignored.
 */
package app.net

import android.text.TextUtils
import app.bootstrap.EditInfoSyncer
import app.bootstrap.UserManager
import app.util.ImagePicker
import app.util.LogUtil
import app.util.ToastUtil
import com.blankj.utilcode.util.ActivityUtils
import com.jaltavel.baselibrary.callback.CallbackString
import app.event.UploadAvatarEvent
import org.greenrobot.eventbus.EventBus
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.DataUtil
import zyxd.ycm.live.utils.UploadListener
import zyxd.ycm.live.utils.UploadUtils

/**
 * 上传用户头像到源站
 */
object AvatarUploader {

    /**
     * Entry point; the result arrives later through callback, not as a return value, and the top
     * activity hosts the picker.
     */
    @JvmStatic
    fun pickAvatar(callback: CallbackString) {
        val context = ActivityUtils.getTopActivity()

        // An empty or null path ends the flow here, so the caller never hears back.
        val callbackPath = CallbackString { path ->
            if (!TextUtils.isEmpty(path)) {
                uploadAvatar(path, callback)
            }
        }
        ImagePicker().pickImage(context, callbackPath, true)
    }

    private fun uploadAvatar(path: String?, callback: CallbackString) {
        if (path == null) {
            return
        }
        val activity = ActivityUtils.getTopActivity()
        // The uploaded name is the current millis plus .png; the top activity and user id are
        // passed along with it.
        UploadUtils.upload(
            "client/head/img/",
            System.currentTimeMillis().toString() + ".png",
            path,
            1,
            object : UploadListener {

                override fun uploadProgress(bytesUploaded: Long, totalBytes: Long) {}

                override fun uploadSuccess(file: String, url: Int) {
                    LogUtil.print("头像上传成功:$file")
                    // Example: for user id 42 and file 123.png this gives the source domain
                    // followed by client/head/img/42_123.png; the caller receives it before the
                    // profile update is sent.
                    val fullUrl = (DataUtil.getSourceDomain(activity) + "client/head/img/"
                            + CacheData.mUserId + "_" + file)
                    callback.onBack(fullUrl)
                    // 同步到服务器端
                    UserManager.getInstance().updateUserInfo(activity, "c", fullUrl, -1) {
                        ToastUtil.showToast("头像更新成功")
                        EventBus.getDefault().post(UploadAvatarEvent())
                        LogUtil.print("请求用户信息--头像上传服务器成功--更新信息--")
                        EditInfoSyncer.getInstance().refreshUserInfo()
                    }
                }

                override fun uploadFail(msg: String) {}

            }, activity, CacheData.mUserId
        )
    }

}
