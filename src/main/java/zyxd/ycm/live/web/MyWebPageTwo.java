/*
 * Shows an agreement page in a WebView under a title bar with a back button. The "web_type" intent
 * extra picks both the title and the URL, and it defaults to 1. Back first steps through the
 * WebView's history, and the WebView is destroyed along with the activity.
 */
package zyxd.ycm.live.web;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravario.ku.R;

import app.util.StatusBarUtils;
import zyxd.ycm.live.base.BaseActivity;
import zyxd.ycm.live.data.CacheData;

/**
 * 协议页：web_type 1 隐私政策，2 (关于我们: 0) 用户协议，8 会员服务协议，12 聊天室使用协议
 */
public class MyWebPageTwo extends BaseActivity {

    private WebView webView;

    @Override
    protected int attachLayoutRes() {
        return R.layout.comyuai_activity_web_two;
    }

    @Override
    public void initView() {
        StatusBarUtils.setTranslucent(this);
        StatusBarUtils.setDarkModeFor(this, true);
        // The title bar and then the WebView are added in code to the layout's container, so the
        // bar sits above the page.
        LinearLayout container = findViewById(R.id.contentLayout);
        View top = View.inflate(this, R.layout.comyuai_view_top_layout, null);
        // Pads the bar by the status bar height, because the status bar is made translucent just
        // above.
        StatusBarUtils.applyStatusBarPadding(top.findViewById(R.id.stateBar));
        top.findViewById(R.id.topViewBack).setOnClickListener(v -> onBackPressed());
        container.addView(top);
        int type = getIntent().getIntExtra("web_type", 1);
        ((TextView) top.findViewById(R.id.topViewTitle)).setText(titleOf(type));
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        container.addView(webView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        webView.loadUrl(urlOf(type));
    }

    /**
     * Types 0 and 2 both give the user agreement; 1 and any unknown number fall through to the
     * privacy policy.
     */
    private int titleOf(int type) {
        switch (type) {
            case 0:
            case 2: return R.string.web_user_agreement;
            case 8: return R.string.web_vip_agreement;
            case 12: return R.string.web_chat_room_agreement;
            default: return R.string.web_privacy_policy;
        }
    }

    private String urlOf(int type) {
        switch (type) {
            case 0:
            case 2: return getString(R.string.web_user_agreement_url);
            case 8:
                // A non-empty VIP agreement URL cached in CacheData wins; otherwise the bundled
                // string resource is used.
                String vip = CacheData.INSTANCE.getVipAgreement();
                return TextUtils.isEmpty(vip) ? getString(R.string.web_vip_agreement_url) : vip;
            case 12: return getString(R.string.web_chat_room_agreement_url);
            default: return getString(R.string.web_privacy_url);
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void start() {
    }

    @Override
    public void onBackPressed() {
        // While the page has history, back returns to the previous page instead of closing the
        // screen.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) webView.destroy();
        super.onDestroy();
    }
}
