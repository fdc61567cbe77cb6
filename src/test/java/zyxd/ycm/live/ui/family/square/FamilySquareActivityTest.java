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

    @Test
    public void browseSquareAndApplyToJoinFamily() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("familyGroupGet", "{\"familyMember\":false}");
        answers.put("familyGroupList", "[{\"id\":11,\"tx_group_id\":\"g11\",\"name\":\"Moon\",\"publicize\":\"hello all\",\"memberCount\":8,\"applyButtonStatus\":0}]");
        answers.put("familyGroupAddList", "[]");
        answers.put("familyGroupAdd", "[11]");
        stub = testsupport.AppTests.backend(answers);
        FamilyTests.login(1001, "Ann", 0);

        FamilySquareActivity activity = AppTests.open(FamilySquareActivity.class, null);
        try {
            AppTests.waitUntil(() -> find(activity, "Moon") != null);
        } catch (AssertionError e) {
            FamilyTests.dump(activity.getWindow().getDecorView(), "");
            throw e;
        }
        assertNotNull(find(activity, "8人"));
        assertEquals("{\"a\":0}", stub.requests("familyGroupList").get(0).body);
        assertEquals(View.VISIBLE, activity.findViewById(com.dravario.ku.R.id.createFamilyTv).getVisibility());

        find(activity, "加入").performClick();
        AppTests.waitUntil(() -> find(activity, "已申请") != null);
        assertEquals("{\"a\":11}", stub.requests("familyGroupAdd").get(0).body);
    }

    @Test
    public void memberSeesOwnFamilyCardAndNoCreateButton() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("familyGroupGet", "{\"familyMember\":true,\"familyId\":12,\"txGroupId\":\"g12\",\"name\":\"Sun\",\"memberCount\":30}");
        answers.put("familyGroupList", "{\"code\":500,\"msg\":\"busy\",\"data\":null}");
        stub = testsupport.AppTests.backend(answers);
        FamilyTests.login(1001, "Ann", 0);

        FamilySquareActivity activity = AppTests.open(FamilySquareActivity.class, null);
        AppTests.waitUntil(() -> find(activity, "Sun") != null);
        assertNotNull(find(activity, "30人"));
        assertEquals(View.GONE, activity.findViewById(com.dravario.ku.R.id.createFamilyTv).getVisibility());
        AppTests.waitUntil(() -> !stub.requests("familyGroupList").isEmpty());
        assertEquals(null, find(activity, "加入"));
    }

    @Test
    public void suggestedFamiliesDialogAppliesToEveryOne() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("familyGroupGet", "{\"familyMember\":false}");
        answers.put("familyGroupList", "[]");
        answers.put("familyGroupAddList", "{\"code\":0,\"msg\":\"Families for you\",\"data\":[{\"id\":21,\"name\":\"Star\"},{\"id\":22,\"name\":\"Sky\"}]}");
        answers.put("familyGroupAdd", "[21]");
        stub = testsupport.AppTests.backend(answers);
        FamilyTests.login(1001, "Ann", 0);

        FamilySquareActivity activity = AppTests.open(FamilySquareActivity.class, null);
        FamilyTests.await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof app.dialog2.FamilyApplyDialog);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("{\"a\":1001,\"b\":1}", stub.requests("familyGroupAddList").get(0).body);
        FamilyTests.await(() -> find(dialog.getWindow().getDecorView(), "Sky") != null);
        assertNotNull(find(dialog.getWindow().getDecorView(), "Star"));

        dialog.findViewById(com.dravario.ku.R.id.applyJoinTv).performClick();
        AppTests.waitUntil(() -> stub.requests("familyGroupAdd").size() == 2);
        java.util.List<String> bodies = new java.util.ArrayList<>();
        stub.requests("familyGroupAdd").forEach(r -> bodies.add(r.body));
        java.util.Collections.sort(bodies);
        assertEquals(java.util.Arrays.asList("{\"a\":21}", "{\"a\":22}"), bodies);
        assertTrue(!dialog.isShowing());
    }

    /** A family that is live: tapping its live icon enters the room and opens the voice room screen with the server's room. */
    @Test
    public void liveIconEntersTheFamilyRoom() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("familyGroupGet", "{\"familyMember\":false}");
        answers.put("familyGroupList", "[{\"id\":11,\"tx_group_id\":\"g11\",\"name\":\"Moon\",\"memberCount\":8,\"applyButtonStatus\":0,\"roomId\":77}]");
        answers.put("familyGroupAddList", "[]");
        answers.put("enterRoom", "{\"roomInfo\":{\"roomId\":77,\"roomName\":\"Moon live\"},\"seatCount\":8}");
        stub = testsupport.AppTests.backend(answers);
        com.jaltavel.baselibrary.utils.http.RetrofitHelper.INSTANCE.reset();
        FamilyTests.login(1001, "Ann", 0);

        FamilySquareActivity activity = AppTests.open(FamilySquareActivity.class, null);
        AppTests.waitUntil(() -> find(activity, "Moon") != null);
        activity.findViewById(com.dravario.ku.R.id.familyLiveIv).performClick();
        android.content.Intent[] next = new android.content.Intent[1];
        AppTests.waitUntil(() -> (next[0] = AppTests.nextStarted(activity)) != null
                && next[0].getComponent().getClassName().equals("zyxd.ycm.av.ui.room.FamilyLantaRenActivity"));
        assertEquals(77L, next[0].getLongExtra("key_room_id", 0));
        assertEquals("{\"a\":77}", stub.requests("enterRoom").get(0).body);
    }
}
