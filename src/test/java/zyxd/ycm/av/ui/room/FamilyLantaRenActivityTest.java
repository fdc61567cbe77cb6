/*
 * Exercises the family voice-room screen as a visitor or as the owner. Each test feeds path-keyed
 * answers to a backend stub and waits for the seat list to reach eight entries before acting. The
 * stub can be re-answered mid-test, which is how the join test makes each live/sync answer place
 * the user on the seat just requested. Helpers find the seat RecyclerView inside the mic seat view
 * and tap a seat's layout by adapter position. The tests cover taking and jumping seats, gifting,
 * refused enter and audience calls, share and settings actions, liking from a user card, and which
 * remote user may order the current user out.
 */
package zyxd.ycm.av.ui.room;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dravario.ku.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import backend.BackendStub;
import testsupport.AppTests;
import zyxd.ycm.live.ui.activity.CallTests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FamilyLantaRenActivityTest {
    private static final long OWNER = 5005;
    private BackendStub stub;

    @After
    public void tearDown() {
        if (stub != null) stub.shutdown();
    }

    /**
     * Other tests in this package use this too; it waits until the row at index is bound, since a
     * tap before layout would hit a null holder.
     */
    static void clickSeat(FamilyLantaRenActivity room, int index) {
        RecyclerView seats = findRecycler(room.findViewById(R.id.micSeatView));
        CallTests.await(() -> seats.findViewHolderForAdapterPosition(index) != null);
        seats.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.userMicLayout).performClick();
    }

    /**
     * Depth-first search that returns the first RecyclerView under v, or null.
     */
    private static RecyclerView findRecycler(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = findRecycler(((android.view.ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    private long seatOfMe(FamilyLantaRenActivity room) {
        // Seat index of the current user among voiceUsers, or -1 when they are not seated.
        return room.voiceUsers().stream().filter(s -> s.getUserId() == CallTests.ME).mapToInt(s -> s.getSeatIndex()).findFirst().orElse(-1);
    }

    @Test
    public void joiningTakesASeatAndJumpingMovesToAnother() throws Exception {
        CallTests.login(1);
        String owner = RoomTests.user(OWNER, "host", true);
        String me = RoomTests.user(CallTests.ME, "me", false);
        Map<String, String> a = new HashMap<>();
        a.put("live/enter", RoomTests.room(66, "夜话", me, false, owner));
        a.put("live/mic/take", "{\"seatIndex\":2,\"userId\":" + CallTests.ME + "}");
        a.put("live/mic/jump", "{\"seatIndex\":5,\"userId\":" + CallTests.ME + "}");
        a.put("live/sync", RoomTests.room(66, "夜话", me, false, owner));
        stub = CallTests.backend(a);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FamilyLantaRenActivity.class).putExtra("key_room_id", 66L);
        FamilyLantaRenActivity room = AppTests.open(FamilyLantaRenActivity.class, intent);
        // Eight entries means the enter answer was applied; the enter request body must then name
        // room 66.
        CallTests.await(() -> room.voiceUsers().size() == 8);
        assertTrue(stub.requests("live/enter").get(0).body.contains("66"));

        // Sync is re-answered before the tap, so the refresh after taking the seat shows the owner
        // at 0, an empty seat at 1 and me at 2, which seatOfMe then reports.
        stub.answer("live/sync", RoomTests.room(66, "夜话", me, true, owner, null, me));
        clickSeat(room, 2);
        CallTests.await(() -> !stub.requests("live/mic/take").isEmpty());
        // The body is passed as the assertion message, so a failing check prints it.
        assertTrue(stub.requests("live/mic/take").get(0).body, stub.requests("live/mic/take").get(0).body.contains("\"b\":2"));
        CallTests.await(() -> seatOfMe(room) == 2);

        // The next sync puts me at seat index 5, with seats 1 to 4 empty, matching the jump
        // target.
        stub.answer("live/sync", RoomTests.room(66, "夜话", me, true, owner, null, null, null, null, me));
        // The seat panel drops a tap within a second of the last one (CommonUtil.isClickAllowed(1000)): tap again, as a user does.
        CallTests.await(() -> {
            // Taps only while no jump request is recorded, so the retries stop once one request
            // has gone out.
            if (stub.requests("live/mic/jump").isEmpty()) clickSeat(room, 5);
            return !stub.requests("live/mic/jump").isEmpty();
        });
        assertTrue(stub.requests("live/mic/jump").get(0).body.contains("\"b\":5"));
        CallTests.await(() -> seatOfMe(room) == 5);
        // The 跳麦成功 toast follows the jump.
        assertEquals("跳麦成功", CallTests.toast());
    }

    /** J42: 礼物 lists the mic users; the first receives the gift sent unless another is tapped; 关闭 hides the panel. */
    @Test
    public void aGiftGoesToTheFirstMicUserOrTheOnePicked() throws Exception {
        String me = RoomTests.user(CallTests.ME, "me", false);
        // The owner sits at index 0 and the singer at 1; the panel's user row is checked for
        // singer as its second child.
        String room69 = RoomTests.room(69, "礼物间", me, false, RoomTests.user(OWNER, "host", true), RoomTests.user(4004, "singer", false));
        Map<String, String> a = new HashMap<>();
        a.put("live/enter", room69);
        a.put("live/sync", room69);
        // One tab holding one gift, id 7, which the second send's body is checked for as 7:1.
        a.put("giftList", "{\"tabs\":[{\"id\":0,\"name\":\"热门\",\"gifts\":[{\"id\":7,\"price\":\"10\",\"name\":\"玫瑰\",\"type\":1}]}]}");
        a.put("sendGiftFamily", "{\"e\":90,\"f\":12}");
        stub = zyxd.ycm.live.ui.main.MainScreen.backend(a);
        CallTests.login(1);
        zyxd.ycm.live.ui.main.MainScreen.open();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FamilyLantaRenActivity.class).putExtra("key_room_id", 69L);
        FamilyLantaRenActivity room = AppTests.open(FamilyLantaRenActivity.class, intent);
        CallTests.await(() -> room.voiceUsers().size() == 8);
        zyxd.fish.chat.gift.GiftPanel panel = room.findViewById(R.id.giftPanel);
        room.findViewById(R.id.giftView).performClick();
        CallTests.await(panel::isShowing);
        // Panel parts are reached by child position: the user row sits under child 4 and the gift
        // grid under child 1, a tap on child 2 sends, and a tap on child 5 hides the panel.
        android.view.ViewGroup users = (android.view.ViewGroup) ((android.view.ViewGroup) panel.getChildAt(4)).getChildAt(0);
        assertEquals("singer", ((android.widget.TextView) users.getChildAt(1)).getText().toString());
        ((android.view.ViewGroup) ((android.view.ViewGroup) panel.getChildAt(1)).getChildAt(0)).getChildAt(0).performClick();
        panel.getChildAt(2).performClick();
        CallTests.await(() -> !stub.requests("sendGiftFamily").isEmpty());
        // With no user picked, the first send carries the owner's id, the owner being the first
        // seated user.
        assertTrue(stub.requests("sendGiftFamily").get(0).body.contains("\"c\":" + OWNER));
        // Picking the second user row directs the next send to the singer, 4004.
        users.getChildAt(1).performClick();
        panel.getChildAt(2).performClick();
        CallTests.await(() -> stub.requests("sendGiftFamily").size() == 2);
        String body = stub.requests("sendGiftFamily").get(1).body;
        assertTrue(body, body.contains("\"c\":4004") && body.contains("7:1"));
        panel.getChildAt(5).performClick();
        assertTrue(!panel.isShowing());
    }

    @Test
    public void aClosedRoomEndsTheVisitOtherRefusalsKeepThePage() throws Exception {
        CallTests.login(1);
        Map<String, String> a = new HashMap<>();
        // Code 3001 is the refusal that ends the visit: the page finishes and shows the message.
        a.put("live/enter", "{\"code\":3001,\"msg\":\"房间已关闭\",\"data\":null}");
        stub = CallTests.backend(a);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FamilyLantaRenActivity.class).putExtra("key_room_id", 67L);
        FamilyLantaRenActivity closed = AppTests.open(FamilyLantaRenActivity.class, intent);
        CallTests.await(closed::isFinishing);
        assertEquals("房间已关闭", CallTests.toast());

        // Any other code, such as 9, must leave the page open with its seat list still empty; the
        // second enter request is awaited first, so the toast checked comes from this visit.
        stub.answer("live/enter", "{\"code\":9,\"msg\":\"网络开小差了\",\"data\":null}");
        FamilyLantaRenActivity busy = AppTests.open(FamilyLantaRenActivity.class, intent);
        CallTests.await(() -> stub.requests("live/enter").size() == 2);
        CallTests.await(() -> "网络开小差了".equals(CallTests.toast()));
        org.junit.Assert.assertFalse(busy.isFinishing());
        assertTrue(busy.voiceUsers().isEmpty());
    }

    /** A refused audience list (live/online-users, no data) leaves the room as it is: open, with no error over it. */
    @Test
    public void aRefusedAudienceListKeepsTheRoom() throws Exception {
        CallTests.login(1);
        String room70 = RoomTests.room(70, "夜话", RoomTests.user(CallTests.ME, "me", false), false, RoomTests.user(OWNER, "host", true));
        Map<String, String> a = new HashMap<>();
        a.put("live/enter", room70);
        a.put("live/sync", room70);
        a.put("live/message/shortcut-list", "[]");
        a.put("core/chatRoom/moreFunction", "{}");
        a.put("live/online-users", "{\"code\":5,\"msg\":\"请稍后再试\",\"data\":null}");
        stub = CallTests.backend(a);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FamilyLantaRenActivity.class).putExtra("key_room_id", 70L);
        FamilyLantaRenActivity room = AppTests.open(FamilyLantaRenActivity.class, intent);
        // Waits for both the loaded seats and the online-users request, so the refusal is already
        // in flight before the error check.
        CallTests.await(() -> room.voiceUsers().size() == 8 && !stub.requests("live/online-users").isEmpty());
        // The refusal comes back within moments; give it 3 s to put an error over the room.
        View error = room.findViewById(R.id.mPlaceholderView);
        // The deadline is fixed once, so the wait ends at the first sight of the error or after 3
        // s, and the check below fails only if the error appeared.
        long end = System.currentTimeMillis() + 3000;
        CallTests.await(() -> error.isShown() || System.currentTimeMillis() > end);
        assertFalse("an error covers the room", error.isShown());
        assertFalse(room.isFinishing());
    }

    /** J83, J82: in a family's room, Share leads to picking a friend to invite, and the settings' blacklist item opens the room blacklist. */
    @Test
    public void shareInvitesAFriendAndSettingsOpenTheRoomBlacklist() throws Exception {
        String me = RoomTests.user(CallTests.ME, "me", true);
        Map<String, String> a = new HashMap<>();
        // Both answers get a familyId of 77, inserted ahead of imGroupId.
        a.put("live/enter", RoomTests.room(68, "家族房", me, false, me).replace("\"imGroupId\"", "\"familyId\":77,\"imGroupId\""));
        a.put("live/sync", RoomTests.room(68, "家族房", me, false, me).replace("\"imGroupId\"", "\"familyId\":77,\"imGroupId\""));
        stub = zyxd.ycm.live.ui.main.MainScreen.backend(a);
        CallTests.login(1);
        zyxd.ycm.live.ui.main.MainActivity main = zyxd.ycm.live.ui.main.MainScreen.open();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FamilyLantaRenActivity.class).putExtra("key_room_id", 68L);
        FamilyLantaRenActivity room = AppTests.open(FamilyLantaRenActivity.class, intent);
        CallTests.await(() -> room.voiceUsers().size() == 8);
        // Drains every started intent still queued, so the intents read after the taps come from
        // those taps.
        while (AppTests.nextStarted(main) != null) { }

        zyxd.ycm.live.ui.family.FamilyTests.find(room, "分享").performClick();
        Intent invite = AppTests.awaitStarted(room, 20);
        assertEquals("zyxd.ycm.live.ui.family.share.FamilyShareSelectActivity", invite.getComponent().getClassName());
        com.jaltavel.baselibrary.bean.FamilySimpleInfo info =
                (com.jaltavel.baselibrary.bean.FamilySimpleInfo) invite.getSerializableExtra("key_family_info");
        // The family info sent to the share screen carries the room id 68, not the familyId 77.
        assertEquals(68L, info.getId());
        assertEquals("grp68", info.getGroupId());

        zyxd.ycm.live.ui.family.FamilyTests.find(room, "设置").performClick();
        // The settings tap shows an AlertDialog list; item 1 is the blacklist entry, and the
        // screen it opens receives room id 68.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.ListView items = ((androidx.appcompat.app.AlertDialog) dialog).getListView();
        items.performItemClick(items.getAdapter().getView(1, null, items), 1, 1);
        Intent blacklist = AppTests.awaitStarted(room, 10);
        assertEquals("zyxd.ycm.live.ui.family.set.FamilyLiveBlacklistActivity", blacklist.getComponent().getClassName());
        assertEquals(68L, blacklist.getLongExtra("key_room_id", 0));
    }

    /** A tap on a seated user opens their card, whose 点赞 entry likes them. */
    @Test
    public void theLikeOnASeatUsersCardLikesThem() throws Exception {
        String me = RoomTests.user(CallTests.ME, "me", false);
        String room71 = RoomTests.room(71, "点赞间", me, false, RoomTests.user(OWNER, "host", true));
        Map<String, String> a = new HashMap<>();
        a.put("live/enter", room71);
        a.put("live/sync", room71);
        // The like count of 3 in this answer shows up as the card's first item, 点赞(3).
        a.put("familyUserInfo", "{\"userId\":" + OWNER + ",\"nickName\":\"host\",\"like\":3}");
        a.put("dataLike", "{}");
        stub = zyxd.ycm.live.ui.main.MainScreen.backend(a);
        CallTests.login(1);
        zyxd.ycm.live.ui.main.MainScreen.open();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FamilyLantaRenActivity.class).putExtra("key_room_id", 71L);
        FamilyLantaRenActivity room = AppTests.open(FamilyLantaRenActivity.class, intent);
        CallTests.await(() -> room.voiceUsers().size() == 8);
        // The seat panel drops a tap within a second of the last one: tap again, as a user does.
        CallTests.await(() -> {
            // Taps seat 0, the owner's, only while no user-info request has gone out; the card
            // follows that request.
            if (stub.requests("familyUserInfo").isEmpty()) clickSeat(room, 0);
            return !stub.requests("familyUserInfo").isEmpty();
        });
        CallTests.await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        android.widget.ListView items = ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
        assertEquals("点赞(3)", items.getAdapter().getItem(0).toString());
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        CallTests.await(() -> !stub.requests("dataLike").isEmpty());
        String body = stub.requests("dataLike").get(0).body;
        // The like body must hold both the owner's id and the current user's id.
        assertTrue(body, body.contains(String.valueOf(OWNER)) && body.contains(String.valueOf(CallTests.ME)));
    }

    /** An order to leave the room counts only from its owner (or an admin or host), not from another member. */
    @Test
    public void onlyTheOwnerCanSendMeOutOfTheRoom() throws Exception {
        CallTests.login(1);
        String room72 = RoomTests.room(72, "夜话", RoomTests.user(CallTests.ME, "me", false), false,
                RoomTests.user(OWNER, "host", true), RoomTests.user(4004, "guest", false));
        Map<String, String> a = new HashMap<>();
        a.put("live/enter", room72);
        a.put("live/sync", room72);
        stub = CallTests.backend(a);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FamilyLantaRenActivity.class).putExtra("key_room_id", 72L);
        FamilyLantaRenActivity room = AppTests.open(FamilyLantaRenActivity.class, intent);
        CallTests.await(() -> room.voiceUsers().size() == 8);
        // The test waits until the shared TRTCCloud instance reports being in the room before
        // sending remote events through it.
        com.tencent.trtc.TRTCCloud trtc = com.tencent.trtc.TRTCCloud.sharedInstance(RuntimeEnvironment.getApplication());
        CallTests.await(trtc::isInRoom);
        // Both member 4004 and the owner enter as remote users before any command arrives.
        trtc.remoteUserEnterRoom("4004", true, false);
        trtc.remoteUserEnterRoom(String.valueOf(OWNER), true, false);
        byte[] leave = ("{\"roomId\":72,\"userId\":" + CallTests.ME + "}").getBytes(java.nio.charset.StandardCharsets.UTF_8);
        // A leave order naming the current user, sent from member 4004; idling the main looper
        // runs any handling it posted, so the not-finishing check is not made too early.
        trtc.remoteCustomCmdMsg("4004", 4, 1, leave);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(room.isFinishing());
        // The same payload from the owner must finish the room.
        trtc.remoteCustomCmdMsg(String.valueOf(OWNER), 4, 2, leave);
        CallTests.await(room::isFinishing);
    }
}
