/*
 * Drives the family group chat through its real views under Robolectric. Each test sets backend
 * answers, usually starting from familyAnswers, then opens the chat with openFamilyChat as user
 * 1001 for family 77, whose IM group is g77. Incoming traffic is injected with
 * ImStandIn.receiveGroupMessage, and outgoing messages are read back through sentToGroup. Most
 * taps go through tap, which dispatches touch events through the activity or dialog so gesture
 * handling runs. Some tests also open the member picker, the voice-room create page or
 * MainActivity, and forward activity results back by hand. The @After method closes every opened
 * activity, shuts the backend down and resets ImStandIn, so no history carries over into the next
 * test.
 */
package zyxd.fish.chat.ui;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.imsdk.v2.ImStandIn;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import backend.BackendStub;
import testsupport.AppTests;
import zyxd.ycm.live.ui.family.FamilyTests;
import zyxd.ycm.live.ui.main.chat.ChatFragmentTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static zyxd.ycm.live.ui.family.FamilyTests.find;
import static zyxd.ycm.live.page.ConversationManagerPageTest.pixel;

/** J77: the family group chat. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h1200dp")
public class FamilyChatActivityTest {
    /**
     * Each test assigns this field itself; it stays null if a test fails before creating the
     * backend, which is why stop checks for null.
     */
    private BackendStub stub;

    @After
    public void stop() {
        ChatTests.closeAll();
        if (stub != null) stub.shutdown();
        ImStandIn.reset();
    }

    /**
     * This map is public because FamilyRedPacketTest reuses it. Tests copy the returned map and
     * override single keys such as familyImPageInfo.
     */
    public static Map<String, String> familyAnswers() {
        Map<String, String> answers = new HashMap<>();
        answers.put("familyJoin", "null");
        answers.put("familyImPageConfig", "{\"onlineExpandStatus\":0}");
        // This page info feeds several checks. The pinned user name and message fill the pinned
        // bar, and pinnedPrice gives the pin switch a price. redPacketLowestPrice 100 and
        // redMaxNum 10 are the limits quoted by the toasts in FamilyRedPacketTest.
        answers.put("familyImPageInfo", "{\"addFamily\":true,\"isOpenVisit\":1,\"pinnedUserId\":2002,\"pinnedUserName\":\"Bob\","
                + "\"pinnedMsg\":\"pinned hello\",\"pinnedLeftSec\":60,\"pinnedPrice\":10,\"redPacketLowestPrice\":100,\"redMainNum\":3,\"redMaxNum\":10}");
        answers.put("familyHistoryRedList", "[]");
        answers.put("sendImMessageV2", "{}");
        return answers;
    }

    /**
     * Opens the chat with both group ids. The numeric 77 is what familyJoin must post as fid, and
     * the IM id g77 is where sends land, so sentToGroup("g77") must use the same id.
     */
    public static FamilyChatActivity openFamilyChat() {
        FamilyTests.login(1001, "Ann", 0);
        AppTests.startApp();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FamilyChatActivity.class)
                .putExtra("chat_group_id", 77L).putExtra("chat_group_id_tx", "g77");
        return ChatTests.open(FamilyChatActivity.class, intent);
    }

    @Test
    public void showsPinnedMessageReceivesAndSendsGroupMessages() throws Exception {
        stub = testsupport.AppTests.backend(familyAnswers());
        FamilyChatActivity activity = openFamilyChat();
        TextView pinnedName = activity.findViewById(com.dravario.ku.R.id.pinnedNameTv);
        // If the pinned name never shows, the test prints every request the backend received
        // before rethrowing, to show which call failed.
        try {
            FamilyTests.await(() -> "Bob".contentEquals(pinnedName.getText()));
        } catch (AssertionError e) {
            System.out.println(stub.requests());
            throw e;
        }
        assertEquals("pinned hello", ((TextView) activity.findViewById(com.dravario.ku.R.id.pinnedMsgTv)).getText().toString());
        AppTests.waitUntil(() -> !stub.requests("familyJoin").isEmpty());
        // Opening the chat must post exactly the logged-in user id and the family id to
        // familyJoin.
        assertEquals("{\"userId\":1001,\"fid\":77}", stub.requests("familyJoin").get(0).body);

        // A text message from member 2002 arrives on g77 and must appear in the chat's views.
        ImStandIn.receiveGroupMessage("g77", "2002", "Bob", V2TIMManager.getMessageManager().createTextMessage("hi all"));
        try {
            AppTests.waitUntil(() -> find(activity, "hi all") != null);
        } catch (AssertionError e) {
            // On failure the whole view tree is dumped to show what the chat actually rendered.
            FamilyTests.dump(activity.getWindow().getDecorView(), "");
            throw e;
        }

        EditText input = activity.findViewById(com.dravario.ku.R.id.inputEt);
        input.setText("hello family");
        activity.findViewById(com.dravario.ku.R.id.sendButton).performClick();
        // The send is confirmed from the IM group's history, then from the chat's own views.
        AppTests.waitUntil(() -> !sentToGroup("g77").isEmpty());
        assertEquals("hello family", sentToGroup("g77").get(0).getTextElem().getText());
        AppTests.waitUntil(() -> find(activity, "hello family") != null);
    }

    @Test
    public void typingAtOpensTheMemberPickerAndThePickedMemberIsMentioned() throws Exception {
        stub = testsupport.AppTests.backend(familyAnswers());
        FamilyChatActivity activity = openFamilyChat();
        // The test waits for the page info before typing, so the @ typed below meets a loaded
        // page.
        zyxd.ycm.live.ui.family.FamilyTests.await(() -> activity.getFamilyPageInfo() != null);

        EditText input = activity.findViewById(com.dravario.ku.R.id.inputEt);
        input.setText("hey ");
        // The @ is appended separately from the preceding text, and that single typed character is
        // what starts FamilyMemberActivity for a result.
        input.append("@");
        Intent picker = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("zyxd.ycm.live.ui.family.member.FamilyMemberActivity", picker.getComponent().getClassName());
        // The picker must be opened in mention mode (key_page_mention 1) for group 77.
        assertEquals(1, picker.getIntExtra("key_page_mention", 0));
        assertEquals(77L, picker.getLongExtra("key_group_id", 0));

        // The member list answer is registered only now, just before the picker opens and asks for
        // it.
        stub.answer("familyMemberList", "[{\"userId\":2002,\"name\":\"Bob\"},{\"userId\":2003,\"name\":\"Cat\"}]");
        zyxd.ycm.live.ui.family.member.FamilyMemberActivity members =
                AppTests.open(zyxd.ycm.live.ui.family.member.FamilyMemberActivity.class, picker);
        FamilyTests.await(() -> find(members, "Bob") != null);
        // Starts from Bob's name label; the next loop climbs the parents to the RecyclerView's
        // direct child, the row that takes the click.
        android.view.View row = find(members, "Bob");
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (android.view.View) row.getParent();
        row.performClick();
        org.robolectric.shadows.ShadowActivity picked = org.robolectric.Shadows.shadowOf(members);
        // Picking a member must finish the picker with result code 273.
        assertEquals(273, picked.getResultCode());
        assertTrue(members.isFinishing());
        // Robolectric does not return results between activities by itself, so the picker's code
        // and intent are handed to the chat by hand.
        org.robolectric.Shadows.shadowOf(activity).receiveResult(picker, picked.getResultCode(), picked.getResultIntent());
        try {
            AppTests.waitUntil(() -> input.getText().toString().contains("Bob"));
        } catch (AssertionError e) {
            // On failure it prints the input text and whether inputEt still refers to the same
            // view, which would show if the chat replaced its input.
            System.out.println("INPUT=[" + input.getText() + "] " + (activity.findViewById(com.dravario.ku.R.id.inputEt) == input));
            throw e;
        }
        activity.findViewById(com.dravario.ku.R.id.sendButton).performClick();
        AppTests.waitUntil(() -> !sentToGroup("g77").isEmpty());
        com.tencent.imsdk.v2.V2TIMMessage sent = sentToGroup("g77").get(0);
        // The sent message's at-list must hold exactly Bob's IM id, not just his name as text.
        assertEquals(java.util.Collections.singletonList("2002"), sent.getGroupAtUserList());
    }

    @Test
    public void familyNoticeShowsOnceADay() throws Exception {
        Map<String, String> answers = familyAnswers();
        // noticeNum 1 with a notice text replaces the usual page info, so the notice dialog is the
        // thing under test.
        answers.put("familyImPageInfo", "{\"addFamily\":true,\"noticeNum\":1,\"familyNotice\":\"Meet at 8\"}");
        stub = AppTests.backend(answers);
        FamilyTests.login(1001, "Ann", 0);
        // The stored notice count is cleared first, so state left by an earlier run cannot hold
        // the dialog back.
        app.util.FamilyCache.INSTANCE.clearNoticeCount();
        FamilyChatActivity activity = openFamilyChat();
        FamilyTests.await(() -> activity.getFamilyPageInfo() != null);
        AppTests.waitUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        android.app.Dialog notice = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("Meet at 8", ((TextView) notice.findViewById(android.R.id.message)).getText().toString());
        // After the dialog shows, the cached notice count must be down to 0.
        assertEquals(0, app.util.FamilyCache.INSTANCE.getNoticeCount());
    }

    /** J42: a room entered in window mode from the family chat shows its floating bar, whose controls take taps. */
    @Test
    public void aWindowModeRoomShowsTheFloatingBar() throws Exception {
        Map<String, String> answers = familyAnswers();
        // inFamilyRoom with roomInfo (jumpPage 104, room 69) makes the chat enter that room;
        // enterRoom is answered with a room built by RoomTests.
        answers.put("familyImPageInfo", "{\"addFamily\":true,\"inFamilyRoom\":true,\"roomInfo\":{\"jumpPage\":104,\"roomId\":69}}");
        answers.put("enterRoom", zyxd.ycm.av.ui.room.RoomTests.room(69, "家族房", zyxd.ycm.av.ui.room.RoomTests.user(1001, "Ann", false), false));
        stub = AppTests.backend(answers);
        FamilyChatActivity activity = openFamilyChat();
        FamilyTests.await(() -> find(activity, "家族房 · 收听中") != null);
        // getGlobalVisibleRect returns true only when part of the view is actually on screen,
        // unlike isShown.
        assertTrue(find(activity, "收起").getGlobalVisibleRect(new android.graphics.Rect()));
        android.view.View mute = activity.findViewById(com.dravario.ku.R.id.muteIv);
        assertTrue(mute.getGlobalVisibleRect(new android.graphics.Rect()));
        mute.performClick();
        // Tapping mute in the floating bar must raise the "已关闭声音" toast.
        assertEquals("已关闭声音", zyxd.ycm.live.ui.activity.Seen.toast());
    }

    /** J41: 开始聊天 on 窗口语聊室, reached from the chat's live icon, brings the room back to the chat entered (TRTC) with its seats; 收起 folds the window away. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h760dp")
    public void aWindowRoomCreatedFromTheChatIsEnteredThere() throws Exception {
        Map<String, String> answers = familyAnswers();
        // The user is made patriarch with identity type 1, so the live icon is offered.
        answers.put("familyImPageInfo", "{\"addFamily\":true,\"patriarch\":true,\"userIdentityType\":1}");
        String me = zyxd.ycm.av.ui.room.RoomTests.user(1001, "Ann", true);
        answers.put("live/create", zyxd.ycm.av.ui.room.RoomTests.room(69, "家族房", me, true, me));
        stub = AppTests.backend(answers);
        // RECORD_AUDIO is granted before the chat opens, ahead of joining the room with a seat.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        FamilyChatActivity chat = openFamilyChat();
        android.view.View live = chat.findViewById(com.dravario.ku.R.id.familyLiveIv);
        FamilyTests.await(live::isShown);
        tap(chat, live);
        // The live icon starts FamilyVoiceCreateActivity for a result; the test then opens that
        // page itself with the same intent.
        org.robolectric.shadows.ShadowActivity.IntentForResult create = org.robolectric.Shadows.shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(zyxd.ycm.av.ui.create.FamilyVoiceCreateActivity.class.getName(), create.intent.getComponent().getClassName());
        android.app.Activity page = ChatTests.open(zyxd.ycm.av.ui.create.FamilyVoiceCreateActivity.class, create.intent);
        // A touch while the tab strip still scrolls to its first tab stops it, as on a phone; the next picks the tab.
        TextView windowTab = find(page, "窗口语聊室");
        // The tab check repeats inside the wait, so a tap swallowed by the still-scrolling strip
        // is retried until the window tab's description appears.
        AppTests.waitUntil(() -> {
            if (find(page, "仅家族成员可参与，活跃家族氛围") == null) tap(page, windowTab);
            return find(page, "仅家族成员可参与，活跃家族氛围") != null;
        });
        tap(page, page.findViewById(com.dravario.ku.R.id.startButton));
        AppTests.waitUntil(page::isFinishing);
        // Choosing the window tab must create the room with roomType 2.
        assertTrue(stub.requests("live/create").get(0).body.contains("\"roomType\":2"));
        // The create page's result is forwarded to the chat by hand, which then enters the room.
        org.robolectric.Shadows.shadowOf(chat).receiveResult(create.intent,
                org.robolectric.Shadows.shadowOf(page).getResultCode(), org.robolectric.Shadows.shadowOf(page).getResultIntent());

        android.view.View window = chat.findViewById(com.dravario.ku.R.id.floatLiveLayout);
        // Waits until AudioRoomManager reports being in a room and the floating window shows Ann,
        // the creator on a seat.
        AppTests.waitUntil(() -> app.base.AudioRoomManager.Companion.getOrCreate().isInRoom()
                && zyxd.ycm.av.ui.room.RoomTests.shows(window, "Ann"));
        assertNotNull(find(chat, "家族房 · 麦上"));
        // 收起 must hide the floating window while AudioRoomManager stays in the room.
        tap(chat, find(chat, "收起"));
        assertFalse(window.isShown());
        assertTrue(app.base.AudioRoomManager.Companion.getOrCreate().isInRoom());
    }

    /** J42: a patriarch joins the family's window room from the chat's room entrance, entered (TRTC) with its seats; 结束直播 leaves the chat with no room. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h760dp")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aWindowRoomJoinedFromTheEntranceIsEnteredAndClosedThere() throws Exception {
        Map<String, String> answers = familyAnswers();
        // voiceRoomEntrance 1 switches the room entrance on, and this room lists Ann as owner and
        // Bob as a second user.
        answers.put("switchConfig", "{\"voiceRoomEntrance\":1}");
        answers.put("familyImPageInfo", "{\"addFamily\":true,\"patriarch\":true,\"userIdentityType\":1,\"inRoom\":true,\"roomInfo\":{\"jumpPage\":104,\"roomId\":69}}");
        answers.put("enterRoom", zyxd.ycm.av.ui.room.RoomTests.room(69, "家族房", zyxd.ycm.av.ui.room.RoomTests.user(1001, "Ann", true), false,
                zyxd.ycm.av.ui.room.RoomTests.user(2002, "Bob", false)));
        answers.put("destroyRoom", "null");
        stub = zyxd.ycm.live.ui.main.MainScreen.backend(answers);
        // MainActivity is opened first and the test waits for FamilyCache to report the entrance
        // flag, before the chat that shows the entrance is opened.
        ChatTests.open(zyxd.ycm.live.ui.main.MainActivity.class, null);
        AppTests.waitUntil(app.util.FamilyCache.INSTANCE::isLantaRenEntrance);
        FamilyChatActivity chat = openFamilyChat();
        android.view.View entrance = chat.findViewById(com.dravario.ku.R.id.inRoomFl);
        android.view.View window = chat.findViewById(com.dravario.ku.R.id.floatLiveLayout);
        FamilyTests.await(entrance::isShown);
        assertFalse(window.isShown());
        // Without a family icon the entrance paints the placeholder inside its padding, and its play icon runs.
        android.widget.ImageView play = chat.findViewById(com.dravario.ku.R.id.roomPlayIv);
        // Color.alpha 255 means an opaque pixel. The point at 3/8 of the width and mid height lies
        // inside the entrance's padding; for a 200 px wide entrance that is x = 75.
        assertEquals(255, android.graphics.Color.alpha(pixel(entrance, entrance.getWidth() * 3 / 8, entrance.getHeight() / 2)));
        assertEquals(255, android.graphics.Color.alpha(pixel(play, play.getWidth() / 2, play.getHeight() / 2)));
        // The play icon's drawable must be an AnimationDrawable that is already running.
        assertTrue(((android.graphics.drawable.AnimationDrawable) play.getDrawable()).isRunning());
        tap(chat, entrance);
        // Tapping the entrance must enter room 69 and show Bob in the floating window.
        AppTests.waitUntil(() -> app.base.AudioRoomManager.Companion.getOrCreate().isInRoom()
                && zyxd.ycm.av.ui.room.RoomTests.shows(window, "Bob"));
        assertNotNull(find(chat, "家族房 · 收听中"));

        tap(chat, find(chat, "结束直播"));
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The confirm dialog has its own button with the same text, found inside the dialog's
        // decor view and tapped through the dialog.
        tap(confirm, ChatTests.withText(confirm.getWindow().getDecorView(), "结束直播"));
        AppTests.waitUntil(() -> !window.isShown());
        // Confirming ends the room with exactly one destroyRoom request; afterwards no room, label
        // or entrance remains.
        assertEquals(1, stub.requests("destroyRoom").size());
        assertFalse(app.base.AudioRoomManager.Companion.getOrCreate().isInRoom());
        org.junit.Assert.assertNull(find(chat, "家族房 · 收听中"));
        assertFalse(entrance.isShown());
        // With the room gone, the live icon again leads to the create page.
        tap(chat, chat.findViewById(com.dravario.ku.R.id.familyLiveIv));
        assertEquals(zyxd.ycm.av.ui.create.FamilyVoiceCreateActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(chat).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /** J77: with a pin price the pin switch shows off and on in two colours; a pinned send turns it off, so the next message goes out unpinned. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h760dp")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void thePinSwitchShowsAndTurnsOffAfterAPinnedSend() throws Exception {
        stub = AppTests.backend(familyAnswers());
        FamilyChatActivity chat = openFamilyChat();
        android.view.View pin = chat.findViewById(com.dravario.ku.R.id.setTopIv);
        FamilyTests.await(pin::isShown);
        // The pin's centre pixel is sampled before and after the tap; both must be opaque and
        // different, so the off and on colours really differ.
        int off = pixel(pin, pin.getWidth() / 2, pin.getHeight() / 2);
        tap(chat, pin);
        assertTrue(pin.isSelected());
        int on = pixel(pin, pin.getWidth() / 2, pin.getHeight() / 2);
        assertTrue(android.graphics.Color.alpha(off) == 255 && android.graphics.Color.alpha(on) == 255 && off != on);

        EditText input = chat.findViewById(com.dravario.ku.R.id.inputEt);
        input.setText("Boathouse key is under the stone");
        tap(chat, chat.findViewById(com.dravario.ku.R.id.sendButton));
        AppTests.waitUntil(() -> sentToGroup("g77").size() == 1);
        // A send while pinned must carry "isTop":true in the message's cloud custom data.
        assertTrue(sentToGroup("g77").get(0).getCloudCustomData().contains("\"isTop\":true"));
        assertFalse(pin.isSelected());
        // After the pinned send, the switch is unselected and draws its off colour again.
        assertEquals(off, pixel(pin, pin.getWidth() / 2, pin.getHeight() / 2));
        input.setText("See you at noon");
        tap(chat, chat.findViewById(com.dravario.ku.R.id.sendButton));
        AppTests.waitUntil(() -> sentToGroup("g77").size() == 2);
        // The second send must go out with no isTop flag, because the first send switched the pin
        // off.
        assertFalse(sentToGroup("g77").get(0).getCloudCustomData().contains("\"isTop\":true"));
    }

    /** J77: each member's row shows the member's name and avatar on the left; the user's own rows show his avatar on the right. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h760dp")
    public void eachRowShowsWhoWroteIt() throws Exception {
        stub = AppTests.backend(familyAnswers());
        FamilyChatActivity chat = openFamilyChat();
        // One incoming message from Bob and one sent by Ann give one row of each kind to compare.
        ImStandIn.receiveGroupMessage("g77", "2002", "Bob", V2TIMManager.getMessageManager().createTextMessage("Who brings the cake?"));
        EditText input = chat.findViewById(com.dravario.ku.R.id.inputEt);
        input.setText("I will");
        tap(chat, chat.findViewById(com.dravario.ku.R.id.sendButton));
        AppTests.waitUntil(() -> find(chat, "I will") != null && find(chat, "Who brings the cake?") != null);
        android.view.View bob = find(chat, "Who brings the cake?"), own = find(chat, "I will");
        TextView name = ChatTests.frameOf(bob).findViewById(com.dravario.ku.R.id.userNameTv);
        assertTrue(name.isShown());
        assertEquals("Bob", name.getText().toString());
        android.view.View bobAvatar = ChatTests.frameOf(bob).findViewById(com.dravario.ku.R.id.chatAvatarIv), ownAvatar = ChatTests.frameOf(own).findViewById(com.dravario.ku.R.id.chatAvatarIv);
        assertTrue(bobAvatar.isShown() && ownAvatar.isShown());
        // Screen x positions decide the side. Bob's avatar must lie left of his message, and Ann's
        // own avatar right of hers.
        assertTrue(ChatTests.screenX(bobAvatar) < ChatTests.screenX(bob) && ChatTests.screenX(ownAvatar) > ChatTests.screenX(own));
    }

    /** J77/J19: the family chat marks what it shows read, so once it is left the 聊天 tab counts none of its messages; a later one counts again. */
    @Test
    public void messagesReadInTheChatCountNoMoreOnTheTab() throws Exception {
        stub = AppTests.backend(familyAnswers());
        FamilyTests.login(1001, "Ann", 0);
        AppTests.startApp();
        // Three messages reach g77 before the chat is ever opened, so the 聊天 tab should count 3
        // unread.
        for (String text : new String[]{"Cake at six", "Bring candles", "And a lighter"}) {
            ImStandIn.receiveGroupMessage("g77", "2002", "Bob", V2TIMManager.getMessageManager().createTextMessage(text));
        }
        zyxd.ycm.live.ui.main.MainActivity main = ChatTests.openMain(stub);
        // Tab index 3 is selected, and the test expects its list to hold one row with unread count
        // 3.
        main.onNavSelected(3);
        AppTests.waitUntil(() -> ChatFragmentTest.rows(main).size() == 1 && ChatFragmentTest.rows(main).get(0).getUnreadCount() == 3);
        ChatFragmentTest.tapRow(main, 0);
        // The tap on the row started FamilyChatActivity; ChatTests.started fetches that intent so
        // the test can open the chat itself.
        FamilyChatActivity chat = ChatTests.open(FamilyChatActivity.class, ChatTests.started(main, FamilyChatActivity.class));
        AppTests.waitUntil(() -> find(chat, "And a lighter") != null);
        // Back is sent as a key down followed by a key up, as a real back press would be.
        chat.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        chat.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        AppTests.waitUntil(() -> chat.isFinishing() || chat.isDestroyed());
        AppTests.waitUntil(() -> ChatFragmentTest.rows(main).get(0).getUnreadCount() == 0);
        // A message arriving after the chat is closed must count again, taking the row to 1.
        ImStandIn.receiveGroupMessage("g77", "2002", "Bob", V2TIMManager.getMessageManager().createTextMessage("Too late?"));
        AppTests.waitUntil(() -> ChatFragmentTest.rows(main).get(0).getUnreadCount() == 1);
    }

    /** A finger's tap where v is drawn, sent through its page (an activity or a dialog). */
    static void tap(android.view.Window.Callback page, android.view.View v) {
        // getLocationInWindow gives window coordinates, which is what dispatchTouchEvent on a
        // Window.Callback expects. A view at (40, 100) of size 80×20 is touched at (80, 110).
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        // ACTION_DOWN at time 0 and ACTION_UP at 10 ms at the same point make a short tap, not a
        // long press or a drag.
        page.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        page.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, x, y, 0));
        AppTests.waitUntil(() -> true);
    }

    /** The messages the logged-in user sent to the group, as the IM service holds them. */
    static java.util.List<com.tencent.imsdk.v2.V2TIMMessage> sentToGroup(String groupID) {
        java.util.List<com.tencent.imsdk.v2.V2TIMMessage> out = new java.util.ArrayList<>();
        // At most 50 messages are requested, starting from the latest because no last message is
        // given. Only messages whose isSelf is true are kept.
        V2TIMManager.getMessageManager().getGroupHistoryMessageList(groupID, 50, null,
                new com.tencent.imsdk.v2.V2TIMValueCallback<java.util.List<com.tencent.imsdk.v2.V2TIMMessage>>() {
                    @Override
                    public void onSuccess(java.util.List<com.tencent.imsdk.v2.V2TIMMessage> list) {
                        for (com.tencent.imsdk.v2.V2TIMMessage m : list) if (m.isSelf()) out.add(m);
                    }

                    @Override
                    public void onError(int code, String desc) {
                    }
                });
        // Idling the main looper lets a callback posted there run before out is returned. If
        // onError is called instead, the list stays empty.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        return out;
    }
}
