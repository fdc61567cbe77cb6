/*
 * Builds and caches a single Retrofit instance and a single ApiServiceNew proxy, both created
 * lazily under a lock on the RetrofitHelper class. Each Retrofit build reads the okHttpClient
 * getter, which makes a fresh OkHttpClient with the interceptor chain, a 50 MB disk cache and
 * 60-second timeouts. The base URL is taken from CommonUtil only at build time. reset clears both
 * cached objects and the global cookie, so the next service or createApis call rebuilds against
 * whatever base server is current then.
 */
package com.jaltavel.baselibrary.utils.http

import android.util.Log
import app.util.AppGlobals
import app.util.CommonUtil
import app.util.ContextHolder
import app.util.LogUtil
import com.jaltavel.baselibrary.utils.http.api.ApiServiceNew
import com.jaltavel.baselibrary.utils.http.interceptor.ApiCodeInterceptor
import com.jaltavel.baselibrary.utils.http.interceptor.CacheInterceptor
import com.jaltavel.baselibrary.utils.http.interceptor.HeaderInterceptor
import com.jaltavel.baselibrary.utils.http.interceptor.RequestEncryptInterceptor
import com.jaltavel.baselibrary.utils.http.interceptor.ResponseDecryptInterceptor
import com.jaltavel.baselibrary.utils.http.interceptor.SaveCookieInterceptor
import com.jaltavel.baselibrary.utils.http.log.MyLogger
import okhttp3.logging.HttpLoggingInterceptor
import okhttp3.Cache
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File
import java.util.concurrent.TimeUnit

object RetrofitHelper {

    /**
     * Volatile so that the unlocked first read in getRetrofit sees a value another thread wrote
     * inside the lock.
     */
    @Volatile
    private var retrofit: Retrofit? = null
    /**
     * Read and written only inside the class lock, in service and reset.
     */
    private var apiService: ApiServiceNew? = null

    val VERIFY_HOST_NAME_ARRAY = arrayOf<String>()

    /**
     * A getter, so every read builds a new client; getRetrofit reads it only when it builds a new
     * Retrofit.
     */
    private val okHttpClient: OkHttpClient
        get() {
            Log.e("homenamever","---111")
            val builder = OkHttpClient().newBuilder()
            Log.e("homenamever","---222")
            val logging = HttpLoggingInterceptor(MyLogger())
            logging.setLevel(HttpLoggingInterceptor.Level.NONE)

            val file = File(ContextHolder.contextRef.cacheDir, "cache")
            // 1024 * 1024 * 50 = 52,428,800 bytes, stored under the context's cacheDir.
            val cache = Cache(file, (1024 * 1024 * 50).toLong())

            // Application interceptors see requests in the order added and responses in reverse,
            // so ApiCodeInterceptor reads a response only after ResponseDecryptInterceptor,
            // SaveCookieInterceptor and CacheInterceptor have returned it.
            builder
                .addInterceptor(logging)
                .addInterceptor(HeaderInterceptor())
                .addInterceptor(ApiCodeInterceptor())
                .addInterceptor(RequestEncryptInterceptor())
                .addInterceptor(ResponseDecryptInterceptor())
                          .addInterceptor(SaveCookieInterceptor())
                .addInterceptor(CacheInterceptor())
                .cache(cache)
                .connectTimeout(60L, TimeUnit.SECONDS)
                .readTimeout(60L, TimeUnit.SECONDS)
                .writeTimeout(60L, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)

            return builder.build()
        }


    /**
     * Double-checked locking: the fast path skips the lock, and the field is read again inside the
     * lock so two threads that both saw null build only one Retrofit.
     */
    private fun getRetrofit(): Retrofit? {
        var current = retrofit
        if (current == null) {
            synchronized(RetrofitHelper::class.java) {
                current = retrofit
                if (current == null) {
                    LogUtil.d("重置网络请求")
                    current = Retrofit.Builder()
                        .baseUrl(CommonUtil.getBaseServer())
                        .client(okHttpClient)
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build()
                    retrofit = current
                }
            }
        }

        return current
    }

    /**
     * Makes a new proxy from the shared Retrofit on every call; the result is not cached here.
     */
    fun <T> createApis(apis: Class<T>): T {

        return getRetrofit()!!.create(apis)// 创建网络请求接口
    }

    /**
     * Uses the same lock as the build in getRetrofit and in service, so a reset cannot interleave
     * with a rebuild.
     */
    fun reset() = synchronized(RetrofitHelper::class.java) {
        apiService = null
        retrofit = null
        AppGlobals.cookie=""
    }

    fun service(): ApiServiceNew {
        synchronized(RetrofitHelper::class.java) {
            // If either object is missing, both are cleared and rebuilt, so the proxy always comes
            // from the current Retrofit; the nested lock in getRetrofit is reentrant for this
            // thread.
            if (apiService == null || retrofit == null) {
                retrofit = null
                apiService = null
                apiService = getRetrofit()!!.create(ApiServiceNew::class.java)// 创建网络请求接口
                return apiService as ApiServiceNew
            } else {
                return apiService as ApiServiceNew
            }
        }

    }


}
