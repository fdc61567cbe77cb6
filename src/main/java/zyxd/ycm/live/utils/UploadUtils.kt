/*
 * Downloads numbered gift SVGA animations into app-private storage and uploads local files to OSS
 * object keys built from a destination prefix, a file name and sometimes the user id. Each public
 * entry point first sets timeouts, concurrency and retries on the shared conf. From a GlobalScope
 * coroutine it then asks OssConfigManager for the endpoint and builds a fresh OSSClient from it,
 * conf and the shared credentialProvider. A private step then asks OssConfigManager for the bucket
 * name, and only then sends the asynchronous get or put request. Upload outcomes reach the caller
 * through UploadListener, while a download only logs, and an empty endpoint or bucket name ends
 * the chain with no listener call.
 */
package zyxd.ycm.live.utils

import android.app.Activity
import android.util.Log
import app.api.OssConfigManager
import app.bootstrap.UiConfig
import app.util.CommonUtil
import app.util.LogUtil
import app.util.NetworkUtils2
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.OSSLog
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider
import com.alibaba.sdk.android.oss.model.GetObjectRequest
import com.alibaba.sdk.android.oss.model.GetObjectResult
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.jaltavel.baselibrary.callback.CallbackString
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileOutputStream

/**
 * Apart from conf and credentialProvider it keeps no state between requests; every value a request
 * needs is passed down the call chain as parameters.
 */
object UploadUtils {

    private const val TAG = "UploadUtils"
    /**
     * Built once, when the object is first used, from the base URL at that moment.
     * OSSAuthCredentialsProvider asks that server address for temporary credentials when requests
     * must be signed, and every client created here shares this one provider.
     */
    var credentialProvider: OSSCredentialProvider = OSSAuthCredentialsProvider(UiConfig.getBaseUrl() + "core/getYiduiOssAuth")
    /**
     * One instance is shared by every client built here, and each entry point writes the same
     * settings into it again, so changing the values in one entry point also affects clients built
     * later by the others.
     */
    var conf = ClientConfiguration()

    /**
     * 下载礼物svga图片
     */
    fun download(
        context: Activity,
        index: Int
    ) {
        // ClientConfiguration timeouts are in milliseconds, so 15 * 1000 gives 15 seconds for
        // connecting and for socket reads.
        conf.setConnectionTimeout(15 * 1000) // 链接超时
        conf.setSocketTimeout(15 * 1000) // socket超时
        conf.setMaxConcurrentRequest(5) // 最大并发请求数
        conf.setMaxErrorRetry(2) // 失败后最大重试次数
        // The coroutine only starts the endpoint lookup; launch without a dispatcher uses
        // Dispatchers.Default, and the job is not tied to the activity's lifecycle.
        GlobalScope.launch {
            // The string handed to this callback goes into the endpoint position of the OSSClient
            // constructor, whatever the lambda parameter is called; the user id is fixed at 0 for
            // downloads.
            OssConfigManager.getInstance().fetchOssEndPoint(context, 0L, CallbackString { bucketName ->
                if (!CommonUtil.isEmpty(bucketName)) {
                    downloadSvgaFile(OSSClient(context, bucketName, credentialProvider, conf), context, index)
                }
            })
        }
    }

    /**
     * 下载svga文件
     */
    private fun downloadSvgaFile(
        oss: OSS,
        mContext: Activity,
        index: Int
    ) {

        // The bucket lookup runs only after the endpoint lookup has produced a client, because the
        // get request needs both the client and the bucket name.
        OssConfigManager.getInstance().fetchBucketName(mContext, 0L, CallbackString { bucketName ->
            if (!CommonUtil.isEmpty(bucketName)) {
                LogUtil.print("downloadSvgaFile BucketName:$bucketName")

                // The object key depends on index alone, so index 7 reads gift/7.svga from the
                // bucket and is later saved under the same name.
                oss.asyncGetObject(GetObjectRequest(bucketName, "gift/$index.svga"), object :
                    OSSCompletedCallback<GetObjectRequest?, GetObjectResult?> {
                    override fun onSuccess(request: GetObjectRequest?, result: GetObjectResult?) {
                        Log.i("downloadSvgaFile", "onSuccess=" + mContext!!.getFilesDir().getAbsolutePath())
                        // 请求成功
                        val contentLength = result!!.contentLength.toInt()
                        // len counts the bytes already copied, and each read asks only for the
                        // remaining contentLength - len bytes at offset len, so a 1000-byte body
                        // that arrives as 600 and then 400 bytes fills the array in two passes.
                        var len = 0
                        // The whole object is held in memory before anything is written, sized
                        // from the content length the result reports.
                        val bytes = ByteArray(contentLength)
                        try {
                            while (contentLength > len) {
                                len += result.objectContent.read(bytes, len, contentLength - len)
                            }
                        } catch (e: Exception) {
                            // On a read error the partial data is dropped and no file is written;
                            // the finally block still closes the stream first.
                            OSSLog.logInfo(e.toString())
                            return
                        } finally {
                            // Errors while closing are swallowed, so they cannot replace the
                            // outcome of the read.
                            runCatching { result.objectContent?.close() }
                        }
                        // 根据下载文件的文件夹路径创建一个文件夹
                        val file = File(mContext.getFilesDir().getAbsolutePath() + File.separator + "gift")
                        // mkdir creates a single level, the gift folder directly under the app
                        // files directory.
                        if (!file.exists()) {
                            file.mkdir()
                            Log.i("downloadSvgaFile", "创建文件夹" + file.absolutePath)
                        }
                        try {
                            // 使用获取到的文件名 ，给创建好的文件夹中 创建一个文件用于写入本地
                            val fragmentFile = FileOutputStream(file.absolutePath + File.separator + "$index.svga")
                            try {
                                // 将获取的文件流 写入到文件中
                                fragmentFile.write(bytes)
                            } finally {
                                // 关闭文件流
                                fragmentFile.close()
                            }
                        } catch (e: Exception) {
                            // Write errors are only logged, and download has no return value or
                            // callback, so its caller cannot tell whether the file was saved.
                            OSSLog.logInfo(e.toString())
                        }
                    }

                    // A failed download is only logged; beyond the retry count set on conf,
                    // nothing here tries again.
                    override fun onFailure(
                        request: GetObjectRequest?,
                        clientExcepion: ClientException?,
                        serviceException: ServiceException?
                    ) {
                        // 请求异常
                        Log.i("downloadSvgaFile", "onFailure=" + serviceException?.message)
                    }
                })
            }
        })
    }

    /**
     * 普通图片上传
     */
    fun upload(
        destPath: String,
        fileName: String,
        srcPath: String,
        fileType: Int,
        listener: UploadListener,
        activity: Activity?,
        userId: Long
    ) {
        // Without an activity there is no context for the lookups or the client, so nothing
        // happens and the listener is never called.
        if (activity == null) return
        conf.setConnectionTimeout(15 * 1000) // 链接超时
        conf.setSocketTimeout(15 * 1000) // socket超时
        conf.setMaxConcurrentRequest(5) // 最大并发请求数
        conf.setMaxErrorRetry(2)
        // As in download, the coroutine only starts the endpoint lookup, and it is not cancelled
        // when the activity goes away.
        GlobalScope.launch {
            OssConfigManager.getInstance().fetchOssEndPoint(
                activity,
                userId,
                CallbackString { bucketName ->
                    LogUtil.trace("开始上传 1")
                    // An empty endpoint stops here without calling uploadFail, so the listener
                    // hears nothing at all.
                    if (!CommonUtil.isEmpty(bucketName)) {
                        LogUtil.trace("开始上传 2")
                        val oss: OSS = OSSClient(activity, bucketName, credentialProvider, conf);
                        LogUtil.trace("当前上传的图片的路径 上传成功：" + bucketName);
                        startUpload(activity, destPath, fileName, srcPath, oss, fileType, listener, userId);
                    }
                })
        }
    }

    /**
     * 开始上传文件
     */
    private fun startUpload(
        activity: Activity,
        destPath: String,
        fileName: String,
        srcPath: String,
        oss: OSS,
        fileType: Int,
        listener: UploadListener,
        userId: Long
    ) {
        // The bucket lookup gets the same userId as the endpoint lookup.
        OssConfigManager.getInstance().fetchBucketName(activity, userId, CallbackString { bucketName ->
            if (!CommonUtil.isEmpty(bucketName)) {
                // The key built next is destPath + userId + "_" + fileName, with no separator
                // added after destPath: destPath "avatar/", userId 42 and fileName "a.jpg" give
                // avatar/42_a.jpg.
                Log.i(TAG, "startUpload fileType = $fileType")
                // 构造上传请求
                val put = PutObjectRequest(bucketName, "$destPath${userId}_${fileName}", srcPath)
                LogUtil.print("startUpload BucketName:$bucketName")
                LogUtil.trace("开始上传 3")
                // In this path, connectivity is checked after the bucket lookup and before
                // sending; offline, the listener gets uploadFail at once and the request is never
                // sent.
                if (!NetworkUtils2.isContextOnline(activity)) {
                    listener.uploadFail("网络异常")
                    return@CallbackString
                }
                // 设置上传过程回调
                put.progressCallback = OSSProgressCallback<PutObjectRequest> { request, currentSize, totalSize ->
                    LogUtil.print("currentSize: $currentSize totalSize: $totalSize")
                    LogUtil.trace("开始上传 size:" + currentSize)
                    // Progress reaches the listener only for fileType 1 or 2; any other type gets
                    // success or failure but no progress.
                    if (fileType == 2) {
                        LogUtil.print("进度条")
                        listener.uploadProgress(currentSize, totalSize)
                    }
                    if (fileType == 1) {
                        listener.uploadProgress(currentSize, totalSize)
                    }
                }
                LogUtil.print("start task")
                // asyncPutObject returns at once, and the result arrives later through exactly one
                // of the two callbacks below.
                oss.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                    override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult) {
                        // The listener gets back the caller's fileName, not the full object key
                        // that was written.
                        listener.uploadSuccess(fileName, fileType)
                        LogUtil.trace("开始上传 onSuccess")
                        // 上传成功
                        LogUtil.print("UploadSuccess fileType = $fileType")
                        LogUtil.print(result.eTag)
                        LogUtil.printWithTag(TAG, result.getRequestId())
                    }

                    override fun onFailure(request: PutObjectRequest?, clientExcepion: ClientException?, serviceException: ServiceException?) {
                        //上传失败
                        LogUtil.trace("开始上传 onFailure")
                        LogUtil.print("上传失败----->" + clientExcepion?.message)
                        clientExcepion?.printStackTrace()
                        // The listener gets the service's raw message, or the client exception's
                        // message when there is no service error.
                        val message = serviceException?.rawMessage ?: clientExcepion?.message ?: "图片上传失败"
                        listener.uploadFail(message)
                        // 服务异常
                        if (serviceException != null) {
                            // Service-side details such as the error code and request id go only
                            // to Logcat, not to the listener.
                            Log.e(TAG, serviceException.getErrorCode())
                            Log.e(TAG, serviceException.getRequestId())
                            Log.e(TAG, serviceException.getHostId())
                            Log.e(TAG, serviceException.getRawMessage())
                        }
                    }
                })
            }
        })
    }

    /**
     * 根据endpoint + bucketName
     */
    fun upload2(
        destPath: String,
        fileName: String,
        srcPath: String,
        fileType: Int,
        listener: UploadListener,
        context: Activity,
        userId: Long
    ) {
        // Same client settings as upload, but context is non-null by type, so there is no early
        // return.
        conf.setConnectionTimeout(15 * 1000); // 链接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2);
        GlobalScope.launch {
            OssConfigManager.getInstance().fetchOssEndPoint(context, userId, CallbackString { bucketName ->
                if (!CommonUtil.isEmpty(bucketName)) {
                    val oss: OSS = OSSClient(context, bucketName, credentialProvider, conf);
                    startUpload2(context, destPath, fileName, srcPath, oss, fileType, listener, userId);
                }
            })
        }
    }

    /**
     * 开始上传文件
     */
    private fun startUpload2(
        activity: Activity,
        destPath: String,
        fileName: String,
        srcPath: String,
        oss: OSS,
        fileType: Int,
        listener: UploadListener,
        userId: Long
    ) {
        Log.i(TAG, "startUpload fileType = " + fileType);
        // Inside this callback the key is destPath + fileName with no user id, so destPath
        // "avatar/" and fileName "a.jpg" give avatar/a.jpg, and two users uploading the same name
        // write the same key.
        OssConfigManager.getInstance().fetchBucketName(activity, userId, CallbackString { bucketName ->
            if (!CommonUtil.isEmpty(bucketName)) {
                // 构造上传请求
                val put = PutObjectRequest(bucketName, destPath + fileName, srcPath)
                LogUtil.print("startUpload2 BucketName:$bucketName")
                // 设置上传过程回调
                put.progressCallback = OSSProgressCallback<PutObjectRequest> { request, currentSize, totalSize ->
                    LogUtil.print("currentSize: $currentSize totalSize: $totalSize")
                    // Only fileType 2 gets progress here; fileType 1, which startUpload also
                    // reports, does not.
                    if (fileType == 2) {
                        LogUtil.print("进度条")
                        listener.uploadProgress(currentSize, totalSize)
                    }

                    // In this variant success is reported from onSuccess below, once the server
                    // has confirmed the upload; here it is only logged. A totalSize of
                    // zero or less reports failure on each progress tick that carries it.
                    if (totalSize > 0) {
                        if (currentSize == totalSize) {
                            LogUtil.print("上传成功")
                        }
                    } else {
                        listener.uploadFail("图片上传失败")
                    }
                }
                LogUtil.print("start task")
                // No connectivity check runs before this request, unlike startUpload, so an
                // offline device can only reach the listener through onFailure.
                oss.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                    override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult) {
                        listener.uploadSuccess(fileName, fileType)
                        LogUtil.print("UploadSuccess fileType = $fileType")

                        LogUtil.print(result.eTag)
                        LogUtil.printWithTag(TAG, result.getRequestId())
                    }

                    override fun onFailure(request: PutObjectRequest?, clientExcepion: ClientException?, serviceException: ServiceException?) {
                        //上传失败
                        LogUtil.print("上传失败----->" + clientExcepion?.message)
                        clientExcepion?.printStackTrace()
                        // The fixed fallback text is used only when neither exception is present.
                        val message = serviceException?.rawMessage ?: clientExcepion?.message ?: "图片上传失败"
                        listener.uploadFail(message)
                        // 服务异常
                        if (serviceException != null) {
                            Log.e(TAG, serviceException.getErrorCode());
                            Log.e(TAG, serviceException.getRequestId());
                            Log.e(TAG, serviceException.getHostId());
                            Log.e(TAG, serviceException.getRawMessage());
                        }
                    }
                })
            }
        })
    }

    /**
     * Same setup and lookups as upload2; the difference lies in startUpload3, whose key includes
     * the user id.
     */
    fun upload3(
        destPath: String,
        fileName: String,
        srcPath: String,
        fileType: Int,
        listener: UploadListener,
        context: Activity,
        userId: Long
    ) {
        conf.setConnectionTimeout(15 * 1000); // 链接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2);
        GlobalScope.launch {
            OssConfigManager.getInstance().fetchOssEndPoint(context, userId, CallbackString { bucketName ->
                if (!CommonUtil.isEmpty(bucketName)) {
                    val oss: OSS = OSSClient(context, bucketName, credentialProvider, conf);
                    startUpload3(context, destPath, fileName, srcPath, oss, fileType, listener, userId);
                }
            })
        }

    }

    /**
     * 开始上传文件
     */
    private fun startUpload3(
        activity: Activity,
        destPath: String,
        fileName: String,
        srcPath: String,
        oss: OSS,
        fileType: Int,
        listener: UploadListener,
        userId: Long
    ) {
        Log.i(TAG, "startUpload fileType = " + fileType);
        // Inside this callback the key has the same form as in startUpload: destPath "chat/",
        // userId 7 and fileName "b.png" give chat/7_b.png. Unlike startUpload, there is no
        // connectivity check, and progress reaches the listener only for fileType 2.
        OssConfigManager.getInstance().fetchBucketName(activity, userId, CallbackString { bucketName ->
            if (!CommonUtil.isEmpty(bucketName)) {
                // 构造上传请求
                val put = PutObjectRequest(bucketName, destPath + userId + "_" + fileName, srcPath)
                LogUtil.print("startUpload3 BucketName:$bucketName")
                // 设置上传过程回调
                put.progressCallback = OSSProgressCallback<PutObjectRequest> { request, currentSize, totalSize ->
                    LogUtil.print("currentSize: $currentSize totalSize: $totalSize")
                    if (fileType == 2) {
                        LogUtil.print("进度条")
                        listener.uploadProgress(currentSize, totalSize)
                    }

                    // As in startUpload2, success is signalled in onSuccess and only logged here,
                    // and a non-positive totalSize reports failure on each such tick.
                    if (totalSize > 0) {
                        if (currentSize == totalSize) {
                            LogUtil.print("上传成功")
                        }
                    } else {
                        listener.uploadFail("图片上传失败")
                    }
                }
                LogUtil.print("start task")
                oss.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                    override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult) {
                        listener.uploadSuccess(fileName, fileType)
                        LogUtil.print("UploadSuccess fileType = $fileType")

                        LogUtil.print(result.eTag)
                        LogUtil.printWithTag(TAG, result.getRequestId())
                    }

                    override fun onFailure(request: PutObjectRequest?, clientExcepion: ClientException?, serviceException: ServiceException?) {
                        //上传失败
                        LogUtil.print("上传失败----->" + clientExcepion?.message)
                        clientExcepion?.printStackTrace()
                        val message = serviceException?.rawMessage ?: clientExcepion?.message ?: "图片上传失败"
                        listener.uploadFail(message)
                        // 服务异常
                        if (serviceException != null) {
                            Log.e(TAG, serviceException.getErrorCode());
                            Log.e(TAG, serviceException.getRequestId());
                            Log.e(TAG, serviceException.getHostId());
                            Log.e(TAG, serviceException.getRawMessage());
                        }
                    }
                })
            }
        })
    }

    /** [upload2] for callers that only wait for the upload to finish: [onUploaded] runs on success. */
    fun upload2(destPath: String, fileName: String, srcPath: String, fileType: Int, onUploaded: () -> Unit, context: Activity, userId: Long) {
        // Delegates to the listener-based upload2 and drops progress and failure, so if an upload
        // fails or either lookup comes back empty, onUploaded is simply never called.
        upload2(destPath, fileName, srcPath, fileType, object : UploadListener {
            override fun uploadProgress(progress: Long, total: Long) {}
            // onUploaded runs inside the put request's success callback; nothing here moves the
            // call to the main thread.
            override fun uploadSuccess(fileName: String, type: Int) = onUploaded()
            override fun uploadFail(errMsg: String) {}
        }, context, userId)
    }
}
