/*
 * Opens the about page twice. The first time, the intent carries update extras: the new-version
 * badge shows, tapping the update row brings up a dialog with the new version text, and the
 * privacy and user agreement rows start the web page with web_type 1 and web_type 0. The second
 * time there is no intent, so the badge stays hidden and the same tap only toasts that the app is
 * current.
 */
package zyxd.ycm.live.ui.activity;

import android.content.Intent;

import com.dravario.ku.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.AppTests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J97 about the app: a new version is marked and offered; the agreement rows open their pages. */
@RunWith(RobolectricTestRunner.class)
public class ActivityAboutAppTest {

    @Test
    public void aNewVersionIsMarkedAndOfferedAndTheAgreementsOpen() {
        Seen.login();
        // The extras code, url, title and desc describe the offered update. With them the badge
        // shows; the second test passes no intent and gets no badge.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityAboutApp.class)
                .putExtra("code", 1).putExtra("url", "http://dl/app.apk").putExtra("title", "4.0.2").putExtra("desc", "修复");
        ActivityAboutApp about = AppTests.open(ActivityAboutApp.class, intent);
        assertTrue(about.findViewById(R.id.aboutUsCheckUpdateVersionBg).isShown());

        about.findViewById(R.id.layout_app_update).performClick();
        // The dialog appears only after queued work has run, so the test waits until it is showing
        // before reading its text.
        AppTests.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Seen.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "发现新版本"));

        about.findViewById(R.id.layout_privacy_policy).performClick();
        assertEquals(1, AppTests.nextStarted(about).getIntExtra("web_type", -1));
        about.findViewById(R.id.layout_user_service).performClick();
        Intent user = AppTests.nextStarted(about);
        assertEquals("zyxd.ycm.live.web.MyWebPageTwo", user.getComponent().getClassName());
        assertEquals(0, user.getIntExtra("web_type", -1));
    }

    @Test
    public void withoutANewVersionTheCheckSaysItIsCurrent() {
        Seen.login();
        ActivityAboutApp about = AppTests.open(ActivityAboutApp.class, null);
        assertFalse(about.findViewById(R.id.aboutUsCheckUpdateVersionBg).isShown());
        about.findViewById(R.id.layout_app_update).performClick();
        assertEquals("当前已是最新版本", Seen.toast());
    }
}
