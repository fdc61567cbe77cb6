/*
 * Reads each response body once and parses it as JSON. If it finds code 3038, it reports event 117
 * to the registered ReportTarget, along with the server's msg or a default text. The body is then
 * rebuilt from the saved string, and non-JSON bodies pass through silently.
 */
package com.jaltavel.baselibrary.utils.http.interceptor

import app.common.ReportTarget
import app.common.ServiceRegistry
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody
import org.json.JSONObject

class ApiCodeInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originResponse = chain.proceed(chain.request())
        val body=originResponse.body()?:return originResponse
        val type=body.contentType()
        // string() consumes the body stream, which is why the response is rebuilt with a new body
        // from content before it is returned.
        val content=body.string()
        try {
         val json=JSONObject(content)
            if(json.optInt("code",0)==3038){
                val msg=json.optString("msg","版本过低，请升级后重试")
                ServiceRegistry.getService(ReportTarget::class.java)?.handleEvent(117, msg = msg)
            }
        }catch (e: Exception){
        }
        return originResponse.newBuilder().body(ResponseBody.create(type,content)).build()
    }

}
