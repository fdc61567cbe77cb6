/*
 * Drives the family blacklist screen and the family room's blacklist screen against a BackendStub
 * that answers each endpoint path with canned JSON. The tests check both the request bodies the
 * screens send and what the lists show afterwards. Each test builds its answer map, starts the
 * backend, logs in user 1001, and opens the activity with a group or room id extra. It then waits
 * until the listed name renders before clicking its 移除 button.
 */
package zyxd.ycm.live.ui.family.set;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.DialogInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import backend.BackendStub;
import testsupport.AppTests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static zyxd.ycm.live.ui.family.FamilyTests.find;

/** J82: the family blacklist and the family room's blacklist. */
@RunWith(RobolectricTestRunner.class)
public class FamilyBlacklistActivityTest {
    /**
     * Kept as a field so stop can shut it down after each test even when an assertion fails
     * midway. It stays null if a test fails before its backend starts.
     */
    private BackendStub stub;

    @After
    public void stop() {
        if (stub != null) stub.shutdown();
    }

    @Test
    public void liftFamilyBan() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("core/family/group-member-black-list", "[{\"a\":2002,\"b\":\"Bob\",\"c\":\"\"}]");
        answers.put("addFamilyBlack", "{\"code\":0,\"msg\":\"removed\",\"data\":null}");
        stub = testsupport.AppTests.backend(answers);
        zyxd.ycm.live.ui.family.FamilyTests.login(1001, "Ann", 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FamilyBlacklistActivity.class).putExtra("key_group_id", 77L);
        FamilyBlacklistActivity activity = AppTests.open(FamilyBlacklistActivity.class, intent);
        AppTests.waitUntil(() -> find(activity, "Bob") != null);
        // The first list request carries the logged-in user 1001 as userId and the intent's group
        // id 77 as fid.
        assertEquals("{\"userId\":1001,\"fid\":77}", stub.requests("core/family/group-member-black-list").get(0).body);

        // Swapping the list answer to an empty array before the click means the reload after
        // removal comes back without Bob, which is what the later wait detects.
        stub.answer("core/family/group-member-black-list", "[]");
        find(activity, "移除").performClick();
        // A second list request shows the screen reloads from the server after the removal call,
        // instead of the test relying only on the row disappearing.
        AppTests.waitUntil(() -> stub.requests("core/family/group-member-black-list").size() == 2);
        AppTests.waitUntil(() -> find(activity, "Bob") == null);
        // blackId 2002 is the value the list answer gave under a, groupId is the extra 77, and
        // operation is 1.
        assertEquals("{\"operatorId\":1001,\"blackId\":2002,\"groupId\":77,\"operation\":1}",
                stub.requests("addFamilyBlack").get(0).body);
    }

    @Test
    public void unbanFromFamilyRoomAfterConfirming() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("live/admin/banned-users", "{\"users\":[{\"userId\":3003,\"userName\":\"Cy\"}],\"hasMore\":false,\"nextCursor\":0}");
        answers.put("live/admin/unban", "{\"code\":0,\"msg\":\"ok\",\"data\":null}");
        stub = testsupport.AppTests.backend(answers);
        zyxd.ycm.live.ui.family.FamilyTests.login(1001, "Ann", 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FamilyLiveBlacklistActivity.class).putExtra("key_room_id", 55L);
        FamilyLiveBlacklistActivity activity = AppTests.open(FamilyLiveBlacklistActivity.class, intent);
        AppTests.waitUntil(() -> find(activity, "Cy") != null);
        // The first page request asks for room 55 with size 20, starting from cursor 0.
        assertEquals("{\"roomId\":55,\"size\":20,\"cursor\":0}", stub.requests("live/admin/banned-users").get(0).body);

        find(activity, "移除").performClick();
        // Here 移除 only opens a confirmation dialog; the unban request goes out after its positive
        // button is pressed.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTests.waitUntil(() -> find(activity, "Cy") == null);
        // The unban body holds room 55, user 3003 from the list answer, and 1 under the keys a, b
        // and c.
        assertEquals("{\"a\":55,\"b\":3003,\"c\":1}", stub.requests("live/admin/unban").get(0).body);
        // With Cy gone the list has no rows, so no 移除 button remains.
        assertNull(find(activity, "移除"));
    }

    @Test
    public void failedUnbanKeepsTheUserListed() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("live/admin/banned-users", "{\"users\":[{\"userId\":3003,\"userName\":\"Cy\"}],\"hasMore\":false,\"nextCursor\":0}");
        // A nonzero code 7 makes the unban fail, so the row must stay.
        answers.put("live/admin/unban", "{\"code\":7,\"msg\":\"not admin\",\"data\":null}");
        stub = testsupport.AppTests.backend(answers);
        zyxd.ycm.live.ui.family.FamilyTests.login(1001, "Ann", 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FamilyLiveBlacklistActivity.class).putExtra("key_room_id", 55L);
        FamilyLiveBlacklistActivity activity = AppTests.open(FamilyLiveBlacklistActivity.class, intent);
        AppTests.waitUntil(() -> find(activity, "Cy") != null);

        find(activity, "移除").performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button cancels, and the no-op wait lets pending main-looper work run before
        // asserting that no unban was sent.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppTests.waitUntil(() -> true);
        assertEquals(0, stub.requests("live/admin/unban").size());

        find(activity, "移除").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the failed unban, the toast shows the fixed text 取消拉黑失败 rather than the server's
        // msg, and Cy is still listed.
        AppTests.waitUntil(() -> "取消拉黑失败".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertNotNull(find(activity, "Cy"));
    }
}
