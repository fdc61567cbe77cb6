/*
 * Hosts one web page in a WebView inside an activity and links it to the native app in both
 * directions. initView builds the WebView, attaches the navigation and Chrome clients, registers
 * JsBridge under the name "android", then loads the URL from the "myWebUrl" extra. The page calls
 * JsBridge methods for navigation, gifts, payment, sharing, account deletion and uploads. The
 * activity answers by loading javascript: URLs that call page functions such as paySuccess() or
 * successSetUp(). JsBridge methods run on the WebView's background thread, so view work is moved
 * with runOnUiThread or the main handler. The clients, the bridge and the EventBus subscribers
 * share fields such as webView, pageParam, errorCode and currentPageUrl.
 */
package zyxd.ycm.live.web;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.dravario.ku.R;
import com.jaltavel.baselibrary.bean.Gift;
import com.jaltavel.baselibrary.bean.GiftWithTab;
import com.jaltavel.baselibrary.bean.Gold;
import com.jaltavel.baselibrary.bean.RecommendListRequest;
import com.jaltavel.baselibrary.bean.ResetAccountRequest;
import com.jaltavel.baselibrary.bean.Test;
import com.jaltavel.baselibrary.bean.VideoConfig;
import com.jaltavel.baselibrary.event.ChatPageEventRsp;
import com.jaltavel.baselibrary.event.DismissDialogEvent;
import com.jaltavel.baselibrary.widget.PlaceholderView;
import com.jaltavel.baselibrary.widget.SmoothProgressBar;

import app.api.ApiRequests;
import app.api.CallbackAdapter;

import kotlin.Unit;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.chat.ui.ChatPageEventHub;
import app.chat.ui.FamilyApplyListener;
import app.chat.ui.GiftSendCallback;

import app.chat.ImMessageSender;

import me.jessyan.autosize.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import app.callback.RequestCallback2;

import event.OrderPaidEvent;
import event.StoryChangedEvent;

import zyxd.ycm.live.mvp.presenter.GroupPresenter;

import app.bootstrap.PayEntry;
import app.bootstrap.TaskInfoManager;
import app.bootstrap.VerifyNavigator;
import app.bootstrap.WeChatApi;
import app.bootstrap.YoungModeNavigator;

import app.util.AppConfig2;
import app.util.AppContext;
import app.util.AppGlobals;
import app.util.CommonUtil;
import app.util.DrawableUtils;
import app.util.FileUtils;
import app.util.JsonUtils;
import app.util.KvStore;
import app.util.LogUtil;
import app.util.NetworkUtils2;
import app.util.StatusBarUtils;
import app.util.ToastUtil;

import chat.ui.NavigationHelper;


import app.common.RxTaskRunner;

import com.blankj.utilcode.util.ActivityUtils;

import zyxd.fish.chat.data.bean.MsgSendDealErrorEvent;
import zyxd.fish.chat.gift.GiftPanel;
import zyxd.fish.chat.widget.GiftDisplayView;
import zyxd.ycm.live.base.BaseActivity;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.mvp.presenter.FindPresenter;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.DataUtil;
import zyxd.ycm.live.utils.MFGT;
import zyxd.ycm.live.utils.SettingUtil;
import zyxd.ycm.live.utils.UploadListener;
import zyxd.ycm.live.utils.UploadUtils;

/**
 * Acts as the gift panel's send listener and as the family-member selection listener, so results
 * from those widgets come back here and are passed on to the page or to the chat event hub.
 */
public class MyWebPage extends BaseActivity implements GiftPanel.OnGiftSendListener, FamilyApplyListener {

    private WebView webView;
    private LinearLayout contentContainer;
    private TextView titleView;
    private GiftDisplayView giftDisplayView;

    /**
     * 标题为 about:blank 时是否关闭页面
     */
    private boolean finishOnBlankTitle = false;

    private SmartRefreshLayout refreshLayout;
    /**
     * Holds the raw extra first and then the value returned by AppUtil.getWebUrl. reloadPage and
     * the story-edit handler both use this starting address, not the page currently shown.
     */
    private String webUrl = "";//地址（http 或 https）

    private String logTag = "通用 WebView：";

    private GiftPanel giftPanel;
    /**
     * Target id for gift sending. It starts from AppGlobals.GIFT_PAGE_PARAM and is replaced by the
     * id given to showGiftPanel or showGiftPanelById. openGiftPanelBySex parses it to a long as
     * the receiver, and sendGiftMessage gets it as the recipient.
     */
    private String pageParam;

    /**
     * Request code for FateAngelSetActivity; onActivityResult compares against it to decide
     * whether to tell the page that setup finished.
     */
    private final int requestCode = 10001;

    private GroupPresenter groupPresenter;

    private PlaceholderView placeholderView;
    private SmoothProgressBar progressBar;

    /**
     * Last WebResourceError code for the current load, reset to 0 in onPageStarted. WebView error
     * constants are negative, so after a failure onProgressChanged sees a value below 0 and does
     * not hide the placeholder at 100%.
     */
    private int errorCode = 0;

    /**
     * Written on the UI thread by initView and onPageStarted, and read by getAppData on the
     * JavaScript bridge thread, which is why it is volatile.
     */
    private volatile String currentPageUrl;

    /**
     * Compares only the hosts of the starting URL and the page now loading, ignoring letter case;
     * scheme, path and port play no part. It is false when either URL is null or either host is
     * missing, because equalsIgnoreCase(null) returns false.
     */
    private boolean isTrustedPage() {
        if (webUrl == null || currentPageUrl == null) return false;
        String host = Uri.parse(webUrl).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(currentPageUrl).getHost());
    }

    @Override
    protected int attachLayoutRes() {
        // Uses a generic layout; the WebView is built in code and added to contentLayout rather
        // than declared in XML.
        return R.layout.comyuai_activity_nothing_layout;
    }

    @Override
    public void initView() {
        // A non-empty splashAdvertise extra records where the back action should lead instead of
        // simply closing; handleBackPress reads it.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("splashAdvertise"))) {
            startPage = getIntent().getStringExtra("splashAdvertise");
        }
        // Used only by familyGroupAdd, to join the group and invite the user.
        groupPresenter = new GroupPresenter(this,this, null);

        pageParam = AppGlobals.GIFT_PAGE_PARAM;
        giftPanel = findViewById(R.id.mGiftPanel);
        contentContainer = findViewById(R.id.contentLayout);
        placeholderView = findViewById(R.id.mPlaceholderView);
        progressBar = findViewById(R.id.mProgressBar);

        // The placeholder's retry action reloads webUrl, the starting address, not the page the
        // user navigated to.
        placeholderView.setOnPlaceholderListener(this::reloadPage);

        giftDisplayView = findViewById(R.id.mGiftDisplayView);
        giftDisplayView.init();
        finishOnBlankTitle = false;
        // If building the WebView with the activity throws, a second attempt uses a context
        // created from an empty Configuration.
        try {
            webView = new WebView(this);
        } catch (Exception e) {
            LogUtil.debug("MyWebPage 异常：" + e);
            webView = new WebView(createConfigurationContext(new Configuration()));
        }
        webUrl = getIntent().getStringExtra("myWebUrl");
        addWebView(webView);
        // openCache is decided from the raw extra before AppUtil.getWebUrl rewrites webUrl, so the
        // flag must be in the URL the caller passed; a null extra means no cache.
        boolean openCache = null != webUrl && webUrl.contains("openCache=true");
        WebViewHelper.getInstance().preload(webView, openCache);
        setWebClient(webView);
        setChromeClient(webView);
        // The bridge is registered before loadUrl so the first page load can already reach
        // window.android.
        webView.addJavascriptInterface(new JsBridge(), "android");
        initRefreshLayout();
        webUrl = AppUtil.getWebUrl(webUrl);
        checkUrlOrFinish();
        // Seeds currentPageUrl so getAppData can answer before onPageStarted runs; at this point
        // both URLs are equal and the host check passes when the URL has a host.
        currentPageUrl = webUrl;
        webView.loadUrl(webUrl);
    }

    private void checkUrlOrFinish() {
        if (webUrl == null) {
            finish();
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void start() {

    }


    /**
     * Empty unless the splashAdvertise extra was set. The values "Home" and "Login" pick a
     * destination in handleBackPress.
     */
    private String startPage = "";

    @Override
    public void onBackPressed() {
        if (!handleBackPress()) return;
        super.onBackPressed();
    }

    /**
     * Returns false when it handled the action itself. An open gift panel is hidden and nothing
     * else happens. With startPage set, "Home" opens the main activity and finishes, "Login"
     * starts the login flow, and any other value only logs. Otherwise the page is finished and
     * true is returned. The title-bar back button, the H5 back calls and render-process loss also
     * use it and ignore the result.
     */
    private boolean handleBackPress() {
        if (null != giftPanel && giftPanel.isShowing()) {
            giftPanel.hide();
            return false;
        }
        if (!TextUtils.isEmpty(startPage)) {
            if ("Home".equals(startPage)) {
                startActivity(new Intent().setClassName(this, "zyxd.ycm.live.ui.main.MainActivity"));
                finish();
            }else if("Login".equals(startPage)) {
                AppUtil.startLoginActivity(this, null, true, 0);
            }
            LogUtil.info(logTag, "闪屏回到指定页面");
            return false;
        }
        LogUtil.info(logTag, "-finish");
        finish();
        return true;
    }

    /**
     * 切换 H5 页面的 tab
     */
    private void changeWebTab(int id) {
        if (webView != null) {
            // Runs the page's changePageTab function. For id 2 the URL is
            // javascript:changePageTab(2); the id is not quoted, so it arrives as a number.
            webView.loadUrl("javascript:changePageTab(" + id + ")");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets the pay module's H5 check counter each time this activity is created.
        PayEntry.resetH5CheckCount();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards each resume to PayEntry.
        PayEntry.onResume();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the container drops it. After onRenderProcessGone
        // webView is null and this step is skipped.
        super.onDestroy();
        if (null != webView) {
            webView.destroy();
        }
        if(null != contentContainer){
            contentContainer.removeAllViews();
        }

        if (null != giftPanel) {
            giftPanel.release();
        }

        PayEntry.release();
    }

    /**
     * 回传选中的成员
     */
    @Override
    public void onSelectFamilyMembers(List<Long> members) {
        // Sends the chosen member ids to the chat event hub as event 72, with an empty string
        // argument.
        ChatPageEventHub.INSTANCE.sendEvent(72, "", members);
    }

    public class JsBridge {

        /**
         * JS 打开图片
         */
        @JavascriptInterface
        public void openPhoto(String photoUrl, final int position) {
            // An empty JSON string is ignored; otherwise parsing and preview happen on the UI
            // thread.
            if (TextUtils.isEmpty(photoUrl)) {
                return;
            }
            runOnUiThread(()-> showPhotos(photoUrl, position));
        }

        private void showPhotos(String photoUrl, int position) {
            try {
                // photoUrl must be a JSON array of strings, for example ["a.jpg","b.jpg"] with
                // position 1. Malformed JSON is caught and only printed, so nothing opens.
                CommonUtil.previewPhotos((List) JsonUtils.INSTANCE.fromJsonType(photoUrl, new TypeToken<List<String>>() {
                }.getType()), position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Loads task info and opens DailyRewardActivity only when the callback's value is 1.
         */
        @JavascriptInterface
        public void applyRewardsPoints() {
            TaskInfoManager.loadTaskInfo(this::openDailyReward);
        }

        private void openDailyReward(Integer integer) {
            if (integer == 1) {
                CommonUtil.openActivityByName(MyWebPage.this, null, "DailyRewardActivity");
            }
        }

        /**
         * A userId of 0 or less shows a toast and stops. Otherwise revokeAccountDeletion asks the
         * server to cancel a pending deletion and closes the page on success.
         */
        @JavascriptInterface
        public void recalledLogout(int userId) {
            LogUtil.info(logTag, "撤回注销的用户——" + userId);
            if(userId <= 0){
                AppUtil.showToast("用户失效，请退出页面重新走注销流程");
                return;
            }
            LogUtil.info(logTag, "撤回注销账号_recalledLogout：" + userId);
            revokeAccountDeletion(userId);
        }


        /**
         * 申请注销账号
         *
         * @param userId 用户 ID
         * @param msg    理由
         */
        @JavascriptInterface
        public void applyLogout(int userId, String msg) {
            LogUtil.info(logTag, "注销的用户——" + userId + "--理由--" + msg);
            if(userId <= 0){
                AppUtil.showToast("用户失效，请退出页面重新走注销流程");
                return;
            }
            if(TextUtils.isEmpty(msg)){
                AppUtil.showToast("请至少选择一个注销理由");
                return;
            }
            LogUtil.info(logTag, "注销账号_applyLogout：" + userId + "注销理由：" + msg);
            // Unlike sureToResetAccount, this only files the deletion request. Success calls the
            // page's successRevoke() and leaves the local session as it is.
            applyAccountDeletion(userId, msg);
        }

        /**
         * 确认注销账号
         *
         * @param userId 用户 ID
         * @param msg    理由
         */
        @JavascriptInterface
        public void sureToResetAccount(int userId, String msg) {
            LogUtil.info(logTag, "注销的用户——" + userId + "--理由--" + msg);
            if(userId <= 0){
                AppUtil.showToast("用户失效，请重新注销");
                return;
            }
            if(TextUtils.isEmpty(msg)){
                AppUtil.showToast("请至少选择一个注销理由");
                return;
            }
            LogUtil.info(logTag, "注销账号_sureToResetAccount：" + userId + "注销理由：" + msg);
            // Deletes the account outright through resetAccount; on success local user data is
            // cleared and the app returns to login.
            resetAccount(userId, msg);
        }

        /**
         * 取消注销账号
         */
        @JavascriptInterface
        public void cancelResetAccount() {
            LogUtil.info(logTag, "取消注销");
            finish();
        }

        /**
         * 防诈跳转到绑定手机号页面
         */
        @JavascriptInterface
        public void bindPhone() {
            LogUtil.debug("bindPhone");
            if (CacheData.INSTANCE.getVerifyType() == 1) {
                VerifyNavigator.checkLoginWithFrom(MyWebPage.this, 1, true, false, "VerifyCentreActivity");
            } else {
                VerifyNavigator.checkLoginWithFrom(MyWebPage.this, 1, true, false, "VerifyCentreActivity");
            }
        }

        /**
         * 防诈跳转到认证中心页面
         */
        @JavascriptInterface
        public void certerVideo() {
            LogUtil.debug("certerVideo");
            // Opens the verification centre by class name and closes this page.
            startActivity(new Intent().setClassName(MyWebPage.this, "zyxd.ycm.live.ui.activity.VerifyCentreActivity"));
            finish();
        }

        /**
         * 防诈--知道了，关闭页面
         */
        @JavascriptInterface
        public void gotItTo() {
            LogUtil.debug(logTag + "防诈--知道了刷新个人主页数据");
            // Both anti-fraud close actions only finish the activity, posted to the UI thread.
            runOnUiThread(MyWebPage.this::finish);
        }

        /**
         * 关闭防诈小测试
         */
        @JavascriptInterface
        public void closeTestTo() {
            LogUtil.debug(logTag + "防诈--关闭防诈小测试");
            runOnUiThread(MyWebPage.this::finish);
        }


        /**
         * 获取本地app存储的数据
         */
        @JavascriptInterface
        public String getAppData() {
            JSONObject object = new JSONObject();
            // Returns "{}" when the current page's host differs from the starting host, so this
            // method hands the token and profile data only to pages on the starting host.
            if (!isTrustedPage()) return object.toString();
            try {
                CacheData cacheData = CacheData.INSTANCE;
                // A JSONException from put is caught and printed, and fields added before it stay
                // in the result.
                object.put("token", cacheData.getMToken());
                object.put("userId", cacheData.getMUserId());
                object.put("avatar", cacheData.getMAvatar());
                object.put("nickname", cacheData.getMNick());
                object.put("channel", AppConfig2.getChannel());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return object.toString();
        }

        @JavascriptInterface
        public void toUserInfoPage(int userId, int sex) {
            // Opens the profile only when the given sex differs from the current user's; for the
            // same sex the call is only logged.
            if (sex != CacheData.INSTANCE.getMSex()) {
                MFGT.INSTANCE.gotoUserInfoActivity(MyWebPage.this, userId);
            }
            LogUtil.info("mywebpageinfo", "数据:" + userId + "   " + userId);//用户id
        }

        @JavascriptInterface
        public void toUserInfoPage(int userId) {
            // This one-argument variant opens the profile with no sex check.
            LogUtil.debug("toUserInfoPage:" + userId);
            MFGT.INSTANCE.gotoUserInfoActivity(MyWebPage.this, userId);

        }

        /**
         * 显示礼物面板
         */
        @JavascriptInterface
        public void showGiftPanelById(String id, long sex) {
            runOnUiThread(()->{
                // setInit(false) forces openGiftPanelBySex to load gift data again even if the
                // panel was filled before, because onGiftListLoaded fills only a panel that is not
                // initialised.
                if (null == giftPanel) return;
                giftPanel.setInit(false);
                pageParam = id;
                openGiftPanelBySex(sex);
            });
        }

        /**
         * 显示礼物面板
         */
        @JavascriptInterface
        public void showGiftPanel(String id) {
            runOnUiThread(()->{
                pageParam = id;
                // Reuses the loaded panel when it is initialised, otherwise loads gift data with
                // sex 0. With a null panel the else branch runs, and onGiftListLoaded then returns
                // early.
                if (null != giftPanel && giftPanel.isInit()) {
                    giftPanel.show();
                }else{
                    openGiftPanelBySex(0);
                }
            });
        }

        /**
         * 打开家族聊天
         */
        @JavascriptInterface
        public void launchFamilyChat(int chatFrom, String userId, int chatSource, String isShowWeChat, long sex) {
            runOnUiThread(()->{
                // Calls navigate by position: an empty URL goes in the second slot, userId in the
                // third and sex in the seventh.
                NavigationHelper.navigate(chatFrom, "", userId, chatSource, isShowWeChat, null, sex, false);
            });
        }

        @JavascriptInterface
        public void launchStoryEditActivity(long userId, int fromType, long packetId) {
            runOnUiThread(()-> {
                // Starts the story editor by class name, with the user id, story id and type under
                // fixed bundle keys.
                Bundle bundle = new Bundle();
                bundle.putLong("key_user_id", userId);
                bundle.putLong("key_story_id", packetId);
                bundle.putInt("key_type", fromType);
                ActivityUtils.startActivity(bundle, getPackageName(), "zyxd.ycm.live.ui.story.StoryEditActivity");
            });
        }

        @JavascriptInterface
        public void launchWebPage(String id, String url, boolean isIntro) {
            // Here the URL goes in the second slot, the id in the sixth and isIntro last.
            runOnUiThread(()-> NavigationHelper.navigate(0, url, "", 0, "", id, 0, isIntro));
        }

        @JavascriptInterface
        public void launchPage(int chatFrom, String userId, String userName, int chatSource, String icon) {
            runOnUiThread(()->{
                // userId goes in the second slot and userName in the third, which differs from
                // launchFamilyChat.
                NavigationHelper.navigate(chatFrom, userId, userName, chatSource, icon, null, 0, false);
            });
        }

        /**
         * 跳转登录注册页
         */
        @JavascriptInterface
        public void jumpToLoginPage() {
            LogUtil.debug("跳转登录注册页 jumpToLoginPage");
            VerifyNavigator.checkLogin(MyWebPage.this, 9, true);
        }


        /**
         * 跳转我要认证页面
         */
        @JavascriptInterface
        public void jumpToVerifyInAppPage() {
            LogUtil.debug("跳转我要认证页面 jumpToVerifyInAppPage");
            startActivity(new Intent().setClassName(MyWebPage.this, "zyxd.ycm.live.ui.activity.VerifyCentreActivity"));
            finish();
        }

        /**
         * 跳转真人认证页面
         */
        @JavascriptInterface
        public void jumpToRealPersonVerifyPage() {
            LogUtil.debug("跳转真人认证页面 jumpToRealPersonVerifyPage ");
            VerifyNavigator.checkLoginWithFrom(MyWebPage.this, 15, false, false, "MyInComeActivity");
        }

        /**
         * 返回上一级
         */
        @JavascriptInterface
        public void jumpReturnAppPage() {
            // The result of handleBackPress is ignored. When it returns true the page has already
            // finished, and super.onBackPressed is not called on this path.
            runOnUiThread(() -> {
                handleBackPress();
            });
        }

        @JavascriptInterface
        public void h5Back() {
            runOnUiThread(() -> {
                handleBackPress();
            });
        }

        /**
         * 跳转 FateAngel 设置页
         */
        @JavascriptInterface
        public void jumpFateAngelSetPage() {
            runOnUiThread(()->{
                openFateAngelSet();
            });
        }

        /**
         * Started for a result so onActivityResult can call the page's successSetUp() when the
         * settings screen returns, whatever its result code.
         */
        private void openFateAngelSet(){
            Intent intent = new Intent().setClassName(MyWebPage.this, "zyxd.ycm.live.ui.activity.FateAngelSetActivity");
            startActivityForResult(intent, requestCode);
        }

        @JavascriptInterface
        public void wechatAuthor() {
            LogUtil.debug("wechatAuthor");
            // Without WeChat installed only a toast appears. Otherwise the wxlogin flag is set to
            // 1 before the SendAuth request with scope snsapi_userinfo is sent.
            if (!WeChatApi.isWxInstalled(MyWebPage.this)) {
                ToastUtil.showToast("您还未安装微信客户端！");
            } else {
                CacheData.INSTANCE.setWxlogin(1);
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                WeChatApi.sendWxRequest(MyWebPage.this, req);
            }
        }

        /**
         * 微信提现
         */
        @JavascriptInterface
        public void wechatCash(int goodsId) {
            LogUtil.debug("weChatCash goodsId:" + goodsId);
            // Sends the current user id with goodsId. Success and failure both only show a toast
            // with the message argument of their callback.
            RecommendListRequest request = new RecommendListRequest(CacheData.INSTANCE.getMUserId(), goodsId);
            FindPresenter findPresenter = new FindPresenter();
            findPresenter.getRecommendList(MyWebPage.this, request, new RequestCallback2() {
                @Override
                public void onFail(String p1, int p2, int p3) {
                    LogUtil.debug("weChatCash fail");
                    AppUtil.showToast(p1);
                }

                @Override
                public void onSuccess(Object p1, String p2, int p3, int p4) {
                    LogUtil.debug("weChatCash onSuccess");
                    AppUtil.showToast(p2);
                }
            });
        }

        /**
         * 每日礼包支付
         */
        @JavascriptInterface
        public void toPayDailyGiftPack(int goodsId, int payChannel) {
            LogUtil.debug("跳转支付 toPayDailyGiftPack--购买商品ID--" + goodsId + "--支付类型--" + payChannel);
            payDailyGiftPack(goodsId, payChannel);
        }

        /**
         * 关闭弹窗
         */
        @JavascriptInterface
        public void finishDialog() {
            // Posts to EventBus and does nothing else; the registered subscribers do the work.
            EventBus.getDefault().post(new DismissDialogEvent());
        }

        /**
         * 处理错误
         */
        @JavascriptInterface
        public void dealErrorHandler(int errorCode, String errorMsg) {
            // Passes the code and message unchanged inside an EventBus event; no view is touched
            // here.
            EventBus.getDefault().post(new MsgSendDealErrorEvent(errorCode, errorMsg));
        }

        /**
         * 把 Excel 内容保存成文件后上传
         */
        @JavascriptInterface
        public void toReportExcelFile(String content) {
            // The base64 text is written to a file with the .xlsx suffix. The File goes to
            // uploadExportFile and then uploadInviteFile, which returns the uploaded URL to the
            // page through acceptUrl().
            FileUtils.instance.saveBase64ToFile(content, ".xlsx", MyWebPage.this::uploadExportFile);
        }

        /**
         * 用浏览器打开下载链接
         */
        @JavascriptInterface
        public void DownloadLink(String url) {
            // Hands the URL to an external app with ACTION_VIEW and the BROWSABLE category; this
            // page stays open.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        }

        /**
         * 家族群添加成员
         */
        @JavascriptInterface
        public void familyGroupAdd(long userId) {
            // A userId of 0 is ignored. The presenter joins the group first and invites the same
            // single user only in its completion callback, so the invite waits for the join.
            if(0L == userId) return;

            List<Long> userIds = new ArrayList<>();
            userIds.add(userId);

            groupPresenter.joinGroup(userId, () -> {
                groupPresenter.inviteMembers(userIds,"",null);
                return null;
            });
        }

        @JavascriptInterface
        public void setVisualConfig(String info) {
            LogUtil.warn("优质女神 H5 设置价格--" + info);
            // An empty string, or JSON that Gson parses to null such as the literal null, stops
            // with a toast before any request is made.
            if (TextUtils.isEmpty(info)) {
                AppUtil.showToast("参数为空");
                return;
            }
            VideoConfig config = new Gson().fromJson(info, VideoConfig.class);
            if (config == null) {
                AppUtil.showToast("参数为空");
                return;
            }
            LogUtil.warn("收到的参数：info= " + info + "--最终结果= " + config);
            ApiRequests.setVideoConfig(MyWebPage.this, config, new CallbackAdapter() {
                @Override
                public void onFail(String msg, int code, int subType) {
                    super.onFail(msg, code, subType);
                    SettingUtil.INSTANCE.dealWithError(code, code, MyWebPage.this, msg);
                    LogUtil.warn("设置价格失败--code= " + code + "--msg= " + msg);
                }

                @Override
                public void onSuccess(Object data, String msg, int code, int subType) {
                    // On success the toast is posted to the main handler and the page's
                    // successSetUp() is called. On failure SettingUtil gets the server code in
                    // both code arguments.
                    super.onSuccess(data, msg, code, subType);
                    LogUtil.warn("设置价格成功--code= " + code + "--msg= " + msg);
                    AppContext.mainHandler.post(() -> AppUtil.showToast(msg));
                    notifySetUpSuccess();
                }
            });
        }

        @JavascriptInterface
        public void shareImgBase64(String base64, String type) {
            LogUtil.info(logTag, "分享_shareImgBase64：" + base64 + "\n类型：" + type);
            // Passes the base64 image and the type straight to ShareHelper; the log line includes
            // the whole base64 text.
            ShareHelper.shareImageBase64(MyWebPage.this, type, base64);
        }

        @JavascriptInterface
        public void shareUrl(String url, String type, String title, String content, String icon) {
            LogUtil.verbose("分享_shareUrl：" + url + "\n类型：" + type + "标题" + title + content + icon);
            CacheData cacheData = CacheData.INSTANCE;
            // shareUrl and shareUrlAdvertise make the same ShareHelper call with the current
            // user's id and nickname added; they differ only in how they log.
            ShareHelper.shareUrl(MyWebPage.this, url, type, title, content, icon, cacheData.getMUserId(), cacheData.getMNick());
        }

        @JavascriptInterface
        public void shareUrlAdvertise(String url, String type, String title, String content, String icon) {
            LogUtil.info(logTag, "分享_shareUrlAdvertise：" + url + "\n类型：" + type + "标题_" + title + content + icon);
            CacheData cacheData = CacheData.INSTANCE;
            ShareHelper.shareUrl(MyWebPage.this, url, type, title, content, icon, cacheData.getMUserId(), cacheData.getMNick());
        }
    }

    private void payDailyGiftPack(int goodsId, int payChannel) {
        // payDefault reports a result code to postPurchaseResult, which moves it onto the main
        // handler; only 1 leads to the page's paySuccess().
        PayEntry.payDefault(this, goodsId, payChannel, MyWebPage.this::postPurchaseResult);
    }

    // 注销
    private void resetAccount(long userId, String msg) {
        FindPresenter findPresenter = new FindPresenter();
        findPresenter.cancelAccount(new ResetAccountRequest(userId,msg), new RequestCallback2() {
            @Override
            public void onSuccess(Object p1, String p2, int p3, int p4) {
                // On success young mode is reset, the cached user id becomes 0, age and the stored
                // nickname become empty, and the login intent carries NEW_TASK and CLEAR_TASK.
                AppUtil.showToast("账号注销成功");
                //注销后清理本地缓存并跳转登录页
                YoungModeNavigator.resetYoungMode(MyWebPage.this);
                CacheData.INSTANCE.setMUserId(0L);
                CacheData.INSTANCE.setMAge("");
                KvStore.getInstance().putString("myNickName", "");
                Intent intent = new Intent().setClassName(MyWebPage.this, "zyxd.ycm.live.ui.activity.LoginActivityNew");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                AppUtil.startLoginActivity(MyWebPage.this, intent, true, 7);
            }

            @Override
            public void onFail(String p1, int p2, int p3) {
                // Failures go to SettingUtil with the server code and a prefixed message, and the
                // local session is kept.
                SettingUtil.INSTANCE.dealWithError(p2, 0, MyWebPage.this,"注销异常：" + p1);
            }
        });
    }

    private void uploadInviteFile(File file) {
        if (null == file) return;
        // Files go under client/export/invite/<userId>/ and keep their own file name.
        long userId = CacheData.INSTANCE.getMUserId();
        String fileName = file.getName();
        String path = "client/export/invite/" + userId + "/";
        UploadUtils.INSTANCE.upload(path, fileName, file.getAbsolutePath(), 3, new UploadListener() {
            @Override
            public void uploadProgress(long p1, long p2) {
            }

            @Override
            public void uploadSuccess(String url, int type) {
                // The page gets domain + path + userId + "_" + returned name. For user 42 and a
                // returned name r.xlsx that is <domain>client/export/invite/42/42_r.xlsx. The
                // javascript: call runs on the main thread because WebView methods must be called
                // there.
                String url_ = DataUtil.getSourceDomain(getBaseContext()) + path + userId + "_" + url;
                LogUtil.error(logTag, "上传成功url：" + url_);
                RxTaskRunner.INSTANCE.runTaskOnMain(() -> {
                    if (null != webView) webView.loadUrl("javascript:acceptUrl('" + url_ + "')");
                    return null;
                });
            }

            @Override
            public void uploadFail(String msg) {
            }
        }, this, userId);
    }

    /**
     * 请求礼物数据后打开礼物面板
     */
    private void openGiftPanelBySex(long mSex) {
        // pageParam is parsed to a long as the receiver id and also sent as the request argument;
        // the reply to request type 1 comes back through onGiftListLoaded.
        long uId = CommonUtil.toLong(pageParam);
        ChatPageEventHub.INSTANCE.requestWithMessage(1, pageParam, (data, msg, code, subType) ->
                onGiftListLoaded(uId, mSex, data, msg, code, subType));
    }

    /**
     * 礼物列表加载完成后回调
     */
    private void onGiftListLoaded(long tUid, long mSex, Object bean, String msg, int code, int subType) {
        // Returns if the panel is gone or the activity has been destroyed by the time the reply
        // arrives.
        if (giftPanel == null) return;
        if (CommonUtil.isActivityDestroyed(this)) return;

        // Only a panel that is not initialised is filled, and only when the reply is a
        // GiftWithTab; any other reply leaves the panel closed. Page type 2 and a null receiver
        // with the given sex are passed through as they are.
        if (!giftPanel.isInit()) {
            if (bean instanceof GiftWithTab) {
                //设置礼物数据
                giftPanel.setPageType(2);
                giftPanel.setGiftData((GiftWithTab) bean);
                giftPanel.setUserId(tUid);
                giftPanel.setReceiver(null, mSex);
                giftPanel.setOnGiftSendListener(this);//设置礼物发送监听
                giftPanel.show();
            }
        }
    }

    private void addWebView(WebView webView) {
        // The title bar is set up from the myWebTitle extra before the WebView is appended, so an
        // inflated bar sits at index 0 above it.
        initTitleBar(getIntent().getStringExtra("myWebTitle"));
        contentContainer.addView(webView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    private void initTitleBar(String title) {

        // With web_show_state_bar false, the default, the status bar is made translucent with dark
        // icons. This runs on every call, including the calls from onReceivedTitle.
        boolean stateBar = getIntent().getBooleanExtra("web_show_state_bar", false);
        boolean showTitle = getIntent().getBooleanExtra("web_show_title", true);

        if (!stateBar) {//判断是否显示沉浸式状态栏
            StatusBarUtils.setTranslucent(this);
            StatusBarUtils.setDarkModeFor(this, true);
        }

        if (!TextUtils.isEmpty(title)) {
            if (showTitle) {
                // Once a bar exists, later titles only replace its text; setSelected(true) lets a
                // marquee TextView scroll.
                if (titleView != null) {
                    titleView.setText(title);
                    titleView.setSelected(true);
                    return;
                }
                // The top view is inflated without a parent and inserted at index 0 of
                // contentContainer, and the right text button shows only when myWebRightText is
                // not empty. With an empty title or web_show_title false, no bar is created.
                View top = View.inflate(this, R.layout.comyuai_view_top_layout, null);
                StatusBarUtils.applyStatusBarPadding(top.findViewById(R.id.stateBar));
                top.findViewById(R.id.topViewRight).setVisibility(View.VISIBLE);
                TextView rightTextBtn = top.findViewById(R.id.topViewBackRightText);
                String rightText = getIntent().getStringExtra("myWebRightText");
                if (!TextUtils.isEmpty(rightText)) {
                    rightTextBtn.setTextColor(getColor(R.color.main_color2));
                    rightTextBtn.setVisibility(View.VISIBLE);
                    rightTextBtn.setText(rightText);
                }

                titleView = top.findViewById(R.id.topViewTitle);
                titleView.setText(title);
                titleView.setSelected(true);
                top.findViewById(R.id.topViewBack).setOnClickListener(this::onBackClicked);
                contentContainer.addView(top, 0);
            }
        }
    }

    private void initRefreshLayout() {
        // Pull-to-refresh is off unless the myWebRefresh extra is true; load-more is always
        // disabled.
        boolean isRefresh = getIntent().getBooleanExtra("myWebRefresh", false);
        refreshLayout = findViewById(R.id.mSmartRefreshLayout);
        refreshLayout.setEnableRefresh(isRefresh);
        refreshLayout.setOnRefreshListener(this::onPullRefresh);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setEnableLoadMore(false);
    }

    private void onPullRefresh(RefreshLayout layout) {
        // Waits 500 ms, then ends the refresh animation and calls the page's loadingList() instead
        // of reloading the URL.
        RxTaskRunner.INSTANCE.runTaskDelayed(500L, this::finishRefreshAndReload);
    }

    private Unit finishRefreshAndReload() {
        refreshLayout.finishRefresh();
        notifyLoadingList();
        return null;
    }

    private Unit reloadPage() {
        // Reloads the starting webUrl. It does nothing after the render process was lost and
        // webView was cleared.
        if (null != webView) webView.loadUrl(webUrl);
        return null;
    }

    private Unit uploadExportFile(File file) {
        uploadInviteFile(file);
        return null;
    }

    private void notifyPayFail() {
        if (null != webView) {
            webView.loadUrl("javascript:payFail()");
        }

    }

    public void notifyPaySuccessAsync() {
        // Public entry that moves the paySuccess() call onto the UI thread.
        runOnUiThread(MyWebPage.this::notifyPaySuccess);
    }

    private void notifyPaySuccess() {
        if (null != webView) {
            webView.loadUrl("javascript:paySuccess()");
        }
    }

    private void notifySetUpSuccess() {
        if (null != webView) {
            webView.loadUrl("javascript:successSetUp()");
        }
    }

    //刷新列表
    private void notifyLoadingList() {
        if (null != webView) {
            webView.loadUrl("javascript:loadingList()");
        }

    }

    private void postPurchaseResult(int result) {
        // Posts the result to the main handler before deciding anything.
        AppContext.mainHandler.post(()-> onPurchaseResult(result));
    }

    private void onPurchaseResult(int result) {
        // Only 1 counts as success; any other value leaves the page unchanged and is not logged.
        if (result == 1) {
            notifyPaySuccessAsync();
            LogUtil.info(logTag, "购买成功后刷新页面数据---22" + webUrl);
        }
    }

    private void onBackClicked(View v) {
        handleBackPress();
    }

    private void setWebClient(WebView webview) {
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Records each navigation's URL for the host check in getAppData, and clears
                // errorCode so a new load can hide the placeholder at 100%.
                currentPageUrl = url;
                errorCode = 0;
                if (null != progressBar) {
                    progressBar.setProgress(0.0F);
                    DrawableUtils.INSTANCE.startProgressAnimation(progressBar);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                String message = null;
                if(null != error){
                    // The code is kept so onProgressChanged can skip hiding the placeholder. This
                    // callback also fires for failed sub-resources, so one failed image sets
                    // errorCode too. When online, the placeholder is still hidden and the progress
                    // animation stopped; the error message shows only when offline.
                    errorCode = error.getErrorCode();
                    if(null != error.getDescription()) {
                        message = error.getDescription().toString();
                    }
                }
                LogUtil.info(logTag, "-onReceivedError 网络加载异常:"+errorCode+" msg:" + message);
                if(null != placeholderView){
                    if(NetworkUtils2.isOnline()){
                        showContent();
                    }else{
                        placeholderView.showError(message, false);
                    }
                }
            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // cancel() stops the load on any certificate error, with no option to proceed. The
                // online and offline handling then matches onReceivedError.
                handler.cancel();//证书错误时不继续加载

                int code = 0;
                String message = "";
                if(null != error){
                    code = error.getPrimaryError();
                    message = error.toString();
                }
                LogUtil.info(logTag, "-onReceivedSslError 网络加载异常:"+code+" msg:" + message);
                if(null != placeholderView){
                    if(NetworkUtils2.isOnline()){
                        showContent();
                    }else{
                        placeholderView.showError(message, false);
                    }
                }
            }

            /**
             * 渲染进程异常结束时的降级处理
             */
            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                // didCrash and rendererPriorityAtExit exist only from API 26, hence the version
                // check; below it nothing is logged.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (detail.didCrash()) {
                        LogUtil.error("MyWebView", "渲染进程崩溃了！退出码: " + detail.rendererPriorityAtExit());
                    } else {
                        // 被系统因内存不足而终止
                        LogUtil.error("MyWebView", "渲染进程因内存不足被终止");
                    }
                }
                // Returning true keeps the app process alive, which requires dropping this
                // WebView. It is removed, destroyed and nulled so later null checks skip it. The
                // gift panel is hidden first, so the back logic moves on to the startPage handling
                // or finish.
                if (null != contentContainer) {
                    contentContainer.removeView(view);
                }
                view.destroy();
                if (view == webView) {
                    webView = null;
                }
                if (null != giftPanel) giftPanel.hide();
                handleBackPress();
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Defers to the default, so the WebView itself loads each link it navigates to.
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
    }

    private void showContent() {
        if (null != placeholderView) {
            placeholderView.hideStates();
        }
        if (null != progressBar) {
            DrawableUtils.INSTANCE.stopProgressAnimation(progressBar);
        }
    }

    private void setChromeClient(WebView webview) {
        webview.setWebChromeClient(new WebChromeClient() {

            //显示加载进度等
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                LogUtils.d("网页加载进度：" + newProgress + "%");
                if (null != progressBar) {
                    progressBar.setProgress(newProgress);
                }
                // WebView error codes are negative, so noError stays false from onReceivedError
                // until onPageStarted resets errorCode. For example, -2 from a failed host lookup
                // keeps the placeholder state when progress reaches 100%.
                boolean noError = errorCode >= 0;
                if (newProgress == 100 && noError) {
                    showContent();
                }
            }

            //获取网页标题
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Titles that contain http or are longer than 20 characters are ignored, which
                // drops the URL WebView reports as the title of a page without one. A short title
                // such as about:blank passes and is shown in the bar unless finishOnBlankTitle is
                // set.
                if (!title.contains("http") && title.length() <= 20 && !title.contains("http")) {
                    LogUtil.info(logTag, "标题：" + title);
                    if (finishOnBlankTitle && "about:blank".equals(title)) {
                        finish();
                    } else {
                        if (!TextUtils.isEmpty(title)) {
                            initTitleBar(title);
                        }
                    }
                }

            }

            /**
             * 处理 JavaScript prompt 弹框
             */
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code from FateAngelSetActivity, including cancel, triggers successSetUp().
        if(requestCode == this.requestCode) notifySetUpSuccess();
    }

    /**
     * 礼物发送成功
     */
    @Override
    public void onGiftSendSuccess(Gold info, Gift gift, int giftCount) {
        // pageParam is the recipient. On success the gift animation plays, the V2TIMMessage is
        // posted to EventBus and the page's sendGiftSuccess() is called. If giftDisplayView is
        // null none of this runs, and failures are ignored.
        ImMessageSender.INSTANCE.sendGiftMessage(info, gift, giftCount, pageParam, "", "", new GiftSendCallback(){
            @Override
            public void onSuccess(V2TIMMessage message) {
                if(null == giftDisplayView)return;
                giftDisplayView.showGift(message);
                EventBus.getDefault().post(message);
                notifySendGiftSuccess();
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });

    }

    /**
     * 隐藏礼物面板
     */
    @Override
    public void onGiftPanelHide() {
        // Closing the gift panel also calls the page's successSetUp(), the same as a finished
        // settings screen.
        notifySetUpSuccess();
    }

    private void notifySendGiftSuccess() {
        if (null != webView) {
            webView.loadUrl("javascript:sendGiftSuccess()");
        }
    }

    /**
     * 支付失败
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayFail(OrderPaidEvent event) {
        // Each OrderPaidEvent calls the page's payFail(); the event's contents are not read.
        runOnUiThread(MyWebPage.this::notifyPayFail);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveChatPageEvent(ChatPageEventRsp rsp) {
        // Forwards each ChatPageEventRsp from EventBus to ChatPageEventHub.dispatchResult
        // unchanged.
        ChatPageEventHub.INSTANCE.dispatchResult(rsp);
    }

    /**
     * 故事编辑成功后切换 tab 或关闭页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStoryEditSuccessEvent(StoryChangedEvent event) {
        // A page whose starting URL contains index.html switches to tab 2 through changePageTab;
        // any other page closes.
        if (webUrl == null) {
            return;
        }
        if (webUrl.contains("index.html")) {
            changeWebTab(2);
        } else {
            finish();
        }

    }


    /**
     * 申请注销账号
     *
     * @param userId 用户 ID
     * @param msg    理由
     */
    private void applyAccountDeletion(long userId,String msg) {
        // Success calls the page's successRevoke(). Failure goes to SettingUtil with the code in
        // both code arguments.
        ApiRequests.applyAccountLogout(this, (new ResetAccountRequest(userId,msg)), new CallbackAdapter() {
            @Override
            public void onFail(String msg, int code, int subType) {
                LogUtil.info("申请注销失败--code= ", code + "--msg= " + msg);
                SettingUtil.INSTANCE.dealWithError(code, code, MyWebPage.this, msg);
            }

            @Override
            public void onSuccess(Object data, String msg, int code, int subType) {
                if (null != webView) {
                    webView.loadUrl("javascript:successRevoke()");
                }
            }
        });
    }

    /**
     * 撤销注销账号
     *
     * @param userId 用户 ID
     */
    private void revokeAccountDeletion(long userId) {
        // The user id is wrapped in a Test request object; success shows a toast and closes the
        // page.
        ApiRequests.recallLogout(this, (new Test(userId)), new CallbackAdapter() {
            @Override
            public void onFail(String msg, int code, int subType) {
                LogUtil.info("撤回注销失败--code= ", code + "--msg= " + msg);
                SettingUtil.INSTANCE.dealWithError(code,code,MyWebPage.this,msg);
            }

            @Override
            public void onSuccess(Object data, String msg, int code, int subType) {
                AppUtil.showToast("已撤销成功");
                finish();
            }
        });
    }

}
