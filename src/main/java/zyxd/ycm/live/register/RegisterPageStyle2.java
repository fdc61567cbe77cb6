/*
 * Registration screen whose layout is chosen from feature flags, with most of its logic delegated
 * to RegisterController. initViews creates and attaches the controller and applies one-time view
 * tweaks. Each onResume rebinds AppContext, plays the background animation and calls the
 * controller's refresh, check, load, bind, track, tips and polling steps in a fixed order.
 * onDestroy resets RegisterCheck, releases the context and stops the animation, and back presses
 * are handed to the controller.
 */
package zyxd.ycm.live.register;

import android.view.View;
import android.view.inputmethod.InputMethodManager;


import com.opensource.svgaplayer.SVGAImageView;
import com.dravario.ku.R;
import com.jaltavel.baselibrary.base.BaseSimpleActivity;

import app.event.ClickEvent;

import config.UiStyle;

import app.util.AnalyticsTracker;
import app.util.AppContext;
import app.util.StatusBarUtils;

import zyxd.ycm.live.utils.AppUtil;

public class RegisterPageStyle2 extends BaseSimpleActivity {
    private RegisterController controller;

    @Override
    public int attachLayoutRes() {
        // Flags are tested in this order and the first match wins. For example, if isUi10 and
        // isUi12 are both true, the ui10 layout is used. The default layout is returned when no
        // flag matches.
        if (config.FeatureFlags.isUi10()) {
            return R.layout.comyuai_register_page_layout_ui10;
        }
        if (config.FeatureFlags.isUi11()) {
            return R.layout.comyuai_register_page_layout_ui11;
        }
        if (config.FeatureFlags.hasStyle(UiStyle.UI_MEIAI)) {
            return R.layout.comyuai_register_page_layout_uimeiai;
        }
        if (config.FeatureFlags.isUi12()) {
            return R.layout.comyuai_register_page_layout_ui12;
        }
        if (config.FeatureFlags.isUi14()) {
            return R.layout.comyuai_register_page_layout_ui14;
        }
        if (config.FeatureFlags.isFjcl()) {
            return R.layout.comyuai_register_page_layout_fjcl;
        }
        if (config.FeatureFlags.isFjznya()) {
            return R.layout.comyuai_register_page_layout_fjznya;
        }
        if (config.FeatureFlags.isLxyh()) {
            return R.layout.comyuai_register_page_layout_lxyh;
        }
        if (config.FeatureFlags.isAxy()) {
            return R.layout.comyuai_register_page_layout_axy;
        }
        if (config.FeatureFlags.isLele()) {
            return R.layout.comyuai_register_page_layout_lele;
        }
        if (config.FeatureFlags.hasStyle(UiStyle.UI_LXLLA)) {
            return R.layout.comyuai_register_page_layout_lxlla;
        }
        // Either style selects the spyl layout. UI_FJJY also restyles the sex layout in initViews.
        if (config.FeatureFlags.hasStyle(UiStyle.UI_SPYL,
                config.UiStyle.UI_FJJY)) {
            return R.layout.comyuai_register_page_layout_spyl;
        }
        return R.layout.comyuai_register_page_layout;
    }

    @Override
    public void initViews() {
        AppContext.bindActivity(this);
        AnalyticsTracker.logEventWithUserInfo("load_App_Information");
        StatusBarUtils.applyStatusBarPadding(findViewById(R.id.stateBar));
        controller = new RegisterController();
        // onResume uses controller without a null check, so it relies on initViews having run
        // first.
        controller.attach(this);
        // Tapping the page's root layout hides the soft keyboard.
        findViewById(R.id.register_page_lin)
                .setOnClickListener(v -> hideKeyboard(v));
        AnalyticsTracker.trackEvent(ClickEvent.Load_InformationPage);
        if (config.FeatureFlags.isHideTopBackground()) {
            findViewById(R.id.topBackgroundIv)
                    .setVisibility(View.GONE);
        }
        if (config.FeatureFlags.hasStyle(UiStyle.UI_FJJY)) {
            View sexLayout = findViewById(R.id.sexLayout);
            // The instanceof test guards the cast, so other layout types are left unstyled.
            if (sexLayout instanceof com.jaltavel.baselibrary.widget.round.CustomLayoutView) {
                ((com.jaltavel.baselibrary.widget.round.CustomLayoutView) sexLayout).getDelegate().setStyle(12);
            }
        }
    }

    private void hideKeyboard(View v) {
        try {
            InputMethodManager imm = (InputMethodManager)
                    getSystemService("input_method");
            imm.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the default back behaviour never runs and the controller alone
        // decides what happens.
        if (controller != null) {
            controller.handleBackPressed(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets RegisterCheck and marks it inactive when the page is destroyed, then stops the
        // background animation.
        RegisterCheck.reset();
        AppContext.releaseActivity();
        RegisterCheck.setActive(false);
        SVGAImageView bg = findViewById(R.id.registerBgAnimation);
        AppUtil.stopAnimation(bg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppContext.bindActivity(this);
        AppContext.setPageName(this, "RegisterPageStyle2");
        SVGAImageView bg = findViewById(R.id.registerBgAnimation);
        // The loop count is set again before each play, because onResume runs on every return to
        // the page.
        bg.setLoops(-1);
        AppUtil.playAnimation(bg);
        // The controller steps run in this order on every resume, starting with refresh and ending
        // with startPolling.
        controller.refresh();
        controller.checkState(this);
        controller.checkUpdate(this);
        controller.loadData(this);
        controller.bindView(this);
        controller.trackPage(this);
        controller.showTips(this);
        controller.startPolling(this);
    }
}
