/*
 * Builds and caches the Retrofit instance and the ApiService proxy created from it, on top of an
 * OkHttp client with a fixed interceptor chain, a disk cache and 60-second timeouts. The Retrofit
 * is built lazily from whatever UiConfig.baseUrl() returns at build time, so after reset() the
 * next service() or createApis() call picks up the current URL. reset() and service() both run
 * under the RetrofitHelper class monitor. getRetrofit() takes that same lock only when it sees no
 * Retrofit.
 */
package zyxd.ycm.live.http

import android.util.Log
import app.bootstrap.UiConfig
import app.network.ApiService2
import app.util.AppGlobals
import app.util.LogUtil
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
import zyxd.ycm.live.App
import zyxd.ycm.live.http.api.ApiService
import java.io.File
import java.util.concurrent.TimeUnit

object RetrofitHelper {

    val VERIFY_HOST_NAME_ARRAY = arrayOf<String>()


    /**
     * A new client is created on every call. Only getRetrofit() calls it, so each rebuild gets its
     * own client and its own Cache object over the same directory.
     */
    private fun getOkHttpClient(): OkHttpClient {
        val logInterceptor: HttpLoggingInterceptor // 日志拦截器

        //OkHttp
        Log.e("homenamever", "---111")
        val builder = OkHttpClient().newBuilder()
        Log.e("homenamever", "---222")

        logInterceptor = HttpLoggingInterceptor(MyLogger())
        // Level NONE makes this interceptor log nothing, though it stays first in the chain.
        logInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE)
        //缓存
        val cacheFile = File(App.context.cacheDir, "cache")
        // 1024 * 1024 * 50 = 52,428,800 bytes of response cache in the "cache" folder under the
        // app cache directory.
        val cache = Cache(cacheFile, 1024 * 1024 * 50L)

        //拦截器、缓存与超时时间
        builder.addInterceptor(logInterceptor)
            .addInterceptor(HeaderInterceptor())
            .addInterceptor(ApiCodeInterceptor())
            .addInterceptor(RequestEncryptInterceptor())
            .addInterceptor(ResponseDecryptInterceptor())
            .addInterceptor(SaveCookieInterceptor())
            .addInterceptor(CacheInterceptor())
            .cache(cache)
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
        // OkHttp runs application interceptors in the order added for the request and in reverse
        // order for the response, so reordering the chain above changes what each interceptor
        // sees.
        return builder.build()
    }


    private var retrofit: Retrofit? = null

    /**
     * Double-checked lazy build: the outer null check skips the lock once a Retrofit exists, and
     * the inner one stops two threads that both saw null from building twice.
     */
    private fun getRetrofit(): Retrofit? {
        if (retrofit == null) {
            synchronized(RetrofitHelper::class.java) {
                if (retrofit == null) {
                    LogUtil.logDebug("重置网络请求")
                    retrofit = Retrofit.Builder()
                        .baseUrl(UiConfig.baseUrl())
                        .client(getOkHttpClient())
                        .addConverterFactory(GsonConverterFactory.create()) //添加Gson转换器
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build()
                }
            }
        }
        return retrofit
    }

    /**
     * Creates any interface through the shared Retrofit. It leaves apiService untouched, so if
     * apiService is still null, the next service() call discards this Retrofit and builds a new
     * one.
     */
    fun <T> createApis(apis: Class<T>): T {
        return getRetrofit()!!.create(apis)
    }

    private var apiService: ApiService? = null

    /**
     * Runs under the same lock as service(), so a service() rebuild cannot interleave with this
     * clearing. The app-wide ApiService2 holder and the baselibrary helper are cleared as well.
     */
    fun reset() = synchronized(RetrofitHelper::class.java) {
        apiService = null
        retrofit = null

        AppGlobals.cachedValue = ""

        // 重置app统一通用 ApiService holder
        ApiService2.setInstance(null)

        // 重置 baselibrary 中的 RetrofitHelper
        com.jaltavel.baselibrary.utils.http.RetrofitHelper.reset()
    }

    /*
     * 统一调用retrofit
     */
    fun service(): ApiService {
        synchronized(RetrofitHelper::class.java) {
            // If either field is null, both are rebuilt, so apiService never outlives the Retrofit
            // it came from. getRetrofit() re-enters the monitor already held here, which JVM
            // monitors allow.
            if (apiService == null || retrofit == null) {
                retrofit = null
                apiService = null
                val service = getRetrofit()!!.create(ApiService::class.java)
                apiService = service
                return service
            }
            return apiService!!
        }
    }
}
