/*
 * Robolectric tests of the complaint web page, which MFGT.gotoReportWebView starts with a URL and
 * a title. The test opens the started intent and finds its WebView in the view tree. It then
 * checks the loaded address, the title, and how Back is split between web history and closing the
 * page.
 */
package zyxd.ycm.live.web;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dravario.ku.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.AppTests;
import zyxd.ycm.live.ui.activity.SocialTests;
import zyxd.ycm.live.utils.MFGT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ComplaintActivityWebViewTest {

    /**
     * Depth-first search of the view tree that returns the first WebView found, or null if there
     * is none.
     */
    static WebView findWebView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = findWebView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    @Test
    public void opensTheComplaintFormForTheLoggedInUser() throws Exception {
        SocialTests.login(1001, "Me", 1);
        MFGT.INSTANCE.gotoReportWebView(RuntimeEnvironment.getApplication(), "https://h5.example/complaint?to=2002", "投诉", 0);
        // A null host takes the intent started from the application context, which is where
        // gotoReportWebView was called.
        Intent next = AppTests.nextStarted(null);
        ComplaintActivityWebView page = AppTests.open(ComplaintActivityWebView.class, next);
        WebView web = findWebView(page.getWindow().getDecorView());
        // The URL already has a query, so the user id 1001 and sex 1 from the login are appended
        // with &.
        assertEquals("https://h5.example/complaint?to=2002&userId=1001&sex=1", shadowOf(web).getLastLoadedUrl());
        assertEquals("投诉", SocialTests.text(page, R.id.topViewTitle));
    }

    @Test
    public void backStepsThePageBackWhileItHasHistoryAndClosesAfter() throws Exception {
        SocialTests.login(1001, "Me", 1);
        MFGT.INSTANCE.gotoReportWebView(RuntimeEnvironment.getApplication(), "https://h5.example/complaint?to=2002", "投诉", 0);
        ComplaintActivityWebView page = AppTests.open(ComplaintActivityWebView.class, AppTests.nextStarted(null));
        WebView web = findWebView(page.getWindow().getDecorView());
        // With history present, Back must step the WebView back once and leave the page open.
        shadowOf(web).setCanGoBack(true);
        page.onBackPressed();

        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
        // Without history, the same Back finishes the page.
        shadowOf(web).setCanGoBack(false);
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
}
