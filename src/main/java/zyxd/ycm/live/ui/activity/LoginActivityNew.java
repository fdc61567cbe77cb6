/*
 * Hosts the login screen and hands most view work to LoginPageManager. onCreate sets the layout
 * and status bar, then stops early for young mode, a nonzero registration status or a pending
 * login. Otherwise it refreshes quick login, handles the intent, checks for updates and reports
 * activation once. onResume rebinds the page and reruns every LoginPageManager setup step on each
 * resume, starts a background scroll for some styles and starts an async domain check. EventBus
 * handlers close the page, toggle the change-network option and show or dismiss a no-network
 * dialog.
 */
package zyxd.ycm.live.ui.activity;

import app.login.LoginPageManager;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.fragment.app.FragmentActivity;

import app.bootstrap.LoginBackgroundScroller;
import app.bootstrap.UiConfig;
import app.common.RxTaskRunner;
import app.login2.LoginService;
import app.dialog.NetworkDialogHelper;
import app.net.NetSwitcher;

import com.blankj.utilcode.util.DeviceUtils;
import com.reyun.tracking.sdk.Tracking;
import com.dravario.ku.R;
import com.jaltavel.baselibrary.bean.ActivationReportReq;
import com.jaltavel.baselibrary.event.EventDomainState;
import com.jaltavel.baselibrary.event.PageEvent;
import com.jaltavel.baselibrary.event.PageEventType;
import com.jaltavel.baselibrary.utils.http.RequestBack;
import com.jaltavel.baselibrary.utils.http.RequestManagerNew;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.event.NetworkChangeEvent2;

import app.event.ClickEvent;

import config.FeatureFlags;
import config.UiStyle;

import app.util.AppConfig2;
import app.util.AppContext;
import app.util.ContextHolder;
import app.util.LocalStore;
import app.util.LogUtil;
import app.util.AnalyticsTracker;
import app.util.StatusBarUtils;

import zyxd.ycm.live.App;
import zyxd.ycm.live.base.BasePage;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.view.VerticalMarqueeImageView;
import zyxd.ycm.live.utils.AppUpdateInit;
import zyxd.ycm.live.utils.DialogHelper;
import zyxd.ycm.live.utils.NetUtil;

public class LoginActivityNew extends BasePage {

    private final DialogHelper dialogHelper = new DialogHelper();
    // 网络切换工具类
    private final NetSwitcher changeNetHelper = new NetSwitcher();
    /**
     * Keeps a second no-network dialog from opening while one is up. It is reset only when the
     * dialog is dismissed on reconnect.
     */
    private boolean isShowNetDialog = false;
    private NetworkDialogHelper netWorkNullDialog;
    private LoginPageManager pageManager;

    /**
     * Reports only while the cached flag is false. Success sets the flag, so a failed report is
     * retried the next time the page is created.
     */
    private void activationReport() {
        boolean activationReport = CacheData.INSTANCE.getActivationReport();
        if (!activationReport) {
            addDisposable(RequestManagerNew.activationReport(new ActivationReportReq(Tracking.getOaid(this),
                    DeviceUtils.getAndroidID(), AppConfig2.getDeviceToken(), com.blankj.utilcode.util.AppUtils.getAppVersionName(), DeviceUtils.getModel(),
                    DeviceUtils.getManufacturer()), new RequestBack() {

                @Override
                public void onSuccess(Object data, String msg, int requestCode, int flag) {
                    super.onSuccess(data, msg, requestCode, flag);
                    CacheData.INSTANCE.setActivationReport(true);
                }
            }));
        }
    }

    // ------------------- 更换服务类型相关 -------------------
    private void initChangeService() {
        // Layouts without this view skip it. The click listener is attached even while the view
        // stays hidden.
        View tv = findViewById(R.id.changeServiceTv);
        if (tv == null) {
            return;
        }
        if (AppConfig2.showChangeService) {
            tv.setVisibility(View.VISIBLE);
        }
        tv.setOnClickListener(v -> dialogHelper.showServiceTypeChangeDialog(LoginActivityNew.this));
    }

    // ------------------- 其他逻辑 -------------------

    // 释放登录页面的资源
    public void finishLoginPage() {
        // Releases the app's login service, cancels the network switcher and destroys the page
        // manager. pageManager is not cleared afterwards.
        LoginService releasable = App.getInstance();
        if (releasable != null) {
            releasable.release();
        }
        // 释放网络切换工具类
        changeNetHelper.cancel();
        if (pageManager != null) {
            pageManager.destroy();
        }
    }

    /**
     * Fixed to false, so the background scroll in onResume runs for every listed style.
     */
    private boolean isLeLiao() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishPage(PageEvent pageEvent) {
        // Resources are released for any page event, but the activity finishes only for
        // FINISH_LOGIN_PAGE.
        if (pageEvent == null) return;
        finishLoginPage();
        if (pageEvent.getEventType() == PageEventType.FINISH_LOGIN_PAGE) {
            finish();
            LogUtil.warn("销毁登录页面");
            AppContext.resetState();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // pageManager is assumed to exist here because onCreate creates it before any early
        // return.
        pageManager.releaseListeners();
        LoginBackgroundScroller.stopBackgroundScroll();
        // After 500 ms the whole process exits. The null is the task's return value.
        RxTaskRunner.INSTANCE.runTaskDelayed(500L, () -> {
            System.exit(0);
            return null;
        });
    }

    @Override
    public boolean enableNetworkTip() {
        return false;
    }

    @SuppressLint("UnsafeIntentLaunch")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageManager = new LoginPageManager(this);
        pageManager.setLoginLayout();
        // 状态栏高度
        StatusBarUtils.applyStatusBarPadding(findViewById(R.id.stateBar));
        if (FeatureFlags.isAnyStyle(UiStyle.UI_LXLLA, UiStyle.UI_FJZNYA, UiStyle.UI_BDXY,
                UiStyle.UI_SPYL, UiStyle.UI_FJJY)) {
            // The listed styles turn off dark status bar mode.
            StatusBarUtils.setDarkModeFor(this, false);
        }
        AppUpdateInit.getInstance().clearInfo();
        NetUtil.init(ContextHolder.companion.getContextRef());

        // 设置登录状态
        UiConfig.applyLoginState(this, CacheData.INSTANCE.isLogin());

        pageManager.clearLoginState();
        // Young mode ends setup here, so none of the later steps run.
        if (pageManager.checkYoungModel()) return;

        pageManager.handleHomeIntent(getIntent());
        // Any nonzero registration status ends setup here.
        if (pageManager.handleRegisterStatus() != 0) return;

        initChangeService();

        // A pending login only logs the home state. Quick login, intent handling, update check and
        // activation report are skipped.
        if (LocalStore.INSTANCE.isLoginPending()) {
            LogUtil.info("登录首页状态--进入= " + LocalStore.INSTANCE.isLoginPending()
                    + "是否登录= " + CacheData.INSTANCE.isLogin());
            pageManager.logHomeState();
            return;
        }

        pageManager.refreshQuickLogin();
        pageManager.dispatchIntent(getIntent());
        pageManager.checkVersionUpdate();
        AnalyticsTracker.trackEvent(ClickEvent.Load_LoginPage);
        activationReport();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.debug("销毁登录页面 onDestroy");
        LogUtil.debug("MyRealPersonVerifyWebView_ MyRealPersonVerify onDestroy");
        LoginBackgroundScroller.stopBackgroundScroll();
        // Only the UI1 style releases listeners on destroy. Views are released for every style.
        if (UiConfig.currentStyle == UiStyle.UI1) {
            pageManager.releaseListeners();
        }
        pageManager.releaseViews();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDomain(EventDomainState state) {
        // Ignored while a network check is running.
        if (pageManager != null && !UiConfig.isNetChecking()) {
            pageManager.setChangeNetVisible(this, state.isUseful());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkChangeEvent(NetworkChangeEvent2 event) {
        LogUtil.debug("Login--检测网络= " + event.isConnected());
        // The dialog opens only when this page is the top activity. Disconnection posts
        // EventDomainState(false) either way, which onEventDomain here also receives.
        if (!event.isConnected()) {
            FragmentActivity topActivity = AppContext.getTopActivity();
            if (!isShowNetDialog && topActivity != null) {
                if (topActivity instanceof LoginActivityNew) {
                    netWorkNullDialog = new NetworkDialogHelper();
                    netWorkNullDialog.show();
                    isShowNetDialog = true;
                }
            }
            EventBus.getDefault().post(new EventDomainState(false));
            return;
        }
        if (netWorkNullDialog != null && netWorkNullDialog.getDialog().isShowing()) {
            netWorkNullDialog.dismiss();
            isShowNetDialog = false;
        }
    }

    // 重写 onResume 方法
    @Override
    protected void onResume() {
        super.onResume();
        AppContext.resetState();
        AppContext.bindActivity(this);

        // These steps run on every resume, not just the first, so each must tolerate repeat calls.
        pageManager.initDefaults();
        pageManager.prefetchNumber();
        pageManager.initLoginPage();
        pageManager.initPhoneViews();
        pageManager.setupAgreementCheck();
        pageManager.setupCustomerService(this);
        pageManager.setUserAgreementListener();
        pageManager.setUserPrivateListener();

        switch (UiConfig.currentStyle) {
            case UI3:
            case UI4:
            case UI5:
            case UI_SPYL:
            case UI_FJJY:
            case UI_YDD:
                if (!isLeLiao()) {
                    ScrollView scrollView = findViewById(R.id.scroll_layout);
                    ImageView imgBg = findViewById(R.id.login_img_bg);
                    LoginBackgroundScroller.startBackgroundScroll(scrollView, imgBg);
                }
                break;
            case UI_BDXY:
                VerticalMarqueeImageView imageView = findViewById(R.id.login_img_bg);
                break;
        }
        // Starts a domain check on every resume. finishLoginPage cancels it.
        changeNetHelper.checkDomainsAsync();
    }

    /**
     * Stops the background animation by releasing the page manager's listeners.
     */
    public void stopAnimationBg() {
        if (pageManager != null) {
            pageManager.releaseListeners();
        }
    }
}
