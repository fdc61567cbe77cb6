package app.net;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.jaltavel.baselibrary.bean.VideoMatchBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import app.util.UserSession;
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

    @Before
    public void setUp() throws Exception {
        CallTests.login(0);
        RuntimeEnvironment.getApplication().getSharedPreferences("user_session", Context.MODE_PRIVATE).edit().putInt("userType", 1).commit();
        Map<String, String> a = new HashMap<>();
        a.put("robQuickMatchOrder", "{}");
        a.put("rejectQuickMatch", "{}");
        stub = CallTests.backend(a);
        host = AppTests.open(FragmentActivity.class, null);
    }

    @After
    public void tearDown() {
        stub.shutdown();
    }

    private View invite(CallInviteDialog dialog) {
        dialog.showIfNeeded(new VideoMatchBean(4004, "Caller", "http://x/h.png", "22", 30, "order-8"));
        View[] answer = new View[1];
        CallTests.await(() -> (answer[0] = host.findViewById(com.dravario.ku.R.id.answerTv)) != null);
        return answer[0];
    }

    @Test
    public void grabbingAnOrderOpensTheCallWithThatOrder() {
        invite(new CallInviteDialog()).performClick();
        Intent[] next = new Intent[1];
        CallTests.await(() -> (next[0] = AppTests.nextStarted(host)) != null);
        assertEquals(ActivityCall.class.getName(), next[0].getComponent().getClassName());
        assertEquals("order-8", next[0].getStringExtra("orderid"));
        assertEquals(4004L, next[0].getLongExtra("user_id", 0));
        assertTrue(stub.requests("robQuickMatchOrder").get(0).body.contains("4004"));
    }

    @Test
    public void refusingReportsItAndOpensNothing() {
        invite(new CallInviteDialog());
        host.findViewById(com.dravario.ku.R.id.refuseTv).performClick();
        CallTests.await(() -> !stub.requests("rejectQuickMatch").isEmpty());
        assertTrue(stub.requests("rejectQuickMatch").get(0).body.contains(String.valueOf(ME)));
        assertTrue(stub.requests("robQuickMatchOrder").isEmpty());
        assertNull(AppTests.nextStarted(host));
    }
}
