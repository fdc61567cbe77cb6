/*
 * Upload listener for call screenshots. Once a file uploads, it asks the activity's presenter to
 * check the video call, passing the current user id, the parsed other-user id, the file's path
 * under the cached OSS base path, and the room id. Upload failures and progress are ignored.
 */
package zyxd.ycm.live.ui.activity

import app.util.CommonUtil
import com.jaltavel.baselibrary.bean.Spjc
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.UploadListener

class AnswerActivityScreenshotListener(private val activity: AnswerActivity) :
    UploadListener {
    override fun uploadSuccess(fileName: String, code: Int) {
        activity.mPresenter.checkVideoCall(
            Spjc(
                CacheData.mUserId,
                CommonUtil.parseLong(activity.userId),
                CacheData.mOssPath + "client/public/videoCallScreen/" + fileName,
                activity.str_roomid
            )
        )
    }

    override fun uploadFail(errMsg: String) {}
    override fun uploadProgress(current: Long, total: Long) {}
}
