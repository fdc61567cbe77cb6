/*
 * Checks family red packets end to end: sending from the chat's dialog, sending from a family
 * voice room, grabbing another member's packet, the dialog's limits, and opening a packet row by
 * tap. Chat tests reuse FamilyChatActivityTest.familyAnswers and openFamilyChat. Their page info
 * sets the limits the toasts quote: at least 100 gold and at most 10 packets. Each test stores a
 * gold balance with FamilyCache.saveGold before opening the dialog. It waits with pause between
 * filling the fields and tapping send, and finds results through backend requests, dialogs and the
 * chat's message rows.
 */
package zyxd.fish.chat.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.tencent.imsdk.v2.ImStandIn;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import app.util.FamilyCache;
import backend.BackendStub;
import testsupport.AppTests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J78: sending and grabbing family red packets in the family chat. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h1200dp")
public class FamilyRedPacketTest {
    private BackendStub stub;

    @After
    public void stop() {
        if (stub != null) stub.shutdown();
        ImStandIn.reset();
    }

    /** The send button ignores taps less than a second apart. */
    private static void pause() throws InterruptedException {
        // 1100 ms is slightly more than the one-second gap the send button needs, so each tap
        // after a pause is accepted.
        Thread.sleep(1100);
    }

    @Test
    public void sendARedPacket() throws Exception {
        Map<String, String> answers = FamilyChatActivityTest.familyAnswers();
        answers.put("familySendRed", "{\"family_group_id\":77,\"uuId\":\"red-1\"}");
        stub = testsupport.AppTests.backend(answers);
        FamilyChatActivity activity = FamilyChatActivityTest.openFamilyChat();
        zyxd.ycm.live.ui.family.FamilyTests.await(() -> activity.getFamilyPageInfo() != null);
        // A balance of 500 covers the 200 gold entered below.
        FamilyCache.saveGold(500);

        // The dialog is opened through the activity's handler directly, not by tapping an icon.
        activity.onRedPacketClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(com.dravario.ku.R.id.redPacketPriceInput)).setText("200");
        ((EditText) dialog.findViewById(com.dravario.ku.R.id.countEt)).setText("5");
        ((EditText) dialog.findViewById(com.dravario.ku.R.id.contentEt)).setText("lucky");
        pause();
        dialog.findViewById(com.dravario.ku.R.id.sendRedPacketTv).performClick();
        AppTests.waitUntil(() -> !dialog.isShowing());
        // The posted body carries the amount, count and message as entered, with roomId 0 because
        // the packet is sent from the chat, not a room.
        assertEquals("{\"userId\":1001,\"family_group_id\":77,\"redGold\":200,\"redNum\":5,\"redDesc\":\"lucky\",\"roomId\":0}",
                stub.requests("familySendRed").get(0).body);
        java.util.List<zyxd.fish.chat.data.bean.MsgBean> rows = ((zyxd.fish.chat.widget.ChatMessageLayout) activity.findViewById(com.dravario.ku.R.id.msgLayout)).getAdapter().getData();
        // The adapter's data list is polled until its last row is a custom message holding red-1,
        // the uuId from the familySendRed answer.
        AppTests.waitUntil(() -> !rows.isEmpty() && new String(rows.get(rows.size() - 1).getImMessage().getCustomElem().getData()).contains("red-1"));
    }

    /** In a family voice room the packet goes out from the room's own dialog and shows in the room's messages. */
    @Test
    public void sendARedPacketInTheFamilyRoom() throws Exception {
        String me = zyxd.ycm.av.ui.room.RoomTests.user(1001, "me", true);
        // The room JSON gets "familyId":77 inserted just before its imGroupId key, making room 68
        // a family room for the same family.
        String room = zyxd.ycm.av.ui.room.RoomTests.room(68, "家族房", me, false, me).replace("\"imGroupId\"", "\"familyId\":77,\"imGroupId\"");
        Map<String, String> answers = new java.util.HashMap<>();
        answers.put("live/enter", room);
        answers.put("live/sync", room);
        answers.put("familySendRed", "{\"family_group_id\":77,\"uuId\":\"red-2\"}");
        stub = zyxd.ycm.live.ui.activity.CallTests.backend(answers);
        zyxd.ycm.live.ui.activity.CallTests.login(1);
        zyxd.ycm.av.ui.room.FamilyLantaRenActivity activity = AppTests.open(zyxd.ycm.av.ui.room.FamilyLantaRenActivity.class,
                new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), zyxd.ycm.av.ui.room.FamilyLantaRenActivity.class).putExtra("key_room_id", 68L));
        // The test waits until the room lists eight voice users before the dialog is opened.
        AppTests.waitUntil(() -> activity.voiceUsers().size() == 8);
        FamilyCache.saveGold(500);

        activity.onRedPacketClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(com.dravario.ku.R.id.redPacketPriceInput)).setText("200");
        ((EditText) dialog.findViewById(com.dravario.ku.R.id.countEt)).setText("5");
        pause();
        dialog.findViewById(com.dravario.ku.R.id.sendRedPacketTv).performClick();
        AppTests.waitUntil(() -> !dialog.isShowing());
        // From a room the body must carry the room's id, 68, instead of the chat's 0.
        assertTrue(stub.requests("familySendRed").get(0).body.contains("\"roomId\":68"));
        AppTests.waitUntil(() -> activity.findMessage("red-2") != null);
    }

    @Test
    public void grabAnotherMembersRedPacket() throws Exception {
        Map<String, String> answers = FamilyChatActivityTest.familyAnswers();
        // The list info marks red-9 with status 0, and familyGetRed grants 40 gold.
        answers.put("getFamilyRedListInfo", "[{\"uuId\":\"red-9\",\"userId\":2002,\"userName\":\"Bob\",\"redMsg\":\"for you\",\"status\":0}]");
        answers.put("familyGetRed", "{\"code\":0,\"msg\":\"SUCCESS\",\"data\":{\"gold\":40}}");
        stub = testsupport.AppTests.backend(answers);
        FamilyChatActivity activity = FamilyChatActivityTest.openFamilyChat();
        zyxd.ycm.live.ui.family.FamilyTests.await(() -> activity.getFamilyPageInfo() != null);

        // The packet arrives as a custom IM message with businessID Custom_Red_Packet from member
        // 2002.
        String red = "{\"businessID\":\"Custom_Red_Packet\",\"uuId\":\"red-9\",\"content\":\"for you\",\"nickName\":\"Bob\",\"userId\":2002}";
        ImStandIn.receiveGroupMessage("g77", "2002", "Bob",
                V2TIMManager.getMessageManager().createCustomMessage(red.getBytes(StandardCharsets.UTF_8)));
        // A packet from another member opens an AlertDialog by itself, showing the packet's
        // content, after its info was requested by uuId.
        AppTests.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("for you", ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertTrue(stub.requests("getFamilyRedListInfo").get(0).body.contains("red-9"));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTests.waitUntil(() -> !stub.requests("familyGetRed").isEmpty());
        // Grabbing posts the user id, family id and packet id under the keys a, b and c, with d as
        // 0.
        assertEquals("{\"a\":1001,\"b\":77,\"c\":\"red-9\",\"d\":0}", stub.requests("familyGetRed").get(0).body);
        // The result dialog must quote the 40 gold from the familyGetRed answer.
        AppTests.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null
                && "领取了40金币".contentEquals(((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText()));
    }

    @Test
    public void redPacketOutsideTheLimitsOrAboveTheBalanceIsNotSent() throws Exception {
        stub = testsupport.AppTests.backend(FamilyChatActivityTest.familyAnswers());
        FamilyChatActivity activity = FamilyChatActivityTest.openFamilyChat();
        zyxd.ycm.live.ui.family.FamilyTests.await(() -> activity.getFamilyPageInfo() != null);
        // A balance of 150 lets 200 fail on the balance while staying within the 100 minimum.
        FamilyCache.saveGold(150);

        activity.onRedPacketClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText price = dialog.findViewById(com.dravario.ku.R.id.redPacketPriceInput);
        EditText count = dialog.findViewById(com.dravario.ku.R.id.countEt);
        // 50 gold is under the 100 minimum, so only a toast appears.
        price.setText("50");
        count.setText("5");
        pause();
        dialog.findViewById(com.dravario.ku.R.id.sendRedPacketTv).performClick();
        assertEquals("金币不能少于100金币", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // 120 gold passes the minimum, but 11 packets exceed the maximum of 10.
        price.setText("120");
        count.setText("11");
        pause();
        dialog.findViewById(com.dravario.ku.R.id.sendRedPacketTv).performClick();
        assertEquals("红包个数不能大于10个", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // 200 gold with 5 packets is within the limits but above the 150 balance. The dialog
        // closes, yet no familySendRed request may follow.
        price.setText("200");
        count.setText("5");
        pause();
        dialog.findViewById(com.dravario.ku.R.id.sendRedPacketTv).performClick();
        assertTrue(!dialog.isShowing());
        // The wait runs once more before the request list is checked, so a late request would
        // still be seen.
        AppTests.waitUntil(() -> true);
        assertTrue(stub.requests("familySendRed").isEmpty());
    }

    /** A red packet shows in the family chat as one (not "[消息]"), and a tap on it opens it. */
    @Test
    public void tappedRedPacketOpens() throws Exception {
        Map<String, String> answers = FamilyChatActivityTest.familyAnswers();
        // This time the packet belongs to user 1001, the logged-in user.
        answers.put("getFamilyRedListInfo", "[{\"uuId\":\"red-5\",\"userId\":1001,\"userName\":\"Ann\",\"redMsg\":\"mine\",\"status\":0}]");
        stub = testsupport.AppTests.backend(answers);
        FamilyChatActivity activity = FamilyChatActivityTest.openFamilyChat();
        zyxd.ycm.live.ui.family.FamilyTests.await(() -> activity.getFamilyPageInfo() != null);
        String red = "{\"businessID\":\"Custom_Red_Packet\",\"uuId\":\"red-5\",\"content\":\"mine\",\"nickName\":\"Ann\",\"userId\":1001}";
        ImStandIn.receiveGroupMessage("g77", "1001", "Ann",
                V2TIMManager.getMessageManager().createCustomMessage(red.getBytes(StandardCharsets.UTF_8)));
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(com.dravario.ku.R.id.messageList);
        android.widget.TextView[] row = new android.widget.TextView[1];
        // Each poll lays the list out and checks the last row's left and right text views, since
        // the side depends on the sender. Only a visible one with the red packet text counts.
        AppTests.waitUntil(() -> {
            ChatTests.layout(list);
            android.view.View last = list.getChildAt(list.getChildCount() - 1);
            for (int id : new int[]{com.dravario.ku.R.id.msgLeftTv, com.dravario.ku.R.id.msgRightTv}) {
                android.widget.TextView tv = last == null ? null : last.findViewById(id);
                if (tv != null && tv.getVisibility() == android.view.View.VISIBLE && "发了一个红包，点击领取".contentEquals(tv.getText())) row[0] = tv;
            }
            return row[0] != null;
        });
        // Unlike another member's packet, the user's own packet opens nothing and requests no info
        // until it is tapped.
        assertTrue(stub.requests("getFamilyRedListInfo").isEmpty());
        row[0].performClick();
        AppTests.waitUntil(() -> !stub.requests("getFamilyRedListInfo").isEmpty());
        // The tap must ask for the info of packet red-5.
        assertTrue(stub.requests("getFamilyRedListInfo").get(0).body.contains("red-5"));
    }
}
