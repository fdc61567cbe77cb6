package app.option

/** Settings of the resource downloads (DownloadManager). */
object DownloadConfig
