/*
 * Tests the settings screen against a backend stub. A versionCheck answer marks the About row and
 * passes its code and URL to the About screen. The logout dialog either ends the session and opens
 * the login screen, or, through its other button, leaves the session and screen as they were.
 */
package zyxd.ycm.live.ui.activity;

import android.app.Dialog;
import android.content.Intent;

import com.dravario.ku.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import backend.BackendStub;
import testsupport.AppTests;
import zyxd.ycm.live.data.CacheData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J90 the settings hub: a newer version marks About; logging out ends the session and opens login. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * Created in each test and shut down after it.
     */
    private BackendStub stub;

    @After
    public void tearDown() {
        stub.shutdown();
    }

    @Test
    public void aNewerVersionMarksAboutAndLogoutOpensLogin() throws Exception {
        Seen.login();
        Map<String, String> answers = new HashMap<>();
        answers.put("versionCheck", "{\"a\":1,\"b\":\"4.0.2\",\"c\":\"http://dl/app.apk\",\"d\":\"修复\"}");
        stub = AppTests.backend(answers);
        SettingActivity activity = AppTests.open(SettingActivity.class, null);
        // The marker's visibility is the sign that the versionCheck answer was handled.
        AppTests.waitUntil(() -> activity.findViewById(R.id.aboutUsToast).isShown());
        // The request must carry 1001 under the c key.
        assertTrue(stub.requests("versionCheck").get(0).body.contains("\"c\":1001"));

        activity.findViewById(R.id.layout_about_app).performClick();
        Intent about = AppTests.nextStarted(activity);
        assertEquals(ActivityAboutApp.class.getName(), about.getComponent().getClassName());
        // The About screen gets the answer's code and download URL as extras.
        assertEquals(1, about.getIntExtra("code", -1));
        assertEquals("http://dl/app.apk", about.getStringExtra("url"));

        activity.findViewById(R.id.btn_login_out).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The left button confirms the logout.
        dialog.findViewById(R.id.livecoreDialogLeft).performClick();
        AppTests.waitUntil(() -> true);

        assertFalse(CacheData.INSTANCE.getLogin());
        assertEquals("token-1001", CacheData.INSTANCE.getMToken()); // kept for the quick login
        Intent login = AppTests.nextStarted(activity);
        assertEquals("zyxd.ycm.live.ui.activity.LoginActivityNew", login.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void keepingTheSessionInTheLogoutDialogLogsNothingOut() throws Exception {
        Seen.login();
        stub = AppTests.backend(new HashMap<>());
        SettingActivity activity = AppTests.open(SettingActivity.class, null);
        activity.findViewById(R.id.btn_login_out).performClick();
        // The right button dismisses the dialog and keeps the session.
        ShadowDialog.getLatestDialog().findViewById(R.id.livecoreDialogRight).performClick();
        AppTests.waitUntil(() -> true);
        assertTrue(CacheData.INSTANCE.getLogin());
        assertFalse(activity.isFinishing());
        assertFalse(activity.findViewById(R.id.aboutUsToast).isShown()); // no newer version: no mark
    }
}
