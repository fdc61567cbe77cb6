/*
 * Drives the family voice-room create screen under Robolectric, against a backend stub whose
 * answers are keyed by request path. The first test taps start and expects the room screen to be
 * started, with a create request marked roomType 1. It then opens that intent and checks the title
 * and that the current user holds the first seat. The second test checks that with the agreement
 * box unticked no request goes out, and that a refused create shows the server's message and
 * leaves the page open.
 */
package zyxd.ycm.av.ui.create;

import android.content.Intent;

import com.dravario.ku.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import backend.BackendStub;
import testsupport.AppTests;
import zyxd.ycm.av.ui.room.FamilyLantaRenActivity;
import zyxd.ycm.av.ui.room.RoomTests;
import zyxd.ycm.live.ui.activity.CallTests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FamilyVoiceCreateActivityTest {
    private BackendStub stub;

    @After
    public void tearDown() {
        // Shuts the stub down after each test; the null check covers a test that failed before the
        // stub was created.
        if (stub != null) stub.shutdown();
    }

    @Test
    public void creatingARoomShowsItWithTheOwnerOnTheFirstSeat() throws Exception {
        CallTests.login(1);
        String me = RoomTests.user(CallTests.ME, "me", true);
        Map<String, String> a = new HashMap<>();
        a.put("live/create", RoomTests.room(55, "周末夜聊", me, true, me));
        stub = CallTests.backend(a);
        FamilyVoiceCreateActivity page = AppTests.open(FamilyVoiceCreateActivity.class, null);
        page.findViewById(R.id.startButton).performClick();
        // A one-slot array lets the lambda below store the started intent, since a captured local
        // must be effectively final.
        Intent[] next = new Intent[1];
        CallTests.await(() -> (next[0] = AppTests.nextStarted(page)) != null);
        assertEquals(FamilyLantaRenActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(stub.requests("live/create").get(0).body, stub.requests("live/create").get(0).body.contains("\"roomType\":1"));

        FamilyLantaRenActivity room = AppTests.open(FamilyLantaRenActivity.class, next[0]);
        CallTests.await(() -> RoomTests.shows(room.getWindow().getDecorView(), "周末夜聊"));
        assertEquals(CallTests.ME, room.voiceUsers().get(0).getUserId());
        CallTests.await(() -> RoomTests.shows(room.findViewById(R.id.micSeatView), "me"));
    }

    @Test
    public void withoutTheAgreementOrWithARefusalNoRoomOpens() throws Exception {
        CallTests.login(1);
        Map<String, String> a = new HashMap<>();
        a.put("live/create", "{\"code\":7,\"msg\":\"今日创建次数已用完\",\"data\":null}");
        stub = CallTests.backend(a);
        FamilyVoiceCreateActivity page = AppTests.open(FamilyVoiceCreateActivity.class, null);
        // The first test starts a room without touching this box, so the box begins ticked; this
        // tap unticks it, and the start tap must then be refused with the agreement toast and no
        // create request.
        page.findViewById(R.id.liveCheckArea).performClick();
        page.findViewById(R.id.startButton).performClick();
        assertEquals("请先阅读并同意聊天室使用协议和隐私政策", CallTests.toast());
        assertTrue(stub.requests("live/create").isEmpty());

        page.findViewById(R.id.liveCheckArea).performClick();
        Thread.sleep(900);
        page.findViewById(R.id.startButton).performClick();
        CallTests.await(() -> "今日创建次数已用完".equals(CallTests.toast()));
        // Exactly one create call went out, from the second start tap only.
        assertEquals(1, stub.requests("live/create").size());
        org.junit.Assert.assertNull(AppTests.nextStarted(page));
        org.junit.Assert.assertFalse(page.isFinishing());
    }
}
