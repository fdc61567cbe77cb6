/*
 * Opens a chat with PEER over the main screen, opens its more menu and presses the blacklist item,
 * then checks the request, the toast and the page's q flag. q starts false in setUp and true in
 * the second test. Both adding and removing go through addBlackList.
 */
package app.bootstrap;

import android.app.Dialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import backend.BackendStub;
import testsupport.AppTests;
import zyxd.fish.chat.ui.ChatTests;
import zyxd.fish.chat.ui.SingleChatActivity;

import static org.junit.Assert.assertEquals;
import static zyxd.fish.chat.ui.ChatTests.PEER;

/** J32: the chat page's "more" menu. */
@RunWith(RobolectricTestRunner.class)
public class UserActionDialogTest {
    BackendStub stub;

    @After
    public void tearDown() {
        ChatTests.closeAll();
    }

    @Before
    public void setUp() throws Exception {
        Map<String, String> answers = new HashMap<>();
        // q in the page info is the blacklist state that the tests assert on after each action.
        answers.put("getImpageinfo", "{\"tName\":\"Ann\",\"q\":false}");
        answers.put("addBlackList", "{}");
        stub = AppTests.backend(answers);
        ChatTests.login(1);
    }

    /** Blacklisting the peer asks for confirmation, then posts addBlackList for the pair. */
    @Test
    public void blacklistAfterConfirm() {
        SingleChatActivity a = ChatTests.openChatOverMain(stub, PEER);
        // Waits for the page info, whose q the final assertion reads.
        AppTests.waitUntil(() -> a.getPageInfo() != null);
        a.onMoreClick();
        AppTests.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(com.dravario.ku.R.id.btn_blacklist).performClick();
        // Clicking the menu item opens the confirmation, which is now the latest dialog; its right
        // button confirms.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(com.dravario.ku.R.id.livecoreDialogRight).performClick();
        AppTests.waitUntil(() -> stub.requests("addBlackList").size() == 1);
        // The body carries the logged-in user 1001 in a and the peer 2002 in b.
        assertEquals("{\"a\":1001,\"b\":2002}", stub.requests("addBlackList").get(0).body);
        AppTests.waitUntil(() -> "已成功加入黑名单".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(true, a.getPageInfo().getQ());
    }

    /** Taking the peer off the blacklist needs no confirmation. */
    @Test
    public void unblacklistAtOnce() {
        // Replaces the setUp answer so the peer starts out blacklisted.
        stub.answer("getImpageinfo", "{\"tName\":\"Ann\",\"q\":true}");
        SingleChatActivity a = ChatTests.openChatOverMain(stub, PEER);
        AppTests.waitUntil(() -> a.getPageInfo() != null);
        a.onMoreClick();
        AppTests.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(com.dravario.ku.R.id.btn_blacklist).performClick();
        AppTests.waitUntil(() -> "已取消黑名单".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one addBlackList request, sent without clicking any confirmation.
        assertEquals(1, stub.requests("addBlackList").size());
        assertEquals(false, a.getPageInfo().getQ());
    }
}
