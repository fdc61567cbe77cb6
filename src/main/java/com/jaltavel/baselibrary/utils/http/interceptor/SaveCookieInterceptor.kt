/*
 * Stores cookies from login and register responses: after the request proceeds, any set-cookie
 * headers are parsed by CookieStore and saved under the full request URL and host. Other requests
 * pass through untouched.
 */
package com.jaltavel.baselibrary.utils.http.interceptor

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import app.util.CookieStore

/**
 * 保存cookie拦截器.
 */
class SaveCookieInterceptor :
    Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        val response: Response = chain.proceed(request)
        val url: String = request.url().toString()
        val domain: String = request.url().host()
        // Substring match on the full URL, so the query string counts too.
        if (url.contains("user/login") || url.contains("user/register")) {
            var set: List<String> = response.headers("set-cookie")
            if (!set.isEmpty()) {
                var cookies: List<String> = response.headers("set-cookie")
                CookieStore.saveCookies(
                    url,
                    domain,
                    CookieStore.parseCookies(cookies)
                )
            }
        }
        return response
    }
}
