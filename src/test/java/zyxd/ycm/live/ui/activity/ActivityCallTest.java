/*
 * Drives the call screen under Robolectric against a backend stub that answers each named request
 * with canned JSON and records every request body. The dial helper logs in, installs the answers
 * and asks VideoCallLauncher to call PEER from a bare host activity. answeredCall skips the
 * launcher, opens ActivityCall directly, makes the peer enter the TRTC room and waits for the
 * per-minute price line. The tests then act on the open call: messaging, the camera and speaker
 * toggles, hang-up with confirmation, and the peer leaving. The stub field is set by whichever
 * helper ran and is shut down in tearDown after all call screens are closed.
 */
package zyxd.ycm.live.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import app.bootstrap.VideoCallLauncher;
import com.tencent.trtc.TRTCCloud;
import org.robolectric.RuntimeEnvironment;
import java.util.List;
import backend.BackendStub;
import testsupport.AppTests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ActivityCallTest {
    /**
     * Callee id: it is matched inside request bodies, and passed as a string to TRTC and to the IM
     * helper.
     */
    private static final long PEER = 2002;
    private BackendStub stub;

    @After
    public void tearDown() {
        CallTests.closeAll();
        // A test that fails before a helper installs the backend leaves stub null, so it is
        // checked before shutdown.
        if (stub != null) stub.shutdown();
    }

    /** The answers a dial needs: server time, the callee's page (video price 100, this user pays), the wallet, intimacy. */
    private Map<String, String> dialAnswers(long coins) {
        Map<String, String> a = new HashMap<>();
        // The server time comes from the test clock when the map is built, so the app is handed a
        // current timestamp.
        a.put("requestServerTime", "{\"a\":" + System.currentTimeMillis() + "}");
        // The callee's "m" of 100 is what the two dial tests hinge on: a wallet of 500 covers it,
        // while 60 does not.
        a.put("getPersonaHome", "{\"a\":\"Peer\",\"b\":0,\"l\":\"http://x/a.png\",\"m\":100,\"payUserId\":" + CallTests.ME + ",\"k1\":1}");
        // Only the first field changes with the coins argument; every other wallet field is zero.
        a.put("getUserPackage", "{\"a\":" + coins + ",\"e\":0,\"g\":0,\"j\":0,\"m\":0,\"n\":0,\"o\":0,\"p\":0,\"d\":0}");
        a.put("getIntimacy", "{\"a\":10,\"b\":5}");
        // The "123" in this room answer reappears as the room_id extra on the summary screen in
        // the hang-up test.
        a.put("getVideoRoomId", "{\"a\":123,\"b\":\"sig\",\"j\":\"123\",\"p\":1400000000,\"i\":" + CallTests.ME + "}");
        return a;
    }

    /**
     * Logs in with sex 1, installs the dial answers and starts a call to PEER; the returned host
     * is where the next started intent is read from.
     */
    private FragmentActivity dial(long coins) throws Exception {
        CallTests.login(1);
        stub = CallTests.backend(dialAnswers(coins));
        FragmentActivity host = AppTests.open(FragmentActivity.class, null);
        new VideoCallLauncher().startVideoCall(host, PEER);
        return host;
    }

    @Test
    public void dialOpensCallScreenAndSendsDialRequest() throws Exception {
        FragmentActivity host = dial(500);
        // A one-element array lets the polling lambda keep the intent it finds, since a lambda can
        // only capture effectively final locals.
        Intent[] next = new Intent[1];
        CallTests.await(() -> (next[0] = AppTests.nextStarted(host)) != null);
        assertEquals(ActivityCall.class.getName(), next[0].getComponent().getClassName());
        assertEquals(PEER, next[0].getLongExtra("user_id", 0));

        ActivityCall call = CallTests.open(ActivityCall.class, next[0]);
        // The open screen asks for a room; its body must carry the callee under "b" and this user
        // under "a".
        CallTests.await(() -> !stub.requests("getVideoRoomId").isEmpty());
        String body = stub.requests("getVideoRoomId").get(0).body;
        assertTrue(body, body.contains("\"b\":" + PEER) && body.contains("\"a\":" + CallTests.ME));
        // Hanging up before the peer answers withdraws the invitation ringing on their side.
        CallTests.await(() -> com.tencent.imsdk.v2.ImStandIn.invitees().contains(String.valueOf(PEER)));
        call.findViewById(com.dravario.ku.R.id.btn_hang).performClick();
        CallTests.await(() -> com.tencent.imsdk.v2.ImStandIn.invitees().isEmpty());
    }

    @Test
    public void balanceBelowThePriceOpensRechargeInstead() throws Exception {
        // 60 coins is below the price of 100, so the launcher shows the recharge dialog instead of
        // dialling.
        FragmentActivity host = dial(60);
        CallTests.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog recharge = ShadowDialog.getLatestDialog();
        assertEquals("您的金币不足哦", ((TextView) recharge.findViewById(com.dravario.ku.R.id.livecoreDialogTitle)).getText().toString());
        assertEquals("去充值", ((TextView) recharge.findViewById(com.dravario.ku.R.id.livecoreDialogRight)).getText().toString());
        // The balance check happens before any intimacy request is sent, and no activity has been
        // started yet.
        assertTrue(stub.requests("getIntimacy").isEmpty());
        assertNull(AppTests.nextStarted(host));
        // Only the dialog's right button leads to RechargeActivity.
        recharge.findViewById(com.dravario.ku.R.id.livecoreDialogRight).performClick();
        Intent next = AppTests.nextStarted(host);
        assertNotNull(next);
        assertEquals(RechargeActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A call this user dialled, open and answered by the peer (who enters the TRTC room). */
    private ActivityCall answeredCall(int videoType) throws Exception {
        // Sex 1 is the default; the hang-up test passes 0 to reach the summary branch.
        return answeredCall(videoType, 1);
    }

    private ActivityCall answeredCall(int videoType, int sex) throws Exception {
        CallTests.login(sex);
        Map<String, String> a = dialAnswers(500);
        // Extra answers for requests the in-call actions send: gifts, IM messages and disconnect.
        a.put("sendGift", "{\"b\":3,\"c\":2,\"e\":380,\"f\":12,\"g\":\"\"}");
        a.put("sendImMessageV2", "{}");
        a.put("disconnectCall", "{}");
        stub = CallTests.backend(a);
        // The screen opens with the callee, nickname, video type and a soundnum of 100, the same
        // 100 that the price line later shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityCall.class)
                .putExtra("user_id", PEER).putExtra("user_nick", "Peer").putExtra("video_type", videoType).putExtra("soundnum", 100L);
        ActivityCall call = CallTests.open(ActivityCall.class, intent);
        TRTCCloud trtc = TRTCCloud.sharedInstance(RuntimeEnvironment.getApplication());
        // The room must have been requested, and the shared TRTC instance must report being in the
        // room, before the peer can join it.
        CallTests.await(() -> !stub.requests("getVideoRoomId").isEmpty() && trtc.isInRoom());
        // Simulates the peer entering the room, which is what makes the call count as answered.
        trtc.remoteUserEnterRoom(String.valueOf(PEER), true, true);
        TextView remind = call.findViewById(com.dravario.ku.R.id.connect_pay_remind_call);
        // Type 1 reads as voice and any other type as video; for example, type 2 expects the video
        // text with 100 coins per minute.
        String paying = (videoType == 1 ? "语音" : "视频") + "通话消耗100金币/分钟";
        CallTests.await(() -> paying.contentEquals(remind.getText()));
        return call;
    }

    @Test
    public void inCallTextAndCameraReachThePeer() throws Exception {
        ActivityCall call = answeredCall(2);
        // Tapping the message area has to reveal the input row before any text can be sent.
        call.findViewById(com.dravario.ku.R.id.layout_msg_area).performClick();
        assertEquals(android.view.View.VISIBLE, call.findViewById(com.dravario.ku.R.id.layout_send_msg).getVisibility());
        ((TextView) call.findViewById(com.dravario.ku.R.id.etInput)).setText("你好呀");
        call.findViewById(com.dravario.ku.R.id.sendInput).performClick();
        CallTests.await(() -> !stub.requests("sendImMessageV2").isEmpty());
        String text = stub.requests("sendImMessageV2").get(0).body;
        assertTrue(text, text.contains("你好呀") && text.contains("\"b\":" + PEER));

        // In a video call the same button toggles the camera, and each tap sends an IM to the
        // peer: first one containing gbsxt, then one containing dksxt. Only the newest IM is
        // checked.
        call.findViewById(com.dravario.ku.R.id.call_startPreview).performClick();
        List<String> sent = CallTests.imSent(PEER);
        assertTrue(sent.toString(), sent.get(sent.size() - 1).contains("gbsxt"));
        call.findViewById(com.dravario.ku.R.id.call_startPreview).performClick();
        sent = CallTests.imSent(PEER);
        assertTrue(sent.toString(), sent.get(sent.size() - 1).contains("dksxt"));
    }

    @Test
    public void voiceCallSwitchesBetweenSpeakerAndEarpiece() throws Exception {
        ActivityCall call = answeredCall(1);
        // In a voice call (type 1) the same button switches the audio output instead: first to the
        // earpiece, then back to the speaker, each time confirmed by a toast.
        call.findViewById(com.dravario.ku.R.id.call_startPreview).performClick();
        CallTests.await(() -> "声音将从听筒播放".equals(CallTests.toast()));
        call.findViewById(com.dravario.ku.R.id.call_startPreview).performClick();
        CallTests.await(() -> "声音将从扬声器播放".equals(CallTests.toast()));
    }

    /** Hang-up asks first; confirming ends the call on the server and, for a woman after a video call, opens the summary. */
    @Test
    public void hangUpAsksThenEndsTheCallAndOpensTheSummary() throws Exception {
        // Video type 2 together with sex 0 selects the branch that opens the summary after
        // hang-up.
        ActivityCall call = answeredCall(2, 0);
        // Waits until the shared call duration is above zero, so the call has run for a while
        // before hanging up.
        CallTests.await(() -> app.util.AppGlobals.callDuration > 0);
        call.findViewById(com.dravario.ku.R.id.iv_close_live).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertEquals("缘分不易，确定要挂断吗？", ((TextView) confirm.findViewById(com.dravario.ku.R.id.tv_title)).getText().toString());
        // The user takes a moment: the dialog helper's countdown ticks meanwhile.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // After two seconds of ticking, the dialog must still be showing; it does not close itself
        // in that time.
        assertTrue(confirm.isShowing());
        confirm.findViewById(com.dravario.ku.R.id.btn_sure).performClick();
        // Confirming finishes the screen, sends disconnectCall and starts VideoEndActivity with
        // room id 123, taken from the room answer.
        CallTests.await(call::isFinishing);
        CallTests.await(() -> !stub.requests("disconnectCall").isEmpty());
        Intent end = AppTests.nextStarted(call);
        assertEquals(VideoEndActivity.class.getName(), end.getComponent().getClassName());
        assertEquals("123", end.getStringExtra("room_id"));
    }

    @Test
    public void thePeerLeavingTheRoomEndsTheCall() throws Exception {
        ActivityCall call = answeredCall(2);
        // The peer leaving must by itself finish the screen and take this side out of the TRTC
        // room.
        TRTCCloud.sharedInstance(RuntimeEnvironment.getApplication()).remoteUserLeaveRoom(String.valueOf(PEER), 0);
        CallTests.await(call::isFinishing);
        assertTrue(!TRTCCloud.sharedInstance(RuntimeEnvironment.getApplication()).isInRoom());
    }
}
