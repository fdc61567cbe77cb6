/*
 * HttpLoggingInterceptor logger whose log only tests message emptiness and outputs nothing.
 */
package com.jaltavel.baselibrary.utils.http.log

import android.text.TextUtils
import okhttp3.logging.HttpLoggingInterceptor

class MyLogger : HttpLoggingInterceptor.Logger {

    override fun log(message: String) {
        TextUtils.isEmpty(message)
    }
}
