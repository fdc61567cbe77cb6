/*
 * Robolectric tests of MyWebPageTwo, which picks its page from the web_type extra, and of
 * AppUtil.startCustomerWeb, which opens MyWebPage at the cached service URL. Expected addresses
 * and titles come from the app's string resources, read through the opened page.
 */
package zyxd.ycm.live.web;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.dravario.ku.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.AppTests;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.activity.Seen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J100 agreements: each type opens its static page with its title; customer service opens the service page. */
@RunWith(RobolectricTestRunner.class)
public class MyWebPageTwoTest {

    /**
     * Each call starts a fresh page for the given type.
     */
    private static MyWebPageTwo open(int type) {
        return AppTests.open(MyWebPageTwo.class,
                new Intent(RuntimeEnvironment.getApplication(), MyWebPageTwo.class).putExtra("web_type", type));
    }

    /**
     * Reads the address the page's WebView loaded last, found with MyWebPageTest's tree search.
     */
    private static String loaded(MyWebPageTwo page) {
        WebView web = MyWebPageTest.webViewOf(page.getWindow().getDecorView());
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void eachAgreementOpensItsPage() {
        Seen.login();
        MyWebPageTwo privacy = open(1);
        // Type 1 loads the privacy address and shows the privacy title.
        assertEquals(privacy.getString(R.string.web_privacy_url), loaded(privacy));
        assertEquals(privacy.getString(R.string.web_privacy_policy),
                ((TextView) privacy.findViewById(R.id.topViewTitle)).getText().toString());
        MyWebPageTwo user = open(2);
        assertEquals(user.getString(R.string.web_user_agreement_url), loaded(user));
        // Type 0 gets the same user-agreement page as type 2.
        MyWebPageTwo fromAbout = open(0);
        assertEquals(fromAbout.getString(R.string.web_user_agreement_url), loaded(fromAbout));
    }

    @Test
    public void customerServiceOpensTheServicePage() {
        Seen.login();
        // Must be set before startCustomerWeb, which reads the cached URL.
        CacheData.INSTANCE.setServiceUrl("https://h5.service.example/help?a=1&sex=0");
        MyWebPageTwo page = open(1);
        // The page here serves only as the context that starts the next activity.
        zyxd.ycm.live.utils.AppUtil.startCustomerWeb(page);
        Intent web = AppTests.nextStarted(page);
        assertEquals("zyxd.ycm.live.web.MyWebPage", web.getComponent().getClassName());
        // The extra is the cached URL exactly as set, which already holds its own sex parameter.
        assertEquals("https://h5.service.example/help?a=1&sex=0", web.getStringExtra("myWebUrl"));
    }
}
