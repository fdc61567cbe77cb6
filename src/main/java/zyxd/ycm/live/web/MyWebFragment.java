/*
 * Shows a web page in a WebView that is built in code and laid over by a placeholder view for the
 * loading, offline-error and crashed states. The page calls into the app through an object
 * registered under the JavaScript name "android". Its calls start account cancellation and recall,
 * sharing, price setup, purchases, file uploads and navigation. Results are pushed back by loading
 * "javascript:" URLs into the same WebView. The field url keeps the resolved start address, used
 * for reloads and the host check in getAppData, while currentPageUrl follows each page that
 * starts. initViews must run before anything touches webView or placeholderView, and onDestroyView
 * destroys the WebView and releases PayEntry.
 */
package zyxd.ycm.live.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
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

import com.google.gson.Gson;
import com.dravario.ku.R;
import com.jaltavel.baselibrary.base.BaseSimpleFragment;
import com.jaltavel.baselibrary.bean.ResetAccountRequest;
import com.jaltavel.baselibrary.bean.Test;
import com.jaltavel.baselibrary.bean.VideoConfig;
import com.jaltavel.baselibrary.event.DismissDialogEvent;
import com.jaltavel.baselibrary.widget.PlaceholderView;

import app.api.ApiRequests;
import app.api.CallbackAdapter;

import kotlin.Unit;

import java.io.File;


import me.jessyan.autosize.utils.LogUtils;

import org.json.JSONObject;

import app.callback.RequestCallback2;

import org.greenrobot.eventbus.EventBus;

import event.MatchAgainEvent;

import app.bootstrap.PayEntry;
import app.bootstrap.TaskInfoManager;
import app.bootstrap.VerifyNavigator;
import app.bootstrap.YoungModeNavigator;

import app.util.AppContext;
import app.util.CommonUtil;
import app.util.FileUtils;
import app.util.KvStore;
import app.util.LogUtil;
import app.util.NetworkUtils2;

import app.common.RxTaskRunner;

import chat.ui.NavigationHelper;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.mvp.presenter.FindPresenter;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.DataUtil;
import zyxd.ycm.live.utils.MFGT;
import zyxd.ycm.live.utils.SettingUtil;
import zyxd.ycm.live.utils.UploadListener;
import zyxd.ycm.live.utils.UploadUtils;

public class MyWebFragment extends BaseSimpleFragment {
  /**
   * Height in pixels; stays 0 until addWebViewToContainer first sets it to 50dp.
   */
  private int contentHeight;
  private WebView webView;

  private ViewGroup rootLayout;
  private LinearLayout webContainer;
  private PlaceholderView placeholderView;
  /**
   * Raw text from the "key_bundle_data" argument, pasted unquoted as the argument of setObjData,
   * so it must be a valid JavaScript expression such as a JSON object literal.
   */
  String bundleData = null;

  /**
   * Start address after AppUtil.getWebUrl. It is the reload target for the placeholder retry and
   * after a purchase, and its host decides whether getAppData includes the token.
   */
  private String url = "";
  /**
   * Reset to 0 at each page start and set to the SslError primary error on a certificate failure;
   * hidePlaceholderIfShown acts only while it is not negative.
   */
  private int sslErrorCode = 0;
  /**
   * Written on the UI thread by loadInitialUrl and onPageStarted, but read by getAppData on the
   * JavaScript bridge thread, so the field is volatile.
   */
  private volatile String currentPageUrl;
  /**
   * Async callbacks may run after the fragment is detached, so a missing activity is skipped
   * instead of dereferenced.
   */
  private void finishHostActivity() {
    Activity activity = getActivity();
    if (activity != null) {
      activity.finish();
    }
  }

  /**
   * Nests the WebView to fill webContainer, which in turn fills rootLayout.
   */
  private void addWebViewToContainer(WebView webView) {
    webContainer.setOrientation(LinearLayout.VERTICAL);
    LinearLayout.LayoutParams llLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    // Keeps an earlier value; on the first call 0 becomes 50dp converted to pixels.
    if (contentHeight == 0) {
      contentHeight = CommonUtil.dpToPx(50.0F);
    }
    LinearLayout.LayoutParams rLayout = new LinearLayout.LayoutParams(-1, -2);
    rLayout.height = contentHeight;
    webContainer.addView(webView, new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    rootLayout.addView(webContainer, llLayout);
  }

  private String logTag = "通用 WebView：";

  @Override
  public int attachLayoutRes() {
    // The layout must provide the contentLayout and mPlaceholderView ids that initViews looks up.
    return R.layout.comyuai_dialog_webview;
  }

  private void hidePlaceholderIfShown() {
    if (placeholderView != null && sslErrorCode >= 0) {
      placeholderView.hideStates();
    }
  }

  /**
   * Final cancellation step. On success it resets young mode, zeroes the cached user id, blanks
   * the age and stored nickname, then opens the login screen.
   */
  private void submitResetAccount(long userId, String reason) {
    // 注销过程
    new FindPresenter().cancelAccount(new ResetAccountRequest(userId, reason), new RequestCallback2() {
      @Override
      public void onSuccess(Object object, String msg, int code, int page) {
        AppUtil.showToast("账号注销成功");
        YoungModeNavigator.reset(getActivity());
        CacheData.INSTANCE.setMUserId((long) 0);
        CacheData.INSTANCE.setMAge("");
        KvStore.getInstance().putString("myNickName", "");
        Intent intent = new Intent().setClassName(getContext(), "zyxd.ycm.live.ui.activity.LoginActivityNew");
        // NEW_TASK with CLEAR_TASK finishes every activity of the old task, so Back cannot return
        // to this page after the account is gone.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        AppUtil.startLoginActivity(getActivity(), intent, true, 7);
      }

      @Override
      public void onFail(String msg, int code, int page) {
        // The server message is prefixed with the cancellation label before SettingUtil handles
        // the error code.
        SettingUtil.INSTANCE.dealWithError(code, 0, getActivity(), "注销异常：" + msg);
      }
    });
  }

  @Override
  public void initViews(View view) {
    rootLayout = view.findViewById(R.id.contentLayout);

    Context context = getActivity();
    if (context == null) return;

    placeholderView = view.findViewById(R.id.mPlaceholderView);
    placeholderView.showLoading(true);

    webContainer = new LinearLayout(context);
    PayEntry.resetH5CheckCount();

    // If building the WebView with the activity context throws Resources.NotFoundException, a
    // second attempt uses a context made from a default Configuration.
    try {
      webView = new WebView(context);
    } catch (Resources.NotFoundException tmp) {
      LogUtil.info("MyWebPage 异常：" + tmp);
      webView = new WebView(context.createConfigurationContext(new Configuration()));
    }
    // Color 0 is fully transparent, so the layout behind shows through until the page paints.
    webView.setBackgroundColor(0);
    addWebViewToContainer(webView);

    WebViewHelper.getInstance().setup(webView);

    setWebClient(webView);
    setChromeClient(webView);
    // Scripts reach only the @JavascriptInterface methods of WebJsBridge, as
    // window.android.methodName(...).
    webView.addJavascriptInterface(new WebJsBridge(), "android");

    // The WebView was added after the placeholder, so the placeholder is raised to be drawn above
    // it.
    placeholderView.bringToFront();

    loadInitialUrl();
  }

  /**
   * Without arguments url is still "" when it goes to AppUtil.getWebUrl. If the result is empty,
   * nothing loads and the placeholder keeps showing loading.
   */
  private void loadInitialUrl() {
    Bundle bundle = getArguments();
    if (bundle != null) {
      url = bundle.getString("myWebUrl");
      bundleData = bundle.getString("key_bundle_data");
    }
    url = AppUtil.getWebUrl(url);

    placeholderView.setOnPlaceholderListener(() -> reloadCurrentUrl());

    LogUtil.verbose("加载的url链接:" + url);
    if (!TextUtils.isEmpty(url)) {
      // Set before loadUrl so getAppData has a page to compare even before onPageStarted fires.
      currentPageUrl = url;
      webView.loadUrl(url);
    }
  }

  private void setChromeClient(WebView webView) {
    webView.setWebChromeClient(new WebChromeClient() {

      @Override
      public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        LogUtils.d("网页加载进度：" + newProgress + "%");

        // Only when CommonUtil.isIntervalPassed(500) returns true is data pushed and the
        // placeholder hidden; otherwise loading stays until a later 100 report. With bundleData
        // {"a":1} the page receives javascript:setObjData({"a":1}).
        if (newProgress == 100) {
          if (CommonUtil.isIntervalPassed(500)) {
            if (!TextUtils.isEmpty(bundleData)) {
              com.blankj.utilcode.util.LogUtils.e("H5Data", bundleData);
              webView.loadUrl("javascript:setObjData(" + bundleData + ")");

              hidePlaceholderIfShown();
            } else {
              hidePlaceholderIfShown();
            }
          }
        }
      }

      @Override
      public void onReceivedTitle(final WebView view, String title) {
        super.onReceivedTitle(view, title);
        // Only logs titles that are non-empty, free of "http" and under 15 characters; it changes
        // no view.
        if (!TextUtils.isEmpty(title) && !title.contains("http")) {
          if (title.length() < 15) {
            LogUtil.debug(logTag, "标题：" + title);
          }
        }
      }

      // js 方法调用
      @Override
      public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // Prompts get default handling; page-to-app calls go through the "android" interface
        // instead.
        return super.onJsPrompt(view, url, message, defaultValue, result);
      }
    });
  }


  private void setWebClient(WebView webView) {
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        currentPageUrl = url;
        sslErrorCode = 0;
        if (placeholderView != null) {
          placeholderView.showLoading(true);
        }
      }

      @Override
      public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
        super.onReceivedError(view, req, rerr);
        int errCode = 0;
        String msg = null;
        if (rerr != null) {
          errCode = rerr.getErrorCode();
          if (rerr.getDescription() != null) {
            msg = rerr.getDescription().toString();
          }
        }

        if (placeholderView != null) {
          if (NetworkUtils2.isOnline()) {
            hidePlaceholderIfShown();
          } else {
            placeholderView.showError(msg, true);
          }
        }

        LogUtil.debug(logTag, "-onReceivedError 网络加载异常:" + errCode + " msg:" + msg);
      }

      @Override
      public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // 证书校验失败时不继续加载
        handler.cancel();
        String msg = "";
        if (error != null) {
          sslErrorCode = error.getPrimaryError();
          msg = error.toString();
        }

        if (placeholderView != null) {
          if (NetworkUtils2.isOnline()) {
            hidePlaceholderIfShown();
          } else {
            placeholderView.showError(msg, true);
          }
        }

        LogUtil.debug(logTag, "-onReceivedSslError 网络加载异常:" + sslErrorCode + " msg:" + msg);
      }

      @Override
      public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          // WebView 的渲染进程已终止
          if (detail.didCrash()) {
            // 渲染进程因崩溃而终止
            LogUtil.print("MyWebView", "渲染进程崩溃了！退出码: " + detail.rendererPriorityAtExit());
            releaseDeadWebView(view);
          } else {
            // 渲染进程因其他原因被终止，释放该 WebView
            LogUtil.print("MyWebView", "渲染进程因内存不足被终止");
            releaseDeadWebView(view);
          }
          // 返回 true 表示已处理，不会导致应用闪退
          return true;
        }
        return true;
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return super.shouldOverrideUrlLoading(view, request);
      }
    });
  }


  /**
   * Detaches and destroys the WebView, then nulls the field when it is the fragment's own. Later
   * bridge, upload and purchase callbacks check webView for null and so skip it.
   */
  private void releaseDeadWebView(WebView view) {
    ViewGroup parent = (ViewGroup) view.getParent();
    if (parent != null) {
      parent.removeView(view);
    }
    view.destroy();
    if (view == webView) {
      webView = null;
    }
    if (placeholderView != null) {
      placeholderView.showError("页面崩溃了，请稍后再试", false);
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (webView != null) {
      webView.clearCache(true);
      webView.clearHistory();
      webView.destroy();
    }

    if (webContainer != null) {
      webContainer.removeAllViews();
    }
    if (rootLayout != null) {
      rootLayout.removeAllViews();
    }

    PayEntry.release();
  }

  @Override
  public void onResume() {
    // Forwards each resume to PayEntry, matching the counter reset in initViews and the release in
    // onDestroyView.
    super.onResume();
    PayEntry.onResume();
  }

  /**
   * Page scripts call these methods on a WebView background thread, not the main thread. The
   * launchPage navigation, the purchase refresh and the upload result are moved to the main thread
   * explicitly, and the price-setup toast is posted to the main handler.
   */
  public class WebJsBridge {
    /* --------------------------------页面注销 start--------------------------------- */
    /*申请注销*/
    @JavascriptInterface
    public void applyLogout(int applyIds, String cause) {
      LogUtil.debug(logTag, "注销的用户——" + applyIds + "--理由--" + cause);

      // An id of 0 or less, or an empty cause, is rejected with a toast before any request; a
      // valid pair goes to requestLogout.
      if (applyIds <= 0) {
        AppUtil.showToast("用户失效，请退出页面重新走注销流程");
        return;
      }
      if (TextUtils.isEmpty(cause)) {
        AppUtil.showToast("请至少选择一个注销理由");
        return;
      }

      LogUtil.debug(logTag, "注销账号_applyLogout：" + applyIds + "注销理由：" + cause);

      requestLogout(applyIds, cause);
    }


    /*取消注销*/
    @JavascriptInterface
    public void cancelResetAccount() {
      LogUtil.debug(logTag, "取消注销");
      finishHostActivity();
    }

    /*跳转登录页*/
    @JavascriptInterface
    public void jumpToLoginPage() {
      LogUtil.info("跳转登录注册页 jumpToLoginPage");
      // Hands the login check to VerifyNavigator with the fixed arguments 9 and true.
      VerifyNavigator.checkLogin(getActivity(), 9, true);
    }

    /*撤回注销*/
    @JavascriptInterface
    public void recalledLogout(int applyId) {
      LogUtil.debug(logTag, "撤回注销的用户——" + applyId);
      // Same id check as applyLogout. A valid id is recalled through recallResetAccount, which
      // closes the page on success.
      if (applyId <= 0) {
        AppUtil.showToast("用户失效，请退出页面重新走注销流程");
        return;
      }
      LogUtil.debug(logTag, "撤回注销账号_recalledLogout：" + applyId);
      recallResetAccount(applyId);
    }

    /*确认注销*/
    @JavascriptInterface
    public void sureToResetAccount(int applyId, String cause) {
      LogUtil.debug(logTag, "注销的用户——" + applyId + "--理由--" + cause);
      // Same checks as applyLogout, but a valid pair ends in submitResetAccount, which signs the
      // user out locally.
      if (applyId <= 0) {
        AppUtil.showToast("用户失效，请重新注销");
        return;
      }
      if (TextUtils.isEmpty(cause)) {
        AppUtil.showToast("请至少选择一个注销理由");
        return;
      }
      LogUtil.debug(logTag, "注销账号_sureToResetAccount：" + applyId + "注销理由：" + cause);
      submitResetAccount(applyId, cause);
    }


    /*------------------------------页面注销end---------------------------------------*/

    @JavascriptInterface
    public void shareUrlAdvertise(String id, String type, String description, String picUrl, String title) {
      LogUtil.debug(logTag, "分享_shareUrlAdvertise：" + id + "\n类型：" + type + "标题_" + description + picUrl + title);

      // Same share call as shareUrl, adding the cached user id and nickname; the two differ only
      // in how they log.
      ShareHelper.shareUrl(getActivity(), id, type, description, picUrl, title, CacheData.INSTANCE.getMUserId(), CacheData.INSTANCE.getMNick());
    }

    @JavascriptInterface
    public void shareUrl(String id, String type, String description, String picUrl, String title) {
      LogUtil.verbose("分享_shareUrl：" + id + "\n类型：" + type + "标题" + description + picUrl + title);

      ShareHelper.shareUrl(getActivity(), id, type, description, picUrl, title, CacheData.INSTANCE.getMUserId(), CacheData.INSTANCE.getMNick());
    }

    @JavascriptInterface
    public void setVisualConfig(String info) {
      LogUtil.trace("优质女神 H5 设置价格--" + info);
      // info must be JSON matching VideoConfig. The text "null" parses to null and gets the same
      // toast as empty input.
      if (TextUtils.isEmpty(info)) {
        AppUtil.showToast("参数为空");

        return;
      }
      VideoConfig config = new Gson().fromJson(info, VideoConfig.class);
      if (config == null) {
        AppUtil.showToast("参数为空");
        return;
      }
      LogUtil.trace("收到的参数：info= " + info + "--最终结果= " + config);
      ApiRequests.setVideoConfig(AppContext.getTopActivity(), config, new CallbackAdapter() {
        @Override
        public void onFail(String msg, int code, int type) {
          super.onFail(msg, code, type);
          SettingUtil.INSTANCE.dealWithError(code, code, getActivity(), msg);
          LogUtil.trace("设置价格失败--code= " + code + "--msg= " + msg);
        }

        @Override
        public void onSuccess(Object data, String msg, int code, int type) {
          super.onSuccess(data, msg, code, type);
          LogUtil.trace("设置价格成功--code= " + code + "--msg= " + msg);
          AppContext.mainHandler.post(new Runnable() {
            @Override
            public void run() {
              showToast(msg);
            }
          });
          // The page's successSetUp runs only after the server accepts the config.
          if (webView != null) {
            webView.loadUrl("javascript:successSetUp()");
          }
        }

        private void showToast(String msg) {
          AppUtil.showToast(msg);
        }


      });
    }

    @JavascriptInterface
    public void shareImgBase64(String id, String type) {
      LogUtil.debug(logTag, "分享_shareImgBase64：" + id + "\n类型：" + type);
      ShareHelper.shareImage(getActivity(), type, id);
    }

    /*
     * H5 购买礼包，充值
     */
    @JavascriptInterface
    public void toPayDailyGiftPack(int id, int type) {
      LogUtil.info("跳转支付 toPayDailyGiftPack--购买商品ID--" + id + "--支付类型--" + type);
      toPayGiftPack(id, type);
    }

    private void toPayGiftPack(final int id, final int type) {
      PayEntry.payDefault(getActivity(), id, type,
              result -> reloadWebViewDelayed(result));
    }

    private void reloadWebViewDelayed(final int result) {
      // 在主线程按支付结果刷新页面
      AppContext.mainHandler.post(() -> refreshAfterPurchase(result));
    }

    /*其他*/
    @JavascriptInterface
    public void toUserInfoPage(int userId, int sex) {
      // The profile opens only when sex differs from the cached user's sex; a match only logs.
      if (sex != CacheData.INSTANCE.getMSex()) {
        MFGT.INSTANCE.gotoUserInfoActivity(getActivity(), userId);
      }

      LogUtil.debug("mywebpageinfo", "数据:" + userId + "   " + userId);
    }

    @JavascriptInterface
    public void toUserInfoPage(int userId) {
      LogUtil.info("toUserInfoPage:" + userId);
      MFGT.INSTANCE.gotoUserInfoActivity(getActivity(), userId);
    }

    @JavascriptInterface
    public void launchPage(final int roomId, final String userIds, final String userNames, final int userhead, final String userjob) {
      // NavigationHelper.launchPage runs through runTaskOnMain, passing null, 0L and false for its
      // last three arguments.
      RxTaskRunner.INSTANCE.runTaskOnMain(() -> {
        NavigationHelper.launchPage(roomId, userIds, userNames, userhead, userjob, null, 0L, false);
        return null;
      });
    }

    @JavascriptInterface
    public void applyRewardsPoints() {
      // The task info callback gives an int; only the value 1 opens DailyRewardActivity by name,
      // and any other value does nothing.
      TaskInfoManager.loadTaskInfo(activity -> showDailyReward(activity));
    }

    private void showDailyReward(int activity) {
      if (activity == 1) {
        CommonUtil.openActivityByName(getActivity(), null, "DailyRewardActivity");
      }
    }


    @JavascriptInterface
    public void toReportExcelFile(String objData) {
      // objData is base64 text saved as a file with the ".xlsx" extension; the saved file is then
      // uploaded and its address sent back to the page.
      FileUtils.instance.saveBase64ToFile(objData,
              ".xlsx", file -> uploadSelectedFile(file));
    }

    /**
     * Returns null as the Unit result the Kotlin callback type requires.
     */
    private Unit uploadSelectedFile(File file) {
      uploadExportFile(file);
      return null;
    }

    @JavascriptInterface
    public void mostCompatibleMatchingAgain() { //再次匹配
      // Posts a MatchAgainEvent to EventBus subscribers.
      EventBus.getDefault().post(new MatchAgainEvent());
    }

    @JavascriptInterface
    public void finishDialog() {
      // Posts a DismissDialogEvent to EventBus subscribers.
      EventBus.getDefault().post(new DismissDialogEvent());
    }


    @JavascriptInterface
    public String getAppData() {
      JSONObject jsonObject = new JSONObject();
      try {
        String pageUrl = currentPageUrl;
        String host = Uri.parse(url).getHost();
        if (pageUrl != null && host != null && host.equalsIgnoreCase(Uri.parse(pageUrl).getHost())) {
          jsonObject.put("token", CacheData.INSTANCE.getMToken());
        }
        jsonObject.put("userId", CacheData.INSTANCE.getMUserId());
        jsonObject.put("avatar", CacheData.INSTANCE.getMAvatar());
        jsonObject.put("nickname", CacheData.INSTANCE.getMNick());
      } catch (Exception e) {
        e.printStackTrace();
      }
      return jsonObject.toString();
    }

    //下载app
    @JavascriptInterface
    public void DownloadLink(String url) {
      // ACTION_VIEW with the BROWSABLE category hands the link to an outside app, such as a
      // browser.
      Intent intent = new Intent();
      intent.setAction("android.intent.action.VIEW");
      intent.addCategory("android.intent.category.BROWSABLE");
      intent.setData(Uri.parse(url));
      startActivity(intent);
    }
  }


  /**
   * A null file is ignored. Files go to "client/export/invite/<userId>/"; failure and progress
   * reports are ignored.
   */
  private void uploadExportFile(File file) {
    if (file == null) {
      return;
    }
    final long userId = CacheData.INSTANCE.getMUserId();
    String uri = file.getName();
    final String folder = "client/export/invite/" + userId + "/";
    UploadUtils.INSTANCE.upload(folder, uri, file.getAbsolutePath(), 3, new UploadListener() {
              @Override
              public void uploadSuccess(String url, int i) {
                // With userId 42 and a returned name r.xlsx this gives the source domain +
                // "client/export/invite/42/42_r.xlsx", which acceptUrl passes to the page on the
                // main thread.
                String httpsUrl = DataUtil.getSourceDomain(getActivity()) + folder + userId + "_" + url;
                LogUtil.print(logTag, "上传成功url：" + httpsUrl);
                RxTaskRunner.INSTANCE.runTaskOnMain(() -> acceptUrl(httpsUrl));
              }

              private Unit acceptUrl(String url) {
                if (webView != null) webView.loadUrl("javascript:acceptUrl('" + url + "')");
                return null;
              }

              @Override
              public void uploadFail(String s) {

              }

              @Override
              public void uploadProgress(long l, long l1) {

              }
            }
            , getActivity(), userId);
  }


  /**
   * Placeholder retry reloads the start url, not currentPageUrl.
   */
  private Unit reloadCurrentUrl() {
    if (webView != null) webView.loadUrl(url);

    return null;
  }

  private void refreshAfterPurchase(int refreshFlag) {
    if (refreshFlag == 1 && webView != null) {
      LogUtil.debug(logTag, "购买成功后刷新页面数据---22" + url);

      // Clearing history before reloading keeps Back from leading to pages from before the
      // purchase.
      webView.clearHistory();
      webView.loadUrl(url);
    }
  }

  /* --------------------------------页面注销start--------------------------------- */
  private void requestLogout(long id, String reason) {
    ApiRequests.applyAccountLogout(getActivity(), new ResetAccountRequest(id, reason), new CallbackAdapter() {
      @Override
      public void onFail(String msg, int code, int type) {
        LogUtil.debug("申请注销失败--code= ", code + "--msg= " + msg);
        SettingUtil.INSTANCE.dealWithError(code, code, getActivity(), msg);
      }

      @Override
      public void onSuccess(Object data, String msg, int code, int type) {
        if (webView != null) {
          webView.loadUrl("javascript:successRevoke()");
        }
      }
    });
  }

  private void recallResetAccount(long userId) {
    // The id is wrapped in a Test request body; on success a toast shows and the host activity
    // closes.
    ApiRequests.recallLogout(getActivity(), new Test(userId), new CallbackAdapter() {
      @Override
      public void onFail(String msg, int code, int type) {
        LogUtil.debug("撤回注销失败--code= ", code + "--msg= " + msg);
        SettingUtil.INSTANCE.dealWithError(code, code, getActivity(), msg);
      }

      @Override
      public void onSuccess(Object data, String msg, int code, int type) {
        AppUtil.showToast("已撤销成功");
        finishHostActivity();
      }
    });
  }
/* --------------------------------页面注销end--------------------------------- */
}
