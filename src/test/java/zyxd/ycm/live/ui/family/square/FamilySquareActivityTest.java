/*
 * Tests the family square as it is reached from the app's home screen. openSquare supplies a
 * default switchConfig that shows the family tab, starts the backend through MainScreen, and taps
 * into the tab. The square lists families from familyGroupList, with a join button and a live icon
 * per row. It shows suggestions from familyGroupAddList in a dialog. Each test answers
 * familyGroupGet with familyMember false and then checks the requests its clicks send.
 */
package zyxd.ycm.live.ui.family.square;

import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import backend.BackendStub;
import testsupport.AppTests;
import zyxd.ycm.live.ui.family.FamilyTests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static zyxd.ycm.live.ui.family.FamilyTests.find;

@RunWith(RobolectricTestRunner.class)
public class FamilySquareActivityTest {
    private BackendStub stub;

    @After
    public void stop() {
        if (stub != null) stub.shutdown();
    }

    /** The square as the app opens it: the home config (switchConfig, unless the test gives one) shows bottom tab 2, a tap opens its square. */
    private android.app.Activity openSquare(Map<String, String> answers) throws Exception {
        // putIfAbsent keeps a test's own switchConfig, as the voice room test gives, while the
        // others get showFamily 1.
        answers.putIfAbsent("switchConfig", "{\"showFamily\":1}");
        stub = zyxd.ycm.live.ui.main.MainScreen.backend(answers);
        return zyxd.ycm.live.ui.main.MainScreen.openFamilyTab();
    }

    @Test
    public void browseSquareAndApplyToJoinFamily() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("familyGroupGet", "{\"familyMember\":false}");
        answers.put("familyGroupList", "[{\"id\":11,\"tx_group_id\":\"g11\",\"name\":\"Moon\",\"publicize\":\"hello all\",\"memberCount\":8,\"applyButtonStatus\":0}]");
        answers.put("familyGroupAddList", "[]");
        answers.put("familyGroupAdd", "[11]");
        android.app.Activity activity = openSquare(answers);
        try {
            // If Moon never appears, the view tree is dumped before the failure is rethrown.
            AppTests.waitUntil(() -> find(activity, "Moon") != null);
        } catch (AssertionError e) {
            FamilyTests.dump(activity.getWindow().getDecorView(), "");
            throw e;
        }
        // memberCount 8 renders as 8人.
        assertNotNull(find(activity, "8人"));
        // The list request carries 0 under a.
        assertEquals("{\"a\":0}", stub.requests("familyGroupList").get(0).body);

        // applyButtonStatus 0 shows 加入, and after familyGroupAdd answers, the row shows 已申请.
        find(activity, "加入").performClick();
        AppTests.waitUntil(() -> find(activity, "已申请") != null);
        // The apply body is the family id 11 from the list entry.
        assertEquals("{\"a\":11}", stub.requests("familyGroupAdd").get(0).body);
    }

    /** A family that is live: tapping its live icon enters the room and opens the voice room screen with the server's room. */
    @Test
    public void liveIconEntersTheFamilyRoom() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("familyGroupGet", "{\"familyMember\":false}");
        // This entry carries roomId 77, which the enter request and the room screen's extra both
        // reuse.
        answers.put("familyGroupList", "[{\"id\":11,\"tx_group_id\":\"g11\",\"name\":\"Moon\",\"memberCount\":8,\"applyButtonStatus\":0,\"roomId\":77}]");
        answers.put("familyGroupAddList", "[]");
        answers.put("enterRoom", "{\"roomInfo\":{\"roomId\":77,\"roomName\":\"Moon live\"},\"seatCount\":8}");
        android.app.Activity activity = openSquare(answers);
        com.jaltavel.baselibrary.utils.http.RetrofitHelper.INSTANCE.reset();
        AppTests.waitUntil(() -> find(activity, "Moon") != null);
        // The live icon is checked for a drawn background before it is tapped.
        assertNotNull(activity.findViewById(com.dravario.ku.R.id.familyLiveIv).getBackground()); // the live icon is drawn
        activity.findViewById(com.dravario.ku.R.id.familyLiveIv).performClick();
        // A one-slot array lets the lambda keep the started intent for the later asserts, since
        // lambdas can only read effectively final locals.
        android.content.Intent[] next = new android.content.Intent[1];
        // Keeps polling nextStarted until the room screen's intent turns up, skipping any other
        // intents that come before it.
        AppTests.waitUntil(() -> (next[0] = AppTests.nextStarted(activity)) != null
                && next[0].getComponent().getClassName().equals("zyxd.ycm.av.ui.room.FamilyLantaRenActivity"));
        assertEquals(77L, next[0].getLongExtra("key_room_id", 0));
        // The enter request sends room 77, and the started screen receives the same id as
        // key_room_id.
        assertEquals("{\"a\":77}", stub.requests("enterRoom").get(0).body);
    }

    /** J76: the families suggested to a user without one come in a dialog whose close icon leaves without applying. */
    @Test
    public void suggestedFamiliesDialogClosesWithoutApplying() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("familyGroupGet", "{\"familyMember\":false}");
        answers.put("familyGroupList", "[]");
        // Two suggestions and an empty main list; the dialog appears without any tap after the
        // square opens.
        answers.put("familyGroupAddList", "[{\"id\":11,\"name\":\"Moon\",\"memberCount\":8},{\"id\":12,\"name\":\"Sun\",\"memberCount\":5}]");
        openSquare(answers);
        AppTests.waitUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.ImageView close = dialog.findViewById(com.dravario.ku.R.id.closeIv);
        // The close icon must be shown with a drawable, so the tap hits a visible target.
        assertTrue(close.isShown() && close.getDrawable() != null);
        close.performClick();
        AppTests.waitUntil(() -> !dialog.isShowing());
        // Closing the dialog sends no apply request.
        assertEquals(0, stub.requests("familyGroupAdd").size());
    }

    /** J42: the home config's voice room switch opens the square's 聊天室 tab. */
    @Test
    public void voiceRoomSwitchShowsTheChatRoomTab() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("familyGroupGet", "{\"familyMember\":false}");
        answers.put("familyGroupList", "[]");
        answers.put("familyGroupAddList", "[]");
        // voiceRoomEntrance 1 alongside showFamily 1 adds the 聊天室 tab to the square.
        answers.put("switchConfig", "{\"showFamily\":1,\"voiceRoomEntrance\":1}");
        android.app.Activity activity = openSquare(answers);
        AppTests.waitUntil(() -> find(activity, "聊天室") != null);
    }
}
