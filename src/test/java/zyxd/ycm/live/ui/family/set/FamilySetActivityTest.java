/*
 * Tests the family settings screen by toggling settings or leaving or dissolving the family
 * through confirmation dialogs, then checking the JSON each action sends. Each of the first three
 * tests opens the screen through open, which registers the endpoints the screen may call, logs in
 * user 1001, and waits until the settings request has gone out. confirm presses the latest
 * dialog's positive button. sorted reorders JSON keys so body assertions don't depend on field
 * order. The last test reaches the same screen from the family chat toolbar instead of an explicit
 * intent.
 */
package zyxd.ycm.live.ui.family.set;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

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
import zyxd.ycm.live.ui.family.FamilyTests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FamilySetActivityTest {
    private BackendStub stub;

    @After
    public void stop() {
        if (stub != null) stub.shutdown();
    }

    private FamilySetActivity open(String settings) throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("familyGroupSetting", settings);
        // By default the update endpoint answers a literal null, which the first test treats as
        // success; a test wanting a refusal replaces it with stub.answer.
        answers.put("familyGroupSetUpdate", "null");
        answers.put("familyExit", "{\"code\":0,\"msg\":\"left\",\"data\":null}");
        answers.put("familyDel", "{\"code\":0,\"msg\":\"dissolved\",\"data\":null}");
        stub = testsupport.AppTests.backend(answers);
        FamilyTests.login(1001, "Ann", 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FamilySetActivity.class).putExtra("key_group_id", 77L);
        FamilySetActivity activity = AppTests.open(FamilySetActivity.class, intent);
        // Only the outgoing request is awaited, not the rendered answer, so tests still wait for
        // menu text before clicking.
        FamilyTests.await(() -> !stub.requests("familyGroupSetting").isEmpty());
        return activity;
    }

    /**
     * Fails first if the latest dialog isn't showing, which proves each action's confirmation step
     * appears before it is accepted.
     */
    private static void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void makeFamilyPublicThenExit() throws Exception {
        // canDissolveFamily false makes the bottom menu read 退出家族, and isOpenVisit starts false.
        FamilySetActivity activity = open("{\"canOpenFamily\":true,\"isOpenVisit\":false,\"canDissolveFamily\":false}");
        TextView exit = activity.findViewById(com.dravario.ku.R.id.familySetMenu11);
        AppTests.waitUntil(() -> "退出家族".contentEquals(exit.getText()));
        // The settings request carries only user 1001, under a.
        assertEquals("{\"a\":1001}", stub.requests("familyGroupSetting").get(0).body);

        activity.findViewById(com.dravario.ku.R.id.familySetMenu7).performClick();
        confirm();
        AppTests.waitUntil(() -> !stub.requests("familyGroupSetUpdate").isEmpty());
        // Confirming sends isOpenVisit 1 for group 77 and user 1001; sorted makes the comparison
        // independent of key order.
        assertEquals("{\"family_group_id\":77,\"isOpenVisit\":1,\"userId\":1001}",
                sorted(stub.requests("familyGroupSetUpdate").get(0).body));
        // After the success answer the public switch shows as selected.
        assertTrue(activity.findViewById(com.dravario.ku.R.id.familySetMenu7).isSelected());

        exit.performClick();
        confirm();
        AppTests.waitUntil(() -> !stub.requests("familyExit").isEmpty());
        // The exit body holds 1001 under both a and b and the group 77 under c.
        assertEquals("{\"a\":1001,\"b\":1001,\"c\":77}", stub.requests("familyExit").get(0).body);
    }

    @Test
    public void ownerDissolvesTheFamily() throws Exception {
        // canDissolveFamily true turns the same menu into 解散家族, and confirming calls familyDel
        // while familyExit stays unsent.
        FamilySetActivity activity = open("{\"canDissolveFamily\":true}");
        TextView menu = activity.findViewById(com.dravario.ku.R.id.familySetMenu11);
        AppTests.waitUntil(() -> "解散家族".contentEquals(menu.getText()));
        menu.performClick();
        confirm();
        AppTests.waitUntil(() -> !stub.requests("familyDel").isEmpty());
        assertEquals("{\"a\":1001,\"b\":77}", stub.requests("familyDel").get(0).body);
        assertTrue(stub.requests("familyExit").isEmpty());
        // The toast repeats the msg from the familyDel answer.
        AppTests.waitUntil(() -> "dissolved".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void refusedVisitorMuteTurnsTheSwitchBack() throws Exception {
        FamilySetActivity activity = open("{\"canBanSpeak\":true,\"canVisitorSpeak\":true}");
        // From here the update answers code 4, so the screen must revert the switch and show the
        // server's msg.
        stub.answer("familyGroupSetUpdate", "{\"code\":4,\"msg\":\"no right\",\"data\":null}");
        android.view.View mute = activity.findViewById(com.dravario.ku.R.id.familySetMenu8);
        // With canVisitorSpeak true the mute switch starts unselected, so the click asks to turn
        // visitor speech off.
        assertFalse(mute.isSelected());
        mute.performClick();
        confirm();
        // Waiting on both the toast and the unselected state covers the revert that follows the
        // refusal.
        AppTests.waitUntil(() -> "no right".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()) && !mute.isSelected());
        assertEquals("{\"canVisitorSpeak\":0,\"family_group_id\":77,\"userId\":1001}",
                sorted(stub.requests("familyGroupSetUpdate").get(0).body));
    }

    /**
     * Rebuilds the object with its top-level keys in TreeSet order, so {"userId":1,"a":2} becomes
     * {"a":2,"userId":1}. Nested values keep their own order.
     */
    static String sorted(String json) {
        com.google.gson.JsonObject in = com.google.gson.JsonParser.parseString(json).getAsJsonObject();
        com.google.gson.JsonObject out = new com.google.gson.JsonObject();
        new java.util.TreeSet<>(in.keySet()).forEach(k -> out.add(k, in.get(k)));
        return out.toString();
    }
    /** J84: the owner (family chat page info: identity 1) opens the family page from the chat's toolbar and finds the dress row there. */
    @Test
    public void theOwnerFindsTheDressRowFromTheFamilyChat() throws Exception {
        // Starts from the family chat test's answers, then adds page info with userIdentityType 1
        // and settings that allow dissolving.
        Map<String, String> answers = zyxd.fish.chat.ui.FamilyChatActivityTest.familyAnswers();
        answers.put("familyImPageInfo", "{\"addFamily\":true,\"userIdentityType\":1}");
        answers.put("familyGroupSetting", "{\"canDissolveFamily\":true}");
        stub = testsupport.AppTests.backend(answers);
        zyxd.fish.chat.ui.FamilyChatActivity chat = zyxd.fish.chat.ui.FamilyChatActivityTest.openFamilyChat();
        // The toolbar tap is made only after the chat holds its page info.
        FamilyTests.await(() -> chat.getFamilyPageInfo() != null);

        chat.findViewById(com.dravario.ku.R.id.familyMoreIv).performClick();
        // The started intent is reopened as a real activity so the settings request runs.
        Intent page = AppTests.awaitStarted(chat, 10);
        assertEquals(FamilySetActivity.class.getName(), page.getComponent().getClassName());
        FamilySetActivity activity = AppTests.open(FamilySetActivity.class, page);
        FamilyTests.await(() -> !stub.requests("familyGroupSetting").isEmpty());
        // The wait lets the settings answer make the dress row visible before it is clicked.
        AppTests.waitUntil(() -> activity.findViewById(com.dravario.ku.R.id.familySetFrame).getVisibility() == android.view.View.VISIBLE);
        activity.findViewById(com.dravario.ku.R.id.familySetFrame).performClick();
        // The dress row starts FamilyDressActivity, named by class string.
        assertEquals("zyxd.ycm.live.ui.family.dress.FamilyDressActivity", AppTests.nextStarted(activity).getComponent().getClassName());
        com.tencent.imsdk.v2.ImStandIn.reset();
    }
}
