/*
 * Checks where the launch screen sends the user, starting it from the package's launcher intent
 * each time. Until the agreement is accepted, the screen shows agree and refuse buttons and starts
 * nothing. Once it is accepted, a saved ad image with a future expiry opens the ad page, and the
 * other tested cases go to the login screen. nextScreen() reads the navigation from the
 * application shadow after the main looper has run.
 */
package zyxd.ycm.live.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.LocalStore;
import zyxd.ycm.live.data.CacheData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @org.junit.Before
    public void setUp() {
        LoginTests.settle();
    }

    /**
     * Returns the intent the launcher would use, so the activity starts as it does on a real app
     * launch.
     */
    private static Intent launch() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /**
     * Idles the main looper so posted navigation runs, then takes the next intent started anywhere
     * in the app, or null when none was started.
     */
    private static String nextScreen() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void firstRunShowsTheAgreementThenOpensLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch()).setup().get();
        View agree = splash.findViewById(com.dravario.ku.R.id.agreementBt);
        assertNotNull(agree);
        assertTrue(agree.isShown());
        // Nothing is started while the agreement waits for an answer.
        assertNull(nextScreen());

        agree.performClick();

        assertTrue(LocalStore.isAgreed());
        assertEquals("zyxd.ycm.live.ui.activity.LoginActivityNew", nextScreen());
    }

    @Test
    public void aCachedAdOpensTheAdPageUntilItExpires() {
        LocalStore.setAgreed(true);
        LocalStore.saveSplashUrl("file:///ad.png");
        // 86_400_000 ms is one day, so this expiry lies a day ahead of now.
        CacheData.INSTANCE.setAdvertiseExpirationTime(String.valueOf(System.currentTimeMillis() + 86_400_000));
        Robolectric.buildActivity(SplashActivity.class, launch()).setup();
        assertEquals(AdvertiseActivity.class.getName(), nextScreen());

        // The same ad with an expiry a day in the past falls through to login.
        CacheData.INSTANCE.setAdvertiseExpirationTime(String.valueOf(System.currentTimeMillis() - 86_400_000));
        Robolectric.buildActivity(SplashActivity.class, launch()).setup();
        assertEquals("zyxd.ycm.live.ui.activity.LoginActivityNew", nextScreen());
    }

    @Test
    public void refusingTheAgreementClosesTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch()).setup().get();
        splash.findViewById(com.dravario.ku.R.id.refuseBt).performClick();
        assertTrue(splash.isFinishing());
        // Refusing closes the screen without recording agreement.
        assertFalse(LocalStore.isAgreed());
    }

    @Test
    public void theAdIsSkippedWithoutAnImageOrWithAnEndTimeInSeconds() {
        LocalStore.setAgreed(true);
        // An empty image URL skips the ad even with a future expiry.
        LocalStore.saveSplashUrl("");
        CacheData.INSTANCE.setAdvertiseExpirationTime(String.valueOf(System.currentTimeMillis() + 86_400_000));
        Robolectric.buildActivity(SplashActivity.class, launch()).setup();
        assertEquals("zyxd.ycm.live.ui.activity.LoginActivityNew", nextScreen());

        LocalStore.saveSplashUrl("file:///ad.png");
        // An expiry written in seconds instead of milliseconds also skips the ad.
        CacheData.INSTANCE.setAdvertiseExpirationTime("1700000000");
        Robolectric.buildActivity(SplashActivity.class, launch()).setup();
        assertEquals("zyxd.ycm.live.ui.activity.LoginActivityNew", nextScreen());

        // An empty expiry skips the ad as well.
        CacheData.INSTANCE.setAdvertiseExpirationTime("");
        Robolectric.buildActivity(SplashActivity.class, launch()).setup();
        assertEquals("zyxd.ycm.live.ui.activity.LoginActivityNew", nextScreen());
    }
}
