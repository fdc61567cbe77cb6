/*
 * Tests the screen for inviting a friend into a family. It lists candidates from
 * familyGroupInviteList, and tapping a row sends sendFamilyInvite for that user. On success the
 * screen finishes and starts a chat with the invited user. On a refused invite it shows the
 * server's msg and stays open. The family comes in as a FamilySimpleInfo extra whose first
 * argument, 77, appears as both familyId and roomId in the invite body.
 */
package zyxd.ycm.live.ui.family.share;

import android.content.Intent;
import android.view.View;

import com.jaltavel.baselibrary.bean.FamilySimpleInfo;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static zyxd.ycm.live.ui.family.FamilyTests.find;

@RunWith(RobolectricTestRunner.class)
public class FamilyShareSelectActivityTest {
    private BackendStub stub;

    @After
    public void stop() {
        if (stub != null) stub.shutdown();
    }

    @Test
    public void inviteAFriendThenOpenTheChat() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("familyGroupInviteList", "{\"pageNum\":1,\"intimacy\":5,\"list\":[{\"userId\":2002,\"name\":\"Bob\",\"age\":22,\"intimacy\":\"80\"}]}");
        answers.put("sendFamilyInvite", "null");
        stub = testsupport.AppTests.backend(answers);
        FamilyTests.login(1001, "Ann", 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FamilyShareSelectActivity.class)
                .putExtra("key_family_info", new FamilySimpleInfo(77, "g77", "Moonlit", "", 0));
        FamilyShareSelectActivity activity = AppTests.open(FamilyShareSelectActivity.class, intent);
        // A row renders the intimacy string with ℃ appended, so "80" becomes 80℃.
        try {
            AppTests.waitUntil(() -> find(activity, "80℃") != null);
        } catch (AssertionError e) {
            System.out.println(stub.requests());
            FamilyTests.dump(activity.getWindow().getDecorView(), "");
            throw e;
        }
        // The list request holds user 1001, then 20 and 1, under a, b and c.
        assertEquals("{\"a\":1001,\"b\":20,\"c\":1}", stub.requests("familyGroupInviteList").get(0).body);

        ((View) find(activity, "80℃").getParent()).performClick();
        // The click went to the ℃ label's parent, which is the clickable row, and a successful
        // invite finishes the screen.
        AppTests.waitUntil(activity::isFinishing);
        assertEquals("{\"userId\":1001,\"familyId\":77,\"tagUserIdList\":[2002],\"roomId\":77}",
                stub.requests("sendFamilyInvite").get(0).body);
        Intent chat = AppTests.nextStarted(activity);
        assertNotNull(chat);
        // The chat opens for Bob's id 2002 from the list answer.
        assertEquals(2002L, chat.getLongExtra("chat_user_id", 0));
    }

    @Test
    public void refusedInviteStaysOnTheListWithTheServerMessage() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("familyGroupInviteList", "{\"pageNum\":1,\"intimacy\":5,\"list\":[{\"userId\":2002,\"name\":\"Bob\",\"intimacy\":\"3\"}]}");
        // A nonzero code 9 refuses the invite.
        answers.put("sendFamilyInvite", "{\"code\":9,\"msg\":\"intimacy too low\",\"data\":null}");
        stub = testsupport.AppTests.backend(answers);
        FamilyTests.login(1001, "Ann", 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FamilyShareSelectActivity.class)
                .putExtra("key_family_info", new FamilySimpleInfo(77, "g77", "Moonlit", "", 0));
        FamilyShareSelectActivity activity = AppTests.open(FamilyShareSelectActivity.class, intent);
        AppTests.waitUntil(() -> find(activity, "3℃") != null);
        ((View) find(activity, "3℃").getParent()).performClick();
        AppTests.waitUntil(() -> "intimacy too low".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // After a refusal the screen neither finishes nor starts a chat.
        assertEquals(null, AppTests.nextStarted(activity));
    }
}
