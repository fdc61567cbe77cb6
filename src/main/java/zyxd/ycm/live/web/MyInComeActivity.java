/*
 * Shows the income web page in a WebView built in code, under a native top bar, and lets the page
 * call into the app through a JavaScript bridge registered as "android". initData builds the
 * WebView, wraps it with the bar, attaches the page and chrome clients, shows a loading indicator
 * and starts the load; the clients dismiss that indicator when a page finishes, reaches 100%, or
 * fails. EventBus auth events and onResume push refresh calls into the page as javascript: URLs.
 * The hardware back key and the bar's back button both walk WebView history first, and isGoingBack
 * lets a blank page reached that way close the screen.
 */
package zyxd.ycm.live.web;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.dravario.ku.R;
import com.jaltavel.baselibrary.bean.RecommendListRequest;

import me.jessyan.autosize.utils.LogUtils;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import com.jaltavel.baselibrary.base.LoadingManager;

import app.callback.RequestCallback2;

import event.WxAuthEvent;
import event.WxRefreshEvent;

import app.bootstrap.WeChatApi;
import app.bootstrap.VerifyNavigator;

import app.util.LogUtil;
import app.util.CommonUtil;
import app.util.ToastUtil;
import app.util.UserSession;


import zyxd.ycm.live.base.BaseActivity;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.mvp.presenter.FindPresenter;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.MFGT;

public class MyInComeActivity extends BaseActivity {
    /**
     * Created in initData and set back to null when its render process dies, which is why every
     * later user checks it for null first.
     */
    private WebView webView;
    /**
     * Holds the AppUtil.getWebUrl form of the income URL; its host decides which links stay in
     * this WebView, and it is what jswxpay reloads.
     */
    private String webUrl;
    private TextView titleView;

    /**
     * Static, so the 50 dp to pixel conversion is done by the first instance that builds a top bar
     * and reused by all later ones in the process.
     */
    private static int topBarHeight; //顶部工具栏
    private boolean isGoingBack = false; //记录用户是否已操作返回键，用于返回网页空白时需finish
    private boolean isToVerifyPage = false; //记录用户是否已跳转到认证页面
    @Override
    protected int attachLayoutRes() {
        // Only a base layout; the visible bar and WebView are added on top of it by addContentView
        // in wrapWithTopBar.
        return R.layout.comyuai_activity_nothing_layout;
    }

    @Override
    public void initData() {
        LogUtil.log("我的收益--initData");
        // Cleared on each init so a back press from an earlier page cannot make a fresh blank
        // title close the screen.
        isGoingBack = false;
        CacheData.INSTANCE.setWxlogin(1);
        String inComeWebUrl = UserSession.Instance.getIncomeUrl();
        // If the WebView constructor throws Resources.NotFoundException, it is retried once with a
        // context from createConfigurationContext built on an empty Configuration.
        try {
            webView = new WebView(this);
        } catch (Resources.NotFoundException nfe) {
            LogUtil.log("myIncome WB 异常：" + nfe);
            Configuration newConfig = new Configuration();
            webView = new WebView(createConfigurationContext(newConfig));
        }
        // Also assigns titleView, so it must run before any page load can reach onReceivedTitle.
        wrapWithTopBar(webView); //自身带顶部工具栏
        WebViewHelper.getInstance().attach(webView);
        setWebClient(webView);
        setChromeClient(webView);
        // Page scripts reach JsBridge as window.android; its methods are called on a WebView
        // background thread, not the UI thread.
        webView.addJavascriptInterface(new JsBridge(), "android");
        // Dismissed by onPageFinished, by onProgressChanged at 100, or by either error callback.
        LoadingManager.getInstance().show(this);
        webUrl = inComeWebUrl;
        // Only webUrl gets this transformed value; it is used for host checks and reloads.
        webUrl = AppUtil.getWebUrl(inComeWebUrl);
        webView.loadUrl(inComeWebUrl);
    }


    @Override
    public void start() {

    }

    @Override
    public void initView() {

    }

    // 微信授权刷新事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void jswxpay(WxAuthEvent event) {
        Log.e("ZyDomestic_",
                "ZyDomestic_WxBaseActivity_微信授权刷新");
        // The event can arrive after onRenderProcessGone has nulled the field.
        if (webView == null) return;
        // js刷新微信授权信息api
        webView.loadUrl("javascript:refreshWXAuthInfoApi()");
        // 刷新当前加载的url
        webView.loadUrl(webUrl);

    }

    // 微信授权信息刷新事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void jswxpay2(WxRefreshEvent event) {
        // Unlike jswxpay, this only calls the page's refresh function and does not reload the URL.
        LogUtil.log("xxx_1");
        if (webView == null) return;
        // js刷新微信授权信息api
        webView.loadUrl("javascript:refreshWXAuthInfoApi()");
    }


    /**
     * 返回键监听处理
     */
    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * 返回至上一级界面(webview)
     * 否则直接结束页面
     */
    private void back() {
        // On the first page canGoBack is false, so back closes the screen; otherwise isGoingBack
        // is set so onReceivedTitle can detect landing on a blank page.
        if (webView != null && webView.canGoBack()) {
            isGoingBack = true;
            webView.goBack();
        } else {
            LogUtil.log("我的收益-finish");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is null if the render process died, and that path has already destroyed the
        // view.
        if(webView != null){
            webView.destroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is set by jumpToVerifyInAppPage and certerVideo and cleared after one refresh,
        // so later resumes do not call refreshload again.
        if(isToVerifyPage && webView != null){
            LogUtil.log("我的收益-onResume--刷新页面--",  "isToVerifyPage= " + isToVerifyPage);
            webView.loadUrl("javascript:refreshload()");
            isToVerifyPage = false;
        }
    }

    /**
     * Only methods marked with JavascriptInterface are visible to the page.
     */
    public class JsBridge {
        /**
         * 微信授权
         */
        @JavascriptInterface
        public void wechatAuthor() {
            LogUtil.log("wechatAuthor");
            // Without the client installed, a toast is shown and no auth request is sent.
            if (!WeChatApi.isWxInstalled(MyInComeActivity.this)) {
                ToastUtil.showToast("您还未安装微信客户端！");
            } else {
                CacheData.INSTANCE.setWxlogin(1);
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                WeChatApi.sendWxRequest(MyInComeActivity.this, req);
            }
        }

        /**
         * 跳转真人认证页面
         */
        @JavascriptInterface
        public void jumpToRealPersonVerifyPage() {
            LogUtil.log("跳转真人认证页面 jumpToRealPersonVerifyPage ");
            // The numeric and boolean arguments are passed through as given, with this screen's
            // name as the source tag.
            VerifyNavigator.checkLoginWithFrom( MyInComeActivity.this, 15, false, false, "MyInComeActivity");
        }

        /**
         * 重新加载收益页面
         */
        @JavascriptInterface
        public void jumpToMineInfoPage() {
            LogUtil.log("重新加载收益页面 jumpToMyIncomePage ");
            // Restarts this same activity through jumpToMinePage rather than reloading the
            // WebView.
            jumpToMinePage();
        }

        /**
         * 跳转申请认证页面，回到页面时由onResume通知H5刷新
         */
        @JavascriptInterface
        public void jumpToVerifyInAppPage() {
            LogUtil.log("跳转我要认证页面 jumpToVerifyInAppPage");
            // Sets the refresh flag, opens VerifyCentreActivity by class name, then finishes this
            // screen.
            isToVerifyPage = true;
            startActivity(new Intent().setClassName(MyInComeActivity.this, "zyxd.ycm.live.ui.activity.VerifyCentreActivity"));
            finish();

        }

        /**
         * 跳转绑定手机号码页面
         */
        @JavascriptInterface
        public void bindPhone() {
            LogUtil.log("bindPhone");
            if(CacheData.INSTANCE.getVerifyType() == 1){
                // Starts the phone-binding flow with type 1 and the VerifyCentreActivity tag.
                VerifyNavigator.checkLoginWithFrom( MyInComeActivity.this, 1, true, false, "VerifyCentreActivity");
            }else{
                VerifyNavigator.checkLoginWithFrom( MyInComeActivity.this, 1, true, false, "VerifyCentreActivity");
            }
        }
        /**
         * 跳转认证中心页面
         */
        @JavascriptInterface
        public void certerVideo() {
            LogUtil.log("certerVideo");
            isToVerifyPage = true;
            startActivity(new Intent().setClassName(MyInComeActivity.this, "zyxd.ycm.live.ui.activity.VerifyCentreActivity"));
            finish();
        }

        /**
         * 标题
         */
        @JavascriptInterface
        public void title(String title) {
            // The page's title is only logged here; the bar text comes from onReceivedTitle.
            LogUtil.log("title:"+title);
        }

        /**
         * 到用户资料页面
         */
        @JavascriptInterface
        public void toUserInfoPage(int userId) {
            LogUtil.log("toUserInfoPage:"+userId);
            // The JavaScript number the page passes arrives here as an int user id.
            MFGT.INSTANCE.gotoUserInfoActivity(MyInComeActivity.this, userId);
        }
        /**
         * 微信免密提现
         */
        @JavascriptInterface
        public void wechatCash(int goodsId) {
            LogUtil.log("weChatCash goodsId:"+goodsId);
            // Builds the withdrawal request from the cached user id and the goods id sent by the
            // page.
            RecommendListRequest goodsBean = new RecommendListRequest(CacheData.INSTANCE.getMUserId(), goodsId);
            FindPresenter findPresenter = new FindPresenter();
            // The outcome is shown only as a toast: the server message on success, the failure
            // description on failure.
            findPresenter.getRecommendList(MyInComeActivity.this, goodsBean, new RequestCallback2() {
                @Override
                public void onSuccess(Object o, String msg, int errorCode, int code) {
                    LogUtil.log("weChatCash onSuccess");
                    AppUtil.showToast(msg);
                }

                @Override
                public void onFail(String desc, int code, int errorCode) {
                    LogUtil.log("weChatCash fail");
                    AppUtil.showToast(desc);
                }
            });

        }


    }
    /**
     * 重新打开收益页面
     */
    private void jumpToMinePage() {
        LogUtil.log("跳转我的页面 jumpToMinePage ");
        CommonUtil.jumpToActivity(MyInComeActivity.this,
                MyInComeActivity.class, true);
    }

    /**
     * 自带带有返回的顶部工具栏
     *
     * @param contentView WebView
     */
    private void wrapWithTopBar(WebView contentView) {
        // A vertical container puts the top bar first and the WebView below it, filling the
        // remaining height.
        LinearLayout linearLayout = new LinearLayout(MyInComeActivity.this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams linearLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        View topView = View.inflate(this, R.layout.comyuai_view_top_layout, null);
        // topBarHeight starts at 0, so only the first call converts 50 dp.
        if (topBarHeight == 0) topBarHeight = CommonUtil.dp2px(50.0f);
        //是否需要显示奖励明细
        if (CacheData.INSTANCE.getRewardUrl() != null && !CacheData.INSTANCE.getRewardUrl().equals("")) {
            topView.findViewById(R.id.topViewRight).setVisibility(View.VISIBLE);
            TextView tvBackRight = topView.findViewById(R.id.topViewBackRightText);
            tvBackRight.setVisibility(View.VISIBLE);
            tvBackRight.setText("奖励明细");
            tvBackRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtil.jumpToMyWebPageUserId(MyInComeActivity.this, CacheData.INSTANCE.getRewardUrl(), "", false);
                }
            });
        }else{
            topView.findViewById(R.id.topViewRight).setVisibility(View.GONE);
        }
        LinearLayout.LayoutParams linearLp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The fixed pixel height overrides the WRAP_CONTENT passed to the constructor.
        linearLp1.height = topBarHeight;
        topView.setLayoutParams(linearLp1);

        titleView = topView.findViewById(R.id.topViewTitle);
        // Comes from the "myWebTitle" extra; a missing extra gives null and an empty title until
        // onReceivedTitle sets one.
        String web_title = getIntent().getStringExtra("myWebTitle");
        titleView.setText(web_title);

        linearLayout.addView(topView);

        //最后添加WebView
        linearLayout.addView(contentView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        //顶部返回按钮处理(WebView)
        topView.findViewById(R.id.topViewBack).setOnClickListener(this::onTopBackClick);

        // addContentView adds the container on top of the attachLayoutRes layout instead of
        // replacing it.
        addContentView(linearLayout, linearLp);
    }

    /**
     * 顶部工具栏返回键监听
     */
    private void onTopBackClick(View v) {
        back();
    }

    /**
     * 设置WebViewClient
     * @param webView WebView
     */
    private void setWebClient(WebView webView) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.log("收益页面：" + "shouldOverrideUrlLoading：" + url);
                // Returning false lets the WebView load a null URL its own way.
                if (url == null) return false;
                // 只有收益页自己的域名在带 JS 桥的 WebView 里打开，外站交给系统浏览器
                if (webUrl == null || !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(webUrl).getHost())) {
                    // A link whose host differs from webUrl's, or any link when webUrl is null,
                    // goes to CommonUtil.openUrl and is not loaded here: a link to host B while
                    // webUrl's host is A opens outside, and a link to host A loads in this
                    // WebView.
                    CommonUtil.openUrl(url, false);
                    return true;
                }
                // Same-host links load in this WebView, where the JsBridge stays available.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LoadingManager.getInstance().dismiss();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LogUtil.log("收益页面：" + "onPageStarted：" + url);
                // Shown on every page start, redirects included, so each start needs a later
                // finish, progress 100 or error to dismiss it.
                LoadingManager.getInstance().show(MyInComeActivity.this);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError error) {
                super.onReceivedError(webView, webResourceRequest, error);
                // Logs code 0 and a null message when the error object or its description is
                // missing.
                int i = 0;
                String msg = null;
                if (error != null) {
                    i = error.getErrorCode();
                    if (error.getDescription() != null) {
                        msg = error.getDescription().toString();
                    }
                }
                LogUtil.log("收益页面 onReceivedError 网络加载异常:" + i + " msg:" + msg);
                LoadingManager.getInstance().dismiss();
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // 证书校验失败时拒绝加载
                sslErrorHandler.cancel();
                // Logs only after the load has been cancelled; code 0 and an empty message stand
                // in when sslError is null.
                int i = 0;
                String msg = "";
                if (sslError != null) {
                    i = sslError.getPrimaryError();
                    msg = sslError.toString();
                }
                LogUtil.log("收益页面 onReceivedSslError 网络加载异常:" + i + " msg:" + msg);
                LoadingManager.getInstance().dismiss();
            }

            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                // The crash details need API 26 (O); on older levels only the cleanup below runs.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (detail.didCrash()) {
                        LogUtil.logError("MyWebView", "渲染进程崩溃了！退出码: " + detail.rendererPriorityAtExit());
                    } else {
                        LogUtil.logError("MyWebView", "渲染进程因内存不足被终止");
                    }
                }
                // 死掉的 WebView 不能再用：移除、销毁并关闭页面
                ViewGroup parent = (ViewGroup) view.getParent();
                // Detached from its parent first so the destroyed view is no longer in the layout.
                if (parent != null) parent.removeView(view);
                view.destroy();
                // Nulling the field makes the event handlers, back() and onDestroy skip the dead
                // view.
                if (view == MyInComeActivity.this.webView) MyInComeActivity.this.webView = null;
                finish();
                // Returning true tells WebView the app has handled the loss; returning false would
                // let the platform kill the app process.
                return true;
            }
        });
    }

    /**
     * 设置WebChromeClient
     *
     * @param webView WebView
     */
    private void setChromeClient(WebView webView) {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                // Leaves prompt handling to the default implementation.
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                LogUtils.d("收益页面 网页加载进度：" + newProgress + "%");
                // At 100% the indicator is dismissed even if onPageFinished has not fired yet.
                if (newProgress == 100) {
                    LoadingManager.getInstance().dismiss();
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // 只显示不含网址的短标题
                if (!TextUtils.isEmpty(title) && !title.contains("http") && title.length() < 15) {
                    //当用户已操作返回键，且之前返回的网页URL为空时，直接关闭此界面
                    if (isGoingBack) {
                        // After a back press, a page titled "about:blank" (11 characters, so it
                        // passes the length filter) closes the screen instead of showing that
                        // title.
                        if ("about:blank".equals(title)) {
                            finish();
                            return;
                        }
                    }
                    if (titleView != null) {
                        // Titles that are empty, contain "http", or have 15 or more characters
                        // never reach here, so the intent title stays shown.
                        titleView.setText(title);
                    }
                }
            }
        });
    }
}
