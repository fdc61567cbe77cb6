package com.tencent.imsdk.conversation;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.v2.ImStandIn;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import testsupport.AppTests;
import zyxd.fish.chat.ui.ChatTests;
import zyxd.ycm.live.ui.fragment.ConversationFragment;
import zyxd.ycm.live.ui.main.MainActivity;
import zyxd.ycm.live.ui.main.chat.ChatFragmentTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J20: the long-press menu of a conversation row on the messages tab. */
@RunWith(RobolectricTestRunner.class)
public class ConversationLongCkDialogTest {
    /**
     * Assigned in setUp; rows are read from main through ChatFragmentTest helpers.
     */
    MainActivity main;
    ConversationFragment list;

    @After
    public void tearDown() {
        ChatTests.closeAll();
    }

    @Before
    public void setUp() throws Exception {
        AppTests.backend(new HashMap<>());
        ChatTests.login(1);
        ImStandIn.receiveC2CText("2002", "Ann", "hi");
        // This moves the clock a second on, so Bob's message is newer than Ann's. The list
        // therefore starts with 2003 before 2002, and pinning 2002 visibly moves it.
        ChatFragmentTest.aSecondLater();
        ImStandIn.receiveC2CText("2003", "Bob", "yo");
        main = ChatTests.open(MainActivity.class, null);
        main.onNavSelected(3);
        // The list fills asynchronously from IM, so the test waits for both rows before reading
        // the fragment.
        AppTests.waitUntil(() -> ChatFragmentTest.rows(main).size() == 2);
        list = ChatFragmentTest.conversations(main);
    }

    static List<V2TIMConversation> imConversations() {
        List<V2TIMConversation> out = new ArrayList<>();
        V2TIMManager.getConversationManager().getConversationList(0, 100, new V2TIMValueCallback<V2TIMConversationResult>() {
            public void onSuccess(V2TIMConversationResult r) { out.addAll(r.getConversationList()); }
            public void onError(int code, String desc) { }
        });
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return out;
    }

    /** Long-presses the row of a user and returns the menu it opens. */
    Dialog longPress(String userId) {
        RecyclerView rv = list.getView().findViewById(com.dravario.ku.R.id.mRecyclerView);
        // Without a measure and layout, the RecyclerView has no child rows to find or long-press.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            int pos = rv.getChildAdapterPosition(row);
            // Adapter positions count header views, so the header count is subtracted to reach the
            // data item.
            IMConversation c = list.getAdapter().getItem(pos - list.getAdapter().getHeaderLayoutCount());
            if (userId.equals(c.getC2cUserID())) {
                assertTrue(row.performLongClick());
                return ShadowDialog.getLatestDialog();
            }
        }
        throw new AssertionError("no row for " + userId);
    }

    @Test
    public void pinPutsTheConversationFirst() {
        Dialog menu = longPress("2002");
        menu.findViewById(com.dravario.ku.R.id.conversationTopBt).performClick();
        // The row order changes asynchronously after the pin, so the test waits for 2002 to reach
        // index 0 before checking the IM flag.
        AppTests.waitUntil(() -> "2002".equals(ChatFragmentTest.rows(main).get(0).getC2cUserID()));
        assertTrue(imConversations().get(0).isPinned());
        assertEquals("2002", imConversations().get(0).getUserID());
    }

    @Test
    public void deleteAfterConfirmRemovesTheConversation() {
        Dialog menu = longPress("2003");
        menu.findViewById(com.dravario.ku.R.id.conversationDeleteBt).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(com.dravario.ku.R.id.btn_sure).performClick();
        AppTests.waitUntil(() -> ChatFragmentTest.rows(main).size() == 1);
        assertEquals("2002", ChatFragmentTest.rows(main).get(0).getC2cUserID());
        // The delete must reach IM too: its list drops from two conversations to one.
        assertEquals(1, imConversations().size());
    }

    @Test
    public void markAllReadClearsUnreadCounts() {
        Dialog menu = longPress("2002");
        menu.findViewById(com.dravario.ku.R.id.conversationReadBt).performClick();
        // The test waits for every row to read zero unread; the loop below then checks each
        // conversation on the IM side.
        AppTests.waitUntil(() -> ChatFragmentTest.rows(main).stream().allMatch(c -> c.getUnreadCount() == 0));
        for (V2TIMConversation c : imConversations()) assertEquals(0, c.getUnreadCount());
    }

    /** A pinned conversation stays on top when another one gets a newer message. */
    @Test
    public void pinnedStaysFirst() {
        Dialog menu = longPress("2002");
        menu.findViewById(com.dravario.ku.R.id.conversationTopBt).performClick();
        AppTests.waitUntil(() -> "2002".equals(ChatFragmentTest.rows(main).get(0).getC2cUserID()));
        ChatFragmentTest.aSecondLater();
        ImStandIn.receiveC2CText("2003", "Bob", "newer");
        // Waiting until row 1 shows "newer" ensures the list has re-sorted after Bob's new
        // message. Only then does the pinned row's position prove anything.
        AppTests.waitUntil(() -> "newer".equals(ChatFragmentTest.rows(main).get(1).getContent()));
        assertEquals("2002", ChatFragmentTest.rows(main).get(0).getC2cUserID());
    }

    /** Cancelling the delete confirmation keeps the conversation. */
    @Test
    public void cancelledDeleteKeepsTheConversation() {
        Dialog menu = longPress("2003");
        menu.findViewById(com.dravario.ku.R.id.conversationDeleteBt).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.dravario.ku.R.id.btn_cancel).performClick();
        // A single idle round lets any asynchronous removal land before counting. Both the rows
        // and IM must still hold two.
        AppTests.waitUntil(() -> true);
        assertEquals(2, ChatFragmentTest.rows(main).size());
        assertEquals(2, imConversations().size());
    }
}
