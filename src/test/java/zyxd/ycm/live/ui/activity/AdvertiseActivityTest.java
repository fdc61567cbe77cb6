/*
 * Tests the splash advertisement page while logged out, with a fixed jump URL stored in CacheData.
 * Time moves only through idleSeconds, which advances Robolectric's main looper, so the countdown,
 * skip and tap cases run in a fixed order. Each of those checks that exactly one page starts, then
 * that nothing more starts after six further seconds. The last test runs the main screen against a
 * stub whose getCheckIos answer carries an ad image, an expiry one day ahead and a jump link, and
 * follows them into LocalStore, CacheData and a service start.
 */
package zyxd.ycm.live.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import testsupport.AppTests;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.web.MyWebPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdvertiseActivityTest {
    /**
     * Class name of the page that the countdown or a skip leads to when the user is logged out.
     */
    private static final String LOGIN = LoginActivityNew.class.getName();

    @Before
    public void setUp() {
        LoginTests.settle();
        // Logged out plus a known jump URL lets every test expect the login page and this exact
        // URL.
        CacheData.INSTANCE.setLogin(false);
        CacheData.INSTANCE.setAdvertiseJumpUrl("https://ad.example/page");
    }

    /** ClickProxy drops taps within 500 ms of its start time 0, and Robolectric's clock starts near 0. */
    private static void click(AdvertiseActivity ad, int id) {
        idleSeconds(1);
        ad.findViewById(id).performClick();
    }

    private static void idleSeconds(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void theAdCountsDownThenOpensLogin() {
        AdvertiseActivity ad = AppTests.open(AdvertiseActivity.class, null);
        idleSeconds(1);
        // After one simulated second the label reads 跳过3s and nothing has started; four more
        // seconds, five in all, start the login page.
        assertEquals("跳过3s", ((TextView) ad.findViewById(com.dravario.ku.R.id.splash_jump_time)).getText().toString());
        assertNull(AppTests.nextStarted(ad));
        idleSeconds(4);
        assertEquals(LOGIN, AppTests.nextStarted(ad).getComponent().getClassName());
        idleSeconds(6);
        // Six further seconds without a new start show that the countdown opens login only once.
        assertNull(AppTests.nextStarted(ad));
    }

    @Test
    public void skipOpensLoginAtOnce() {
        AdvertiseActivity ad = AppTests.open(AdvertiseActivity.class, null);
        click(ad, com.dravario.ku.R.id.splash_jump_time_ll);
        assertEquals(LOGIN, AppTests.nextStarted(ad).getComponent().getClassName());
        idleSeconds(6);
        // After a skip the countdown must not start login a second time.
        assertNull(AppTests.nextStarted(ad));
    }

    @Test
    public void tappingTheAdOpensItsPageAndStopsTheCountdown() {
        AdvertiseActivity ad = AppTests.open(AdvertiseActivity.class, null);
        click(ad, com.dravario.ku.R.id.splash_img_bg);
        Intent web = AppTests.nextStarted(ad);
        assertEquals(MyWebPage.class.getName(), web.getComponent().getClassName());
        assertEquals("https://ad.example/page", web.getStringExtra("myWebUrl"));
        // The web page is also told that it came from the splash ad, with the value Login.
        assertEquals("Login", web.getStringExtra("splashAdvertise"));
        idleSeconds(6);
        assertNull(AppTests.nextStarted(ad));
    }

    @Test
    public void theServersAdIsKeptWhenItsAnswerHasNoVipLink() throws Exception {
        backend.BackendStub stub = zyxd.ycm.live.ui.main.MainScreen.backend(new java.util.HashMap<>());
        // Sends the stub URL without its last character as the b field of the getCheckIos answer.
        String line = stub.url().substring(0, stub.url().length() - 1);
        // Expiry is one day (86,400,000 ms) after now, sent as a string; the download intent must
        // carry it unchanged.
        String until = String.valueOf(System.currentTimeMillis() + 86_400_000);
        stub.answer("getCheckIos", "{\"a\":0,\"b\":\"" + line + "\",\"i\":\"http://img/ad.png\",\"j\":\"" + until
                + "\",\"k\":\"https://ad.example/next\"}");
        try {
            zyxd.ycm.live.ui.main.MainScreen.open();
            AppTests.waitUntil(() -> "http://img/ad.png".equals(app.util.LocalStore.getSplashUrl()));
            assertEquals("https://ad.example/next", CacheData.INSTANCE.getAdvertiseJumpUrl());
            android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
            Intent download = shadowOf(app).getNextStartedService();
            // Other services may start first, so started-service intents are skipped until one
            // names AdvertiseService; if none does, download ends null and the next assertion
            // throws.
            while (download != null && !zyxd.ycm.live.service.AdvertiseService.class.getName().equals(download.getComponent().getClassName())) {
                download = shadowOf(app).getNextStartedService();
            }
            assertEquals("http://img/ad.png", download.getStringExtra("advUrl"));
            assertEquals(until, download.getStringExtra("advExceptionTime"));
        } finally {
            // Shuts the stub down even when an assertion fails, since this class has no @After.
            stub.shutdown();
        }
    }
}
