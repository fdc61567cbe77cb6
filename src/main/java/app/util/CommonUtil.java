/*
 * Static helpers shared across screens: server address lookup, throttles for clicks and other
 * repeated actions, lenient parsing, view and window tweaks, activity launching, image URL
 * building, small persisted settings and PictureSelector entry points. The throttles share one map
 * of last-pass times keyed by action kind, so aliases on the same key throttle each other. Most
 * methods are aliases forwarding to one implementation. Settings are spread over MmkvStore,
 * KvStore, LocalStore and UserSession, so a value must be read back from the store it was written
 * to.
 */
package app.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class CommonUtil {
    /**
     * The last time, in milliseconds, that each throttle key passed; only passed reads or writes
     * it, under the class lock.
     */
    private static final Map<String, Long> lastTimes = new HashMap<>();
    /**
     * Tried in order by openActivityByName; the first package holding a class of the given simple
     * name wins.
     */
    private static final String[] ACTIVITY_PACKAGES = {"zyxd.ycm.live.ui.activity.", "zyxd.ycm.live.ui.", "zyxd.ycm.live.web."};

    private CommonUtil() {
    }

    /** The server line in use; a run points it at its own server with -Dapp.baseUrl. */
    public static String getBaseServer() {
        // Order of lookup: the current domain from LocalStore, then the complete domain saved in
        // MMKV, then the app.baseUrl system property, then a built-in default.
        String domain = LocalStore.getCurrentDomain();
        if (TextUtils.isEmpty(domain)) domain = MmkvStore.INSTANCE.getString("key_change_net_complete_domain", "");
        return TextUtils.isEmpty(domain) ? System.getProperty("app.baseUrl", "https://gateway.service.example/") : domain;
    }

    /**
     * The URL goes to the same LocalStore entry that getBaseServer reads first.
     */
    public static void setBaseUrl(Context context, String url) {
        LocalStore.saveCurrentDomain(url);
    }

    public static void setServerType(int type) {
        serverType = type;
    }

    /**
     * Starts at -1 until setServerType runs.
     */
    private static int serverType = -1;

    public static int getServerType() {
        return serverType;
    }

    /** Reads the build's debug switch into the app config. */
    public static void initConfig(Context context, app.bootstrap.UiConfig config) {
        // FLAG_DEBUGGABLE is set only for debuggable builds, so other builds get false.
        AppConfig2.debugMode = (context.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** blankj's utils need the application before any screen uses them. */
    public static void configure(android.app.Application application) {
        // Utils.init must run before blankj's ActivityUtils, KeyboardUtils or SizeUtils are used;
        // onPageExit and AppConfig.getDefaultRadius rely on them.
        com.blankj.utilcode.util.Utils.init(application);
    }

    /** Lays a full-screen view (a dialog drawn as a view) over the activity's content. */
    public static void showView(Activity activity, View view, android.view.animation.Animation animation) {
        // Adding only when the view has no parent avoids the IllegalStateException that adding a
        // child twice throws.
        if (view.getParent() == null) {
            activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The animation restarts on every call, even when the view was already shown.
        if (animation != null) {
            view.startAnimation(animation);
        }
    }

    public static void removeView(Activity activity, View view, android.view.animation.Animation animation) {
        // Detaches the view from whatever parent holds it, which need not be the activity's
        // content.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private static Context ctx() {
        // Every resource and service lookup here without a passed context goes through the context
        // AppContext holds.
        return AppContext.getContext();
    }

    /**
     * A call passes when the key has never passed or at least interval ms have gone by, and only
     * then is now recorded, so a refused call does not reset the timer. For example, with interval
     * 1000, calls at 0, 600 and 1000 ms give true, false and true.
     */
    private static synchronized boolean passed(String key, long interval) {
        long now = System.currentTimeMillis();
        Long last = lastTimes.get(key);
        if (last != null && now - last < interval) return false;
        lastTimes.put(key, now);
        return true;
    }

    /**
     * Aliases on the same key share one timer: a pass through isClickAllowed makes canClick refuse
     * within the interval, even with a different ms.
     */
    public static boolean isClickAllowed(long ms) { return passed("click", ms); }
    public static boolean canClick(long ms) { return passed("click", ms); }
    public static boolean isValidClick(long ms) { return passed("click", ms); }
    public static boolean isClickValid(long ms) { return passed("click", ms); }
    public static boolean checkClickInterval(long ms) { return passed("click", ms); }
    public static boolean isNotFastClick(long ms) { return passed("click", ms); }
    /**
     * Same result as isNotFastClick: true means the click may go ahead and has been recorded.
     */
    public static boolean isFastClick(long ms) { return passed("click", ms); }
    /**
     * Uses a fixed one-second window; true means the click falls within one second of the last
     * allowed one on the click key.
     */
    public static boolean shouldBlockClick(Object activity) { return !passed("click", 1000); }
    public static boolean isIntervalPassed(long ms) { return passed("interval", ms); }
    public static boolean hasElapsed(long ms) { return passed("interval", ms); }
    public static boolean hasIntervalPassed(long ms) { return passed("interval", ms); }
    public static boolean isIntervalElapsed(long ms) { return passed("interval", ms); }
    public static boolean checkIntervalPassed(long ms) { return passed("interval", ms); }
    /**
     * isIntervalAllowed has its own key, so it does not share a timer with isIntervalPassed.
     */
    public static boolean isIntervalAllowed(long ms) { return passed("intervalAllowed", ms); }
    /**
     * The refresh, send, accost, animation and login keys each throttle only their own aliases.
     */
    public static boolean canRefresh(long ms) { return passed("refresh", ms); }
    public static boolean isRefreshAllowed(long ms) { return passed("refresh", ms); }
    public static boolean checkRefreshInterval(long ms) { return passed("refresh", ms); }
    /**
     * Inverted, so true means a call came too soon; isRapidCallOther keeps a key of its own.
     */
    public static boolean isRapidCall(long ms) { return !passed("call", ms); }
    public static boolean isRapidCallOther(long ms) { return !passed("callOther", ms); }
    public static boolean canClickCall(long ms) { return passed("call", ms); }
    public static boolean isCallAllowed(long ms) { return passed("call", ms); }
    public static boolean isCallClickAllowed(long ms) { return passed("call", ms); }
    public static boolean isSendAllowed(long ms) { return passed("send", ms); }
    public static boolean canRequestAccost(long ms) { return passed("accost", ms); }
    public static boolean canPlayAnimation(long ms) { return passed("animation", ms); }
    public static boolean isLoginIntervalAllowed(long ms) { return passed("login", ms); }

    /**
     * The view is re-enabled ms later through its own message queue. A second call adds another
     * timer, so the earliest one re-enables it.
     */
    public static void disableClick(View view, long ms) {
        if (view == null) return;
        view.setEnabled(false);
        view.postDelayed(() -> view.setEnabled(true), ms);
    }
    public static void disableView(View view, long ms) { disableClick(view, ms); }
    public static void markViewClicked(View view, long ms) { disableClick(view, ms); }
    public static void preventRepeatClick(View view, long ms) { disableClick(view, ms); }
    public static void disableClickFor(View view, long ms) { disableClick(view, ms); }

    /**
     * Every user-ID getter here reads UserSession afresh; none is cached.
     */
    public static long getUserId() { return UserSession.getUserId(); }
    public static long getCurrentUserId() { return getUserId(); }
    public static long getMyUserId() { return getUserId(); }
    public static long getTestParam() { return getUserId(); }
    public static long currentUserId() { return getUserId(); }
    public static long userId() { return getUserId(); }
    public static long getUid() { return getUserId(); }
    public static long getMyId() { return getUserId(); }
    public static long getSelfId() { return getUserId(); }
    public static long getLoginUserId() { return getUserId(); }
    public static int getGender() { return UserSession.getGender(); }
    public static int getUserSex() { return getGender(); }
    public static int sex() { return getGender(); }

    /**
     * Null, blank or non-numeric input gives 0 after trimming, so " 42 " gives 42 and "4a" gives
     * 0; callers cannot tell a real 0 from a failure.
     */
    public static long parseLong(String s) {
        if (s == null) return 0L;
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
    public static long toLong(String s) { return parseLong(s); }
    public static long toLongSafe(String s) { return parseLong(s); }
    public static long parseLongSafely(String s) { return parseLong(s); }
    public static long toUserId(String s) { return parseLong(s); }
    public static long parseUserId(String s) { return parseLong(s); }
    public static long userIdToLong(String s) { return parseLong(s); }
    /**
     * A narrowing cast, so values beyond int range wrap; for example, "4294967297" gives 1.
     */
    public static int parseInt(String s) { return (int) parseLong(s); }
    public static int toIntSafe(String s) { return parseInt(s); }
    public static int parseIntSafe(String s) { return parseInt(s); }
    /**
     * An ID made only of zeros and dashes, such as "0-0", counts as invalid; any other non-empty
     * text is valid.
     */
    public static boolean isValidId(String id) { return !TextUtils.isEmpty(id) && !id.replace("0", "").replace("-", "").isEmpty(); }
    public static boolean isOaidValid(String id) { return isValidId(id); }

    /**
     * Whitespace-only text and the exact text "null" also count as empty. " null" with a space
     * does not, since the trim is not applied to that comparison.
     */
    public static boolean isEmpty(CharSequence s) { return s == null || s.toString().trim().isEmpty() || "null".contentEquals(s); }
    /**
     * Resolved against the app context held by AppContext, not an activity.
     */
    public static String getString(int resId) { return ctx().getString(resId); }
    public static String getResString(int resId) { return getString(resId); }
    public static Drawable getDrawable(int resId) { return ContextCompat.getDrawable(ctx(), resId); }
    /**
     * A null view gives ""; the text is trimmed.
     */
    public static String getText(TextView view) { return view == null ? "" : view.getText().toString().trim(); }
    public static String getEditText(EditText view) { return getText(view); }
    public static String getInputText(EditText view) { return getText(view); }
    public static String getTextString(TextView view) { return getText(view); }
    public static String getTextContent(TextView view) { return getText(view); }
    /**
     * Returns null, not an empty array, for null or empty input.
     */
    public static String[] splitText(String s, String regex) { return TextUtils.isEmpty(s) ? null : s.split(regex); }
    public static String[] split(String s, String regex) { return splitText(s, regex); }
    /**
     * Null or unparseable colors give 0, which is fully transparent.
     */
    public static int parseColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Null when the JSON is invalid or lacks the key. A present value comes back as a string, so
     * {"a":1} with key a gives "1".
     */
    public static String getJsonValue(String json, String key) {
        try {
            JSONObject o = new JSONObject(json);
            return o.has(key) ? o.optString(key) : null;
        } catch (Exception e) {
            return null;
        }
    }
    public static String getSubJson(String json, String key) { return getJsonValue(json, key); }

    /**
     * Colors only the first occurrence of highlight, and a null or absent highlight sets plain
     * text. For example, "Hi Bob, Bob" with "Bob" colors characters 3 to 6.
     */
    public static void setHighlightText(TextView view, String text, String highlight, String color) {
        if (view == null) return;
        String full = text == null ? "" : text;
        int at = highlight == null ? -1 : full.indexOf(highlight);
        if (at < 0) {
            view.setText(full);
            return;
        }
        SpannableString span = new SpannableString(full);
        span.setSpan(new ForegroundColorSpan(parseColor(color)), at, at + highlight.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(span);
    }

    /**
     * Uses the system display metrics and truncates, so 1.7 dp at density 2.75 gives 4 px.
     */
    public static int dp(float value) { return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, Resources.getSystem().getDisplayMetrics()); }
    public static int dpToPx(float value) { return dp(value); }
    /**
     * Returns pixels as an unrounded float; for example, 14 sp at scaled density 3 gives 42.0.
     */
    public static float convertSize(float sp) { return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics()); }
    public static int getStatusBarHeight() { return getStatusBarHeight(ctx()); }
    public static int getStatusBarHeight(Context c) {
        // Looks up the framework dimension by name and gives 0 when the platform has none.
        int id = c.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? c.getResources().getDimensionPixelSize(id) : 0;
    }
    public static int getNavigationBarHeight(Context c) {
        int id = c.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? c.getResources().getDimensionPixelSize(id) : 0;
    }
    public static int getNavigationBarHeight() { return getNavigationBarHeight(ctx()); }
    public static int getBottomHeight() { return getNavigationBarHeight(); }
    /**
     * Unlike dp, this adds 0.5 before truncating and uses the app's density, so 1.7 dp at density
     * 2.75 gives 5 here and 4 from dp.
     */
    public static int dp2px(float dp) { return (int) (dp * ctx().getResources().getDisplayMetrics().density + 0.5f); }
    public static int getScreenWidth(Context c) { return c.getResources().getDisplayMetrics().widthPixels; }
    public static int getScreenHeight(Context c) { return c.getResources().getDisplayMetrics().heightPixels; }
    public static boolean isLandscape(Context c) { return c.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE; }

    /**
     * False for any non-Activity context, such as the application, and for a finishing or
     * destroyed activity.
     */
    public static boolean isActivityValid(Context c) { return c instanceof Activity && !((Activity) c).isFinishing() && !((Activity) c).isDestroyed(); }
    public static boolean isActivityUsable(Context c) { return isActivityValid(c); }
    public static boolean isActivityAlive(Context c) { return isActivityValid(c); }
    public static boolean isActivityInvalid(Context c) { return !isActivityValid(c); }
    public static boolean isActivityDestroyed(Context c) { return !isActivityValid(c); }
    public static boolean isDestroyed(Context c) { return !isActivityValid(c); }
    public static boolean isOnMainThread() { return Looper.myLooper() == Looper.getMainLooper(); }
    public static boolean isMainThread() { return isOnMainThread(); }

    public static void openActivity(Context c, Class<?> cls, boolean finish) { start(c, new Intent(c, cls), finish); }
    public static void startActivity(Context c, Class<?> cls, boolean finish) { openActivity(c, cls, finish); }
    public static void launchActivity(Context c, Class<?> cls, boolean finish) { openActivity(c, cls, finish); }
    public static void jumpToActivity(Context c, Class<?> cls, boolean finish) { openActivity(c, cls, finish); }
    public static void jumpActivity(Context c, Class<?> cls, boolean finish) { openActivity(c, cls, finish); }
    public static void gotoActivity(Context c, Class<?> cls, boolean finish) { openActivity(c, cls, finish); }
    public static void jumpTo(Context c, Class<?> cls, boolean finish) { openActivity(c, cls, finish); }
    public static void launch(Context c, Class<?> cls, boolean finish) { openActivity(c, cls, finish); }
    /**
     * A null bundle starts the activity with no extras.
     */
    public static void startActivityWithExtras(Context c, Class<?> cls, Bundle extras, boolean finish) {
        Intent intent = new Intent(c, cls);
        if (extras != null) intent.putExtras(extras);
        start(c, intent, finish);
    }
    public static void openActivity(Context c, Class<?> cls, Map<String, ?> map, boolean finish) { openActivityWithMap(c, cls, map, finish); }
    public static void startActivityWithExtras(Context c, Class<?> cls, Map<String, ?> map, boolean finish) { openActivityWithMap(c, cls, map, finish); }
    public static void openActivityWithMap(Context c, Class<?> cls, Map<String, ?> map, boolean finish) {
        Intent intent = new Intent(c, cls);
        // Integers and Booleans keep their types, while every other value, Long included, travels
        // as its string form and null as a null string extra. So a value of 5L arrives as "5" and
        // must be read with getStringExtra, not getLongExtra.
        if (map != null) for (Map.Entry<String, ?> e : map.entrySet()) {
            Object v = e.getValue();
            if (v instanceof Integer) intent.putExtra(e.getKey(), (int) (Integer) v);
            else if (v instanceof Boolean) intent.putExtra(e.getKey(), (boolean) (Boolean) v);
            else intent.putExtra(e.getKey(), v == null ? null : String.valueOf(v));
        }
        start(c, intent, finish);
    }
    public static void openActivityByName(Context c, Bundle extras, String simpleName) {
        // Tries each package prefix until a class loads; a name found under none of them is only
        // logged.
        for (String pkg : ACTIVITY_PACKAGES) {
            try {
                // Passes false for finish, so the calling activity stays open.
                startActivityWithExtras(c, Class.forName(pkg + simpleName), extras, false);
                return;
            } catch (ClassNotFoundException ignored) {
            }
        }
        LogUtil.e("no activity named", simpleName);
    }
    public static void startActivityByName(Context c, Bundle extras, String simpleName) { openActivityByName(c, extras, simpleName); }
    private static void start(Context c, Intent intent, boolean finish) {
        // A non-Activity context has no task of its own, so starting an activity from it requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(c instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(intent);
        // Only an Activity can be finished; with any other context the finish flag has no effect.
        if (finish && c instanceof Activity) ((Activity) c).finish();
    }
    public static void openUrl(String url, boolean inApp) {
        // Opens the URL in whichever app handles ACTION_VIEW from the app context, hence NEW_TASK.
        // An empty URL does nothing, and a missing handler is logged, not thrown.
        if (TextUtils.isEmpty(url)) return;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            ctx().startActivity(intent);
        } catch (Exception e) {
            LogUtil.e("openUrl", url, e);
        }
    }
    public static void openLink(String url, boolean inApp) { openUrl(url, inApp); }
    public static void openWebPage(Context c, String url) { openUrl(url, true); }

    public static void hideKeyboard(Context c, View view) {
        InputMethodManager imm = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing without a view or an input method service.
        if (imm != null && view != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    public static void dismissKeyboard() {
        Activity a = AppContext.getTopActivity();
        // Uses the top FragmentActivity and its focused view; nothing happens if either is absent.
        if (a != null && a.getCurrentFocus() != null) hideKeyboard(a, a.getCurrentFocus());
    }
    public static boolean isKeyboardVisible(Activity a) {
        View root = a.getWindow().getDecorView();
        android.graphics.Rect r = new android.graphics.Rect();
        root.getWindowVisibleDisplayFrame(r);
        // Treats the keyboard as up when more than a quarter of the window height lies below the
        // visible frame. For a 2000 px window, 600 px hidden counts and 400 px does not.
        return root.getHeight() - r.bottom > root.getHeight() / 4;
    }
    public static void copyToClipboard(Context c, String text) {
        ClipboardManager cm = (ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is a fixed "text", and the previous clip is replaced.
        if (cm != null) cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static void setImmersiveStatusBar(Activity a) { setTransparentStatusBar(a); }
    public static void initStatusBar(Activity a) { setTransparentStatusBar(a); }
    public static void fitStatusBar(Activity a) { setTransparentStatusBar(a); }
    public static void setupWindow(Activity a) { setTransparentStatusBar(a); }
    /**
     * Lays content under a transparent status bar. The translucent flag must be cleared and
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS added for setStatusBarColor to take effect.
     */
    public static void setTransparentStatusBar(Activity a) {
        Window w = a.getWindow();
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.setStatusBarColor(Color.TRANSPARENT);
    }
    /**
     * The stroke is 1 px wide, while the radius is in dp; bad color strings become transparent
     * through parseColor.
     */
    public static void setRoundBackground(View view, String fill, String stroke, int radius) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(parseColor(fill));
        d.setStroke(1, parseColor(stroke));
        d.setCornerRadius(dp(radius));
        view.setBackground(d);
    }
    public static void removeView(Activity a, View view, Object unused) {
        if (view != null && view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
    }
    public static void removeContentView(Activity a, View view, Object unused) { removeView(a, view, unused); }

    /**
     * Writes the event to the info log.
     */
    public static void reportEvent(Context c, String event) { LogUtil.i("event", event); }
    public static void trackEvent(Context c, String event) { reportEvent(c, event); }
    public static void trackClick(Context c, String event) { reportEvent(c, event); }

    /**
     * Builds a new SimpleDateFormat in the default locale for each call; for example, the pattern
     * "HH:mm" gives text like "09:05".
     */
    public static String formatDate(long time, String pattern) { return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time)); }
    public static String formatDate(long time, java.text.DateFormat format) { return format.format(new Date(time)); }
    public static String formatNow(String pattern) { return formatDate(System.currentTimeMillis(), pattern); }

    /**
     * Returns "" when the package lookup fails or there is no versionName.
     */
    public static String getVersionName() {
        try {
            PackageInfo info = ctx().getPackageManager().getPackageInfo(ctx().getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }
    public static String getAppVersion() { return getVersionName(); }
    public static int getNetworkType(Context c) {
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Returns -1 when there is no connected network, otherwise a ConnectivityManager TYPE_
        // constant such as TYPE_MOBILE (0) or TYPE_WIFI (1).
        return info == null || !info.isConnected() ? -1 : info.getType();
    }
    /**
     * Both read flags that the launching code put in the intent; a null intent gives false.
     */
    public static boolean isFromNotify(Intent intent) { return intent != null && intent.getBooleanExtra("fromNotify", false); }
    public static boolean isChatIntent(Intent intent) { return intent != null && intent.hasExtra("chatUserId"); }

    public static String getFullUrl(String path) {
        // Paths starting with http and empty ones pass through, with null becoming "". Relative
        // paths get the image base URL prefixed with no slash added, so "a/b.jpg" becomes
        // imageBaseUrl() + "a/b.jpg".
        if (TextUtils.isEmpty(path) || path.startsWith("http")) return path == null ? "" : path;
        return UserSession.imageBaseUrl() + path;
    }
    public static String getImageUrl(String path) { return getFullUrl(path); }
    public static String toFullPath(String path) { return getFullUrl(path); }
    public static String toCoverPath(String path) { return getFullUrl(path); }
    public static String resolveUrl(String path) { return getFullUrl(path); }
    public static String imageUrl(String path) { return getFullUrl(path); }
    public static String toImageUrl(String path) { return getFullUrl(path); }
    public static String fullImageUrl(String path) { return getFullUrl(path); }
    public static String toFullUrl(String path) { return getFullUrl(path); }
    public static String toAbsoluteUrl(String path) { return getFullUrl(path); }
    public static String formatUrl(String path) { return getFullUrl(path); }
    public static String formatThumbUrl(String path) { return getFullUrl(path); }
    public static String headFrameUrl(String path) { return getFullUrl(path); }
    public static String getAvatarFrameUrl(String path) { return getFullUrl(path); }
    public static String getBubbleUrl(String path) { return getFullUrl(path); }
    public static String getEntranceEffectUrl(String path) { return getFullUrl(path); }

    public static String encodeImage(String path) {
        // Encodes only the bytes that the single read returned, and NO_WRAP keeps the result on
        // one line. A missing or unreadable file gives "".
        try (FileInputStream in = new FileInputStream(new File(path))) {
            byte[] data = new byte[in.available()];
            int n = in.read(data);
            // An empty file reads -1, which max turns into zero bytes.
            return Base64.encodeToString(data, 0, Math.max(n, 0), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
    public static String encodePicture(String path) { return encodeImage(path); }
    /**
     * Stored in MMKV under "genderPack"; readers must use the same store and key.
     */
    public static void saveGenderPack(Context context, int pack) {
        MmkvStore.INSTANCE.putInt("genderPack", pack);
    }

    /**
     * Each of these setters writes its own MMKV key, and what the values mean is up to their
     * readers.
     */
    public static void setConfigD(Context context, int value) {
        MmkvStore.INSTANCE.putInt("configD", value);
    }

    public static void setConfigE(Context context, int value) {
        MmkvStore.INSTANCE.putInt("configE", value);
    }

    public static void setConfigF(Context context, int value) {
        MmkvStore.INSTANCE.putInt("configF", value);
    }

    public static void saveLoginType(Context context, int type) {
        UserSession.setLoginType(type);
    }

    /** Leaving a page closes its soft keyboard. */
    public static void onPageExit() {
        // Takes the top activity from blankj's ActivityUtils rather than from AppContext.
        android.app.Activity top = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
        if (top != null) {
            com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(top);
        }
    }

    public static void playSvga(com.opensource.svgaplayer.SVGAImageView view, String assetName) {
        SvgaUtils.play(view, assetName);
    }

    /** SVIP names are red and VIP names orange; other names keep the view's own colour. */
    public static void showNickname(String name, android.widget.TextView view, boolean isVip, boolean isSVip) {
        if (view == null) {
            return;
        }
        // The first call saves the view's original colors in a tag, so a later call for a plain
        // user can restore them after a VIP color was applied.
        if (!(view.getTag(com.jaltavel.baselibrary.R.id.util_nickname_color) instanceof android.content.res.ColorStateList)) {
            view.setTag(com.jaltavel.baselibrary.R.id.util_nickname_color, view.getTextColors());
        }
        view.setText(name);
        if (isSVip) {
            view.setTextColor(0xFFFF4D4F);
        } else if (isVip) {
            view.setTextColor(0xFFFF9500);
        } else {
            view.setTextColor((android.content.res.ColorStateList) view.getTag(com.jaltavel.baselibrary.R.id.util_nickname_color));
        }
    }

    /** Session flags cleared when the login page opens (the cached account stays for quick login). */
    public static void resetUserData() {
        // backToLogin is left as it was; afterLogin is what clears it.
        AppGlobals.sessionActive = false;
        AppGlobals.iconSkipped = false;
        AppGlobals.personalInfoEdited = false;
    }

    /**
     * Marks the session active and clears backToLogin; iconSkipped and personalInfoEdited stay as
     * they were.
     */
    public static void afterLogin() {
        AppGlobals.sessionActive = true;
        AppGlobals.backToLogin = false;
    }

    /** "1998-5-3" or "1998/05/03" to "1998-05-03"; anything else is returned trimmed. */
    public static String formatBirthday(String birthday) {
        if (birthday == null) return "";
        // Splits on a dash, slash or dot, so "1998.5.3" works too. Each part must be an integer,
        // so "1998-May-3" comes back only trimmed.
        String[] p = birthday.trim().split("[-/.]");
        if (p.length != 3) return birthday.trim();
        try {
            // The US locale keeps ASCII digits whatever the device language.
            return String.format(java.util.Locale.US, "%04d-%02d-%02d", Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        } catch (NumberFormatException e) {
            return birthday.trim();
        }
    }

    /** Age in whole years from a "yyyy-MM-dd" birthday, or the number itself when an age is stored; 0 if unreadable. */
    public static int convertAge(String birthday) {
        String b = formatBirthday(birthday);
        try {
            // A value without a dash, such as "25", is taken as the age itself. Text that is
            // neither a date nor a number throws NumberFormatException and gives 0.
            if (!b.contains("-")) return Integer.parseInt(b);
            java.util.Calendar now = java.util.Calendar.getInstance();
            String[] p = b.split("-");
            int age = now.get(java.util.Calendar.YEAR) - Integer.parseInt(p[0]);
            // Compares month times 100 plus day, so a birthday not yet reached this year takes off
            // one year. For example, today in month 5 on day 2 gives 502, and a birthday in month
            // 5 on day 3 gives 503, so the age drops by one.
            int md = (now.get(java.util.Calendar.MONTH) + 1) * 100 + now.get(java.util.Calendar.DAY_OF_MONTH);
            if (md < Integer.parseInt(p[1]) * 100 + Integer.parseInt(p[2])) age--;
            // Clamped at 0, so a birthday in the future never gives a negative age.
            return Math.max(age, 0);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Called before the in-app push switch flips; the new state is stored by the caller. */
    public static void handlePushSwitch() {
        LogUtil.log("应用内消息推送 切换前：" + LocalStore.INSTANCE.isAppPushOn());
    }

    /** Called before the message-notification switch flips; the new state is stored by the caller. */
    public static void handleMessageSwitch() {
        LogUtil.log("消息通知 切换前：" + LocalStore.INSTANCE.isMessageNotifyOn());
    }

    /** Camera and call pages keep the screen on while shown. */
    public static void prepareActivity(Activity activity) {
        if (activity != null) activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /** Counts this device's tracked payments; each call is the next one. */
    public static String getPaymentCount() {
        // The count starts from 0, so the first call returns "1" and the next "2".
        int count = KvStore.getInstance().getInt("payment_count", 0) + 1;
        KvStore.getInstance().putInt("payment_count", count);
        return String.valueOf(count);
    }

    /** Records how far profile completion got (1: avatar done). */
    public static void setStep(Context context, int step) {
        // Only the latest step is kept, in KvStore under "profile_step".
        KvStore.getInstance().putInt("profile_step", step);
    }

    /** A sender's nickname; VIP and SVIP names stand out in red when [highlight] is on. */
    public static void bindNickName(String nickName, TextView view, boolean isVip, boolean isSvip, boolean highlight) {
        if (view == null) return;
        view.setText(nickName == null ? "" : nickName);
        // Non-VIP users, and VIP users without highlight, get grey; unlike showNickname, this
        // always replaces the view's color.
        view.setTextColor(highlight && (isVip || isSvip) ? Color.parseColor("#FF3B30") : Color.parseColor("#999999"));
    }

    /** How picked images are previewed: 0 plain, otherwise as a round icon (setting "image_load_type"). */
    public static int getImageLoadType() {
        return KvStore.getInstance().getInt("image_load_type", 0);
    }

    /** PictureSelector's image gallery, for the caller to set the mode and request code. */
    public static com.luck.picture.lib.basic.PictureSelectionModel pictureSelector(Activity activity) {
        // Selection mode and request code are left to the caller, as openAlbum does.
        return com.luck.picture.lib.basic.PictureSelector.create(activity).openGallery(com.luck.picture.lib.config.SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.INSTANCE);
    }

    /** Opens the image gallery; the pick comes back to onActivityResult with request code 188. */
    public static void openAlbum(Activity activity, boolean single) {
        pictureSelector(activity).setSelectionMode(single ? com.luck.picture.lib.config.SelectModeConfig.SINGLE
                : com.luck.picture.lib.config.SelectModeConfig.MULTIPLE).forResult(188);
    }

    public static void openAlbum(Activity activity) {
        // The one-argument form picks a single image.
        openAlbum(activity, true);
    }

    /** Opens the video gallery for one video; the pick comes back with request code 909. */
    public static void openVideoSelector(Activity activity) {
        // Uses the same 909 code as openCamera, so onActivityResult cannot tell from the code
        // whether the video was picked or recorded.
        com.luck.picture.lib.basic.PictureSelector.create(activity).openGallery(com.luck.picture.lib.config.SelectMimeType.ofVideo())
                .setImageEngine(GlideEngine.INSTANCE).setSelectionMode(com.luck.picture.lib.config.SelectModeConfig.SINGLE).forResult(909);
    }

    /** Records a video with the camera; it comes back with request code 909. */
    public static void openCamera(Activity activity) {
        com.luck.picture.lib.basic.PictureSelector.create(activity).openCamera(com.luck.picture.lib.config.SelectMimeType.ofVideo()).forResultActivity(909);
    }

    /** Shows [urls] full screen over the top page, starting at [position]. */
    public static void previewPhotos(java.util.List<String> urls, int position) {
        Activity activity = AppContext.getTopActivity();
        // Nothing is shown without a top FragmentActivity or with an empty list.
        if (activity == null || urls == null || urls.isEmpty()) return;
        // The dialog opens at position as given.
        new app.dialog2.PhotoPreviewDialog(activity, urls, position).show();
    }

    public static void initPush(Context context) {
        // Passes the application context, so the agent is not given the calling activity.
        offlinepush.OfflinePushAgent.getInstance().initByBrand(context.getApplicationContext());
    }

    /** 0 for a female account (she greets and gets the accost helper), 1 for a male one. */
    public static int getUserMode() {
        return zyxd.ycm.live.data.CacheData.INSTANCE.getMSex();
    }

    /** The user's coins as last known on this device. */
    public static long getGold(Context context) {
        // Kept in KvStore under "gold", and 0 until saveGold first runs.
        return KvStore.getInstance().getLong("gold", 0L);
    }

    public static void saveGold(Context context, long gold) {
        KvStore.getInstance().putLong("gold", gold);
    }

    /** The coins one text message costs in a call (as the server last set it). */
    public static long getTextPrice(Context context) {
        // Returns 0 until something stores "text_price" in KvStore.
        return KvStore.getInstance().getLong("text_price", 0L);
    }

    /** PictureSelector's gallery of [mimeType] (SelectMimeType) over [activity], Glide loading its images. */
    public static com.luck.picture.lib.basic.PictureSelectionModel createPictureSelector(Activity activity, int mimeType, boolean showCamera) {
        return com.luck.picture.lib.basic.PictureSelector.create(activity).openGallery(mimeType)
                .setImageEngine(GlideEngine.INSTANCE).isDisplayCamera(showCamera);
    }

    public static com.luck.picture.lib.basic.PictureSelectionModel createPictureSelector(Activity activity, int mimeType) {
        // The two-argument form shows the camera tile.
        return createPictureSelector(activity, mimeType, true);
    }

    /** One image from the gallery; PictureSelector asks for [permissions] itself, [crop] is not offered. */
    public static com.luck.picture.lib.basic.PictureSelectionModel openImagePicker(Activity activity, String[] permissions, boolean crop) {
        // The camera tile is hidden, and at most one image can be picked.
        return createPictureSelector(activity, com.luck.picture.lib.config.SelectMimeType.ofImage(), false).setMaxSelectNum(1);
    }

    /** No voice message can be recorded during a call or in a voice room. */
    public static boolean isRecordBlocked() {
        // Returns false, showing nothing, when the user is neither in a call nor in a room;
        // otherwise it shows a toast and returns true.
        if (!AppGlobals.inCall && !AppGlobals.inRoom) return false;
        ToastUtil.show("通话中无法录音");
        return true;
    }

    /** The length in whole seconds of the audio file at [path], given on the calling thread (0 when unreadable). */
    public static void getVoiceDuration(String path, com.jaltavel.baselibrary.callback.CallbackInt callback) {
        int seconds = 0;
        android.media.MediaMetadataRetriever retriever = new android.media.MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String ms = retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Metadata gives milliseconds as text, rounded to the nearest second, so 2499 ms gives
            // 2 and 2500 gives 3.
            seconds = ms == null ? 0 : (int) Math.round(Long.parseLong(ms) / 1000.0);
        } catch (Exception e) {
            LogUtil.log("读取录音时长失败：" + e.getMessage());
        } finally {
            // The retriever is released in every case, and a failure while releasing is ignored.
            try { retriever.release(); } catch (Exception ignored) { }
        }
        // The callback runs even on failure, and then gets 0.
        callback.onBack(seconds);
    }

    /** The image gallery (with the camera entry when [camera]), ready to be limited and started by the caller. */
    public static com.luck.picture.lib.basic.PictureSelectionModel openPictureSelector(Activity activity, boolean camera) {
        // No image engine is set here, unlike pictureSelector and createPictureSelector.
        return com.luck.picture.lib.basic.PictureSelector.create(activity).openGallery(com.luck.picture.lib.config.SelectMimeType.ofImage())
                .isDisplayCamera(camera);
    }

    /** The shortest key the user search starts on (a user id's length; setting "min_search_key"). */
    public static String getMinSearchKey() {
        // The default "100000" applies until the setting is stored.
        return KvStore.getInstance().getString("min_search_key", "100000");
    }

    /** 0 for the official channel, 1 for any other. */
    public static int getChannelType() { return "official".equals(AppConfig2.getChannel()) ? 0 : 1; }

    /** Previews a user's album photos from [position]; sex, user and likes travel with the page for its report action. */
    public static void openPhotoPreview(java.util.List<String> urls, int position, int sex, long userId, java.util.List<?> likes,
                                        com.luck.picture.lib.interfaces.OnExternalPreviewEventListener handler) {
        previewPhotos(urls, position);
    }

    /** A vertical list layout for [recyclerView]. */
    public static void initRecyclerView(Activity activity, androidx.recyclerview.widget.RecyclerView recyclerView) {
        if (recyclerView != null) recyclerView.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(activity));
    }

    /** Shows a profile's photos full screen from [position]; a long press on one goes to [listener] (report). */
    public static void previewPersonaImages(java.util.List<String> urls, int position, int sex, long userId, java.util.List<String> imgData,
                                            com.luck.picture.lib.interfaces.OnExternalPreviewEventListener listener) {
        // Nothing opens without a top FragmentActivity or with an empty list.
        Activity activity = AppContext.getTopActivity();
        if (activity == null || urls == null || urls.isEmpty()) return;
        java.util.ArrayList<com.luck.picture.lib.entity.LocalMedia> media = new java.util.ArrayList<>();
        // Each URL is wrapped as a network LocalMedia so that PictureSelector can preview remote
        // images.
        for (String url : urls) media.add(com.luck.picture.lib.entity.LocalMedia.generateHttpAsLocalMedia(url));
        // false for the second argument means the preview shows no delete button.
        com.luck.picture.lib.basic.PictureSelector.create(activity).openPreview().setImageEngine(GlideEngine.INSTANCE)
                .setExternalPreviewEventListener(listener).startActivityPreview(position, false, media);
    }
}
