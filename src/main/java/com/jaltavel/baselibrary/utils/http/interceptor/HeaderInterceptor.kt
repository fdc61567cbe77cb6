/*
 * Adds headers to every request: the JSON content type, the token saved under user_token, the app
 * version, the channel, the OS release and the device model. If the full URL contains one of four
 * path fragments, it also adds a Cookie header. That cookie is read from preferences keyed by the
 * request's host name and is added only when non-empty.
 */
package com.jaltavel.baselibrary.utils.http.interceptor

import app.util.AppConfig2
import app.util.CommonUtil
import app.util.LogUtil
import app.util.PreferenceDelegate
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

//请求头设置
internal class HeaderInterceptor : Interceptor {

    private var token by PreferenceDelegate("user_token","")



    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()

        val builder = original.newBuilder()

        // addHeader appends another value alongside any existing Content-type, while each header()
        // call replaces existing values of that name.
        builder.addHeader("Content-type", "application/json; charset=utf-8")
            .header("token", token)
            .header("version", CommonUtil.getAppVersion())
            .header("channel", AppConfig2.getChannel())
            .header("osVersion", android.os.Build.VERSION.RELEASE)
            .header("deviceType", android.os.Build.MODEL)

            .method(original.method(), original.body())
        val domainUrl=original.url().host()
        val originUrl=original.url().toString()
        LogUtil.d("网络请求token$originUrl")
        if(domainUrl.isNotEmpty()){
          // Matches on the full URL text, query included, so for example any URL containing
          // "article" anywhere gets the cookie.
          if(originUrl.contains("lg/collect")||originUrl.contains("lg/uncollect")||originUrl.contains("article")||originUrl.contains("lg/todo")
          ) {
              var  cookie by PreferenceDelegate(domainUrl,"")
              if(cookie.isNotEmpty()){
                  builder.addHeader("Cookie", cookie)
              }

          }
        }
        return chain.proceed(builder.build())
    }
}
