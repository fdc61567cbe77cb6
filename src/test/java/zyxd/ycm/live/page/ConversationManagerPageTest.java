package zyxd.ycm.live.page;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravario.ku.R;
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
import zyxd.ycm.live.ui.main.MainActivity;
import zyxd.ycm.live.ui.main.chat.ChatFragmentTest;

import static org.junit.Assert.assertEquals;

/** J20: batch-cleaning conversations on the management page that the messages tab's more-menu opens. */
@RunWith(RobolectricTestRunner.class)
public class ConversationManagerPageTest {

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
    public void deletesTheTickedConversations() {
        ImStandIn.receiveC2CText("2002", "Ann", "hi");
        ImStandIn.receiveC2CText("2003", "Bob", "yo");
        ImStandIn.receiveC2CText("2004", "Cat", "hey");
        MainActivity main = ChatTests.open(MainActivity.class, null);
        main.onNavSelected(3);
        AppTests.waitUntil(() -> ChatFragmentTest.rows(main).size() == 3);
        main.findViewById(R.id.conversationManagerIcon).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent next = AppTests.nextStarted(main);
        assertEquals(ConversationManagerPage.class.getName(), next.getComponent().getClassName());
        ConversationManagerPage page = ChatTests.open(ConversationManagerPage.class, next);
        RecyclerView rv = page.findViewById(R.id.conversationManagerRecyclerView);
        AppTests.waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 3);
        ChatTests.layout(rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            TextView name = row.findViewById(R.id.friendInfoName);
            if (!"Bob".equals(name.getText().toString())) row.findViewById(R.id.friendInfoCheckIcon).performClick();
        }
        TextView delete = page.findViewById(R.id.conversationManagerDelete);
        AppTests.waitUntil(() -> "删除(2)".equals(delete.getText().toString()));
        delete.performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        AppTests.waitUntil(() -> ChatFragmentTest.rows(main).size() == 1);
        assertEquals("2003", ChatFragmentTest.rows(main).get(0).getC2cUserID());
        List<V2TIMConversation> left = new ArrayList<>();
        V2TIMManager.getConversationManager().getConversationList(0, 100, new V2TIMValueCallback<V2TIMConversationResult>() {
            public void onSuccess(V2TIMConversationResult r) { left.addAll(r.getConversationList()); }
            public void onError(int code, String desc) { }
        });
        AppTests.waitUntil(() -> true);
        assertEquals(1, left.size());
        assertEquals("2003", left.get(0).getUserID());
    }
}
