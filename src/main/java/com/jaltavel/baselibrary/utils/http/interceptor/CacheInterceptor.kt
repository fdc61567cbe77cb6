/*
 * Checks connectivity once through NetworkUtils2 and uses that result to choose both branches.
 * When offline, the request is rebuilt with CacheControl.FORCE_NETWORK before it proceeds; when
 * online, it proceeds unchanged. Either way, the method returns the response that chain.proceed
 * gives back.
 */
package com.jaltavel.baselibrary.utils.http.interceptor

import app.util.ContextHolder
import app.util.NetworkUtils2
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response

/*
*网络响应拦截器
 */
class CacheInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {

        var request = chain.request()
        val isConnected =
            NetworkUtils2.isContextConnected(ContextHolder.contextRef)


        if (!isConnected) {
            request = request.newBuilder()
                .cacheControl(CacheControl.FORCE_NETWORK)
                .build()
        }

        val response = chain.proceed(request)

        if (isConnected) { //设置在线时缓存
            //要使用缓存就必须设置响应拦截器
            response.newBuilder()
                .header(
                    "Cache-Control",
                    "public, max-age=" + 0
                )
                .message("Retrofit")
                .build()
            return  response
        } else { //设置离线时缓存4Ws
            //要使用缓存就必须设置响应拦截器
            response.newBuilder()
                .header(
                    "Cache-Control",
                    "public, only-if-cached, max-stale=" + (60 * 60 * 24 * 28)
                )
                .message("nyn")
                .build()
            return  response
        }


    }



}
