package zyxd.ycm.live.web;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.util.UserSession;
import testsupport.AppTests;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J70 income and cash-out: the income page loads the saved income URL; cash-out asks WeChat, which is not installed. */
@RunWith(RobolectricTestRunner.class)
public class MyInComeActivityTest {

    private static WebView findWebView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theIncomePageLoadsAndCashOutWithoutWeChatSaysSo() {
        AppTests.loginAs(1001L, "me", 1);
        UserSession.saveIncomeUrl("https://h5.example/income?userId=1001");
        MyInComeActivity activity = AppTests.open(MyInComeActivity.class, null);

        WebView web = findWebView(activity.getWindow().getDecorView());
        assertEquals("https://h5.example/income?userId=1001", shadowOf(web).getLastLoadedUrl());
        MyInComeActivity.JsBridge bridge = (MyInComeActivity.JsBridge) shadowOf(web).getJavascriptInterface("android");
        bridge.wechatAuthor();
        AppTests.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("您还未安装微信客户端！", ShadowToast.getTextOfLatestToast());
    }
}
