/*
 * Delivers a quick-match order as an IM custom message to a logged-in woman on the Messages tab,
 * then checks the card it shows. Answering grabs the order and opens the call screen with it;
 * refusing reports the rejection and opens nothing.
 */
package app.net;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import app.util.UserSession;
import com.tencent.imsdk.v2.ImStandIn;
import com.tencent.imsdk.v2.V2TIMManager;
import java.nio.charset.StandardCharsets;
import zyxd.ycm.live.ui.main.MainActivity;
import backend.BackendStub;
import testsupport.AppTests;
import zyxd.ycm.live.ui.activity.CallTests;
import zyxd.ycm.live.ui.activity.ActivityCall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallInviteDialogTest {
    private static final long ME = CallTests.ME;
    private BackendStub stub;
    private FragmentActivity host;

    /**
     * A woman logged in and at home: her own page (the Mine tab) brings her user type from the
     * user-info answer, the Messages tab is where the order card listens.
     */
    @Before
    public void setUp() throws Exception {
        CallTests.login(0);
        Map<String, String> a = new HashMap<>();
        // Empty answers are enough for grab and reject. getUserInfo supplies userType 1, which
        // setUp waits for.
        a.put("robQuickMatchOrder", "{}");
        a.put("rejectQuickMatch", "{}");
        a.put("getUserInfo", "{\"a\":\"me\",\"b\":0,\"userType\":1}");
        stub = CallTests.backend(a);
        // The main screen becomes the host that later shows the order card.
        MainActivity main = CallTests.open(MainActivity.class, null);
        // MainActivity starts over the server-domain lookup, which drops the stand-in's line: point it back.
        app.util.CommonUtil.setBaseUrl(RuntimeEnvironment.getApplication(), stub.url());
        // Reset after the base URL changes, so later requests are built against the new address.
        zyxd.ycm.live.http.RetrofitHelper.INSTANCE.reset();
        // Tab 4 comes first because the wait below needs its user info request to set userType 1;
        // only then does the test switch to Messages.
        main.onNavSelected(4);
        CallTests.await(() -> UserSession.getUserType() == 1);
        main.onNavSelected(3);
        host = main;
    }

    @After
    public void tearDown() {
        CallTests.closeAll();
        stub.shutdown();
    }

    /** The server pushes the order as a QUICK_MATCH_PUSH IM message; the card shows over the current screen. */
    private View invite() {
        // Order order-8 from user 4004, Caller, at price 30; the same user and order are expected
        // in the call's extras.
        String push = "{\"type\":\"QUICK_MATCH_PUSH\",\"userId\":4004,\"nickname\":\"Caller\",\"headImage\":\"http://x/h.png\",\"age\":\"22\",\"price\":30,\"orderId\":\"order-8\"}";
        // Sent as a one-to-one custom message from 4004, carrying the JSON as UTF-8 bytes.
        ImStandIn.receiveC2CMessage("4004", "Caller", "", V2TIMManager.getMessageManager().createCustomMessage(push.getBytes(StandardCharsets.UTF_8)));
        View[] answer = new View[1];
        // The assignment inside the lambda keeps the answer button once it appears.
        CallTests.await(() -> (answer[0] = host.findViewById(com.dravario.ku.R.id.answerTv)) != null);
        assertEquals("Caller", ((android.widget.TextView) host.findViewById(com.dravario.ku.R.id.nicknameTv)).getText().toString());
        return answer[0];
    }

    @Test
    public void grabbingAnOrderOpensTheCallWithThatOrder() {
        invite().performClick();
        Intent[] next = new Intent[1];
        CallTests.await(() -> (next[0] = AppTests.nextStarted(host)) != null);
        // Answering should start ActivityCall with orderid order-8 and user_id 4004, and the grab
        // request should name 4004.
        assertEquals(ActivityCall.class.getName(), next[0].getComponent().getClassName());
        assertEquals("order-8", next[0].getStringExtra("orderid"));
        assertEquals(4004L, next[0].getLongExtra("user_id", 0));
        assertTrue(stub.requests("robQuickMatchOrder").get(0).body.contains("4004"));
    }

    @Test
    public void refusingReportsItAndOpensNothing() {
        invite();
        host.findViewById(com.dravario.ku.R.id.refuseTv).performClick();
        CallTests.await(() -> !stub.requests("rejectQuickMatch").isEmpty());
        // The reject body names the logged-in user, and no grab or new screen follows.
        assertTrue(stub.requests("rejectQuickMatch").get(0).body.contains(String.valueOf(ME)));
        assertTrue(stub.requests("robQuickMatchOrder").isEmpty());
        assertNull(AppTests.nextStarted(host));
    }
}
