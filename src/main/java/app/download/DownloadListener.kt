/*
 * Logs each FileDownloader callback while the shared enabled flag is on. The class is open, so
 * callers can subclass it and override single callbacks. The companion's enabled flag and TAG are
 * shared by all instances. Pending, completed, error and warn log through LogUtil.d with TAG,
 * while progress and paused use LogUtil.log without it.
 */
package app.download

import app.util.LogUtil
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener

open class DownloadListener : FileDownloadListener() {

    companion object {
        /**
         * No code in this class changes the flag.
         */
        private var enabled = true
        private var TAG: String = "FileDownloadListener"
    }

    override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
        if (enabled) {
            LogUtil.d(
                TAG,
                "pending soFarBytes = " + soFarBytes + ", totalBytes = " + totalBytes + ", " + task?.tag
            )
        }
    }

    override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
        if (enabled) {
            LogUtil.log(
                "progress soFarBytes = " + soFarBytes + ", totalBytes = " + totalBytes + ", " + task?.tag
            )
        }
    }

    override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
        if (enabled) {
            LogUtil.log(
                "paused oFarBytes = " + soFarBytes + ", totalBytes = " + totalBytes + ", " + task?.tag
            )
        }
    }

    override fun completed(task: BaseDownloadTask?) {
        if (enabled) {
            LogUtil.d(
                TAG,
                "completed " + task?.tag + " " + task?.path + " " + task?.url
            )
        }
    }

    override fun error(task: BaseDownloadTask?, e: Throwable?) {
        if (enabled) {
            // A null throwable is still concatenated, so it prints as "null".
            LogUtil.d(TAG, "error " + task?.tag + ", e = " + e)
        }
    }

    override fun warn(task: BaseDownloadTask?) {
        if (enabled) {
            LogUtil.d(TAG, "warn " + task?.tag)
        }
    }
}
