/*
 * Checks whether a package is installed, saves a Base64 image to the device, and sends images or
 * web links to WeChat through the Open SDK. Each image path turns its input into a Bitmap inside a
 * GlobalScope coroutine, so every call returns before decoding, loading or sending has finished.
 * Results reach the user only as toasts, and most failures are only logged.
 */
package zyxd.ycm.live.utils

import android.app.Activity
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import app.bootstrap.WeChatApi
import app.util.AppContext
import app.util.CommonUtil
import app.util.FileUtil2
import app.util.LogUtil
import app.util.ToastUtil
import com.bumptech.glide.Glide
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.dravario.ku.R
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.util.ImageSaver
import zyxd.ycm.live.App

class ShareUtils {

    /**
     * 是否安装了指定包名的应用
     */
    @Synchronized
    fun isContainPackName(mContext: Context, packName: String): Boolean {
        // getPackageInfo throws NameNotFoundException for a package that is not installed, and
        // that case falls through to false. A returned info means true.
        try {
            val info: PackageInfo? = mContext.packageManager.getPackageInfo(
                packName,
                PackageManager.GET_GIDS)
            if (null != info) {
                return true
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * 保存base64Data格式图片
     */
    fun saveBase64ToPicture(context: Activity, base64Data: String) {
        // An empty string returns at once without any toast, so the caller gets no feedback.
        if (TextUtils.isEmpty(base64Data)) {
            return
        }
        LogUtil.d("saveBase64ToPicture--base64Data= $base64Data")
        // Decoding and saving run on a coroutine background thread, so the method returns before
        // the image is written.
        GlobalScope.launch {
            val bitmap: Bitmap? = FileUtil2.base64ToBitmap(base64Data)
            LogUtil.e("saveBase64ToPicture--base64转bitmap= $bitmap")
            // When decoding yields null, the coroutine ends silently and neither toast is shown.
            if (bitmap != null) {
                // The file name is the current epoch milliseconds plus .jpg, so two saves made in
                // the same millisecond get the same name.
                val imgUri: Uri? = ImageSaver.saveImage(
                    bitmap,
                    context,
                    System.currentTimeMillis().toString() + ".jpg"
                )
                LogUtil.e("saveBase64ToPicture--保存图片uri= $imgUri")
                if (imgUri != null) {
                    // The toast is posted through AppContext.handler instead of being shown from
                    // the coroutine's thread.
                    AppContext.handler.post {
                        ToastUtil.show("图片保存成功，可以去相册查看")
                    }
                } else {
                    AppContext.handler.post {
                        ToastUtil.show("图片保存失败")
                    }
                }
            }
        }
    }

    /**
     * 转发base64图片到微信
     */
    fun shareToWXPicture(context: Activity, base64Data: String) {
        if (TextUtils.isEmpty(base64Data)) {
            return
        }
        LogUtil.d("shareToWXPicture--base64Data= $base64Data")
        // This check runs on the caller's thread before any decoding, so a failed check costs only
        // a toast.
        if (!WeChatApi.isWxInstalled(context)) {
            showToast(App.context, CommonUtil.getString(R.string.plase_install_wx))
            return
        }
        GlobalScope.launch {
            try {
                //拿到bitmap数据
                val bitmap = FileUtil2.base64ToBitmap(base64Data)
                if (bitmap != null) {
                    LogUtil.d("shareToWXPng--bitMap= ${bitmap.byteCount}")
                    val imageObject = WXImageObject(bitmap)
                    val msg = WXMediaMessage()
                    msg.mediaObject = imageObject
                    // 压缩图片
                    val thumbBmp = Bitmap.createScaledBitmap(bitmap, 100, 100, true)
                    // The thumbnail is forced to 100×100 whatever the source ratio, so a 1080×1920
                    // image gets squashed. The logged size is rowBytes × height, for example 400 ×
                    // 100 = 40000 bytes at 4 bytes per pixel.
                    LogUtil.d("shareToWXPng--thumbBmp= ${thumbBmp.rowBytes * thumbBmp.height}")
                    // The full bitmap is recycled once the thumbnail exists, so nothing after this
                    // line may use it.
                    bitmap.recycle()
                    val thumbData = FileUtil2.bitmapToByteArray(thumbBmp)
                    msg.thumbData = thumbData
                    val req = SendMessageToWX.Req()
                    // The transaction is the current time in milliseconds, so requests made in the
                    // same millisecond share it.
                    req.transaction = System.currentTimeMillis().toString()
                    req.message = msg
                    // WXSceneSession sends the picture to a chat, and this method has no timeline
                    // option.
                    req.scene = SendMessageToWX.Req.WXSceneSession
                    //发送到微信
                    WeChatApi.sendWxRequest(context, req)
                } else {
                    LogUtil.e("shareToWXPng--bitMap为空")
                }
            } catch (e: Exception) {
                // Any exception from decoding, scaling or sending is only logged, and the user
                // sees nothing.
                LogUtil.e("shareToWXPng--抛异常--eMsg= ${e.message}")
            }
        }
    }

    /**
     * Builds a web-page message from url, title and content, then loads image with Glide as a
     * 100×100 thumbnail before sending. A flag of 0 targets a chat; any other value, for example
     * 1, targets Moments.
     */
    fun shareToWxUrl2(
        flag: Int, context: Activity, url: String, title: String,
        content: String, image: String
    ) {
        if (!WeChatApi.isWxInstalled(context)) {
            showToast(App.context, CommonUtil.getString(R.string.plase_install_wx))
            return
        }
        val webPage = WXWebpageObject()
        //此处为分享地址
        webPage.webpageUrl = url
        LogUtil.e("分享地址= $url")
        val msg = WXMediaMessage(webPage)
        msg.title = title
        msg.description = content
        // Glide's submit().get() blocks until the image arrives and must not run on the main
        // thread, which is why the load happens inside the coroutine.
        GlobalScope.launch {
            try {
                val thumbBmp: Bitmap? =
                    Glide.with(context).asBitmap().load(image).submit(100, 100).get()
                // If the load yields no bitmap or throws, nothing is sent and the message built
                // above is dropped.
                if (thumbBmp != null) {
                    LogUtil.e("weiXinShare--thumb= $" + thumbBmp.rowBytes * thumbBmp.height)
                    msg.thumbData = FileUtil2.bitmapToByteArray(thumbBmp);
                    val req = SendMessageToWX.Req()
                    req.transaction = System.currentTimeMillis().toString() // transaction字段用于唯一标识一个请求
                    req.message = msg
                    req.scene =
                        if (flag == 0) SendMessageToWX.Req.WXSceneSession else SendMessageToWX.Req.WXSceneTimeline
                    WeChatApi.sendWxRequest(context, req)
                }
            } catch (e: Exception) {
                LogUtil.e("weiXinShare--抛异常--eMsg= ${e.message}")
            }
        }
    }
}
