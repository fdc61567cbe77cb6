/*
 * Lets the library's file provider attach only when FeatureFlags does not report initialization as
 * intercepted.
 */
package zyxd.ycm.live.utils

import android.content.Context
import android.content.pm.ProviderInfo
import com.blankj.utilcode.util.UtilsFileProvider
import app.util.LogUtil
import config.FeatureFlags

/**
 * 替换 UtilsFileProvider，满足条件时拦截初始化
 */
class UtilsFileProvider2 : UtilsFileProvider() {

    override fun attachInfo(context: Context, info: ProviderInfo) {
        // When intercepted, only a log line is written and super.attachInfo is skipped.
        if (FeatureFlags.isInitIntercepted()) {
            LogUtil.i("拦截初始化")
        } else {
            super.attachInfo(context, info)
        }
    }
}
