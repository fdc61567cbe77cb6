/*
 * Downloads a splash advertisement image on a background worker and caches it. onHandleIntent
 * reads an image URL and a time string from the intent and fetches the file synchronously.
 * saveSplashImage then copies it to a fixed path under the app's images directory, and after that
 * the time and URL are recorded in CacheData. Every download writes to the same file name, so a
 * new image replaces the previous one.
 */
package zyxd.ycm.live.service

import android.app.IntentService
import android.content.Intent
import app.util.AppContext
import app.util.AppDirectory
import app.util.ImageFileLoader
import app.util.LogUtil
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil
import java.io.File

/**
 * description ：下载广告图片的intentService
 */
class AdvertiseService : IntentService("advertiseservice") {
    private val logTag = "闪屏广告图下载："

    /**
     * 保存广告图到指定文件夹中
     * @param imgFile File
     */
    fun saveSplashImage(imgFile: File) {
        // The final path is images dir/yidui_splash/advertise.jpg.
        var dir = AppDirectory.getInstance().getPathFile(AppDirectory.DirType.images)
        val file = File(dir, "yidui_splash")
        LogUtil.logWithTag(logTag, "保存图片到指定地址---$imgFile---$dir---$file")
        if (!file.exists()) {
            // mkdirs also creates any missing parent folders.
            file.mkdirs()
        }
        val fileName = "advertise.jpg"
        val dstFile = File(file, fileName)
        AppUtil.copyFileToTargetFile(imgFile, dstFile)
    }

    override fun onHandleIntent(intent: Intent?) {
        var advertiseExceptionTime = intent?.getStringExtra("advExceptionTime")
        var url = intent?.getStringExtra("advUrl")
        LogUtil.logWithTag(logTag, "下载闪屏图片：$advertiseExceptionTime---$url")
        try {
            // Both extras must be non-null and non-blank; otherwise nothing is downloaded and
            // CacheData keeps its old values.
            if (url != null && !url.isBlank() && advertiseExceptionTime != null && !advertiseExceptionTime.isBlank()) {
                val file: File = ImageFileLoader.loadFileSync(AppContext.getApplication(), url)
                LogUtil.logWithTag(logTag, "存储闪屏图片：$advertiseExceptionTime")
                saveSplashImage(file)
                // These are written only after saveSplashImage returns without throwing. A failed
                // fetch or copy therefore leaves the previous time and URL in place.
                CacheData.advertiseExpirationTime = advertiseExceptionTime
                CacheData.advertisePictureUrl = url
                LogUtil.logWithTag(logTag, "Glide-下载闪屏图片：$file")
            }
        } catch (e: Exception) {
            // Every failure is printed and logged, then swallowed.
            e.printStackTrace()
            LogUtil.logWithTag(logTag, "Glide-下载闪屏图异常：${e}")
        }
    }
}
