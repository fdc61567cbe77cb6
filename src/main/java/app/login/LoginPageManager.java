/*
 * Drives an Android login screen: it picks the layout for the configured UI style, wires the
 * WeChat, phone-number, one-tap and quick-relogin buttons, and sends each of them through an
 * agreement gate before any login starts. One-tap login runs in stages: prefetchNumber asks the
 * LoginService for the operator's number, a result code of 1022 shows it and may call
 * initOneKeyLogin, and that method requests a token whose result feeds startTokenLogin. The login
 * paths all end in requestLoginToken, which builds a LoginRequest inside a device-id callback and
 * passes it to doLogin and the shared LoginPresenter. The isLogin, isNumberShown and isPrefetched
 * flags carry state between these steps. The agreement flag stored in LocalStore decides whether
 * the agreement dialog appears at all.
 */
package app.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.imsdk.conversation.IMAgent;
import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.dravario.ku.R;
import com.jaltavel.baselibrary.bean.LoginRequest;
import com.jaltavel.baselibrary.bean.OperatorInfoRep;
import com.jaltavel.baselibrary.bean.TxPhoneTokenTrueRsp;
import com.jaltavel.baselibrary.bean.TxPhoneTrueRsp;
import com.jaltavel.baselibrary.bean.VersionInfo;
import com.jaltavel.baselibrary.callback.CallbackBoolean;
import com.jaltavel.baselibrary.track.TrackAgent;

import app.api.ApiRequests;
import app.api.CallbackAdapter;
import app.bootstrap.AgreementDialog2;
import app.bootstrap.ThirdPartyLoginHelper;
import app.bootstrap.UiConfig;
import app.bootstrap.WeChatApi;
import app.callback.LoginRequestCallback;
import chat.ui.ChatNavigator;
import app.common.RxTaskRunner;
import config.FeatureFlags;
import config.UiStyle;
import app.util.ActivityResultHandler;
import app.login2.LoginService;
import app.option.ViewUtils;
import zyxd.ycm.live.register.RegisterCheck;
import dispatch.TaskDispatcher;
import app.event.ClickEvent;
import tracker.DeviceChannel;
import app.track.EventTracker;
import app.track.TrackEvent;
import app.ui.tab.ThemeResolver;
import app.dialog.UpdateDialog;
import app.util.AnalyticsTracker;
import app.util.AppConfig2;
import app.util.AppGlobals;
import app.util.CommonUtil;
import app.util.DateFormatter;
import app.util.DrawableUtils;
import app.util.ImageLoader;
import app.util.ImageScaleType;
import app.util.JsonUtils;
import app.util.KvStore;
import app.util.LocalStore;
import app.util.LogUtil;
import app.util.ToastUtil;
import app.util.UserInfoStore;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import zyxd.ycm.live.App;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.mvp.presenter.LoginPresenter;
import zyxd.ycm.live.page.YoungModeClosePage;
import zyxd.ycm.live.ui.activity.ChangeNetPage;
import zyxd.ycm.live.ui.activity.LoginActivityNew;
import zyxd.ycm.live.ui.activity.LoginByPhoneActivity;
import zyxd.ycm.live.ui.main.MainActivity;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.HuaWeiTrackUtils;
import zyxd.ycm.live.utils.IMFunc;
import zyxd.ycm.live.utils.OaidUtil;
import zyxd.ycm.live.web.MyWebPageTwo;

// Manages the login page UI and logic.
public class LoginPageManager {
    /**
     * Set by showOperatorNumber once a prefetched number is on screen, and passed to
     * AgreementDialog2. Nothing in this class sets it back to false.
     */
    private boolean isNumberShown = false;
    /**
     * True while a presenter login is in flight. doLogin sets it and both of its callbacks clear
     * it, and onPhoneLoginBtnClick ignores one-tap taps while it is set.
     */
    private boolean isLogin = false;
    /**
     * One presenter, reused for every request that doLogin sends.
     */
    private final LoginPresenter presenter = new LoginPresenter();
    /**
     * Keeps prefetchNumber from fetching again after a prefetch has returned 1022. Failed
     * prefetches leave it false, so a later call tries again.
     */
    private boolean isPrefetched = false;
    /**
     * Host activity for every view lookup, dialog and navigation. Several public entry points
     * return early when it is null.
     */
    final private FragmentActivity activity;

    /**
     * Only stores the activity; views are looked up later by each init method or handler.
     * setLoginLayout must therefore run before the init methods, or their findViewById calls
     * return null.
     */
    public LoginPageManager(FragmentActivity activity) {
        this.activity = activity;
    }

    public void initDefaults() {
        boolean siteSwitch = UiConfig.siteSwitch;
        UiStyle uiType = UiStyle.UI1;
    }

    /**
     * Under UI3 with the wechat-only flag set, control goes to initWechatOnly and the normal
     * wiring is skipped. Otherwise the loginByWx button is bound, and its taps pass through the
     * agreement gate in onWechatClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void initLoginPage() {
        if (activity == null) return;
        LogUtil.log("登录初始化 0");
        if (UiConfig.uiStyle == UiStyle.UI3) {
            LogUtil.log("登录初始化 1");
            boolean isShowWechat = UiConfig.isWechatOnly();
            if (isShowWechat) {
                LogUtil.log("登录初始化 2");
                initWechatOnly();
                return;
            }
        }
        View loginWechat = activity.findViewById(R.id.loginByWx);
        loginWechat.setOnClickListener(v -> onWechatClick(v));
    }

    /**
     * Tracking runs after the dialog is requested, so the click is counted whatever the user
     * answers.
     */
    private void onWechatClick(View v) {
        showAgreementDialog(isAgree -> {
            onWechatResult(isAgree);
        });
        // 微信登录
        EventTracker.getInstance().track(TrackEvent.click_WechatBT_inLoginPage.getValue());
    }

    /**
     * Agreement result for the WeChat button. On agreement the checkbox icon is repainted from the
     * stored flag, a toast stops the flow when the client is not installed, and otherwise WeChat
     * auth starts. On decline only an analytics event is logged.
     */
    private void onWechatResult(boolean isAgree) {
        if (isAgree) {
            ImageView icon = activity.findViewById(R.id.login_check_icon_click);
            updateCheckIcon(icon);
            // 点击微信登录
            if (!WeChatApi.isWxInstalled(activity)) {
                ToastUtil.show("您还未安装微信客户端！");
                return;
            }
            WeChatApi.loginWx(activity);
        } else {
            AppUtil.trackEvent(activity, "click_yjdl_Register_Style2_UI1zyq_np");
        }
    }

    /**
     * Binds the main phone button, which chooses between one-tap and ordinary phone login from its
     * label at click time. It also binds an optional secondary phone entry and a press overlay
     * that shows while a finger is down.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void initPhoneViews() {
        if (activity == null) return;
        ImageView phoneGo = activity.findViewById(R.id.loginByPhone);
        phoneGo.setOnClickListener(v -> onPhoneLoginBtnClick(v));
        // 手机号登录
        View loginByPhone2 = activity.findViewById(R.id.loginByPhone2);
        // loginByPhone2 exists only in some layouts, so a missing view is skipped.
        if (loginByPhone2 != null) {
            loginByPhone2.setOnClickListener(v -> onPhoneRegisterClick(v));
        }
        // 按压动效
        View phonePress = activity.findViewById(R.id.phonePress);
        // The press overlay is a separate view toggled by touch, and the click still reaches the
        // listener above.
        phoneGo.setOnTouchListener((vv, event) -> onPressTouch(phonePress, vv, event));
    }

    /**
     * The secondary entry always leads to the ordinary phone-number page (type 0) and never to the
     * one-tap flow.
     */
    private void onPhoneRegisterClick(View v) {
        AnalyticsTracker.trackEvent(ClickEvent.Click_Sjhdl_RegisterBT_InLoginPage);
        startPhoneLogin();
    }

    /**
     * The mode is read from the label text. showOperatorNumber rewrites login_txt to "<number>
     * 一键登录" after a successful prefetch, and hideOperatorView resets it to "手机号登录". A label ending
     * in 一键登录 leads to loginByType(1), and any other label leads to loginByType(0).
     */
    private void onPhoneLoginBtnClick(View v) {
        TextView loginTxt = activity.findViewById(R.id.login_txt);
        String text = loginTxt.getText().toString();
        // 手机登录
        if (text.contains("一键登录")) {
            // One-tap taps are limited to one per 1000 ms and are ignored while isLogin is set, so
            // a quick double tap starts only one token request.
            if (CommonUtil.isClickAllowed(1000)) {
                if (!isLogin) {
                    LogUtil.debug("腾讯--一键登录点击事件--");
                    loginByType(1);
                    AnalyticsTracker.trackEvent(ClickEvent.Click_Bjhmyjdl_RegisterBT_InLoginPage);
                }
            }
        } else {
            LogUtil.debug("普通--手机号登录点击事件--");
            loginByType(0);
            EventTracker.getInstance().track(TrackEvent.click_sjhdl_Register.getValue());
        }
        // Logged on every tap, including one-tap taps that were throttled or ignored.
        AppUtil.trackEvent(activity, "click_sjhdl_Register_Style2_UI1zyq_np");
    }

    /**
     * Type 1 means one-tap and 0 means the phone-number page. The agreement gate runs first, and
     * onPhoneLoginClick branches on the type.
     */
    private void loginByType(int type) {
        showAgreementDialog(isAgree -> onAgreementChecked(type, isAgree));
    }

    /**
     * On the phone paths, declining the agreement finishes the whole activity. The WeChat and
     * quick-login paths stay on the page instead.
     */
    private void onAgreementChecked(int type, boolean isAgree) {
        LogUtil.log("LoginPageManager_手机登录 click,状态："+isAgree);
        if (isAgree) {
            ImageView icon = activity.findViewById(R.id.login_check_icon_click);
            updateCheckIcon(icon);
            LogUtil.log("LoginPageManager_手机登录 提审");
            // Review mode is cleared before either phone path starts.
            LocalStore.INSTANCE.setReviewMode(false);
            onPhoneLoginClick(type);
        } else {
            activity.finish();
        }
    }

    /**
     * Returns false so the touch is not consumed and the click listener still fires. Only DOWN and
     * UP change the overlay.
     */
    private static boolean onPressTouch(View phonePress, View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            phonePress.setVisibility(View.VISIBLE);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            phonePress.setVisibility(View.GONE);
        }
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void initWechatOnly() {
    }

    /**
     * Asks LoginService (the App instance) for the operator's number. Nothing happens when the
     * activity or the service is null or when a prefetch has already succeeded. The result arrives
     * in onPrefetchResult.
     */
    public void prefetchNumber() {
        if (activity != null) {
            if (!isPrefetched) {
                LoginService loginService = App.getInstance();
                if (loginService != null) {
                    loginService.fetchPhoneInfo((code, rsp) -> onPrefetchResult(code, rsp));
                }
            }
        }
    }

    /**
     * 1022 is the only code treated as success. It marks the prefetch done, shows the number and,
     * when AppConfig2.loginMode is 0, goes straight into initOneKeyLogin. Any other code hides the
     * operator views, which puts the button label back to ordinary phone login.
     */
    private void onPrefetchResult(int code, String rsp) {
        LogUtil.log("腾讯--预取号结果--code= " + code + "--内容= " + rsp);
        if (code == 1022) {
            isPrefetched = true;
            LogUtil.log("腾讯--预取号成功= " + rsp);
            showOperatorNumber(rsp);
            if (AppConfig2.loginMode == 0) {
                initOneKeyLogin();
            }
        } else {
            LogUtil.log("腾讯--预取号失败= " + rsp);
            hideOperatorView();
            onPrefetchFailed("预取号失败：", rsp);
        }
    }

    public void releaseViews() {

    }

    public void releaseListeners() {

    }

    /**
     * Switches the phone button into one-tap mode. In the UI3 wechat-only case it returns without
     * changes. It falls back to hideOperatorView when the JSON does not parse or holds no number.
     * With a number it shows the operator block, hides the secondary phone entry and fills the
     * label and the number view.
     */
    @SuppressLint("SetTextI18n")
    private void showOperatorNumber(String rsp) {
        if (UiConfig.uiStyle == UiStyle.UI3) {
            if (UiConfig.isWechatOnly()) {
                return;
            }
        }
        TxPhoneTrueRsp phoneRsp = parsePhoneRsp(rsp);
        if (phoneRsp == null) {
            hideOperatorView();
            return;
        }
        String number = phoneRsp.getNumber();
        if (TextUtils.isEmpty(number)) {
            hideOperatorView();
            return;
        }
        isNumberShown = true;
        LogUtil.debug("腾讯--获取手机号成功--显示成功UI");
        activity.findViewById(R.id.login_operator_ll).setVisibility(View.VISIBLE);
        TextView tip = activity.findViewById(R.id.login_txt);
        View loginByPhone2 = activity.findViewById(R.id.loginByPhone2);
        DrawableUtils drawableUtils = DrawableUtils.INSTANCE;
        drawableUtils.hide(loginByPhone2);
        tip.setText(number + " 一键登录");
        TextView phoneTv = activity.findViewById(R.id.login_operator_phone);
        if (phoneTv != null) {
            phoneTv.setText(number);
        }
        // The protocol name is shown plain in one view and inside 《》 in the other. The bracketed
        // view is hidden when the name is empty, and it becomes clickable only when the response
        // also has a protocol URL.
        String message = phoneRsp.getProtocolName();
        TextView agreeTv = activity.findViewById(R.id.login_operator_agree);
        if (agreeTv != null) {
            agreeTv.setText(message);
        }
        TextView privateTv = activity.findViewById(R.id.login_operator_private);
        if (privateTv != null) {
            privateTv.setText("《" + message + "》");
            drawableUtils.setVisible(privateTv, !TextUtils.isEmpty(message));
            if (!TextUtils.isEmpty(phoneRsp.getProtocolUrl())) {
                privateTv.setOnClickListener(vv -> openOperatorProtocol(phoneRsp, vv));
            }
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the operator block's space in the layout. Resetting the
     * label is what sends later taps in onPhoneLoginBtnClick to the ordinary phone page.
     */
    private void hideOperatorView() {
        View tipView = activity.findViewById(R.id.login_operator_tip);
        View view = activity.findViewById(R.id.login_operator_ll);
        if (tipView != null) {
            tipView.setVisibility(View.INVISIBLE);
        }
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
        ((TextView) activity.findViewById(R.id.login_txt)).setText("手机号登录");
    }

    /**
     * Opens the protocol URL from the prefetch response in the in-app web page, titled 协议.
     */
    private void openOperatorProtocol(TxPhoneTrueRsp rsp, View v) {
        LogUtil.debug("腾讯--登录--手机号协议跳转= " + rsp.getProtocolUrl());
        AppUtil.jumpToMyWebPage(activity, rsp.getProtocolUrl(), "协议", false);
    }

    /**
     * web_type selects the page MyWebPageTwo shows. This method sends 1 and is wired to
     * login_user_private; openPrivacyPolicy sends 2.
     */
    private void openUserAgreement(View view) {
        Intent intent = new Intent(activity, MyWebPageTwo.class);
        intent.putExtra("web_type", 1);
        activity.startActivity(intent);
    }

    /**
     * Wired to login_user_agreement. It sends web_type 2 and also logs an analytics event, which
     * openUserAgreement does not.
     */
    private void openPrivacyPolicy(View view) {
        Intent intent = new Intent(activity, MyWebPageTwo.class);
        intent.putExtra("web_type", 2);
        activity.startActivity(intent);
        AppUtil.trackEvent(activity, "pop_tyyhxytk_Register_Style2_UI1zyq_np");
    }

    private static void openCustomerService(Activity activity, View view) {
        AppUtil.startCustomerWeb(activity);
    }

    private static void openChangeNet(Activity activity, View view) {
        CommonUtil.startActivity(activity, ChangeNetPage.class, false);
    }

    /**
     * Toggles the agreement flag stored in LocalStore, which showAgreementDialog and
     * initOneKeyLogin read later. The agreement-button event fires only when the box is ticked,
     * while the checkbox event fires in both directions.
     */
    private void onAgreementClick(ImageView icon, View v) {
        LocalStore localStore = LocalStore.INSTANCE;
        if (localStore.isAgreementChecked()) {
            localStore.setAgreementChecked(false);
        } else {
            localStore.setAgreementChecked(true);
            // 勾选协议 按钮
            AnalyticsTracker.trackEvent(ClickEvent.Click_AgreementBT_InLoginPage);
        }
        updateCheckIcon(icon);
        EventTracker.getInstance().track(TrackEvent.click_checkbox_Register.getValue());
    }

    /**
     * Token-login callback target; it shares doLogin with the quick-relogin path.
     */
    private void onLoginRequest(Activity activity, LoginRequest login) {
        doLogin(activity, login);
    }

    /**
     * Marks a login in flight and sends the request through the presenter with mode 0. On failure
     * the server message is toasted. When getB() of the request is 0 and the code is 11, the
     * cached token is blanked and refreshQuickLogin runs, and that method then hides the
     * quick-login block because the token is empty. On success loginstate is set to 0. isLogin is
     * cleared in both branches.
     */
    private void doLogin(Activity activity, LoginRequest login) {
        isLogin = true;
        presenter.login(activity, login, 0, new CallbackAdapter() {
            @Override
            public void onFail(String msg, int code, int state) {
                super.onFail(msg, code, state);
                ToastUtil.show(msg);
                if (login.getB() == 0) {
                    if (code == 11) {
                        CacheData cacheData = CacheData.INSTANCE;
                        cacheData.setMToken("");
                        refreshQuickLogin();
                    }
                }
                isLogin = false;
            }

            @Override
            public void onSuccess(Object object, String msg, int code, int state) {
                super.onSuccess(object, msg, code, state);
                isLogin = false;
                CacheData cacheData = CacheData.INSTANCE;
                // 登录成功
                cacheData.setLoginstate(0);
                ToastUtil.show("登录成功");
            }
        });
    }

    /**
     * Shows the quick-login block only when all four cached checks pass: a non-empty avatar, a
     * non-empty token, a verify state of exactly 5 and a non-zero user id. The first check that
     * fails hides the block and shows the loginLogLl panel instead, so the order of the checks
     * does not change the outcome.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void refreshQuickLogin() {
        if (activity == null) return;
        ImageView imageView = activity.findViewById(R.id.loginQuickIcon);
        LinearLayout layout = activity.findViewById(R.id.loginQuickParent);
        TextView button = activity.findViewById(R.id.loginQuickButton);
        View loginQuickButtonPress = activity.findViewById(R.id.loginQuickButtonPress);
        // Layouts without the quick-login views return here and leave both the block and
        // loginLogLl as they were inflated.
        if (imageView == null || layout == null) return;
        CacheData cacheData = CacheData.INSTANCE;
        LogUtil.log("login_lg" + "  " + cacheData.getMUserId());
        String avatar = cacheData.getMAvatar();
        if (TextUtils.isEmpty(avatar)) {
            layout.setVisibility(View.GONE);
            showLoginLog();
            return;
        }
        String token = cacheData.getMToken();
        if (TextUtils.isEmpty(token)) {
            layout.setVisibility(View.GONE);
            showLoginLog();
            return;
        }
        int state = cacheData.getLoginVerifyState();
        if (state != 5) {
            layout.setVisibility(View.GONE);
            showLoginLog();
            return;
        }
        long userId = cacheData.getMUserId();
        if (userId == 0) {
            layout.setVisibility(View.GONE);
            showLoginLog();
            return;
        }
        // 正常显示头像
        layout.setVisibility(View.VISIBLE);
        activity.findViewById(R.id.loginLogLl).setVisibility(View.GONE);
        // 男女性别的默认头像
        int defaultResId = CommonUtil.getGender() == 0 ? R.mipmap.comyuai_lib_iv_bg_circle_girl : R.mipmap.comyuai_lib_iv_bg_circle_boy;
        // The avatar shape depends on the style: loadRounded with 24 for UI_BDXY, 12 for UI_AXY,
        // UI_FJZNYA and UI_LELE, and 16 for UI_FJJY. Other styles get a circle with a gender
        // default, the girl image when getGender() is 0.
        if (FeatureFlags.isStyle(UiStyle.UI_BDXY)) {
            ImageLoader.loadRounded(imageView, avatar, ImageScaleType.ALL, 24);
        } else if (FeatureFlags.isStyle(UiStyle.UI_AXY, UiStyle.UI_FJZNYA, UiStyle.UI_LELE)) {
            ImageLoader.loadRounded(imageView, avatar, ImageScaleType.ALL, 12);
        } else if (FeatureFlags.isStyle(UiStyle.UI_FJJY)) {
            ImageLoader.loadRounded(imageView, avatar, ImageScaleType.ALL, 16);
        } else {
            ImageLoader.loadCircle(imageView, avatar, defaultResId);
        }
        // The listeners are set again on every refresh. setOnClickListener and setOnTouchListener
        // replace the earlier ones, so repeated refreshes do not stack handlers.
        button.setOnClickListener(v -> onQuickLoginClick(v));
        button.setOnTouchListener((vv, event) -> onQuickPressTouch(loginQuickButtonPress, vv, event));
    }

    /**
     * The same non-consuming press overlay as onPressTouch, used for the quick-login button.
     */
    private static boolean onQuickPressTouch(View loginQuickButtonPress, View vv, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            loginQuickButtonPress.setVisibility(View.VISIBLE);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            loginQuickButtonPress.setVisibility(View.GONE);
        }
        return false;
    }

    /**
     * Type 1 runs initOneKeyLogin again, which needs the agreement ticked and LoginActivityNew on
     * top. Any other type opens LoginByPhoneActivity.
     */
    private void onPhoneLoginClick(int type) {
        LogUtil.debug("腾讯--手机号登录点击事件--tag= " + type);
        if (type == 1) {
            // 手机登录 快捷登录
            LogUtil.log("LoginPageManager_手机登录 快捷登录");
            retryOneKey();
        } else {
            // 手机登录 登录界面
            LogUtil.log("LoginPageManager_手机登录 登录界面");
            CommonUtil.startActivity(activity, LoginByPhoneActivity.class, false);
        }
    }

    /**
     * The icon follows the stored flag, not the value callers received from the dialog, so it
     * stays correct whichever path changed the flag.
     */
    private void updateCheckIcon(ImageView icon) {
        if (isAgreed()) {
            ThemeResolver.INSTANCE.setAgreeCheckedIcon(icon);
        } else {
            ThemeResolver.INSTANCE.setAgreeUncheckedIcon(icon);
        }
    }

    public boolean isAgreed() {
        return LocalStore.INSTANCE.isAgreementChecked();
    }

    /**
     * A tap on login_user_private opens web_type 1 through openUserAgreement.
     */
    public void setUserPrivateListener() {
        if (activity == null) return;
        TextView privateText = activity.findViewById(R.id.login_user_private);
        privateText.setOnClickListener(v -> openUserAgreement(v));
    }

    /**
     * A tap on login_user_agreement opens web_type 2 through openPrivacyPolicy.
     */
    public void setUserAgreementListener() {
        if (activity == null) return;
        TextView agreeText = activity.findViewById(R.id.login_user_agreement);
        agreeText.setOnClickListener(v -> openPrivacyPolicy(v));
    }

    /**
     * Paints the checkbox from the stored state once, then toggles it on taps of the larger click
     * frame. The icon is captured in the lambda, so each tap needs no new lookup.
     */
    public void setupAgreementCheck() {
        if (activity == null) return;
        FrameLayout check = activity.findViewById(R.id.loginAgreeCheckClick);
        ImageView icon = activity.findViewById(R.id.login_check_icon_click);
        updateCheckIcon(icon);
        check.setOnClickListener(v -> onAgreementClick(icon, v));
    }

    /**
     * Uses the activity passed in rather than the field. The service link is optional in the
     * layout.
     */
    public void setupCustomerService(Activity activity) {
        if (activity == null) return;
        TextView customer = activity.findViewById(R.id.linkServiceTv);
        if (customer != null) {
            customer.setOnClickListener(v -> openCustomerService(activity, v));
        }
    }

    /**
     * isLogOff hides the network-switch entry. Otherwise the entry is shown and loginChangeNet is
     * bound to ChangeNetPage. The parent container may be missing, but when it exists
     * loginChangeNet is looked up inside the activity without a null check.
     */
    public void setChangeNetVisible(Activity activity, boolean isLogOff) {
        View parent = activity.findViewById(R.id.loginChangeNetParentContainer);
        if (parent == null) {
            return;
        }
        if (isLogOff) {
            parent.setVisibility(View.GONE);
        } else {
            parent.setVisibility(View.VISIBLE);
            LinearLayout changenet = activity.findViewById(R.id.loginChangeNet);
            changenet.setOnClickListener(v -> openChangeNet(activity, v));
        }
    }

    /**
     * Skipped for logged-in users. A getA() value of 0 or an empty link means no dialog. A value
     * of 2 opens the dialog with 1 in the mode argument, and any other non-zero value passes 0.
     * For example, getA() = 2 with a link calls UpdateDialog.show(activity, link, name, 1, desc).
     */
    public void checkVersionUpdate() {
        if (activity == null) {
            return;
        }
        if (CacheData.INSTANCE.isLogin()) {
            return;
        }
        ApiRequests.checkVersion(new CallbackAdapter() {
            @Override
            public void onSuccess(Object object, String msg, int code, int state) {
                super.onSuccess(object, msg, code, state);
                if (object != null && object instanceof VersionInfo) {
                    LogUtil.debug("版本更新--登录页= " + object);
                    VersionInfo info = (VersionInfo) object;
                    int version = info.getA();
                    String versionName = info.getB();
                    String link = info.getC();
                    String desc = info.getD();
                    if (version == 0) return;
                    if (TextUtils.isEmpty(link)) return;
                    boolean isForceUpdate = version == 2;
                    UpdateDialog.show(activity, link, versionName, isForceUpdate ? 1 : 0, desc);
                }
            }
        });
    }

    /**
     * Does nothing unless a session is logged in; then it only logs the account and the user id.
     */
    public void logHomeState() {
        CacheData cacheData = CacheData.INSTANCE;
        if (!cacheData.isLogin()) return;
        long userId = cacheData.getMUserId();
        String account = cacheData.getAccount();
        LogUtil.debug("登录首页状态--请求首页tag--账号= " + account + "--用户ID= " + userId);
        TextUtils.isEmpty(account);
    }

    /**
     * Quick relogin: the request has type 0, no token and the cached user id, and the request that
     * comes back goes straight to doLogin.
     */
    public void loginWithUserId(Activity activity) {
        LoginRequestCallback callback = rc -> onPrefetchLogin(activity, rc);
        int loginType = 0;
        requestLoginToken(activity, loginType, "", "", CacheData.INSTANCE.getMUserId(), "", callback);
    }

    private void onPrefetchLogin(Activity activity, LoginRequest rc) {
        doLogin(activity, rc);
    }

    /**
     * Collects device and attribution values (OAID, invite info, time, network type, operator,
     * IMEI, track ids and Android id) and the cached token. It records the login type in CacheData
     * and delivers the LoginRequest through the callback. With a null callback the request is
     * built but never sent. userId is unboxed, so a null Long throws NullPointerException.
     */
    private static void buildLoginRequest(Activity activity, int type, Long userId, String token, String phone, String openid, LoginRequestCallback callback, String registerId) {
        String oaid = OaidUtil.getId();
        String inviteInfo = UserInfoStore.INSTANCE.getInviteInfo2();
        LogUtil.trace("初始化要情报参数 initParams:" + inviteInfo);
        String time = DateFormatter.getTime();
        String netWorkType = DateFormatter.getNetworkType(activity);
        LogUtil.trace("我的马甲：" + oaid);
        // The operator is null when no phone info was stored or when it failed to parse.
        OperatorInfoRep operatorInfoRep = LoginPageManager.getOperatorInfo();
        String operator = operatorInfoRep != null ? operatorInfoRep.getTelecom() : null;
        String imei = DeviceConfig.getImei(ViewUtils.getContext());
        String trackId = TrackAgent.getId();
        CacheData cacheData = CacheData.INSTANCE;
        cacheData.setLoginType(type);
        LoginRequest rc = new LoginRequest(userId.longValue(), type, token
                , "uik_fjznya_yyb", phone
                , netWorkType, inviteInfo, time, oaid
                , "com.dravario.ku", cacheData.getMToken(), registerId, openid, "4.0.0", 1, operator, DeviceChannel.INSTANCE.getChannel(App.Companion.getContext()), imei, trackId, com.blankj.utilcode.util.DeviceUtils.getAndroidID(), HuaWeiTrackUtils.getTrackId());
        LogUtil.info(">>>>>>>Login");
        if (callback != null) callback.onRequest(rc);
    }

    /**
     * The request is built only inside TaskDispatcher's device-id callback. Callers get the
     * LoginRequest through their LoginRequestCallback, not as a return value.
     */
    public void requestLoginToken(Activity activity, int type, String token, String openid, Long userId, String registerId, LoginRequestCallback callback) {
        TaskDispatcher.getInstance().requestDeviceId(
                deviceInfo -> buildLoginRequest(activity, type, userId, token, openid, registerId, callback, deviceInfo),
                "YOUR_APP_KEY"
        );
    }

    /**
     * Maps the stored register state to a result. -1 returns 0 with no navigation. 6 opens
     * real-name verification and returns 6. Otherwise, when RegisterCheck.needRegister() is true,
     * the register page opens and 1 is returned, and anything else returns 0. State 6 is checked
     * before needRegister, so it wins even when registration is also needed.
     */
    public int handleRegisterStatus() {
        int status = LocalStore.INSTANCE.getRegisterState();
        if (status == -1) {
            return 0;
        } else if (status == 6) {
            LogUtil.debug("LoginPageManager_注册状态为6时，不跳过实名");
            AppUtil.goToRealNameVerifyWoman(activity, "");
            return 6;
        } else if (RegisterCheck.needRegister()) {
            LogUtil.log("跳转注册页面");
            AppUtil.startRegisterActivity(activity, false, 10);
            return 1;
        }
        return 0;
    }

    /**
     * A non-empty stored young-mode password opens YoungModeClosePage and returns true. A null or
     * empty one returns false with no navigation.
     */
    public boolean checkYoungModel() {
        String password = LocalStore.INSTANCE.getYoungModePassword();
        LogUtil.log("点击确认密码 checkYoungModel:" + password);
        if (TextUtils.isEmpty(password)) {
            return false;
        }
        Intent intent = new Intent(activity, YoungModeClosePage.class);
        LogUtil.log("点击确认密码 checkYoungModel 启动");
        activity.startActivity(intent);
        return true;
    }

    /**
     * Parses the stored phone-info JSON. A missing service, missing info or any exception during
     * parsing gives null.
     */
    public static OperatorInfoRep getOperatorInfo() {
        try {
            LoginService loginService = App.getInstance();
            if (loginService != null) {
                String phoneInfo = loginService.getPhoneInfo2();
                if (phoneInfo != null) {
                    return JsonUtils.INSTANCE.fromJson(phoneInfo, OperatorInfoRep.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //-------------------------------------一键登录------------------------------
    private void initOneKeyLogin() {
        // One-tap does nothing unless the agreement is ticked and LoginActivityNew is at the top
        // of the stack. With both, the state and conversation listeners are registered before the
        // token request.
        if (!isAgreed()) return;
        Activity topActivity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
        LoginService loginService = App.getInstance();
        if (topActivity instanceof LoginActivityNew && loginService != null) {
            loginService.setStateListener(new PageCallbackHolder(this));
            loginService.addListener(new ConversationBinding(this, loginService));
            requestPhoneToken();
        }
    }

    private void retryOneKey() {
        initOneKeyLogin();
    }

    public void onPrefetchFailed(String msg, String rsp) {
    }

    /**
     * The result comes back in onTokenResult together with the service, so the service can be
     * reset there.
     */
    private void requestPhoneToken() {
        LoginService loginService = App.getInstance();
        if (loginService == null) return;
        loginService.requestAuth(new EmptyBinding(), (code, rsp) -> onTokenResult(loginService, code, rsp));
    }

    /**
     * The service is reset first, whatever the code. Codes 1000 and 2000 are treated as success:
     * the token JSON is parsed and, if it parses, startTokenLogin runs. Any other code toasts the
     * "message" field of the JSON response. A non-JSON body or a missing field throws, and the
     * catch only prints the exception.
     */
    private void onTokenResult(LoginService loginService, int code, String rsp) {
        try {
            loginService.reset();
            if (code == 1000 || code == 2000) {
                AnalyticsTracker.trackEvent(ClickEvent.Click_BjhmyjdlBT_InYjdlPage);
                LogUtil.info("获取token：code" + code);
                ThirdPartyLoginHelper.getInstance().setLoginSource("login");
                TxPhoneTokenTrueRsp tokenRsp = parseTokenRsp(rsp);
                if (tokenRsp != null) {
                    startTokenLogin(activity, tokenRsp.getToken());
                }
            } else {
                if (rsp != null) {
                    ToastUtil.show(new JSONObject(rsp).getString("message"));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns null on malformed JSON so the caller can branch instead of catching. Gson also
     * returns null for null or empty input.
     */
    private TxPhoneTokenTrueRsp parseTokenRsp(String rsp) {
        try {
            return new Gson().fromJson(rsp, TxPhoneTokenTrueRsp.class);
        } catch (JsonSyntaxException ex) {
            ex.printStackTrace();
            LogUtil.debug("腾讯--获取token成功后--数据格式化失败--原因= " + ex.getMessage());
            return null;
        }
    }

    /**
     * Same as parseTokenRsp; a null result makes showOperatorNumber fall back to hideOperatorView.
     */
    private TxPhoneTrueRsp parsePhoneRsp(String rsp) {
        try {
            return new Gson().fromJson(rsp, TxPhoneTrueRsp.class);
        } catch (JsonSyntaxException ex) {
            ex.printStackTrace();
            LogUtil.debug("腾讯--获取手机号成功后--数据格式化失败--原因= " + ex.getMessage());
            return null;
        }
    }

    /**
     * The login type is 4 when AppConfig2.loginMode is 0 and 5 otherwise. It is stored in
     * AppGlobals.loginType before the request. The request carries the token, user id 0 and the
     * UiConfig.getLoginExtra() value.
     */
    public void startTokenLogin(Activity activity, String token) {
        LoginRequestCallback callback = rc -> onLoginRequest(activity, rc);
        if (AppConfig2.loginMode == 0) {
            AppGlobals.loginType = 4;
        } else {
            AppGlobals.loginType = 5;
        }
        requestLoginToken(activity, AppGlobals.loginType, token, "", 0L, UiConfig.getLoginExtra(), callback);
    }

    /**
     * When the agreement is already ticked, the callback runs at once with true and no dialog
     * appears. Otherwise AgreementDialog2 returns the answer, and isNumberShown tells it whether a
     * one-tap number is showing.
     */
    public void showAgreementDialog(CallbackBoolean callback) {
        LogUtil.log("LoginPageManager_showAgreementDialog");
        boolean isAgree = isAgreed();
        if (isAgree) {
            LogUtil.log("LoginPageManager_isCheckAgreement,has show");
            callback.onBack(true);
            return;
        }
        LogUtil.log("LoginPageManager_start show agreement dialog");
        new AgreementDialog2().show(activity, isNumberShown, callback);
    }

    /**
     * Logout cleanup. It recycles the IM agent and resets the user data and the session flag. It
     * blanks the invite id, the wx login flag and the stored nickname, clears review mode, and
     * sets seven shown-flags in LocalStore back to false.
     */
    public void clearLoginState() {
        IMAgent.recycle();
        CommonUtil.resetUserData();
        AppGlobals.sessionActive = false;
        CacheData cacheData = CacheData.INSTANCE;
        cacheData.setMInviteUserId("");
        cacheData.setWxlogin(0);
        KvStore.getInstance().putString("myNickName", "");
        LocalStore localStore = LocalStore.INSTANCE;
        localStore.setReviewMode(false);
        AppUtil.recycleOnLoginPage(); // 回收相应数据
        localStore.setGuideShown(false);
        localStore.setSignTipShown(false);
        localStore.setRechargeTipShown(false);
        localStore.setMatchTipShown(false);
        localStore.setTaskTipShown(false);
        localStore.setNoticeShown(false);
        localStore.setPopupShown(false);
    }

    //---------------------------------ui配置-------------------------------
    public void setLoginLayout() {
        // Each listed style has its own layout. Styles without a case, such as UI1 and UI3, fall
        // back to the ui7 layout that UI_YDD also uses.
        switch (UiConfig.uiStyle) {
            case UI_YDD:
                activity.setContentView(R.layout.comyuai_login_page_layout_ui7);
                break;
            case UI_SPYL:
                activity.setContentView(R.layout.comyuai_login_page_layout_uispyl);
                break;
            case UI_AY:
                activity.setContentView(R.layout.comyuai_login_page_layout_ui8);
                break;
            case UI_TCCL:
                activity.setContentView(R.layout.comyuai_login_page_layout_ui9);
                break;
            case UI_FJSL:
                activity.setContentView(R.layout.comyuai_login_page_layout_ui10);
                break;
            case UI_MY:
                activity.setContentView(R.layout.comyuai_login_page_layout_ui11);
                break;
            case UI_HXL:
                activity.setContentView(R.layout.comyuai_login_page_layout_ui12);
                break;
            case UI_BDXY:
                activity.setContentView(R.layout.comyuai_login_page_layout_ui14);
                break;
            case UI_FJCL:
                activity.setContentView(R.layout.comyuai_login_page_layout_uifjcl);
                break;
            case UI_FJZNYA:
                activity.setContentView(R.layout.comyuai_login_page_layout_uifjznya);
                break;
            case UI_LXYH:
                activity.setContentView(R.layout.comyuai_login_page_layout_uilxyh);
                break;
            case UI_AXY:
                activity.setContentView(R.layout.comyuai_login_page_layout_uiaxy);
                break;
            case UI_LELE:
                activity.setContentView(R.layout.comyuai_login_page_layout_uilele);
                break;
            case UI_LXLLA:
                activity.setContentView(R.layout.comyuai_login_page_layout_uilxlla);
                break;
            case UI_FJJY:
                activity.setContentView(R.layout.comyuai_login_page_layout_uifjjy);
                break;
            case UI_MEIAI:
                activity.setContentView(R.layout.comyuai_login_page_layout_uima);
                break;
            default:
                activity.setContentView(R.layout.comyuai_login_page_layout_ui7);
                break;
        }
        // With pairing enabled, an interval task hides pairTv right away and then every 4000 ms,
        // and it is handed to ChatNavigator.bindLifecycle with the activity. Otherwise pairTv is
        // hidden once.
        TextView pairTv = activity.findViewById(R.id.pairTv);
        if (FeatureFlags.isPairEnabled()) {
            ChatNavigator.bindLifecycle(RxTaskRunner.INSTANCE.startInterval(0L, 4000L, TimeUnit.MILLISECONDS, s -> hideView(pairTv, s), new RxTaskRunner.LogErrorConsumer()), activity);
        } else {
            ViewUtils.hide(pairTv);
        }
    }

    /**
     * Interval tick handler; the tick count is not used.
     */
    private static void hideView(TextView pairTv, Long s) throws Exception {
        ViewUtils.hide(pairTv);
    }

    /**
     * loginLogLl is optional. refreshQuickLogin shows it whenever the quick-login block is hidden.
     */
    private void showLoginLog() {
        View view = activity.findViewById(R.id.loginLogLl);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Acts only for a logged-in session. With no extras the start page opens directly. An empty
     * extKey does the same unless IMFunc.isBrandVivo() is true; in that case content becomes the
     * fixed string in the code, and MainActivity opens with it as the tuisong extra. A non-empty
     * extKey is forwarded in the same way.
     */
    public void handleHomeIntent(Intent intent) {
        CacheData cacheData = CacheData.INSTANCE;
        if (!cacheData.isLogin()) return;
        LogUtil.debug("登录首页---isLogin= " + cacheData.isLogin() + "--账号= " + cacheData.getAccount());
        BaseBundle bundle = intent.getExtras();
        LogUtil.debug("登录首页---bundle= " + bundle + "--账号= " + cacheData.getAccount());
        if (bundle == null) {
            AppUtil.startPage(activity, null, Boolean.TRUE);
            return;
        }
        String content = bundle.getString("extKey");
        LogUtil.debug("登录首页---bundle= " + bundle + "--content= " + content);
        if (TextUtils.isEmpty(content)) {
            if (!IMFunc.isBrandVivo()) {
                AppUtil.startPage(activity, null, Boolean.TRUE); //进入首页
                return;
            } else {
                // 推送
                content = "vivo";
            }
        }
        LogUtil.debug("登录首页---bundle= " + bundle + "--content= " + content + "--账号= " + cacheData.getAccount());
        Intent target = new Intent(activity, MainActivity.class).putExtra("tuisong", content);
        AppUtil.startPage(activity, target, Boolean.TRUE);
    }

    /**
     * Forwards the intent to ActivityResultHandler only when UiConfig enables intent handling.
     */
    public void dispatchIntent(Intent intent) {
        if (UiConfig.isIntentHandleEnabled()) {
            ActivityResultHandler.handle(activity, intent);
        }
    }

    /**
     * Taps that arrive after the activity has started finishing are ignored.
     */
    private void onQuickLoginClick(View v) {
        if (activity != null && !activity.isFinishing()) {
            AnalyticsTracker.trackEvent(ClickEvent.Click_LogInImmediatelyeBT_InLoginPage);
            showAgreementThenLogin();
        }
    }

    private void showAgreementThenLogin() {
        showAgreementDialog(isAgree -> onAgreeResult(isAgree));
    }

    /**
     * Declining does nothing and leaves the user on the page. Agreeing repaints the checkbox and
     * starts the cached-user-id login.
     */
    private void onAgreeResult(boolean isAgree) {
        LogUtil.log("是否同意用户协议：" + isAgree);
        if (isAgree) {
            ImageView icon = activity.findViewById(R.id.login_check_icon_click);
            updateCheckIcon(icon);
            ThirdPartyLoginHelper.getInstance().setLoginSource("login");
            AppUtil.trackEvent(activity, "click_LogInImmediatelye_InLoginPage");
            loginWithUserId(activity);
        }
    }

    /**
     * Always the ordinary phone-page path, type 0.
     */
    private void startPhoneLogin() {
        LogUtil.log("LoginPageManager_手机登录 click");
        loginByType(0);
    }

    /**
     * Acts only while the activity is not finishing, so a second call after finish() does nothing.
     * The activity is finished here by the manager itself.
     */
    public void destroy() {
        if (activity != null && !activity.isFinishing()) {
            releaseListeners();
            releaseViews();
            activity.finish();
            LogUtil.log("LoginPageManager_销毁登录页面");
        }
    }
}
