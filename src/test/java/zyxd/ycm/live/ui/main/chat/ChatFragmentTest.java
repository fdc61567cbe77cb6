package zyxd.ycm.live.ui.main.chat;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tencent.imsdk.conversation.IMConversation;
import com.tencent.imsdk.v2.ImStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import testsupport.AppTests;
import zyxd.fish.chat.ui.ChatTests;
import zyxd.ycm.live.ui.fragment.ConversationFragment;
import zyxd.ycm.live.ui.main.MainActivity;

import static org.junit.Assert.assertEquals;

/** J19: the messages tab of MainActivity lists the IM conversations. */
@RunWith(RobolectricTestRunner.class)
public class ChatFragmentTest {

    @After
    public void tearDown() {
        ChatTests.closeAll();
    }

    @Before
    public void setUp() throws Exception {
        AppTests.backend(new HashMap<>());
        ChatTests.login(1);
    }

    public static ConversationFragment conversations(FragmentActivity a) {
        List<Fragment> all = new ArrayList<>(a.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            Fragment f = all.get(i);
            if (f instanceof ConversationFragment && f.isAdded()) return (ConversationFragment) f;
            all.addAll(f.getChildFragmentManager().getFragments());
        }
        return null;
    }

    /** The conversation rows the messages tab shows, top first. */
    public static List<IMConversation> rows(FragmentActivity a) {
        ConversationFragment f = conversations(a);
        return f == null ? new ArrayList<>() : f.getAdapter().getData();
    }

    /** The list orders by the IM timestamps, which count seconds. */
    public static void aSecondLater() {
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    static MainActivity openMessagesTab() {
        MainActivity a = ChatTests.open(MainActivity.class, null);
        a.onNavSelected(3);
        return a;
    }

    @Test
    public void listsConversationsNewestFirstWithUnreadCounts() {
        ImStandIn.receiveC2CText("2002", "Ann", "hi");
        aSecondLater();
        ImStandIn.receiveC2CText("2003", "Bob", "yo");
        ImStandIn.receiveC2CText("2003", "Bob", "there?");
        MainActivity a = openMessagesTab();
        AppTests.waitUntil(() -> rows(a).size() == 2);
        assertEquals("2003", rows(a).get(0).getC2cUserID());
        assertEquals(2, rows(a).get(0).getUnreadCount());
        assertEquals("there?", rows(a).get(0).getContent());
        assertEquals("2002", rows(a).get(1).getC2cUserID());
        assertEquals(1, rows(a).get(1).getUnreadCount());
    }

    /** A message arriving while the tab is open moves its conversation up and raises its unread count. */
    @Test
    public void incomingMessageRaisesUnreadAndMovesUp() {
        ImStandIn.receiveC2CText("2002", "Ann", "hi");
        aSecondLater();
        ImStandIn.receiveC2CText("2003", "Bob", "yo");
        MainActivity a = openMessagesTab();
        AppTests.waitUntil(() -> rows(a).size() == 2);
        aSecondLater();
        ImStandIn.receiveC2CText("2002", "Ann", "still there?");
        AppTests.waitUntil(() -> rows(a).get(0).getC2cUserID().equals("2002") && rows(a).get(0).getUnreadCount() == 2);
        assertEquals("still there?", rows(a).get(0).getContent());
    }

    /** Opening a conversation's chat marks it read: its unread count drops to 0 on the tab and in IM. */
    @Test
    public void openingTheChatMarksItRead() {
        ImStandIn.receiveC2CText("2002", "Ann", "hi");
        ImStandIn.receiveC2CText("2002", "Ann", "are you there?");
        MainActivity a = openMessagesTab();
        AppTests.waitUntil(() -> rows(a).size() == 1 && rows(a).get(0).getUnreadCount() == 2);
        zyxd.fish.chat.ui.SingleChatActivity chat = zyxd.fish.chat.ui.ChatTests.openChat(2002);
        AppTests.waitUntil(() -> rows(a).get(0).getUnreadCount() == 0);
        assertEquals(0, com.tencent.imsdk.conversation.ConversationManager.getInstance().getTotalUnreadCount());
    }
}
