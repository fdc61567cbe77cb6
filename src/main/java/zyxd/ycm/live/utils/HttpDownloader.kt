package zyxd.ycm.live.utils

import app.util.LogUtil
import okhttp3.OkHttpClient
import okhttp3.Request

/** Fetches a small text file (the domain list) on the calling thread. */
class HttpDownloader {
    /** The text at url, or "" when it can't be fetched. */
    fun downloadFiles(url: String): String = try {
        OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use {
            if (it.isSuccessful) it.body()?.string().orEmpty() else ""
        }
    } catch (e: Exception) {
        LogUtil.d("下载失败:$url ${e.message}")
        ""
    }
}
