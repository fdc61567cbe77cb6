/*
 * Dials PEER through VideoCallLauncher against answers set for each test, and checks where each
 * pre-check stops the dial. Each failing case expects a toast, an alert or a dialog, and checks
 * that the later steps' requests or the call itself are not made. A call counts as made when a
 * video room id is requested or the host starts an activity.
 */
package app.bootstrap;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dravario.ku.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import backend.BackendStub;
import testsupport.AppTests;
import zyxd.ycm.live.ui.activity.ActivityCall;
import zyxd.ycm.live.ui.activity.CallTests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dial's pre-checks, in the order VideoCallLauncher runs them: clock, callee state, balance, intimacy. */
@RunWith(RobolectricTestRunner.class)
public class VideoCallLauncherTest {
    private static final long PEER = 2002;
    private BackendStub stub;
    private FragmentActivity host;

    @After
    public void tearDown() {
        if (stub != null) stub.shutdown();
    }

    /** Dials PEER with these answers over the defaults (video price 100, this user pays, 500 coins, intimacy 10 of 5). */
    private void dial(long serverTime, String personaExtra, String wallet, String intimacy) throws Exception {
        CallTests.login(1);
        Map<String, String> a = new HashMap<>();
        // Server time in milliseconds. Tests pass the phone's clock, or 40 seconds earlier to trip
        // the clock check.
        a.put("requestServerTime", "{\"a\":" + serverTime + "}");
        a.put("getPersonaHome", "{\"a\":\"Peer\",\"l\":\"http://x/a.png\",\"m\":100,\"payUserId\":" + CallTests.ME + ",\"k1\":1" + personaExtra + "}");
        a.put("getUserPackage", wallet == null ? "{\"a\":500,\"e\":0,\"g\":0,\"j\":0,\"m\":0,\"n\":0,\"o\":0,\"p\":0,\"d\":0}" : wallet);
        a.put("getIntimacy", intimacy == null ? "{\"a\":10,\"b\":5}" : intimacy);
        stub = CallTests.backend(a);
        host = AppTests.open(FragmentActivity.class, null);
        new VideoCallLauncher().startVideoCall(host, PEER);
    }

    /** The text of view id in the latest dialog that holds it, once one shows (on a busy machine another dialog, a loading one, may show first). */
    private String dialogText(int id) {
        // The one-element array lets the lambda hand the dialog out; the loop keeps the last shown
        // dialog that holds the view.
        Dialog[] d = new Dialog[1];
        CallTests.await(() -> {
            for (Dialog shown : ShadowDialog.getShownDialogs()) if (shown.findViewById(id) != null) d[0] = shown;
            return d[0] != null;
        });
        return ((TextView) d[0].findViewById(id)).getText().toString();
    }

    private void assertNoCall() {
        assertTrue(stub.requests("getVideoRoomId").isEmpty());
        assertNull(AppTests.nextStarted(host));
    }

    @Test
    public void aPhoneClockOffBy30SecondsOrMoreStopsBeforeTheCalleeIsAsked() throws Exception {
        // The server is 40 seconds behind the phone, past the 30-second limit, so an alert
        // mentioning Beijing time shows before the callee's page is fetched.
        dial(System.currentTimeMillis() - 40_000, "", null, null);
        CallTests.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(alert).getMessage().toString().contains("北京时间"));
        assertTrue(stub.requests("getPersonaHome").isEmpty());
    }

    @Test
    public void aCalleeWhoseVideoIsOffOrWhoIsOnThePhoneIsNotCalled() throws Exception {
        // With o "1#0" the callee is reported as unable to take video, and the wallet is never
        // requested.
        dial(System.currentTimeMillis(), ",\"o\":\"1#0\"", null, null);
        CallTests.await(() -> "对方暂时不方便接听视频电话".equals(CallTests.toast()));
        assertTrue(stub.requests("getUserPackage").isEmpty());
        // Shuts this backend down so the second dial can start a fresh one.
        stub.shutdown();

        // o "0#1" with sta 1 gives the on-a-phone-call toast instead.
        dial(System.currentTimeMillis(), ",\"o\":\"0#1\",\"sta\":1", null, null);
        CallTests.await(() -> "对方正在手机电话中，请稍后再试".equals(CallTests.toast()));
        assertTrue(stub.requests("getUserPackage").isEmpty());
        assertNoCall();
    }

    @Test
    public void giftedCoinsCountTowardsThePriceButOnlyRechargedOnesUnlockTheMessage() throws Exception {
        // Against a price of 100, a 50 with e 30 and d 100 brings the gifted-coins message and no
        // call.
        dial(System.currentTimeMillis(), "", "{\"a\":50,\"e\":30,\"d\":100,\"g\":0,\"j\":0,\"m\":0,\"n\":0,\"o\":0,\"p\":0}", null);
        assertEquals("赠送金币无法使用视频通话\n充值金币可无限制使用", dialogText(R.id.livecoreDialogTitle));
        assertNoCall();
        stub.shutdown();

        // a 50 with e 60 and d 0 passes the balance check and goes on to ask for intimacy once.
        dial(System.currentTimeMillis(), "", "{\"a\":50,\"e\":60,\"d\":0,\"g\":0,\"j\":0,\"m\":0,\"n\":0,\"o\":0,\"p\":0}", null);
        CallTests.await(() -> AppTests.nextStarted(host) != null || !stub.requests("getVideoRoomId").isEmpty());
        assertTrue(stub.requests("getIntimacy").size() == 1);
    }

    @Test
    public void intimacyBelowTheNeedShowsTheUnlockTip() throws Exception {
        // Intimacy 4 against a need of 5 shows the unlock tip naming 5.
        dial(System.currentTimeMillis(), "", null, "{\"a\":4,\"b\":5}");
        assertTrue(dialogText(R.id.livecoreDialogContent).startsWith("亲密度达5解锁语音视频通话功能哦"));
        assertNoCall();
    }

    @Test
    public void aBannedCalleeIsReportedAndNotCalled() throws Exception {
        // ban 1 ends the dial at the callee check, before the wallet is requested.
        dial(System.currentTimeMillis(), ",\"ban\":1", null, null);
        assertEquals("对方违反平台相关规定，已被封号。谨防受骗！", dialogText(R.id.livecoreDialogContent));
        assertTrue(stub.requests("getUserPackage").isEmpty());
        assertNoCall();
    }
}
