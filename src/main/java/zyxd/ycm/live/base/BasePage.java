/*
 * Serves as the base activity that pages extend to share window setup, network-state hints,
 * cleanup and a floating quick-match prompt. setContentView places the page layout inside a common
 * frame that holds status-bar spacers and a no-network tip. Connectivity is checked when content
 * is set, on each resume and on every NetworkChangeEvent. Dialogs, animators and Rx subscriptions
 * registered through the BaseHost methods are released in onDestroy, after the EventBus
 * subscription made in onCreate is removed. While subscribed, a Baseevent carrying match JSON adds
 * an overlay window with accept and reject buttons that closes after five seconds.
 */
package zyxd.ycm.live.base;

import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.dravario.ku.R;
import com.jaltavel.baselibrary.base.BaseHost;
import com.jaltavel.baselibrary.bean.MatchMsg;
import com.jaltavel.baselibrary.event.Baseevent;
import com.jaltavel.baselibrary.event.NetWorkErrorEve;
import com.jaltavel.baselibrary.event.NetworkChangeEvent;
import com.jaltavel.baselibrary.event.OnResumeEvent;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import app.util.ActivityTracker;
import app.call.CallPreparer;
import app.bootstrap.CommentDraftHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.bootstrap.SessionManager;
import app.bootstrap.UiConfig;

import app.util.AppConfig;
import app.util.AppContext;
import app.util.AppDialogUtils;
import app.util.AppGlobals;
import app.util.CommonUtil;
import app.util.ContextHolder;
import app.util.LogUtil;
import app.util.PermissionHelper;
import app.util.ToastUtil;
import app.util.TouchOutsideHelper;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.MFGT;
import zyxd.ycm.live.utils.NetUtil;
import zyxd.ycm.live.utils.SystemUtil;

public class BasePage extends AppCompatActivity implements BaseHost {
    /**
     * Holds the page's subscriptions until onDestroy disposes it; RxJava disposes any disposable
     * added after that straight away.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    public TouchOutsideHelper inputHelper = new TouchOutsideHelper();
    /**
     * Tracks dialogs so clearDialog can dismiss any still showing when the page is destroyed;
     * removeDialog drops a dialog the caller handles itself.
     */
    private final List<Dialog> pageDialog = new ArrayList<>();
    private List<Animator> animatorList = new ArrayList();

    private void addNetErrorTipView() {
        LogUtil.log("网络变化通知 无网络，添加提示:" + getClass().getSimpleName());
        View view = findViewById(R.id.netWorkTipsParent);
        if (view != null) {
            LogUtil.log("网络变化通知 无网络，添加提示 VISIBLE");
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * isConnected is unboxed, so it must not be null. Pages that return false from
     * enableNetworkTip never have the tip shown or hidden here.
     */
    private void checkNetwork(Boolean isConnected) {
        LogUtil.log("网络变化通知= $isConnected:" + isConnected);
        if (enableNetworkTip()) {
            if (isConnected) {
                removeNetErrorTipView(0);
            } else {
                addNetErrorTipView();
            }
        }
    }

    @Override
    public void addAnimator(Animator animator) {
        animatorList.add(animator);
    }

    @Override
    public void addDialog(Dialog progressDialog) {
        if (progressDialog != null) {
            pageDialog.add(progressDialog);
        }
    }

    @Override
    public void addDisposable(Disposable disposable) {
        if (compositeDisposable != null && disposable != null) {
            compositeDisposable.add(disposable);
        }
    }

    /**
     * Cancels every tracked animator, skipping null entries, then empties the list so a second
     * call does nothing.
     */
    public void clearAnimator() {
        animatorList.forEach((ann) -> {
            if (ann != null) {
                ann.cancel();
            }
        });
        animatorList.clear();
    }

    /**
     * Any exception is caught and printed so onDestroy can go on to dispose subscriptions; in that
     * case the list is not cleared.
     */
    public void clearDialog() {
        try {
            int count = 0;
            while (count < pageDialog.size()) {
                Dialog dialog = pageDialog.get(count);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                count++;
            }
            pageDialog.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses dispose, not clear, so the composite stays disposed and any subscription added later is
     * cut at once.
     */
    public void clearDisposable() {
        compositeDisposable.dispose();
    }

    /**
     * Every touch marks the app active. A press that lands outside the input tracked by
     * inputHelper dismisses it before the views see the event. If dispatch throws, the error is
     * printed and false reports the event as unhandled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        AppConfig.appActive = true;
        try {
            if (ev != null) {
                if (ev.getAction() == MotionEvent.ACTION_DOWN && inputHelper.isTouchOutside(ev)) {
                    inputHelper.dismiss(this);
                }
            }
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean enableNetworkTip() {
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        removeNetErrorTipView(0);
    }

    /**
     * Content is laid out under the status bar, so this empty view's height is set to the status
     * bar height to keep page content below it. Layouts without the view, or whose params are not
     * margin params, are left unchanged.
     */
    private void initStatueBarView() {
        LinearLayout statusBarView = (LinearLayout) findViewById(R.id.statusBarViewEmpty);
        if (statusBarView != null) {
            ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
                marginParams.height = CommonUtil.getStatusBarHeight(BasePage.this);
                statusBarView.setLayoutParams(marginParams);
                LogUtil.print("设置状态栏的高度：");
            }
        }
    }

    /**
     * Does the same as initStatueBarView, for the second spacer id.
     */
    private void initStatueBarView2() {
        LinearLayout statusBarView = (LinearLayout) findViewById(R.id.statusBarViewEmpty2);
        if (statusBarView != null) {
            ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
                marginParams.height = CommonUtil.getStatusBarHeight(BasePage.this);
                statusBarView.setLayoutParams(marginParams);
                LogUtil.print("设置状态栏的高度：");
            }
        }
    }

    /**
     * Tapping the tip opens the system airplane-mode settings screen.
     */
    private void initTipView() {
        View view = findViewById(R.id.netWorkTipsParent);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS));
                }
            });
        }
    }

    /**
     * After the back action, the tip is hidden and CommonUtil.onPageExit runs, as it also does in
     * onDestroy.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        removeNetErrorTipView(2);
        CommonUtil.onPageExit();
    }

    /**
     * Makes this page the top activity in AppContext; ActivityTracker is given null and is then
     * told of this page. Subscription depends on useEventBus, so a page returning false gets
     * neither network events nor quick-match messages.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppContext.setTopActivity(this);
        ActivityTracker.setActivity(null);
        ActivityTracker.onPageCreated(this);
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
        AppDialogUtils.showLogButton(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering first means no later event reaches this page while its animators, dialogs
        // and subscriptions are released.
        super.onDestroy();
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        clearAnimator();
        clearDialog();
        clearDisposable();
        removeNetErrorTipView(1);
        CommonUtil.onPageExit();
    }

    /**
     * Subclasses react through onNetChange before the tip is updated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkChangeEvent(NetworkChangeEvent event) {
        onNetChange(event.isConnected());
        checkNetwork(event.isConnected());
    }

    /**
     * Marks the app as background and informs CommentDraftHolder; onResume sets the flag back.
     */
    @Override
    protected void onPause() {
        super.onPause();
        AppGlobals.isForeground = false;
        CommentDraftHolder.onPagePaused();
    }

    /**
     * Each resume refreshes the session, records this page as the top page in the foreground, and
     * prepares calls. It then re-reads connectivity so the tip matches the current state, and
     * finally posts OnResumeEvent.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AppConfig.appActive = true;
        SessionManager sessionManager = SessionManager.getInstance();
        sessionManager.refresh();
        ActivityTracker.onPageResumed(this);
        AppGlobals.isForeground = true;
        AppContext.setTopActivity(this);
        CallPreparer.prepare(this);
        checkNetwork(NetUtil.isConnect(this));
        AppUtil.restartAnswerActivity(com.blankj.utilcode.util.ActivityUtils.getTopActivity());
        EventBus.getDefault().post(new OnResumeEvent());
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActivityTracker.onPageStopped(this);
    }

    private static void setAndroidNativeLightStatusBar(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(9216);
    }

    /**
     * The requested layout is not set directly. The shared base layout becomes the content view
     * and the page layout is inflated into its baseContentView frame, so findViewById must be
     * called after this. A status bar colour of 0 makes the bar transparent, and the tip appears
     * at once when there is no connection.
     */
    @Override
    public void setContentView(int layout) {
        super.setContentView(R.layout.comyuai_base_page_layout);
        FrameLayout rootLayout = (FrameLayout) findViewById(R.id.root_layout);
        getWindow().setStatusBarColor(0);
        rootLayout.setSystemUiVisibility(1280);
        View.inflate(this, layout, (FrameLayout) findViewById(R.id.baseContentView));
        setAndroidNativeLightStatusBar(this);
        initStatueBarView();
        initStatueBarView2();
        initTipView();
        if (!NetUtil.isConnect(ContextHolder.Companion.getContext()) && enableNetworkTip()) {
            addNetErrorTipView();
        }
    }

    /**
     * Changes the margin on the params object already attached to baseContentView; the cast
     * requires those params to be FrameLayout.LayoutParams.
     */
    public void setMarginTopBar() {
        int statuBarH = AppUtil.getStatusBarHeight(this);
        FrameLayout fl = (FrameLayout) findViewById(R.id.baseContentView);
        ((FrameLayout.LayoutParams) fl.getLayoutParams()).topMargin = statuBarH;
    }

    public void onNetChange(Boolean isConnected) {
    }

    @Override
    public void removeDialog(Dialog progressDialog) {
        if (progressDialog != null) {
            pageDialog.remove(progressDialog);
        }
    }

    /**
     * Only hides the view, so it can be called when the tip is already hidden or when the layout
     * has no tip.
     */
    private void removeNetErrorTipView(int source) {
        LogUtil.log("网络，检测");
        View view = findViewById(R.id.netWorkTipsParent);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Hook for subclasses; NetWorkErrorEve calls it with an empty string.
     */
    public void showError(String errorMsg) {
    }

    public boolean useEventBus() {
        return true;
    }

    /**
     * Toasts only when UiConfig.mode is 0 or 4. A 502 shows a restart message and returns without
     * calling showError. A 200 shows nothing, and any other code shows code and message, for
     * example 404 with message "x" gives "404:x". In every case except 502, showError("") follows,
     * in any mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void NetWorkErrorEve(NetWorkErrorEve eve) {
        if (UiConfig.mode == 0 || UiConfig.mode == 4) {
            LogUtil.print("网络请求异常= " + eve.getCode() + ":" + eve.getErrorMsg());
            if (eve.getCode() == 502) {
                ToastUtil.show(eve.getCode() + ":服务器重启");
                return;
            }
            if (eve.getCode() != 200) {
                ToastUtil.show(eve.getCode() + ":" + eve.getErrorMsg());
            }

        }
        showError("");
    }


    /**
     * Set while this page shows an overlay and cleared by removeQuickMatchVideoView, so a non-null
     * windowManager means this page's overlay is up.
     */
    private WindowManager windowManager;
    private WindowManager.LayoutParams windowParams;
    private View quickMatchView;
    // One overlay for the whole app: the first live page that takes the event shows it.
    private static boolean quickMatchShowing;


    /**
     * Built once per overlay, since removal nulls windowParams. API 26 and up use
     * TYPE_APPLICATION_OVERLAY, and older releases use TYPE_SYSTEM_ALERT. The flags keep the
     * window from taking focus and let touches outside it reach the windows behind. Width is the
     * screen width less 92 dp, e.g. 1080 px at density 3 gives 1080 - 276 = 804 px. Height is 70
     * dp, and y is offset by -200 px.
     */
    private void initWindowParams() {
        if (windowParams != null) {
            return;
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        windowParams = params;
        if (Build.VERSION.SDK_INT >= 26) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        params.format = PixelFormat.TRANSLUCENT;

        // 设置窗口的位置和大小
        params.width = SystemUtil.getWidthPx(this) - AppUtil.dip2px(this, 92);
        params.height = AppUtil.dip2px(this, 70);
        windowParams.gravity = Gravity.LEFT;
        windowParams.y = -200;
    }

    /**
     * Returns early unless both the manager and the view exist, so a second call, such as a button
     * tap followed by the timer, does nothing. It clears the app-wide flag and nulls all three
     * fields, so the next overlay fetches the service again and builds new params.
     */
    private void removeQuickMatchVideoView() {
        if (windowManager == null) {
            return;
        }
        if (quickMatchView == null) {
            return;
        }
        quickMatchShowing = false;
        quickMatchView.setVisibility(View.GONE);
        windowManager.removeView(quickMatchView);
        quickMatchView = null;
        windowManager = null;
        windowParams = null;
    }

    /**
     * The view is inflated without a parent because it goes into its own window. The fields are
     * filled before addView, and the static flag is set right after it.
     */
    private void showQuickMatchVideo(MatchMsg mat) {

        quickMatchView = LayoutInflater.from(this).inflate(R.layout.comyuai_call_mach, null);

        ((TextView) quickMatchView.findViewById(R.id.match_base_text)).setText("用户发来视频速配");
        ((TextView) quickMatchView.findViewById(R.id.match_base_text2)).setText(mat.getPrice() + "金币/分钟");

        // Accept removes the overlay at once, without waiting for the permission result. The call
        // screen opens only if the result is 1, and it receives the match's head image, nickname,
        // user id and order id.
        quickMatchView.findViewById(R.id.call_match_accept).setOnClickListener(view -> {
            AppUtil.trackEvent(this, "click_VideoDate_SnatchBT");
            PermissionHelper.requestMissingPermissions(this, (it) -> {
                if (it == 1) {
                    MFGT.INSTANCE.gotoCallActivity(this,
                            mat.getHeadImage(),
                            mat.getNickname()
                            , mat.getUserId(),
                            4, 30,
                            1,
                            mat.getOrderId(), 0);
                }
            }, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
            removeQuickMatchVideoView();
        });

        // Reject removes the overlay before logging the click.
        quickMatchView.findViewById(R.id.call_match_reject).setOnClickListener(view -> {
            removeQuickMatchVideoView();
            AppUtil.trackEvent(this, "click_VideoDate_RefuseBT");
        });
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        initWindowParams();
        windowManager.addView(quickMatchView, windowParams);
        quickMatchShowing = true;
        // Auto-dismisses after 5000 ms. If the user already accepted or rejected, windowManager is
        // null and nothing happens; a later overlay is left alone.
        View shownView = quickMatchView;
        AppContext.handler.postDelayed(() -> {
            if (windowManager != null && quickMatchView == shownView) {
                removeQuickMatchVideoView();
            }
        }, 5000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void quickMatchVideoMsg(Baseevent event) {
        // Ignored during a call or answer, and while any page's overlay is visible, so only one
        // overlay shows at a time.
        if (quickMatchShowing) {
            return;
        }
        if (CacheData.INSTANCE.getIscall()) {
            return;
        }
        if (CacheData.INSTANCE.getIsanswer()) {
            return;
        }
        if (quickMatchView != null && quickMatchView.getVisibility() == View.VISIBLE) {
            return;
        }
        // Empty or missing text, and JSON that Gson cannot parse, are dropped without showing
        // anything.
        String s = event.getString();
        if (TextUtils.isEmpty(s)) {
            return;
        }

        MatchMsg mat = null;
        try {
            mat = new Gson().fromJson(s, MatchMsg.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mat != null) {
            showQuickMatchVideo(mat);
        }
    }
}
