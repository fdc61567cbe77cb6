/*
 * Handles album picture uploads and deletions through one singleton, which also serves as upload
 * listener and delete-dialog listener. Upload callbacks count successes and failures against
 * totalCount. Once they add up, the loading dialog closes and the successful names go to the
 * server as one '#'-joined string; uploadPicSuccess then maps them to album entries at the front
 * of imageUrls. Deletion runs from showDeleteDialog, which adopts the caller's list, to deletePic,
 * which sends the name and, on success, removes the entry and reports the list through
 * picListCallback.
 */
package zyxd.ycm.live.manager

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import app.api.ApiRequests
import app.api.CallbackAdapter
import app.refresh.PicDeleteListener
import app.util.AppContext
import app.util.ContextHolder
import app.util.LogUtil
import com.jaltavel.baselibrary.bean.RefreshHello
import com.jaltavel.baselibrary.bean.UploadPersonImage
import com.jaltavel.baselibrary.callback.CallBackObj
import id.zelory.compressor.Compressor
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.jaltavel.baselibrary.base.LoadingManager
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.PicPresenter
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.DataUtil
import zyxd.ycm.live.utils.DialogHelper
import zyxd.ycm.live.utils.Preference
import zyxd.ycm.live.utils.UploadListener
import java.io.File

object PicManager : UploadListener, PicDeleteListener {

    private var totalCount = 0       //待上传图片数量
    private var successCount = 0     //上传成功图片数量
    private var failCount = 0        //上传失败图片数量
    private var userId: Long = 0
    private var picListCallback: PicListCallback? = null     //图片操作回调
    private var mOssPath by Preference("oss_path", "")
    private var mAvatar by Preference("user_avatar", "")
    /**
     * Built once, on first need, from the OSS path or from the source domain when the path is
     * empty; it embeds the userId held at that moment.
     */
    private var urlPrefix = ""
    private var imageUrls = mutableListOf<String>()
    private val uploadedNames: MutableList<String> = ArrayList()    //上传成功的文件名集合
    private val presenter by lazy { PicPresenter() }
    /**
     * Keys are album entries and values are name fragments; collectMatchingKeys matches them by
     * substring.
     */
    private val albumPaths = HashMap<String, String>()

    /**
     * Adds every key whose value occurs inside s, so one name can add several keys; their order
     * follows the HashMap iteration.
     */
    private fun collectMatchingKeys(s: String, list: MutableList<String>) {
        val iterator = albumPaths.iterator()
        while (iterator.hasNext()) {
            val (key, value) = iterator.next()
            if (s.contains(value)) {
                list.add(key)
            }
        }
    }

    private fun sendUploadedNames() {
        // Names are joined with '#' and the trailing one is dropped: ["a.jpg", "b.jpg"] gives
        // "a.jpg#b.jpg#", then "a.jpg#b.jpg". An empty list returns before any request is made.
        // Type 0 is used here and type 1 for deletion.
        val stringBuffer = StringBuffer()
        if (uploadedNames.size <= 0) {
            return
        }
        uploadedNames.forEach {
            stringBuffer.append(it).append("#")
        }
        val fileNames = stringBuffer.toString()
        // 去掉末尾的 "#"
        val targetStr = fileNames.substring(0, (stringBuffer.toString().length - 1))
        userId = CacheData.mUserId
        presenter.uploadPersonImage(
            UploadPersonImage(
                userId = userId,
                type = 0,
                imgUrl = targetStr
            ), 0
        )
    }

    /**
     * 压缩单张图片
     */
    fun compressor(context: Context, filePath: String, callback: CallBackObj) {
        // Runs on GlobalScope, so the callback fires off the main thread. It receives null for an
        // empty or missing path, the compressed file on success, and the original path string when
        // there is no context or compression throws.
        GlobalScope.launch {
            if (TextUtils.isEmpty(filePath)) {
                callback.onBack(null)
                return@launch
            }
            val file = File(filePath)
            if (!file.exists()) {
                callback.onBack(null)
                return@launch
            }
            try {
                LogUtil.info("压缩图片：开始")
                val pic = ContextHolder.contextRef?.let { ctx ->
                    Compressor.compress(ctx, file)
                }
                if (pic != null) {
                    LogUtil.info("压缩图片：结束")
                    callback.onBack(pic)
                    return@launch
                }
                LogUtil.info("压缩图片：失败")
                callback.onBack(filePath)
            } catch (e: Exception) {
                LogUtil.info("压缩图片：异常【" + e.message + "】")
                e.printStackTrace()
                callback.onBack(filePath)
            }
        }
    }

    override fun deletePic(position: Int) {
        // Positions at or beyond the list size are ignored without any message.
        if (position < imageUrls.size) {
            LogUtil.debug("执行删除照片流程1" + imageUrls[position])
            userId = CacheData.mUserId
            var url = AppUtil.splitAlbumData(imageUrls[position])
            // Strips urlPrefix so the server receives the name without the album prefix. urlPrefix
            // is built here if it is still empty.
            ensureUrlPrefix()
            // Example: with urlPrefix "P/client/album/img/7_", the entry
            // "P/client/album/img/7_x.jpg" is sent as "x.jpg".
            url = url.replace(urlPrefix, "", false)
            val uploadPersonImage = UploadPersonImage(
                userId = userId,
                type = 1,
                imgUrl = url
            )
            LogUtil.debug("执行删除照片流程2" + imageUrls[position])
            LogUtil.debug("执行删除照片流程2" + uploadPersonImage)

            // The entry is removed only in onSuccess, after the server confirms; on failure
            // imageUrls stays as it was and the error is shown in a toast.
            ApiRequests.uploadImageForActivity(AppContext.current(), uploadPersonImage, position, null, object : CallbackAdapter(){
                override fun onFail(error: String?, code: Int, subCode: Int) {
                    super.onFail(error, code, subCode)
                    AppUtil.showToast("图片删除失败" + error)
                }

                override fun onSuccess(data: Any?, msg: String?, code: Int, subCode: Int) {
                    super.onSuccess(data, msg, code, subCode)
                    AppUtil.showToast("图片删除成功")
                    imageUrls.removeAt(position)
                    picListCallback?.onPicsUpdated(0, position, imageUrls)
                }
            })
        }
    }

    private fun ensureUrlPrefix() {
        if (TextUtils.isEmpty(urlPrefix)) {
            urlPrefix = if (TextUtils.isEmpty(mOssPath)) {
                DataUtil.getSourceDomain(AppContext.sourceDomainKey()) + "client/album/img/" + userId + "_"
            } else {
                mOssPath + "client/album/img/" + userId + "_"
            }
        }
    }

    override fun deletePicSuccess(position: Int) {
        LogUtil.debug("图片后台删除成功")
        // Same removal and callback as the success path of deletePic, used when the delete is
        // reported through this listener.
        imageUrls.removeAt(position)
        picListCallback?.onPicsUpdated(0, position, imageUrls)
    }

    override fun hideLoading() {
    }

    override fun publishDynamicSuccess(publishDynamicRequest: RefreshHello) {
    }

    override fun showError(errorCode: Int, requestCode: Int, msg: String) {
        LogUtil.debug("图片上传失败xxxx")
    }

    override fun showLoading() {

    }


    override fun uploadFail(errMsg: String) {
        LogUtil.debug("图片上传失败")
        // A failure still counts toward completion; if it is the last pending upload, the names
        // that did succeed are sent.
        failCount++
        if (successCount + failCount == totalCount) {
            LoadingManager.getInstance().dismiss()
            LogUtil.debug("图片上传成功")
            sendUploadedNames()
        }
    }

    /**
     * 上传成功后台接口数据更新成功,更新相册图片数据
     */
    override fun uploadPicSuccess() {
        LogUtil.debug("图片上传后台成功")
        // Matched entries go to the front of imageUrls. uploadedNames is then cleared so the next
        // batch starts empty, and the callback gets the whole list with position 0.
        val data = ArrayList<String>()
        uploadedNames.forEach {
            if (TextUtils.isEmpty(urlPrefix)) {
                if (TextUtils.isEmpty(mOssPath)) {
                    urlPrefix = DataUtil.getSourceDomain(
                        AppContext.sourceDomainKey()
                    ) + "client/album/img/" + userId + "_"
                } else {
                    urlPrefix = mOssPath + "client/album/img/" + userId + "_"
                }
            }
            collectMatchingKeys(it, data)
        }
        imageUrls.addAll(0, data)
        uploadedNames.clear()
        picListCallback?.onPicsUpdated(0, 0, imageUrls)
    }

    override fun uploadProgress(uploaded: Long, total: Long) {
    }

    /**
     * 存储已上传的图片回调数据
     */
    override fun uploadSuccess(fileName: String, index: Int) {
        // Every success records its name; uploadFail runs the same completion check, so the send
        // is triggered by whichever callback arrives last.
        successCount++
        uploadedNames.add(fileName)
        if (successCount + failCount == totalCount) {
            LoadingManager.getInstance().dismiss()
            LogUtil.debug("图片上传成功:" + fileName)
            sendUploadedNames()
        }
    }


    /**
     * 设置图片列表操作回调
     */
    fun setCallback(callback: PicListCallback) {
        picListCallback = callback
    }

    /**
     * 显示删除图片弹窗
     */
    fun showDeleteDialog(context: Activity, position: Int, urlList: MutableList<String>) {
        // The caller's list is kept by reference, so removals made later by deletePic also change
        // that list.
        imageUrls = urlList
        LogUtil.debug("图片上传后台成功,添加:" + urlList.size)
        // This object is passed as the delete listener, so the dialog's confirmation comes back to
        // deletePic.
        DialogHelper().showDeletePicDialog(context, this, position)
    }

    fun setAvatarUrl(url: String) {
        mAvatar = url
    }
}
