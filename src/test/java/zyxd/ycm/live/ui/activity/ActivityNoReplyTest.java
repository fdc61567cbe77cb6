package zyxd.ycm.live.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.imsdk.conversation.IMConversation;
import com.tencent.imsdk.v2.ImStandIn;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;

import testsupport.AppTests;
import zyxd.fish.chat.ui.ChatTests;
import zyxd.ycm.live.R;
import zyxd.ycm.live.ui.main.MainActivity;
import zyxd.ycm.live.ui.main.chat.ChatFragmentTest;

import static org.junit.Assert.assertEquals;

/** J19: the unreplied view lists only the conversations whose last message came from the peer. */
@RunWith(RobolectricTestRunner.class)
public class ActivityNoReplyTest {

    @After
    public void tearDown() {
        ChatTests.closeAll();
    }

    @Before
    public void setUp() throws Exception {
        AppTests.backend(new HashMap<>());
        ChatTests.login(1);
    }

    @Test
    public void listsOnlyConversationsAwaitingMyReply() {
        ImStandIn.receiveC2CText("2002", "Ann", "hi");
        ImStandIn.receiveC2CText("2003", "Bob", "yo");
        V2TIMManager.getMessageManager().sendMessage(V2TIMManager.getMessageManager().createTextMessage("hey Bob"), "2003", null, 0, false, null, null);
        MainActivity main = ChatTests.open(MainActivity.class, null);
        main.onNavSelected(3);
        AppTests.waitUntil(() -> ChatFragmentTest.rows(main).size() == 2);
        ActivityNoReply page = ChatTests.open(ActivityNoReply.class, null);
        RecyclerView list = page.findViewById(R.id.reply_list);
        List<IMConversation> rows = ((BaseQuickAdapter<IMConversation, ?>) list.getAdapter()).getData();
        assertEquals(1, rows.size());
        assertEquals("2002", rows.get(0).getC2cUserID());
        assertEquals(View.GONE, page.findViewById(R.id.nullLl).getVisibility());
    }

    /** When every conversation has my reply last, the view shows its empty state. */
    @Test
    public void showsEmptyStateWhenNothingAwaitsMyReply() {
        ImStandIn.receiveC2CText("2002", "Ann", "hi");
        V2TIMManager.getMessageManager().sendMessage(V2TIMManager.getMessageManager().createTextMessage("hey Ann"), "2002", null, 0, false, null, null);
        MainActivity main = ChatTests.open(MainActivity.class, null);
        main.onNavSelected(3);
        AppTests.waitUntil(() -> ChatFragmentTest.rows(main).size() == 1);
        ActivityNoReply page = ChatTests.open(ActivityNoReply.class, null);
        assertEquals(0, ((RecyclerView) page.findViewById(R.id.reply_list)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.nullLl).getVisibility());
        assertEquals("暂时还没有未回复的消息哦~", ((android.widget.TextView) page.findViewById(R.id.nullTip)).getText().toString());
    }
}
