/*
 * Classifies a call failure into one of three codes and a matching message, stores both in the
 * object's shared errorCode and errorMsg, and returns the message. Network exceptions give
 * NETWORK_ERROR, Gson or org.json parse failures give SERVER_ERROR, and anything else gives
 * UNKNOWN_ERROR.
 */
package com.jaltavel.baselibrary.utils.http.exception

import android.util.Log
import com.google.gson.JsonParseException
import org.json.JSONException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/** Maps a failure of a call to an error code and a message to show. */
object ExceptionHandle {
    const val UNKNOWN_ERROR = 1002
    const val NETWORK_ERROR = 1004
    const val SERVER_ERROR = 1003

    /**
     * Holds the result of the latest handleException call until the next one overwrites it.
     */
    var errorCode = UNKNOWN_ERROR
    var errorMsg = "请求失败，请稍后重试"

    @JvmStatic
    @Synchronized
    fun handleException(e: Throwable, httpCode: Int = 0): String {
        Log.e("ExceptionHandle", "code=$httpCode $e")
        when (e) {
            is SocketTimeoutException, is ConnectException, is UnknownHostException -> {
                // Timeouts, refused connections and unresolved hosts all count as network trouble.
                errorCode = NETWORK_ERROR
                errorMsg = "网络连接异常"
            }
            is JsonParseException, is JSONException -> {
                // Malformed JSON from either parser is reported as a server-side data problem.
                errorCode = SERVER_ERROR
                errorMsg = "数据解析异常"
            }
            else -> {
                // Any other throwable, HTTP status errors included, falls back to the defaults.
                errorCode = UNKNOWN_ERROR
                errorMsg = "请求失败，请稍后重试"
            }
        }
        return errorMsg
    }
}
