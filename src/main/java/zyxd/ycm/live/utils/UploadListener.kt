/*
 * Upload callbacks; SimpleUploadListener ignores progress, so a subclass implements only success
 * and failure.
 */
package zyxd.ycm.live.utils

interface UploadListener {
    fun uploadProgress(progress: Long, total: Long)

    fun uploadSuccess(fileName: String, type: Int)

    fun uploadFail(errMsg: String)
}

abstract class SimpleUploadListener : UploadListener {
    override fun uploadProgress(progress: Long, total: Long) {}
}
