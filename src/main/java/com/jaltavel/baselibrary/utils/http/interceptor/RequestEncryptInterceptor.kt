/*
 * Encrypts the parameters of requests aimed at the base server with XorCipher before they are
 * sent. For GET and DELETE, the whole encoded query is replaced by a single data parameter. For
 * other methods with a non-multipart, non-blank body, the body is replaced by Gson-serialized
 * NetRequest JSON. Requests to other hosts, requests to three tracking endpoints, and any request
 * that fails to read or encrypt go on unchanged. logHeader logs the final headers, masking the
 * token and Cookie values.
 */
package com.jaltavel.baselibrary.utils.http.interceptor

import android.text.TextUtils
import okio.Buffer
import app.option.None
import app.option.Some
import app.util.CommonUtil
import app.util.LogUtil
import app.util.XorCipher
import com.google.gson.Gson
import com.jaltavel.baselibrary.bean.NetRequest
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import java.nio.charset.Charset

/// 请求体加密拦截器
class RequestEncryptInterceptor : Interceptor {

    private val headerBuilder = StringBuilder()
    // 日志打印：使用 Option
    private fun Request.logHeader() {
        try {
            val headers = this.headers()
            val count = headers.size()
            val headerBuilder = StringBuilder()
            for (i in 0 until count) {
                val name = headers.name(i)
                // 令牌和 Cookie 的值不写入日志
                val value = if (name.equals("token", ignoreCase = true) || name.equals("Cookie", ignoreCase = true)) "***" else headers.value(i)
                headerBuilder.append("[$name:$value]")
            }

            val header = headerBuilder.toString()
            if (header.isNotEmpty()) {
                LogUtil.d("请求体header--$header")
                Some(Unit)
            } else {
                None
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()

        val encoding = Charset.forName("UTF-8")
        val method = request.method().lowercase().trim()
        // 完整 URL（scheme + host + encodedPath）
        val httpUrl :HttpUrl=request.url()
        val url = "${httpUrl.scheme()}://${httpUrl.host()}${httpUrl.encodedPath()}".trim()
        val website = "${httpUrl.scheme()}://${httpUrl.host()}/".trim()
        // 仅对请求入参进行加密的接口处理逻辑
        val customEncryptUrl = CommonUtil.getBaseServer()  // 自定义接口地址前缀
        if (!url.startsWith(customEncryptUrl)) {
            return chain.proceed(request)
        }

        // 上报数据接口不允许加密
        val isDataTrackUrl =
            url.contains("statistic/reportUserBehavior") ||
                    url.contains("data-track/api/track/event")||
                    url.contains("open_api/activation/report")
        if (isDataTrackUrl) {
            return chain.proceed(request)
        }

        // The method was lowercased and trimmed, so "GET" and "get" take the same branch.
        return when (method) {
            "get", "delete" -> {
                // GET 或 DELETE：encrypt query 字符串并用 ?data=...
                if (httpUrl.encodedQuery() != null) {
                    // The still-percent-encoded query is encrypted as UTF-8 bytes; for example,
                    // /a?x=1&y=2 becomes /a?data= followed by the cipher of "x=1&y=2" decoded as
                    // UTF-8.
                    try {
                        val queryRaw = request.url().encodedQuery()?.toByteArray(Charsets.UTF_8)
                        val encryptedStr = XorCipher.encrypt(queryRaw, "ENCRYPT_KEY_PLACEHOLDER")
                        val newUrl = "$url?data=${String(encryptedStr, Charsets.UTF_8)}"
                        request = request.newBuilder().url(newUrl).build()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        return chain.proceed(request)
                    }
                }
                chain.proceed(request)
            }


            else -> {
                // POST、PUT 等：要改 RequestBody
                val origBody:RequestBody=request.body() ?: return chain.proceed(request)
                // A null content type is not multipart, so such bodies still go on to encryption.
                val contentType = origBody.contentType()
                // 如果是 multipart/form-data，就直接跳过
                if (contentType != null && contentType.type().lowercase() == "multipart") {
                    return chain.proceed(request)
                }

                // 读取原始 body.toString() 字符串
                val charset = if (contentType != null) contentType.charset(encoding) ?: encoding else encoding
                // writeTo copies the body into a buffer that readString then drains; any failure
                // sends the original request instead.
                val raw  = try {
                    val buffer = Buffer()
                    origBody.writeTo(buffer)
                    LogUtil.d("请求前数据1$buffer")
                    buffer.readString(charset)
                } catch (e: Exception) {
                    LogUtil.d("请求异常--加密异常====》$e")
                    return chain.proceed(request)
                }

                // A body that is empty or only whitespace is sent unencrypted.
                val bodyText = raw.trim()
                if (TextUtils.isEmpty(bodyText)) {
                    return chain.proceed(request)
                }

                LogUtil.d("请求体字符串数据--$bodyText")
                try {
                    // 加密
                    val rawBytes = bodyText.toByteArray(Charsets.UTF_8)
                    val encrypt = XorCipher.encrypt(rawBytes, "ENCRYPT_KEY_PLACEHOLDER")
                    // The cipher bytes are turned back into a UTF-8 string, wrapped in NetRequest,
                    // and that JSON becomes the new body with the original content type.
                    val jsonString=Gson().toJson(NetRequest( String(encrypt, Charsets.UTF_8)))

                    LogUtil.d("请求加密的 json 数据$jsonString")
                    // 构建新的 RequestBody
                    val newBody = RequestBody.create(contentType, jsonString)

                    val builder = request.newBuilder()
                    // Only post and put receive the new body; any other method here, such as
                    // patch, keeps its original body in the rebuilt request.
                    if (method == "post") {
                        builder.post(newBody)
                    } else if (method == "put") {
                        builder.put(newBody)
                    }
                    request = builder.build()
                    // Logged after the rewrite, so the log shows the headers of the request that
                    // actually proceeds.
                    request.logHeader()
                } catch (e: Exception) {
                    LogUtil.d("请求异常--加密异常====》$e")
                    return chain.proceed(request)
                }

                chain.proceed(request)
            }
        }
    }
}
