/*
 * Shows a web complaint page in a WebView under a native top bar that holds a title and a back
 * button. onCreate sets the layout, then initData builds the WebView, wraps it with the top bar,
 * installs the clients and the "android" JS bridge, and loads the URL taken from the intent. When
 * the page calls openPhotoAlbum, a permission request opens the image picker, and onActivityResult
 * receives the chosen image. The image is then compressed and uploaded, and UploadCallback hands
 * the final URL back to the page through sendUrlToJs. A shared loading indicator is shown whenever
 * a page starts and is dismissed on full progress, page finish or any load error.
 */
package zyxd.ycm.live.web

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.JsPromptResult
import android.webkit.RenderProcessGoneDetail
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.dravario.ku.R
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.jaltavel.baselibrary.base.LoadingManager
import app.util.PermissionUtil
import com.luck.picture.lib.basic.PictureSelector
import app.option.postOnMainThread
import app.util.PermissionHelper
import app.util.AppContext
import app.util.CommonUtil
import app.util.LogUtil
import app.util.StatusBarUtils
import zyxd.ycm.live.base.MyBaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.DataUtil
import zyxd.ycm.live.utils.SettingUtil
import zyxd.ycm.live.utils.UploadListener
import zyxd.ycm.live.utils.UploadUtils

class ComplaintActivityWebView : MyBaseActivity() {

    /**
     * Nullable because onRenderProcessGone clears it after destroying a dead view, so every later
     * access goes through safe calls.
     */
    private var webView: WebView? = null
    private var titleView: TextView? = null

    // 是否返回了webView返回键
    private var navigatedBack = false

    private val logTag = "投诉页："
    private var currentUrl = ""
    /**
     * Zero means not yet measured; addTopBar fills it in once with 50dp.
     */
    private var topBarHeight = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置 状态栏字体颜色 设置为黑色
        StatusBarUtils.setStatusBarColor2(this, Color.WHITE)
        StatusBarUtils.setDarkModeFor(this, true)
        setContentView(R.layout.comyuai_activity_nothing_layout)
        initData()
    }

    override fun onRestart() {
        super.onRestart()
        // Each time the activity returns from the stopped state, it runs a close() function
        // defined by the page's own script.
        webView?.loadUrl("javascript:close()")
    }

    /*给webView初始化加载数据 */
    private fun initData() {
        // Reset so that a fresh page never finishes on about:blank until back() has actually
        // stepped through history.
        navigatedBack = false
        // Building a WebView can throw Resources.NotFoundException; the fallback builds it from
        // the application context with a blank Configuration instead.
        webView = try {
            WebView(this)
        } catch (e: Resources.NotFoundException) {
            LogUtil.error("advWebView 异常：$e")
            WebView(
                AppContext.get().createConfigurationContext(
                    Configuration()
                )
            )
        }

        // Both branches of the try produce a WebView, so the value is non-null here; the view must
        // be in the layout before it loads.
        addTopBar(webView!!)
        WebViewHelper.getInstance().attach(webView)

        setupWebViewClient(webView)
        setupChromeClient(webView)
        // Page scripts reach the JsBridge methods through the global name "android".
        webView?.addJavascriptInterface(JsBridge(), "android")

        // Shown before loading starts; it is hidden again by progress 100, onPageFinished or
        // either error callback.
        LoadingManager.getInstance().show(this@ComplaintActivityWebView)
        currentUrl = intent?.getStringExtra("myWebUrl").toString()
        // A null result from AppUtil.getWebUrl becomes an empty string rather than null.
        currentUrl = AppUtil.getWebUrl(currentUrl).orEmpty()
        val gender = intent?.getIntExtra(WebViewHelper.EXTRA_INDEX, 0) ?: 0
        // The flag is appended with "&", so the URL is expected to already carry a query: "…?a=1"
        // with index 2 becomes "…?a=1&g=2", while 0 or a missing extra adds nothing.
        if (gender > 0) {
            currentUrl += "&g=$gender"
        }
        LogUtil.warn(logTag, "加载的url链接:" + currentUrl)
        webView?.loadUrl(currentUrl)
    }

    /**
     * 添加顶部条
     * @param webView 加在顶部条下方的webView
     */
    private fun addTopBar(webView: WebView) {
        //创建父容器，实现垂直排布
        val container = LinearLayout(this)
        container.orientation = LinearLayout.VERTICAL
        val rootLayoutParam = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        //创建topBar并加入父容器
        val topBarView: View = View.inflate(this, R.layout.comyuai_view_top_layout, null)

        if (topBarHeight == 0) {
            topBarHeight = CommonUtil.dp(50f)
        }
        val topBarLayoutParam = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        topBarLayoutParam.height = topBarHeight
        topBarView.layoutParams = topBarLayoutParam
        titleView = topBarView.findViewById(R.id.topViewTitle)
        titleView?.text = intent?.getStringExtra("myWebTitle")
        container.addView(topBarView)

        //webView加入父容器
        val webLayoutParam = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Added after the top bar, so the vertical container stacks the page directly below it.
        container.addView(webView, webLayoutParam)
        //左上角返回按钮设置点击事件
        val onBackBtn = topBarView.findViewById<RelativeLayout>(R.id.topViewBack)
        // Uses back(), which steps back through web history before it closes the activity.
        onBackBtn.setOnClickListener { back() }

        // addContentView layers the container over the layout set in onCreate instead of replacing
        // it.
        addContentView(container, rootLayoutParam)
    }

    /**
     * 设置ChromeClient
     */
    private fun setupChromeClient(webView: WebView?) {
        // 进度条和应用页面title
        if (webView == null) {
            return
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                LogUtil.info(logTag, "-网页加载进度：" + newProgress + "%")
                if (newProgress == 100) {
                    LoadingManager.getInstance().dismiss()
                }
            }

            // 设置标题显示
            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
                // Titles that are empty, contain "http" or have 15 or more characters are ignored,
                // so the intent title stays; "about:blank" has 11 characters and passes on to the
                // next check.
                if (TextUtils.isEmpty(title) || title.contains("http") || title.length >= 15) {
                    return
                }
                LogUtil.info(logTag, "标题：$title")
                // If going back lands on a blank page, the activity closes instead of showing an
                // empty screen.
                if (navigatedBack && "about:blank" == title) {
                    finish()
                    return
                }
                if (titleView != null) {
                    titleView!!.text = title
                }
            }

            override fun onJsPrompt(view: WebView, url: String, message: String, defaultValue: String,
                                    result: JsPromptResult): Boolean {
                return super.onJsPrompt(view, url, message, defaultValue, result)
            }
        }
    }

    /**
     * WebView calls these methods on its own background thread, not the UI thread, so UI work is
     * posted to the main thread.
     */
    inner class JsBridge {
        @JavascriptInterface
        fun close() {
        }

        @JavascriptInterface
        fun jumpToMinePage() {
            LogUtil.info(logTag, "--jumpToMinePage--关掉当前页跳转回上一页面")
            finish()
        }

        //打开相册
        @JavascriptInterface
        fun openPhotoAlbum() {
            LogUtil.info(logTag, "js 调打开相册方法 openPhotoAlbum")
            // The permission request is posted with postOnMainThread. The picker only opens from the grant
            // callback.
            postOnMainThread {
                PermissionHelper.requestPermissions(this@ComplaintActivityWebView, {
                    if (it == 1) openPhotoAlbum2()
                }, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE)
            }
        }

        @JavascriptInterface
        fun acceptUrl(imgUrl: String) {
            LogUtil.info(logTag, "--acceptUrl--android端获取的url返给js" + imgUrl)
        }
    }

    private fun openPhotoAlbum2() {
        try {
            val isHuaweiQ = SettingUtil.isHuaweiQ()
            LogUtil.info(logTag, "打开相册-是否是华为Q：$isHuaweiQ")
            // The request code 188 is the one onActivityResult checks; any exception shows a toast
            // instead of crashing.
            CommonUtil.openImagePicker(this, PermissionUtil.getImagePermissions(), false).forResult(188)
        } catch (e: Exception) {
            e.printStackTrace()
            AppUtil.showToast("打开相机异常")
        }
    }

    /**
     * 发送url给js
     * @param url 网络地址
     */
    private fun sendUrlToJs(url: String) {
        LogUtil.info(logTag, "安卓给 JS 传值（无重定向）---11" + url)
        val methodParams0 = "javascript:acceptUrl('$url')"
        val methodParams1 = "javascript:acceptUrl('$url','uik_fjznya_yyb')"
        val methodParams2 = "javascript:acceptUrl('$url','uik_fjznya_yyb')"
        LogUtil.info(logTag, "安卓给 JS 传值（无重定向）methodParams---111$methodParams0")
        LogUtil.info(logTag, "安卓给 JS 传值（无重定向）methodParams---22$methodParams1")
        LogUtil.info(logTag, "安卓给 JS 传值（无重定向）methodParams---33$methodParams2")
        // WebView.loadUrl must run on the UI thread, so the call is posted to the main handler
        // whatever thread delivered the upload result.
        AppContext.mainHandler.post { webView?.loadUrl(methodParams0) }
    }

    private fun setupWebViewClient(webView: WebView?) {
        if (webView == null) {
            return
        }
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                return super.shouldOverrideUrlLoading(view, request)
            }
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                LogUtil.info(logTag, "-onPageStarted：$url")
                // Runs for every navigation, including in-page link loads, so the loader can
                // reappear after the first load.
                LoadingManager.getInstance().show(this@ComplaintActivityWebView)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                LoadingManager.getInstance().dismiss()
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                // Falls back to 0 when the error object is null.
                val code = error?.errorCode ?: 0
                val msg = error?.description?.toString()
                LogUtil.info(logTag, "-onReceivedError 网络加载异常:$code msg:$msg")
                LoadingManager.getInstance().dismiss()
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                // 证书校验失败时不继续加载
                handler?.cancel()
                val code = error?.primaryError ?: 0
                val msg = error?.toString() ?: ""
                LogUtil.info(logTag, "-onReceivedSslError 网络加载异常:$code msg:$msg")
                // Dismissed so a cancelled load does not leave the loader spinning.
                LoadingManager.getInstance().dismiss()
            }

            override fun onRenderProcessGone(
                view: WebView,
                detail: RenderProcessGoneDetail
            ): Boolean {
                // The callback exists only from API 26, so the lower branch does not run in
                // practice; returning true stops the system from killing the app process along
                // with the renderer.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // 情况一：渲染进程确实因为崩溃而终止
                    if (detail.didCrash()) {
                        LogUtil.warn("MyWebView", "渲染进程崩溃了！退出码: \${detail.rendererExitCode}")
                    }
                    // 情况二：渲染进程因为低内存被系统终止（这是正常现象）
                    else {
                        LogUtil.warn("MyWebView", "渲染进程因内存不足被终止")
                    }
                    // 死掉的 WebView 不能再用：移除、销毁并关闭页面
                    (view.parent as? ViewGroup)?.removeView(view)
                    view.destroy()
                    // Cleared only when the dead view is this activity's WebView, so back(),
                    // sendUrlToJs and onDestroy skip the destroyed instance.
                    if (view == this@ComplaintActivityWebView.webView) this@ComplaintActivityWebView.webView = null
                    finish()
                    // 返回 true 表示你已经处理了这个事件，避免程序崩溃
                    return true
                }
                return true
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks are ignored; 188 matches the code passed in openPhotoAlbum2.
        if (resultCode != RESULT_OK) {
            return
        }
        if (requestCode == 188) {
            LogUtil.info(logTag, "相册数据回调")
            val list = PictureSelector.obtainSelectorList(data)
            if (list.isEmpty()) {
                return
            }
            // 文件路径集合
            val paths = SettingUtil.getPicPath(list)
            if (paths.size < 0) {
                return
            }

            // Only the first selected image is compressed and uploaded.
            val path = paths[0]
            compressorAdnUploadImage(path)
        }
    }

    private fun compressorAdnUploadImage(path: String) {
        LogUtil.info(logTag, "filePath: $path")
        // The launch is not tied to the activity's lifecycle; a null compressed file ends the flow
        // without uploading.
        GlobalScope.launch {
            AppUtil.compressImage(this@ComplaintActivityWebView, path) { file ->
                if (file == null) return@compressImage
                LogUtil.info(logTag, "压缩成功it：" + file + "--absolutePath--" + file.absolutePath)
                val path = file.absolutePath
                // Uploads under the prefix "client/report/" with the current epoch milliseconds
                // plus ".png" as the name; UploadCallback rebuilds the public URL from that same
                // prefix.
                UploadUtils.upload("client/report/", System.currentTimeMillis().toString() + ".png", path, 1, ComplaintActivityWebView.UploadCallback(this@ComplaintActivityWebView), this@ComplaintActivityWebView, CacheData.mUserId)
            }
        }
    }

    /**
     * Holds the activity so a successful upload can push the URL into its WebView; progress and
     * failure are not handled.
     */
    class UploadCallback(private val view: ComplaintActivityWebView) : UploadListener {
        override fun uploadProgress(bytesWritten: Long, contentLength: Long) {

        }

        override fun uploadSuccess(fileName: String, index: Int) {
            LogUtil.info(view.logTag, "上传成功fileName：$fileName")
            // For user id 42 and file "123.png" this gives "<source
            // domain>client/report/42_123.png".
            val completeFileUrl =
                DataUtil.getSourceDomain(
                    view
                ) + "client/report/" + CacheData.mUserId + "_" + fileName
            LogUtil.info(view.logTag, "上传成功url：$completeFileUrl")
            view.sendUrlToJs(completeFileUrl)
        }

        override fun uploadFail(errMsg: String) {
        }
    }

    /**
     * When the WebView has history it sets navigatedBack and steps back; otherwise it finishes the
     * activity.
     */
    private fun back() {
        if (webView?.canGoBack() == true) {
            navigatedBack = true
            webView?.goBack()
        } else {
            LogUtil.info(logTag, "-finish")
            finish()
        }
    }

    /**
     * The system back key follows web history first and only falls back to the default finish when
     * there is none.
     */
    override fun onBackPressed() {
        if (webView?.canGoBack() == true) {
            back()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtil.error("webView销毁进程")
        // A WebView already destroyed after a renderer crash was set to null, so it is not
        // destroyed twice.
        webView?.destroy()
    }
}
