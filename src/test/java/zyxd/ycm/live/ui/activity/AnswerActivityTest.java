/*
 * Tests the incoming-call page against a backend stub. ring() logs in, opens a host activity, has
 * ImStandIn deliver an invitation from user 3003 for room r9, waits for AnswerActivity to be
 * started and opens it through CallTests so that tearDown can destroy it. Each test then refuses,
 * accepts, runs out of balance or calls back, and checks backend requests, the TRTCCloud room
 * state, toasts and the next started page.
 */
package zyxd.ycm.live.ui.activity;

import android.content.Intent;

import com.tencent.imsdk.v2.ImStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import backend.BackendStub;
import testsupport.AppTests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AnswerActivityTest {
    /**
     * The caller's id as a string; it sends the invitation and must appear in the reject and
     * connect bodies.
     */
    private static final String CALLER = "3003";
    /**
     * Call info shared by the accept tests: nickname Caller, room r9, and m 60, which the remind
     * label shows as 60 coins per minute.
     */
    private static final String SIG = "{\"a\":9,\"b\":\"sig\",\"c\":\"Caller\",\"j\":\"r9\",\"i\":1001,\"m\":60,\"p\":1400000000}";
    /**
     * Set by ring(); it stays null if ring() throws before the backend starts, hence the null
     * check in tearDown.
     */
    private BackendStub stub;

    @After
    public void tearDown() {
        // Destroys every page opened through CallTests.open before the stub they call is shut
        // down.
        CallTests.closeAll();
        if (stub != null) stub.shutdown();
    }

    private AnswerActivity ring(Map<String, String> answers) throws Exception {
        CallTests.login(0);
        stub = CallTests.backend(answers);
        androidx.fragment.app.FragmentActivity host = AppTests.open(androidx.fragment.app.FragmentActivity.class, null);
        // The invitation data asks for a call with videoType 2 in room r9; the app reacts by
        // starting AnswerActivity from the host.
        ImStandIn.receiveInvitation(CALLER, null, "{\"call\":1,\"videoType\":2,\"roomId\":\"r9\"}");
        // A one-slot array lets the lambda keep the intent it polls for; nextStarted hands an
        // intent back only once, so it is saved on the poll that finds it.
        Intent[] next = new Intent[1];
        CallTests.await(() -> (next[0] = AppTests.nextStarted(host)) != null);
        assertEquals(AnswerActivity.class.getName(), next[0].getComponent().getClassName());
        return CallTests.open(AnswerActivity.class, next[0]);
    }

    @Test
    public void rejectingAnIncomingCallReportsItAndCloses() throws Exception {
        Map<String, String> a = new HashMap<>();
        a.put("getCallInfo", "{\"a\":9,\"b\":\"sig\",\"c\":\"Caller\",\"j\":\"r9\",\"i\":3003,\"m\":60}");
        a.put("rejectCall", "{}");
        AnswerActivity page = ring(a);
        CallTests.await(() -> !stub.requests("getCallInfo").isEmpty());
        page.findViewById(zyxd.ycm.live.R.id.answer_refuse).performClick();
        CallTests.await(() -> !stub.requests("rejectCall").isEmpty());
        String body = stub.requests("rejectCall").get(0).body;
        // The reject body must carry both the caller 3003 and this user 1001.
        assertTrue(body, body.contains(CALLER) && body.contains(String.valueOf(CallTests.ME)));
        assertTrue(page.isFinishing());
    }

    @Test
    public void acceptingConnectsTheCall() throws Exception {
        Map<String, String> a = new HashMap<>();
        a.put("getCallInfo", SIG);
        a.put("connectCall", "{\"a\":555}");
        AnswerActivity page = ring(a);
        android.widget.TextView nick = page.findViewById(zyxd.ycm.live.R.id.tv_nick);
        // The nickname from getCallInfo showing means the call info has been applied to the page.
        CallTests.await(() -> "Caller".contentEquals(nick.getText()));
        android.widget.TextView remind = page.findViewById(zyxd.ycm.live.R.id.connect_pay_remind);
        assertEquals("接通后将消耗60金币/分钟", remind.getText().toString());
        page.findViewById(zyxd.ycm.live.R.id.answer_accept).performClick();
        // layout_accept turning visible marks the accepted state; by then connectCall must name
        // the caller and the shared TRTCCloud must report being in a room.
        CallTests.await(() -> page.findViewById(zyxd.ycm.live.R.id.layout_accept).getVisibility() == android.view.View.VISIBLE);
        assertTrue(stub.requests("connectCall").get(0).body.contains(CALLER));
        assertTrue(com.tencent.trtc.TRTCCloud.sharedInstance(org.robolectric.RuntimeEnvironment.getApplication()).isInRoom());
    }

    @Test
    public void theCallerLeavingEndsTheAnsweredCall() throws Exception {
        Map<String, String> a = new HashMap<>();
        a.put("getCallInfo", SIG);
        a.put("connectCall", "{\"a\":555}");
        AnswerActivity page = ring(a);
        CallTests.await(() -> !stub.requests("getCallInfo").isEmpty());
        CallTests.await(() -> "Caller".contentEquals(((android.widget.TextView) page.findViewById(zyxd.ycm.live.R.id.tv_nick)).getText()));
        page.findViewById(zyxd.ycm.live.R.id.answer_accept).performClick();
        CallTests.await(() -> page.findViewById(zyxd.ycm.live.R.id.layout_accept).getVisibility() == android.view.View.VISIBLE);
        com.tencent.trtc.TRTCCloud room = com.tencent.trtc.TRTCCloud.sharedInstance(org.robolectric.RuntimeEnvironment.getApplication());
        // The caller first enters the room and then leaves it; the leave must close the page with
        // the toast 对方已挂断.
        room.remoteUserEnterRoom(CALLER, true, true);
        room.remoteUserLeaveRoom(CALLER, 0);
        CallTests.await(page::isFinishing);
        assertEquals("对方已挂断", CallTests.toast());
    }

    @Test
    public void acceptingWithoutBalanceOffersRecharge() throws Exception {
        Map<String, String> a = new HashMap<>();
        a.put("getCallInfo", SIG);
        // An error reply with msgCode 5 and msg 余额不足; accepting must open RechargeActivity and
        // show that msg as a toast.
        a.put("connectCall", "{\"code\":1,\"msgCode\":5,\"msg\":\"余额不足\",\"data\":null}");
        AnswerActivity poor = ring(a);
        CallTests.await(() -> !stub.requests("getCallInfo").isEmpty());
        CallTests.await(() -> "Caller".contentEquals(((android.widget.TextView) poor.findViewById(zyxd.ycm.live.R.id.tv_nick)).getText()));
        poor.findViewById(zyxd.ycm.live.R.id.answer_accept).performClick();
        Intent[] next = new Intent[1];
        CallTests.await(() -> (next[0] = AppTests.nextStarted(poor)) != null);
        assertEquals(RechargeActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("余额不足", CallTests.toast());
    }

    @Test
    public void callingBackAfterRejectingRingsTheCaller() throws Exception {
        Map<String, String> a = new HashMap<>();
        a.put("getCallInfo", SIG);
        a.put("rejectCall", "{}");
        // Answers for the call-back path: server time set to now, the peer's home page, this
        // user's package, intimacy and video room 124.
        a.put("requestServerTime", "{\"a\":" + System.currentTimeMillis() + "}");
        a.put("getPersonaHome", "{\"a\":\"Caller\",\"b\":0,\"m\":100,\"payUserId\":" + CallTests.ME + ",\"k1\":1}");
        a.put("getUserPackage", "{\"a\":500,\"e\":0,\"g\":0,\"j\":0,\"m\":0,\"n\":0,\"o\":0,\"p\":0,\"d\":0}");
        a.put("getIntimacy", "{\"a\":10,\"b\":5}");
        a.put("getVideoRoomId", "{\"a\":124,\"b\":\"sig\",\"j\":\"124\",\"p\":1400000000,\"i\":" + CallTests.ME + "}");
        AnswerActivity page = ring(a);
        CallTests.await(() -> !stub.requests("getCallInfo").isEmpty());
        page.findViewById(zyxd.ycm.live.R.id.answer_refuse).performClick();
        CallTests.await(() -> !stub.requests("rejectCall").isEmpty());
        // A fresh host starts the outgoing call to the caller's id 3003 through VideoCallLauncher.
        androidx.fragment.app.FragmentActivity host = AppTests.open(androidx.fragment.app.FragmentActivity.class, null);
        new app.bootstrap.VideoCallLauncher().startVideoCall(host, Long.parseLong(CALLER));
        Intent[] next = new Intent[1];
        CallTests.await(() -> (next[0] = AppTests.nextStarted(host)) != null);
        assertEquals(ActivityCall.class.getName(), next[0].getComponent().getClassName());
        CallTests.open(ActivityCall.class, next[0]);
        CallTests.await(() -> !stub.requests("getVideoRoomId").isEmpty());
        // The test ends once ImStandIn lists 3003 among the users invited.
        CallTests.await(() -> ImStandIn.invitees().contains(CALLER));
    }
}
