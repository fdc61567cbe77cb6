/*
 * Decrypts successful HTTP response bodies with XorCipher and rebuilds the response around the
 * plaintext, except for two tracking endpoints whose bodies pass through as text. Decryption
 * failures and non-2xx codes are logged and reported to ExceptionHandle, and the response is still
 * returned.
 */
package com.jaltavel.baselibrary.utils.http.interceptor

import com.blankj.utilcode.util.LogUtils
import com.jaltavel.baselibrary.utils.http.exception.ExceptionHandle
import java.io.IOException
import java.net.ConnectException
import java.nio.charset.Charset
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import app.util.XorCipher

/**
 * 解密返回数据拦截器.
 */
class ResponseDecryptInterceptor :
    Interceptor {

    companion object {
        const val TAG = "Response"
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        var response: Response = chain.proceed(request)
        // Scheme, host and path only, so query strings never affect the endpoint checks below.
        var netUrl: String = (request.url().scheme() + "://" + request.url().host() + request.url().encodedPath()).trim()

        LogUtils.e(TAG, "网络请求：$response")

        if (response.isSuccessful) {
            if (response.body() != null) {
                try {
                    val source = response.body()!!.source()
                    // Buffers the entire body before it is read as text.
                    source.request(Long.MAX_VALUE)
                    val buffer = source.buffer()
                    var charset: Charset? = Charset.forName("UTF-8")
                    val contentType: MediaType? = response.body()!!.contentType()
                    if (contentType != null) {
                        charset = contentType.charset(charset)
                    }
                    // Cloning leaves the buffer intact; the charset is UTF-8 unless the
                    // Content-Type names another.
                    var bodyString: String = buffer.clone().readString(charset!!)
                    //返回数据解密
                    var decryptedString: String = ""
                    // Substring match on netUrl; these two endpoints skip decryption.
                    if (netUrl.contains("statistic/reportUserBehavior") || netUrl.contains("data-track/api/track/event")) {
                        decryptedString = String(bodyString.toByteArray())
                    } else {
                        // Decrypts the body bytes with a fixed key and decodes the result as a
                        // string.
                        decryptedString = String(XorCipher.decrypt(bodyString.toByteArray(), "YOUR_RESPONSE_KEY"))
                    }
                    LogUtils.i(TAG, "网络请求完成：${request.url()} ${decryptedString.trim()}")
                    //重新封装返回结果
                    val body: ResponseBody? = ResponseBody.create(contentType, decryptedString.trim())
                    // Swaps in the trimmed plaintext under the original content type.
                    response = response.newBuilder().body(body).build()
                } catch (e: Exception) {
                    LogUtils.e(TAG, "netError解密异常====》$e")
                    // On failure the original, undecrypted response is returned after this report.
                    ExceptionHandle.handleException(
                        e,
                        response.code()
                    )
                }
            } else {
                LogUtils.e(TAG, "netError响应体为空")
            }
        } else {
            LogUtils.e(TAG, "请求异常 状态码:${response.code()}")
            // Non-2xx bodies are left untouched and reported as a ConnectException carrying the
            // status code.
            ExceptionHandle.handleException(
                ConnectException(),
                response.code()
            )
        }

        return response
    }
}
