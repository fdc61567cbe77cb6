/*
 * Static helpers shared by Kotlin and Java pages: starting pages by class name, building web-page
 * intents, size and unit conversions, lenient parsing, image compression and setting up a page's
 * title bar. Most page starts go through open or openWeb, which fall back to the application
 * context and then add FLAG_ACTIVITY_NEW_TASK, since a non-Activity context cannot start a page
 * without it. Several helpers read or reset shared CacheData fields: the call, answer and window
 * flags, the accost and animation counters, and the user id, sex and OSS path. Every initBackView
 * overload ends in the eight-parameter version, which first inserts the top bar layout when the
 * page has none.
 */
package zyxd.ycm.live.utils

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.dravario.ku.R
import com.opensource.svgaplayer.SVGAImageView
import com.jaltavel.baselibrary.callback.AuthListener
import com.jaltavel.baselibrary.widget.TitleBarView
import android.widget.FrameLayout
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import org.json.JSONObject
import zyxd.ycm.live.data.CacheData
import java.io.File
import java.io.FileOutputStream
import java.util.Locale

object AppUtil {
    /**
     * Pages are named by class-name strings and started through Intent.setClassName, so a renamed
     * or moved page class only fails at run time, when startActivity cannot find it.
     */
    private const val TAG = "AppUtil"
    private const val LOGIN_PAGE = "zyxd.ycm.live.ui.activity.LoginActivityNew"
    private const val HOME_PAGE = "zyxd.ycm.live.ui.main.MainActivity"
    private const val REGISTER_PAGE = "zyxd.ycm.live.register.RegisterPageStyle2"
    private const val REAL_NAME_WOMAN_PAGE = "zyxd.ycm.live.ui.activity.RealNameVerifyWomanActivity"
    private const val WEB_PAGE = "zyxd.ycm.live.web.MyWebPage"
    private const val ANSWER_PAGE = "zyxd.ycm.live.ui.activity.AnswerActivity"
    private const val CALL_PAGE = "zyxd.ycm.live.ui.activity.ActivityCall"
    private const val SPLASH_PAGE = "zyxd.ycm.live.ui.activity.SplashActivity"
    /**
     * Reference layout size for getViewWidth and getViewHeight: a size given for a 375-wide design
     * is scaled to the screen's real pixels.
     */
    private const val DESIGN_WIDTH = 375f
    private const val DESIGN_HEIGHT = 667f

    /**
     * A fun interface, so Java and Kotlin callers can pass a lambda; compressImage hands it the
     * compressed copy, the original file, or null when no path was given.
     */
    fun interface CompressCallback {
        fun onCompressed(file: File?)
    }

    @JvmStatic
    fun getContext(): Context = Utils.getApp()

    @JvmStatic
    fun showToast(msg: String?) {
        // TextUtils.isEmpty covers both null and "", so neither shows a toast.
        if (!TextUtils.isEmpty(msg)) ToastUtils.showShort(msg)
    }

    /** The remark the signed-in user gave [userId], or [name] when there is none; answered at once. */
    @JvmStatic
    fun getRemarkName(userId: Any, name: String?, callback: (Any?) -> Unit) {
        // The callback runs synchronously before this method returns; an empty remark falls back
        // to name, which may itself be null.
        val remark = app.common.RemarkNameCache.getRemarkName(userId)
        callback(if (remark.isEmpty()) name else remark)
    }

    /** The notice shown when the other side keeps refusing calls. */
    @JvmStatic
    fun showRefuseDialog(activity: Activity?, msg: String?) = DialogHelper().showForbidView(activity, msg)

    @JvmStatic
    fun trackEvent(context: Context?, event: String?) {
        Log.d(TAG, "trackEvent: $event")
    }

    /**
     * A null context becomes the application context. Only the extras of source are copied, not
     * its component or flags. finish only applies when the context is an Activity, and code is
     * written to the log only, because the page is started with startActivity, not for a result.
     */
    private fun open(context: Context?, className: String, source: Intent?, finish: Boolean, code: Int) {
        val ctx = context ?: getContext()
        val intent = Intent().setClassName(ctx, className)
        source?.extras?.let { intent.putExtras(it) }
        if (ctx !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        Log.d(TAG, "open $className code=$code")
        ctx.startActivity(intent)
        if (finish && ctx is Activity) ctx.finish()
    }

    @JvmStatic
    fun startLoginActivity(activity: Context?, intent: Intent?, finish: Boolean, code: Int) =
        open(activity, LOGIN_PAGE, intent, finish, code)

    @JvmStatic
    fun startHomeActivity(activity: Context?, intent: Intent?, finish: Boolean, code: Int) =
        open(activity, HOME_PAGE, intent, finish, code)

    /**
     * Defaults to finishing the caller, with code 0.
     */
    @JvmStatic
    fun startHomeActivity(activity: Context?, intent: Intent?) = startHomeActivity(activity, intent, true, 0)

    /**
     * Opens the home page, the same as startHomeActivity with code 0.
     */
    @JvmStatic
    fun startPage(activity: Context?, intent: Intent?, finish: Boolean) = startHomeActivity(activity, intent, finish, 0)

    @JvmStatic
    fun startHomeFromNotify(activity: Context?, finish: Boolean) {
        // CLEAR_TOP with SINGLE_TOP reuses a running home page: the activities above it are
        // closed, and the intent is delivered to its onNewIntent instead of creating a second
        // instance. No extras are carried.
        val intent = Intent().setClassName(activity ?: getContext(), HOME_PAGE)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        if (activity !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        (activity ?: getContext()).startActivity(intent)
        if (finish && activity is Activity) activity.finish()
    }

    @JvmStatic
    fun startRegisterActivity(activity: Context?, finish: Boolean, code: Int) =
        open(activity, REGISTER_PAGE, null, finish, code)

    @JvmStatic
    fun goToRealNameVerifyWoman(activity: Context?, fromActivity: String?) {
        val ctx = activity ?: getContext()
        // The page receives the caller's name under "fromActivity".
        val intent = Intent().setClassName(ctx, REAL_NAME_WOMAN_PAGE).putExtra("fromActivity", fromActivity)
        if (ctx !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ctx.startActivity(intent)
    }

    /** The file paths of picked media: compressed or cropped copy when there is one, else the original. */
    @JvmStatic
    fun getPhotoLocalPath(media: List<com.luck.picture.lib.entity.LocalMedia>?): List<String> =
        media.orEmpty().mapNotNull { it.compressPath ?: it.availablePath ?: it.realPath }

    @JvmStatic
    fun restartAnswerActivity(activity: Activity?) {
        // Nothing reopens while the call shows in its floating window. The answer flag is checked
        // before the call flag, and a page already showing is not started again; for example, with
        // isanswer set, the home page opens the answer page.
        if (activity == null || CacheData.iswindow) return
        val name = activity.javaClass.name
        if (CacheData.isanswer && name != ANSWER_PAGE) {
            activity.startActivity(Intent().setClassName(activity, ANSWER_PAGE))
        } else if (CacheData.iscall && name != CALL_PAGE) {
            activity.startActivity(Intent().setClassName(activity, CALL_PAGE))
        }
    }

    @JvmStatic
    fun restartApp(context: Context?) {
        val ctx = context ?: getContext()
        // NEW_TASK with CLEAR_TASK empties the whole task, so the splash page becomes its only
        // activity.
        val intent = Intent().setClassName(ctx, SPLASH_PAGE)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        ctx.startActivity(intent)
        if (ctx is Activity) ctx.finish()
    }

    @JvmStatic
    fun restartApp2(context: Context?) = restartApp(context)

    /**
     * Clears the call, answer and window flags, so that restartAnswerActivity opens nothing
     * afterwards. Also empties the accost and animation counters and messages.
     */
    @JvmStatic
    fun recycleOnLoginPage() {
        CacheData.iscall = false
        CacheData.isanswer = false
        CacheData.iswindow = false
        CacheData.accost_num = 0
        CacheData.accost_msg = ""
        CacheData.useranim_msg = ""
        CacheData.useranim_num = 0
        CacheData.useranim_page = 0
    }

    /** Leaves the login flag to MainActivity (its init): a login whose state leads elsewhere (5: the quick login) keeps the login page. */
    @JvmStatic
    fun resetUserId() {
    }

    @JvmStatic
    fun getWebUrl(url: String?): String? {
        // A URL that already holds "userId=" is returned as it is, so the parameters are never
        // added twice. Otherwise the separator depends on an existing query: "/a" becomes
        // "/a?userId=12&sex=1" and "/a?x=1" becomes "/a?x=1&userId=12&sex=1".
        if (url == null || url.contains("userId=")) return url
        val sep = if (url.contains("?")) "&" else "?"
        return url + sep + "userId=" + CacheData.mUserId + "&sex=" + CacheData.mSex
    }

    /**
     * Every jumpToMyWebPage variant funnels into openWeb; variants without a title pass "".
     */
    @JvmStatic
    fun jumpToMyWebPage(context: Context?, url: String?, title: String?, showStateBar: Boolean) =
        openWeb(context, url, title, showStateBar, false)

    @JvmStatic
    fun jumpToMyWebPage(context: Context?, url: String?, showStateBar: Boolean) =
        openWeb(context, url, "", showStateBar, false)

    @JvmStatic
    fun jumpToMyWebPage(context: Context?, url: String?, showStateBar: Boolean, refresh: Boolean) =
        openWeb(context, url, "", showStateBar, refresh)

    /**
     * Like jumpToMyWebPage, but the URL first gets the user id and sex from getWebUrl.
     */
    @JvmStatic
    fun jumpToMyWebPageUserId(context: Context?, url: String?, title: String?, showStateBar: Boolean) =
        openWeb(context, getWebUrl(url), title, showStateBar, false)

    /**
     * Opens CacheData.serviceUrl untitled and without the status bar.
     */
    @JvmStatic
    fun jumpToMyWebViewNoScreenshots(context: Context?) =
        openWeb(context, CacheData.serviceUrl, "", false, false)

    /**
     * The same service URL, with a fixed title.
     */
    @JvmStatic
    fun startCustomerWeb(context: Context?) = openWeb(context, CacheData.serviceUrl, "客服", false, false)

    private fun openWeb(context: Context?, url: String?, title: String?, showStateBar: Boolean, refresh: Boolean) {
        // A null or empty URL starts nothing.
        if (TextUtils.isEmpty(url)) return
        val ctx = context ?: getContext()
        val intent = Intent().setClassName(ctx, WEB_PAGE)
            .putExtra("myWebUrl", url)
            .putExtra("myWebTitle", title)
            .putExtra("web_show_state_bar", showStateBar)
            .putExtra("myWebRefresh", refresh)
        if (ctx !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ctx.startActivity(intent)
    }

    /**
     * nick is not passed on; only the id and avatar reach the chat.
     */
    @JvmStatic
    fun startChatActivity(userId: Long, nick: String?, avatar: String?) = chat.ui.ChatNavigator.openChat(userId, avatar)

    @JvmStatic
    fun startChatActivity(intent: Intent?) {
        val extras = intent?.extras ?: return
        // Read with get and toLong, so the id may be stored as a Long, an Int or a String; a
        // missing or unparseable id becomes 0.
        val userId = toLong(extras.get("chatUserId"))
        chat.ui.ChatNavigator.openChat(userId, extras.getString("chatUserAvatar"))
    }

    /**
     * False for null, for a page that is finishing and for one already destroyed.
     */
    @JvmStatic
    fun isActivityRunning(activity: Activity?): Boolean =
        activity != null && !activity.isFinishing && !activity.isDestroyed

    @JvmStatic
    fun getEditText(editText: TextView?): String = editText?.text?.toString()?.trim() ?: ""

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 +
     * 0.5, which is 28.
     */
    @JvmStatic
    fun dip2px(context: Context?, dp: Float): Int {
        val density = (context ?: getContext()).resources.displayMetrics.density
        return (dp * density + 0.5f).toInt()
    }

    @JvmStatic
    fun getStatusBarHeight(context: Context?): Int {
        val res = (context ?: getContext()).resources
        // getIdentifier returns 0 when the platform has no such dimension, and the height is then
        // 0.
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }

    /**
     * The status bar plus a 44dp bar: with density 3 and a 72px status bar, that is 72 + 132 =
     * 204.
     */
    @JvmStatic
    fun getTopHeight(activity: Activity?): Int = getStatusBarHeight(activity) + dip2px(activity, 44f)

    @JvmStatic
    fun initStateBarHeight(activity: Activity?) {
        // The "stateBar" view is looked up by id name in the app's package at run time. With no
        // such id or view, nothing changes; reassigning layoutParams makes the view lay itself out
        // again.
        val id = activity?.resources?.getIdentifier("stateBar", "id", activity.packageName) ?: 0
        val bar = if (id != 0) activity?.findViewById<View>(id) else null
        bar?.layoutParams = bar?.layoutParams?.apply { height = getStatusBarHeight(activity) }
    }

    /**
     * For example, 100 on a screen 1080px wide gives 100 * 1080 / 375 = 288.
     */
    @JvmStatic
    fun getViewWidth(context: Context?, width: Int): Int =
        (width * (context ?: getContext()).resources.displayMetrics.widthPixels / DESIGN_WIDTH).toInt()

    /**
     * For example, 100 on a screen 2340px high gives 351.0 before truncation, so 350.
     */
    @JvmStatic
    fun getViewHeight(context: Context?, height: Int): Int =
        (height * (context ?: getContext()).resources.displayMetrics.heightPixels / DESIGN_HEIGHT).toInt()

    @JvmStatic
    fun getFontSize(context: Context?, size: Int): Float {
        // Dividing by the system font scale cancels that scale when the result is applied as an sp
        // size: 16 at scale 1.25 gives 12.8.
        val scale = (context ?: getContext()).resources.configuration.fontScale
        return if (scale > 0f) size / scale else size.toFloat()
    }

    /**
     * Clamps to 0..100 and then maps onto 0..9: 50 gives 4.5, and 150 gives 9.
     */
    @JvmStatic
    fun getBeautyFloat(process: Int): Float = process.coerceIn(0, 100) * 9f / 100f

    @JvmStatic
    fun setGiftTagStatus(status: Int, view: View?) {
        // Only status 1 shows the tag; any other value hides it and frees its space.
        view?.visibility = if (status == 1) View.VISIBLE else View.GONE
    }

    @JvmStatic
    fun subStringEnd(text: String?, length: Int): String {
        if (text == null) return ""
        // Cut only when longer than length: "abcdef" with 4 gives "abcd...", and a text of exactly
        // 4 characters stays whole.
        return if (text.length > length) text.substring(0, length) + "..." else text
    }

    /**
     * These conversions never throw: null, blank or non-numeric values give 0. A Double 3.0 reads
     * as "3.0", so toLong and toInt also return 0 for it.
     */
    @JvmStatic
    fun toLong(value: Any?): Long = value?.toString()?.trim()?.toLongOrNull() ?: 0L

    @JvmStatic
    fun toInt(value: Any?): Int = value?.toString()?.trim()?.toIntOrNull() ?: 0

    @JvmStatic
    fun toFloat(value: Any?): Float = value?.toString()?.trim()?.toFloatOrNull() ?: 0f

    @JvmStatic
    fun toString(value: Any?): String = value?.toString() ?: ""

    @JvmStatic
    fun getUrlPath(url: String?): String {
        // http and https addresses pass through unchanged and null gives "". A relative key is
        // appended directly to CacheData.mOssPath, so that prefix must already end in any needed
        // slash.
        if (url.isNullOrEmpty() || url.startsWith("http")) return url ?: ""
        return CacheData.mOssPath + url
    }

    /**
     * The context is ignored.
     */
    @JvmStatic
    fun getUrlPath(context: Context?, url: String?): String = getUrlPath(url)

    /**
     * Drops the query string; a URL without "?" comes back whole.
     */
    @JvmStatic
    fun splitAlbumData(url: String): String = url.substringBefore("?")

    /**
     * Minutes do not wrap at an hour: 125 gives "02:05" and 3725 gives "62:05". A fixed locale
     * keeps the digits ASCII.
     */
    @JvmStatic
    fun formatTime(seconds: Int): String =
        String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60)

    @JvmStatic
    fun getJsonValue(json: String?, key: String): String =
        try {
            // Null or invalid JSON throws inside JSONObject and is caught, giving ""; a missing
            // key gives "" through optString.
            JSONObject(json ?: "").optString(key)
        } catch (e: Exception) {
            ""
        }

    @JvmStatic
    fun copyData(context: Context?, text: String?) {
        val ctx = context ?: getContext()
        val cm = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip carries the plain label "text", and the success toast follows it.
        cm.setPrimaryClip(ClipData.newPlainText("text", text))
        showToast("复制成功")
    }

    @JvmStatic
    fun copyFileToTargetFile(src: File, dst: File): Boolean =
        try {
            // use closes both streams even on failure; an existing target file is overwritten.
            src.inputStream().use { input -> FileOutputStream(dst).use { input.copyTo(it) } }
            true
        } catch (e: Exception) {
            Log.e(TAG, "copy file failed", e)
            false
        }

    @JvmStatic
    fun compressImage(context: Context?, path: String?, callback: CompressCallback) {
        val ctx = context ?: getContext()
        try {
            // The first decode reads only the image size, without allocating pixels.
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(path, bounds)
            var sample = 1
            // The sample size doubles until the image fits 1080x1920: a 4000x3000 image goes 1 → 2
            // (2000 is still too wide) → 4 (1000x750).
            while (bounds.outWidth / sample > 1080 || bounds.outHeight / sample > 1920) sample *= 2
            val bitmap = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample })
            // When the image cannot be decoded, the caller gets the original file back. Each path
            // calls the callback exactly once, on the calling thread.
            if (bitmap == null) {
                callback.onCompressed(path?.let { File(it) })
                return
            }
            // Every call writes a new time-named JPEG at quality 80 into the cache directory.
            val out = File(ctx.cacheDir, "compress_${System.currentTimeMillis()}.jpg")
            FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 80, it) }
            callback.onCompressed(out)
        } catch (e: Exception) {
            Log.e(TAG, "compress failed", e)
            callback.onCompressed(path?.let { File(it) })
        }
    }

    @JvmStatic
    fun getVideoCloseViewBg(context: Context?, text: String?): View {
        val ctx = context ?: getContext()
        val layout = FrameLayout(ctx)
        layout.setBackgroundColor(Color.BLACK)
        val tv = TextView(ctx)
        tv.text = text
        tv.setTextColor(Color.WHITE)
        // -2 is WRAP_CONTENT, so the text is centred on the black background.
        layout.addView(tv, FrameLayout.LayoutParams(-2, -2, Gravity.CENTER))
        return layout
    }

    /**
     * No length limit, and VIP colouring is on.
     */
    @JvmStatic
    fun setNickName(name: String?, view: TextView?, isVip: Boolean, isSVip: Boolean) =
        setNickName(name, view, isVip, isSVip, Int.MAX_VALUE, true)

    @JvmStatic
    fun setNickName(name: String?, view: TextView?, isVip: Boolean, isSVip: Boolean, colored: Boolean) =
        setNickName(name, view, isVip, isSVip, Int.MAX_VALUE, colored)

    @JvmStatic
    fun setNickName(name: String?, view: TextView?, isVip: Boolean, isSVip: Boolean, maxLength: Int, colored: Boolean) {
        if (view == null) return
        view.text = subStringEnd(name, maxLength)
        // The colour is only set for VIP users, and SVIP wins over VIP. A non-VIP name keeps the
        // view's current colour, so a reused list row can carry over an earlier VIP colour.
        if (colored && (isVip || isSVip)) {
            view.setTextColor(if (isSVip) Color.parseColor("#FFB300") else Color.parseColor("#FF4B6E"))
        }
    }

    /** Title bar of a page: title, back (listener or finish) and an optional right text, icon or view. */
    @JvmStatic
    fun initBackView(activity: Activity?, title: String?, rightIcon: Int, fitStateBar: Boolean, listener: AuthListener?) =
        initBackView(activity, title, rightIcon, fitStateBar, false, null, null, listener)

    /**
     * Both this and the next overload show the right-side text; they differ only in parameter
     * order.
     */
    @JvmStatic
    fun initBackView(activity: Activity?, title: String?, rightText: String?, rightIcon: Int, fitStateBar: Boolean, listener: AuthListener?) =
        initBackView(activity, title, rightIcon, fitStateBar, true, rightText, null, listener)

    @JvmStatic
    fun initBackView(activity: Activity?, title: String?, rightIcon: Int, fitStateBar: Boolean, rightText: String?, listener: AuthListener?) =
        initBackView(activity, title, rightIcon, fitStateBar, true, rightText, null, listener)

    @JvmStatic
    fun initBackView(activity: Activity?, title: String?, rightView: View, rightIcon: Int, fitStateBar: Boolean, listener: AuthListener?) {
        initBackView(activity, title, rightIcon, fitStateBar, false, null, null, listener)
        // The view is first detached from any earlier parent, because a view can have only one
        // parent. Its click is reported as the right icon.
        val right = activity?.findViewById<ViewGroup>(R.id.topViewRight) ?: return
        (rightView.parent as? ViewGroup)?.removeView(rightView)
        right.addView(rightView)
        right.visibility = View.VISIBLE
        rightView.setOnClickListener { listener?.callback(TitleBarView.TOP_VIEW_RIGHT_ICON) }
    }

    /** [rightText] starting with '#' is the bar's background colour instead; [titleColor] colours the title. */
    @JvmStatic
    fun initBackView(activity: Activity?, title: String?, rightIcon: Int, fitStateBar: Boolean, showRight: Boolean,
                     rightText: String?, titleColor: String?, listener: AuthListener?) {
        if (activity == null) return
        if (activity.findViewById<View>(R.id.topViewBack) == null) {
            // The bar is inserted at the top of the page's first child. When that child is not a
            // LinearLayout, the method returns and nothing is set up.
            val page = activity.findViewById<ViewGroup>(R.id.baseContentView) ?: activity.findViewById<ViewGroup>(android.R.id.content)
            val root = page.getChildAt(0) as? LinearLayout ?: return
            root.addView(View.inflate(activity, R.layout.comyuai_view_top_layout, null), 0)
        }
        if (fitStateBar) initStateBarHeight(activity)
        val titleView = activity.findViewById<TextView>(R.id.topViewTitle)
        titleView.text = title
        if (!TextUtils.isEmpty(titleColor)) titleView.setTextColor(Color.parseColor(titleColor))
        activity.findViewById<View>(R.id.topViewBack).setOnClickListener {
            if (listener != null) listener.callback(TitleBarView.TOP_VIEW_BACK) else activity.finish()
        }
        val isColor = rightText?.startsWith("#") == true
        // A "#..." rightText colours the title's parent bar and is not shown as text.
        if (isColor) (titleView.parent as View).setBackgroundColor(Color.parseColor(rightText))
        val text = if (isColor) null else rightText
        // With no text and no icon, the right side keeps its layout state and gets no click
        // listener.
        if (TextUtils.isEmpty(text) && rightIcon == 0) return
        val right = activity.findViewById<View>(R.id.topViewRight)
        val rightTv = activity.findViewById<TextView>(R.id.topViewBackRightText)
        right.visibility = View.VISIBLE
        rightTv.visibility = View.VISIBLE
        rightTv.text = text
        // The icon is drawn to the right of the text.
        if (rightIcon != 0) rightTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, rightIcon, 0)
        right.setOnClickListener { listener?.callback(TitleBarView.TOP_VIEW_RIGHT_ICON) }
    }

    @JvmStatic
    fun playAnimation(view: SVGAImageView?) {
        // A running animation is left alone instead of being restarted.
        if (view != null && !view.isAnimating) view.startAnimation()
    }

    @JvmStatic
    fun stopAnimation(view: SVGAImageView?) {
        view?.stopAnimation(true)
    }

    /** With youth mode on, opens its key page and returns true so the caller stops its start. */
    @JvmStatic
    fun checkYoungModel(activity: Activity): Boolean {
        if (!app.util.LocalStore.isYoungModeEnabled()) return false
        activity.startActivity(Intent(activity, zyxd.ycm.live.page.YoungModeInputKeyPage::class.java))
        return true
    }

    /** Keeps only the latest 50 accost notices in CacheData.accost_msg ("{...}," entries). */
    @JvmStatic
    fun getAccostAide50Data() {
        // The message is a run of "{...}," entries: "{a},{b}," splits into "{a", "{b" and a blank
        // tail, which is dropped. With 52 entries, the first 2 are removed, each "}," is restored,
        // and the count is set to 50.
        val items = CacheData.accost_msg.split("},").filter { it.isNotBlank() }
        if (items.size > 50) {
            CacheData.accost_msg = items.takeLast(50).joinToString("") { "$it}," }
            CacheData.accost_num = 50
        }
    }

    /** The gift of a gift message ({"type":3,"data":{...}}), or null when it holds none. */
    @JvmStatic
    fun parseGift(json: String?): com.jaltavel.baselibrary.bean.GiftMsg? = try {
        // When "data" holds an object, optString returns its JSON text, which Gson then reads;
        // null input returns null.
        val data = org.json.JSONObject(json ?: return null).optString("data")
        if (data.isEmpty()) null else com.google.gson.Gson().fromJson(data, com.jaltavel.baselibrary.bean.GiftMsg::class.java)
    } catch (e: Exception) {
        null
    }

    /** Brings the page under a call back to the front while the call goes on in its floating window. */
    @JvmStatic
    fun startCallBeforePage(activity: Activity) {
        // REORDER_TO_FRONT moves an existing home page to the front without closing the pages
        // above it; when none exists, a new one is created.
        activity.startActivity(Intent().setClassName(activity, "zyxd.ycm.live.ui.main.MainActivity")
            .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT))
    }
}
