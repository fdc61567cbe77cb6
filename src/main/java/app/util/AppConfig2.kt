/*
 * Build and environment switches kept as mutable static fields, with fixed answers for the
 * channel, overseas, location and routing questions, and getters that defer to UiConfig and
 * FeatureFlags on each call.
 */
package app.util

import app.bootstrap.UiConfig
import config.FeatureFlags
import config.UiStyle

object AppConfig2 {
    @JvmField var debugMode = false
    @JvmField var envMode = 1
    @JvmField var isTestChannel = false
    @JvmField var loginMode = 0
    @JvmField var showChangeService = false
    @JvmField var isHasCustomerService = true

    @JvmStatic val style: UiStyle get() = UiConfig.style
    @JvmStatic val uiStyle: UiStyle get() = UiConfig.uiStyle

    /**
     * AppConfig.channel and CommonUtil.getChannelType both build on this value.
     */
    @JvmStatic fun getChannel(): String = "official"
    @JvmStatic fun getCHANNEL(): String = getChannel()
    @JvmStatic fun getUmAppKey(): String = ""
    @JvmStatic fun getDeviceToken(): String = UserSession.getOaid()
    @JvmStatic fun isEnabled(): Boolean = FeatureFlags.isEnabled()
    @JvmStatic fun isGroupedPermissionMode(): Boolean = false
    /**
     * Compares the device manufacturer, ignoring case.
     */
    @JvmStatic fun isHuaWei(): Boolean = android.os.Build.MANUFACTURER.equals("huawei", true)
    /**
     * Follows debugMode, which CommonUtil.initConfig sets from the app's debuggable flag.
     */
    @JvmStatic fun isLogEnabled(): Boolean = debugMode
    @JvmStatic fun isOverseas(): Boolean = false
    @JvmStatic fun needLocation(): Boolean = true
    @JvmStatic fun useGridLayout(): Boolean = FeatureFlags.isEnabled()
    @JvmStatic fun useLoginRouter(): Boolean = false
}
