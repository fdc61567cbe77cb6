/*
 * Downloads a batch of URLs into the app's files directory and skips any URL whose file already
 * exists with nonzero length. The init block sets up FileDownloader and its default save root
 * before any task is created. getFile derives the local path from the URL with the library's
 * file-name function, and isDownloaded checks that path. Remaining tasks run in parallel as one
 * queue set that reports to the given listener.
 */
package app.download

import android.text.TextUtils
import app.option.DownloadConfig
import app.util.AppDirectory
import app.util.LogUtil
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadQueueSet
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.util.FileDownloadUtils
import java.io.File

object DownloadManager {

    val cacheDir: String = AppDirectory.getInstance().getPath(AppDirectory.DirType.files)

    /**
     * Runs on first access to the object, so setup and the save root are in place before download,
     * getFile or isDownloaded run.
     */
    init {
        FileDownloader.setup(app.option.ViewUtils.getContext())
        FileDownloadUtils.setDefaultSaveRootPath(cacheDir)
    }

    private val defaultListener = DownloadListener()

    fun download(urls: List<String>, listener: DownloadListener? = defaultListener) {
        if (urls.isEmpty()) return
        val downloadConfig = DownloadConfig
        try {
            val queueSet = FileDownloadQueueSet(listener)
            val tasks: MutableList<BaseDownloadTask> = ArrayList()
            // The HashSet drops empty and duplicate URLs. Its iteration order is unspecified, so
            // tags need not follow the input order.
            val uris = HashSet<String>()
            for (url in urls) {
                if (!TextUtils.isEmpty(url)) {
                    uris.add(url)
                }
            }

            var i = 0
            for (uri in uris) {
                // i counts every unique URL, including ones already on disk, so tags can have
                // gaps: with three URLs where the second visited is downloaded, the tasks get tags
                // 1 and 3.
                ++i
                if (!isDownloaded(uri))
                    tasks.add(
                        FileDownloader.getImpl()
                            .create(uri)
                            .setTag(i)
                    )
            }

            if (tasks.size < 1) {
                LogUtil.log("下载完成")
                return
            }
            queueSet.disableCallbackProgressTimes()
            // Each failed task is retried automatically once.
            queueSet.setAutoRetryTimes(1)
            queueSet.downloadTogether(tasks)
            queueSet.start()
        } catch (e: Exception) {
            // Exceptions are only printed, so the caller gets no signal of failure.
            e.printStackTrace()
        }
    }


    fun getFile(url: String): File {
        val fileName = FileDownloadUtils.generateFileName(url)
        val path = cacheDir + File.separator + fileName
        return File(path)
    }

    fun isDownloaded(url: String): Boolean {
        val file = getFile(url)
        // A zero-length file counts as not downloaded, so an empty leftover file is fetched again.
        return file.exists() && file.length() > 0
    }
}
