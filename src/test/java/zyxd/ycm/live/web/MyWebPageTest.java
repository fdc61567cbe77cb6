/*
 * Robolectric tests of MyWebPage, opened with a myWebUrl extra. They check the address it loads,
 * then call the JavaScript interface it registers under "android" directly, as the page's script
 * would. Finally they read back the requests the local backend recorded, the toasts shown and the
 * activities started.
 */
package zyxd.ycm.live.web;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import backend.BackendStub;
import testsupport.AppTests;
import zyxd.ycm.live.ui.activity.Seen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J99 H5 pages with the app bridge: the page gets the user, and its logout calls reach the server. */
@RunWith(RobolectricTestRunner.class)
public class MyWebPageTest {
    private BackendStub stub;

    @After
    public void tearDown() {
        stub.shutdown();
    }

    /**
     * Depth-first search for the first WebView in the tree, or null if there is none;
     * MyWebPageTwoTest uses it too.
     */
    static WebView webViewOf(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = webViewOf(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    private MyWebPage open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyWebPage.class)
                .putExtra("myWebUrl", url).putExtra("myWebTitle", "注销");
        return AppTests.open(MyWebPage.class, intent);
    }

    @Test
    public void theLogoutPageAppliesAndRecallsThroughTheBridge() throws Exception {
        Seen.login();
        Map<String, String> answers = new HashMap<>();
        answers.put("applyLogout", "{}");
        answers.put("recalledLogout", "{}");
        stub = AppTests.backend(answers);
        MyWebPage page = open("https://h5.service.example/logout.html");
        WebView web = webViewOf(page.getWindow().getDecorView());
        // A URL without a query gets ?userId=1001&sex=0 appended, using the values of the Seen
        // login.
        assertEquals("https://h5.service.example/logout.html?userId=1001&sex=0", shadowOf(web).getLastLoadedUrl());
        // The bridge object the page registered, cast so the test can call its methods in place of
        // page script.
        MyWebPage.JsBridge bridge = (MyWebPage.JsBridge) shadowOf(web).getJavascriptInterface("android");
        assertEquals(1001L, new JSONObject(bridge.getAppData()).getLong("userId"));

        // An empty reason only raises a toast. The first recorded applyLogout below already
        // carries a reason, so no request went out here.
        bridge.applyLogout(1001, "");
        assertEquals("请至少选择一个注销理由", Seen.toast());
        bridge.applyLogout(1001, "不想用了");
        // On success the page runs successRevoke in its own script, which shows up as the last
        // loaded URL.
        AppTests.waitUntil(() -> "javascript:successRevoke()".equals(shadowOf(web).getLastLoadedUrl()));
        assertEquals("{\"a\":1001,\"logoutReason\":\"不想用了\"}", stub.requests("applyLogout").get(0).body);

        bridge.recalledLogout(1001);
        // Recalling the logout closes the page once the answer arrives.
        AppTests.waitUntil(page::isFinishing);
        assertEquals("{\"a\":1001}", stub.requests("recalledLogout").get(0).body);
        assertEquals("已撤销成功", Seen.toast());
    }

    @Test
    public void aPageWithoutAddressClosesAndTheBridgeOpensProfiles() throws Exception {
        Seen.login();
        // No answers at all, so any call the page makes gets a 404.
        stub = AppTests.backend(new HashMap<>());
        // A null intent gives no URL, and the page finishes at once.
        MyWebPage blank = AppTests.open(MyWebPage.class, null);
        assertTrue(blank.isFinishing());

        // This URL already has a query, unlike the logout page.
        MyWebPage page = open("https://h5.service.example/event.html?x=1");
        WebView web = webViewOf(page.getWindow().getDecorView());
        MyWebPage.JsBridge bridge = (MyWebPage.JsBridge) shadowOf(web).getJavascriptInterface("android");
        bridge.toUserInfoPage(2002);
        Intent profile = AppTests.nextStarted(page);
        assertEquals("zyxd.ycm.live.ui.activity.PersonaHomeActivity", profile.getComponent().getClassName());
        // The profile page gets the id as a long extra.
        assertEquals(2002L, profile.getLongExtra("userId", 0));
    }
}
