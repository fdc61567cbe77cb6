/*
 * Holds build-wide switches as mutable statics and answers feature queries from them. The four
 * style fields start equal but are separate fields, and the style predicates read only style. The
 * mode predicates read mode: any nonzero value counts as simple mode, and 4 makes both lite and
 * audit mode true. ready turns true through update or applyLoginState, which init and
 * onLoginPageCreate call and which also records the flag isLoginMode returns; most other getters
 * return fixed values.
 */
package app.bootstrap;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.jaltavel.baselibrary.callback.CallbackInt;

import app.util.ContextHolder;
import app.util.CommonUtil;
import config.UiStyle;

/**
 * This build's configuration: its UI style (the "fjznya" build), the switches that differ between
 * builds, the server address and the SDK app ids.
 */
public final class UiConfig {

    /**
     * A single shared instance; since every member is static, callers can use the class directly
     * and the private constructor only stops further instances.
     */
    public static final UiConfig instance = new UiConfig();

    /**
     * Only this field is read by the style predicates. Java copies the enum reference into
     * uiStyle, currentStyle and UI_FLAG once at class init, so reassigning style later leaves
     * those three at the old value.
     */
    public static UiStyle style = UiStyle.UI_FJZNYA;
    public static UiStyle uiStyle = style;
    public static UiStyle currentStyle = style;
    public static UiStyle UI_FLAG = style;
    /**
     * Returned as is by isNewUi.
     */
    public static boolean isUi7 = false;
    /** 0 normal, 4 review; other values are special builds. */
    public static int mode = 0;
    public static boolean siteSwitch = false;
    public static boolean showSearch = true;
    public static boolean searchEnabled = true;
    public static boolean isHuaweiAuthEnabled = false;
    public static boolean isBuglyDebug = false;
    /** The splash-ad data last read from the server; reset with the domain. */
    public static Object cachedSplash;

    /**
     * Starts false and is set true by update and applyLoginState; nothing in this class sets it
     * back to false.
     */
    private static boolean ready;
    /**
     * The last isLogin given to applyLoginState; it stays false until the first call.
     */
    private static boolean loginState;

    private UiConfig() {
    }

    public static boolean isReady() {
        return ready;
    }

    public static void update() {
        ready = true;
    }

    /**
     * Same effect as onLoginPageCreate: both store the login flag and mark the config ready.
     */
    public static void init(Activity activity, boolean isLogin) {
        applyLoginState(activity, isLogin);
    }

    public static void onLoginPageCreate(Activity activity, boolean isLogin) {
        applyLoginState(activity, isLogin);
    }

    public static void applyLoginState(Activity activity, boolean isLogin) {
        loginState = isLogin;
        ready = true;
    }

    public static boolean isLoginMode() {
        return loginState;
    }

    /** The robot check before an SMS code is sent; this build has none, so it passes (1). */
    public static void runAfterCheck(Activity activity, CallbackInt callback) {
        // The callback runs on the caller's thread before this method returns.
        callback.onBack(1);
    }

    /** The stored server line (CommonUtil.setBaseUrl), the same one both Retrofit helpers use. */
    public static String baseUrl() {
        return CommonUtil.getBaseServer();
    }

    public static String getBaseUrl() {
        return baseUrl();
    }

    public static Application getApp() {
        return ContextHolder.Companion.getApplication();
    }

    public static Context getAppContext() {
        return ContextHolder.Companion.getContext();
    }

    /** TrackAgent.init guards its own repeats (3 s), so callers may always hand it on. */
    public static boolean isTrackInited() {
        return false;
    }

    public static boolean isTrackDisabled() {
        return false;
    }

    public static String getWxAppId() {
        return "";
    }

    public static String getBuglyAppId() {
        return "";
    }

    /** The IM service's app id (SDKAppID); like the ids above, filled in per build. */
    public static int getImAppId() {
        return 0;
    }

    public static String getLoginAppId() {
        return "";
    }

    public static String getBackupLoginAppId() {
        return "";
    }

    public static String getLoginExtra() {
        return "";
    }

    public static boolean isYddStyle() {
        return style == UiStyle.UI_YDD;
    }

    /**
     * True for UI_LL or UI_AY; isLimitedEdition returns exactly this.
     */
    public static boolean isTrimmedStyle() {
        return style == UiStyle.UI_LL || style == UiStyle.UI_AY;
    }

    public static boolean isCompactStyle() {
        return style == UiStyle.UI_TCCL || style == UiStyle.UI_LXLLA;
    }

    /**
     * Same test as isYddStyle, so both always agree.
     */
    public static boolean isMinimalStyle() {
        return style == UiStyle.UI_YDD;
    }

    public static boolean isSimpleMode() {
        // Any nonzero mode counts. For example, mode 4 makes isSimpleMode, isLiteMode and
        // isAuditMode all true, while mode 2 makes only isSimpleMode true.
        return mode != 0;
    }

    public static boolean isLiteMode() {
        return mode == 4;
    }

    public static boolean isLimitedEdition() {
        return isTrimmedStyle();
    }

    public static boolean isBasicEdition() {
        return isCompactStyle();
    }

    public static boolean isFullEdition() {
        // True only when style is none of UI_LL, UI_AY, UI_TCCL or UI_LXLLA; with the initial
        // UI_FJZNYA style both checks fail, so this returns true.
        return !isLimitedEdition() && !isBasicEdition();
    }

    public static boolean isNewUi() {
        return isUi7;
    }

    public static boolean isAuditMode() {
        return mode == 4;
    }

    public static boolean isWechatOnly() {
        return false;
    }

    public static boolean isWeChatLoginHidden() {
        // Follows getWxAppId, so the WeChat login entry is hidden or shown by whether that id is
        // set.
        return getWxAppId().isEmpty();
    }

    public static boolean isPhoneLoginEnabled() {
        return true;
    }

    public static boolean isPhoneLoginSwitchable() {
        return true;
    }

    public static boolean isAutoLoginDisabled() {
        return false;
    }

    public static boolean isManualAgreementCheck() {
        return true;
    }

    public static boolean isIntentHandlerEnabled() {
        return true;
    }

    public static boolean isIntentHandleEnabled() {
        return isIntentHandlerEnabled();
    }

    public static boolean isNetChecking() {
        return false;
    }

    public static boolean isRequestPermissionOnce() {
        return true;
    }

    public static boolean isCustomerServiceEnabled() {
        return true;
    }

    public static boolean isHuaWei() {
        return false;
    }

    public static boolean isHuaweiAuthorized() {
        return isHuaweiAuthEnabled;
    }

    public static boolean isSpecialUser() {
        return false;
    }

    public static boolean isContactSettingHidden() {
        return false;
    }

    public static boolean isLogoutServerEnabled() {
        return true;
    }

    public static boolean isLogoutAllowed() {
        return true;
    }

    public static boolean isRechargeReportControlled() {
        return false;
    }

    public static boolean isTopImageShown() {
        return true;
    }

    public static boolean isFeatureOn() {
        return false;
    }
}
