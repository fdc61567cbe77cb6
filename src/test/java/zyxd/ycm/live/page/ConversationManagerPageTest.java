package zyxd.ycm.live.page;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravario.ku.R;
import com.tencent.imsdk.v2.ImStandIn;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.message.Message;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import testsupport.AppTests;
import zyxd.fish.chat.ui.ChatTests;
import zyxd.ycm.live.ui.main.MainActivity;
import zyxd.ycm.live.ui.main.chat.ChatFragmentTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** J20: batch-cleaning conversations on the management page that the messages tab's more-menu opens. */
@RunWith(RobolectricTestRunner.class)
public class ConversationManagerPageTest {

    @After
    public void tearDown() {
        // Closes whatever ChatTests opened, after each test.
        ChatTests.closeAll();
    }

    @Before
    public void setUp() throws Exception {
        AppTests.backend(new HashMap<>());
        ChatTests.login(1);
    }

    /**
     * Set by openPage or the test itself and read by deleteAndConfirm to count the tab's rows.
     */
    MainActivity main;

    /** Opens the management page from the messages tab's more-menu, as a user does, once its list holds n rows. */
    ConversationManagerPage openPage(int n) {
        main = ChatTests.open(MainActivity.class, null);
        main.onNavSelected(3);
        // Waits for the tab to hold n rows before the page opens, so the page starts from a loaded
        // list.
        AppTests.waitUntil(() -> ChatFragmentTest.rows(main).size() == n);
        main.findViewById(R.id.conversationManagerIcon).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent next = AppTests.nextStarted(main);
        assertEquals(ConversationManagerPage.class.getName(), next.getComponent().getClassName());
        ConversationManagerPage page = ChatTests.open(ConversationManagerPage.class, next);
        RecyclerView rv = page.findViewById(R.id.conversationManagerRecyclerView);
        // The adapter can be attached before its data arrive, so both the adapter and the item
        // count are awaited.
        AppTests.waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == n);
        // Lays out the list so its rows can be read through getChildAt.
        ChatTests.layout(rv);
        return page;
    }

    /** Presses delete once it counts n chosen conversations, confirms, and returns the users left in IM. */
    List<String> deleteAndConfirm(ConversationManagerPage page, int n) {
        TextView delete = page.findViewById(R.id.conversationManagerDelete);
        // The label carries the ticked count; n = 2 waits for 删除(2).
        AppTests.waitUntil(() -> ("删除(" + n + ")").equals(delete.getText().toString()));
        delete.performClick();
        // button1 is the dialog's positive button, which confirms the deletion.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        // The figure 3 assumes three conversations in all, as both callers set up; n = 2 waits for
        // one row.
        AppTests.waitUntil(() -> ChatFragmentTest.rows(main).size() == 3 - n);
        List<String> left = new ArrayList<>();
        // Asks for up to 100 conversations from position 0. onError adds nothing, so an error
        // returns an empty list.
        V2TIMManager.getConversationManager().getConversationList(0, 100, new V2TIMValueCallback<V2TIMConversationResult>() {
            public void onSuccess(V2TIMConversationResult r) {
                for (V2TIMConversation c : r.getConversationList()) left.add(c.getUserID());
            }
            public void onError(int code, String desc) { }
        });
        // Lets a callback delivered through the main looper run before the list is returned.
        AppTests.waitUntil(() -> true);
        return left;
    }

    /** The colour a view draws at (x, y). */
    public static int pixel(View v, int x, int y) {
        // Needs a laid-out view, because createBitmap throws on a zero width or height. Real
        // pixels also need the NATIVE graphics mode set on the test.
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(v.getWidth(), v.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        v.draw(new android.graphics.Canvas(b));
        return b.getPixel(x, y);
    }

    /** A ticked row shows the check, and the delete button then looks enabled (not the grey of an empty list). */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void deletesTheTickedConversations() {
        ImStandIn.receiveC2CText("2002", "Ann", "hi");
        ImStandIn.receiveC2CText("2003", "Bob", "yo");
        ImStandIn.receiveC2CText("2004", "Cat", "hey");
        ConversationManagerPage page = openPage(3);
        RecyclerView rv = page.findViewById(R.id.conversationManagerRecyclerView);
        // Ticks every row except Bob's, so two of three are ticked and Bob's user 2003 is the one
        // expected to stay.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            TextView name = row.findViewById(R.id.friendInfoName);
            if (!"Bob".equals(name.getText().toString())) row.findViewById(R.id.friendInfoCheckIcon).performClick();
        }
        // Relies on the first laid-out row being one of the ticked ones.
        View check = rv.getChildAt(0).findViewById(R.id.friendInfoCheckIcon);
        android.graphics.Bitmap icon = android.graphics.BitmapFactory.decodeResource(page.getResources(), R.mipmap.comyuai_app_conversation_manager_icon_check);
        // Compares centre pixels, which match only if the view draws the icon centred.
        assertEquals(icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2), pixel(check, check.getWidth() / 2, check.getHeight() / 2));
        TextView delete = page.findViewById(R.id.conversationManagerDelete);
        AppTests.waitUntil(() -> "删除(2)".equals(delete.getText().toString()));
        // Samples two pixels below the top edge at mid-width and expects this opaque ARGB value.
        assertEquals(0xFFFF5083, pixel(delete, delete.getWidth() / 2, 2));
        assertEquals(java.util.Collections.singletonList("2003"), deleteAndConfirm(page, 2));
        assertEquals("2003", ChatFragmentTest.rows(main).get(0).getC2cUserID());
    }

    /** The user filter "older than the clean-up days, intimacy below the bar" picks only the stale conversation to delete. */
    @Test
    public void staleFilterPicksOnlyOldConversations() throws Exception {
        // Builds a message whose inner timestamp, in seconds, is moved back 5 days. That is 5 ×
        // 86400 = 432000 seconds, so a now of 1700000000 gives 1699568000. The inner message is
        // private, so it is reached by reflection.
        V2TIMMessage old = V2TIMManager.getMessageManager().createTextMessage("long ago");
        Method inner = V2TIMMessage.class.getDeclaredMethod("getMessage");
        inner.setAccessible(true);
        ((Message) inner.invoke(old)).timestamp = System.currentTimeMillis() / 1000 - 5 * 86400;
        // Only Ann's conversation carries the old message; Bob and Cat get fresh ones.
        ImStandIn.receiveC2CMessage("2002", "Ann", null, old);
        ImStandIn.receiveC2CText("2003", "Bob", "yo");
        ImStandIn.receiveC2CText("2004", "Cat", "hey");
        ConversationManagerPage page = openPage(3);
        page.findViewById(R.id.userFiltrateTv).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.filtrateView).getVisibility());
        // The first filter option is expected to tick exactly one conversation, as
        // deleteAndConfirm(page, 1) demands.
        page.findViewById(R.id.filtrateUserTv1).performClick();
        List<String> left = deleteAndConfirm(page, 1);
        assertEquals(2, left.size());
        assertFalse(left.contains("2002"));
    }

    /** The page lists what the tab shows, also a conversation that came after the tab's first load. */
    @Test
    public void listsConversationsThatCameAfterTheTabLoaded() {
        ImStandIn.receiveC2CText("2002", "Ann", "hi");
        main = ChatTests.open(MainActivity.class, null);
        main.onNavSelected(3);
        AppTests.waitUntil(() -> ChatFragmentTest.rows(main).size() == 1);
        // Bob's message arrives after the tab has loaded Ann's row, which is the case under test.
        ImStandIn.receiveC2CText("2003", "Bob", "yo");
        AppTests.waitUntil(() -> ChatFragmentTest.rows(main).size() == 2);
        main.findViewById(R.id.conversationManagerIcon).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        ConversationManagerPage page = ChatTests.open(ConversationManagerPage.class, AppTests.nextStarted(main));
        RecyclerView rv = page.findViewById(R.id.conversationManagerRecyclerView);
        AppTests.waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);
        // The empty-state container stays hidden because the list is not empty.
        assertEquals(View.GONE, page.findViewById(R.id.conversationManagerEmptyParent).getVisibility());
    }
}
