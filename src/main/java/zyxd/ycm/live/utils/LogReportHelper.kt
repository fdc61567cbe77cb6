/*
 * Finds one day's log file in the app's private zyxd/log folder and uploads it in the background,
 * under a path keyed by today's date and the user id. The public entry point either uploads the
 * requested day's file without a check or, when gated by CacheData.reportLogData, uploads today's
 * file once and clears that flag. Upload results are only logged.
 */
package zyxd.ycm.live.utils

import android.app.Activity
import app.option.None
import app.option.Some
import app.option.postOnBackground
import app.util.CommonUtil
import app.util.LogUtil
import zyxd.ycm.live.data.CacheData
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class LogReportHelper(val activity: Activity) {

    /**
     * The same pattern is used both to match file names and to build the remote folder.
     */
    private val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.SIMPLIFIED_CHINESE)

    /**
     * 加载日志
     *
     * @param reportType 需要上传的日志，为0时，上传当天的异常日志；为1时，上传前一天的日志
     */
    fun loadLogFileUpload(reportType: Int, needUpdateStatus: Boolean = true) {
        // When gated, reportType is ignored and today's file is uploaded only if the flag is set;
        // the flag is cleared first, so repeated calls do not upload again.
        if (needUpdateStatus) {
            if (CacheData.reportLogData) {
                CacheData.reportLogData = false
                // A call with a single argument resolves to the private overload, so this does not
                // recurse.
                loadLogFileUpload(0)
                Some(Unit)
            } else {
                None
            }
        } else {
            loadLogFileUpload(reportType)
        }
    }


    /**
     * 加载异常日志
     *
     * @param reportType 需要上传的日志，为0时，上传当天的异常日志；为1时，上传前一天的日志
     */
    private fun loadLogFileUpload(reportType: Int) {
        val filePath = "${activity.filesDir.absolutePath}/zyxd/log"
        val fileDir = File(filePath)
        if (fileDir.isDirectory && fileDir.exists()) {
            //需要上传的日志文件，一次只上传一个文件
            val calendar = Calendar.getInstance()
            // reportType counts days back: 0 keeps today and 1 moves to yesterday, and the file
            // name must contain that day's yyyyMMdd text.
            calendar.add(Calendar.DAY_OF_MONTH, -reportType)
            val day = CommonUtil.formatDate(calendar.timeInMillis, dateFormat)
            // Only the first matching file in listFiles order is uploaded, because the return
            // leaves the whole method.
            fileDir.listFiles()?.forEach { file ->
                val fileName = file.name
                if (fileName.contains(day)) {
                    uploadLogFile(file)
                    return
                } else {
                    None
                }
            }
        }
    }

    /**
     * 上传文件
     */
    private fun uploadLogFile(it: File?) {
        if (it == null) return
        postOnBackground {
            try {
                // The remote folder uses the current date, so yesterday's file is stored under
                // today's folder.
                val report = "client/log/" + "${CommonUtil.formatNow(dateFormat.toPattern())}/${CacheData.mUserId}/"
                LogUtil.d(TAG, "开始上传日志文件：" + it.name)
                UploadUtils.upload(report, it.name, it.absolutePath, 3, object :
                    UploadListener {
                    override fun uploadProgress(currentSize: Long, totalSize: Long) {

                    }

                    override fun uploadSuccess(fileName: String, size: Int) {
                        LogUtil.record(TAG, "上传成功" + "fileName：$fileName")
                        // The logged address joins the source domain, the remote folder, and the
                        // user id with an underscore before the reported file name.
                        val url = "${DataUtil.getSourceDomain(activity)}" +
                                report + "${CacheData.mUserId}_$fileName"
                        LogUtil.d(TAG, "上传成功" + "url：$url")
                    }

                    override fun uploadFail(errMsg: String) {
                    }

                }, activity, CacheData.mUserId)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    companion object {
        const val TAG = "LogReportHelper"
    }

}
