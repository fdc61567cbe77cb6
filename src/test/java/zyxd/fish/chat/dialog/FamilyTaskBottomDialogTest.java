package zyxd.fish.chat.dialog;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.v2.ImStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.BackendStub;
import testsupport.AppTests;
import zyxd.fish.chat.ui.FamilyChatActivity;
import zyxd.fish.chat.ui.FamilyChatActivityTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** J79: the family task sheet opened from the family chat's task entrance; sign-in. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h1200dp")
public class FamilyTaskBottomDialogTest {
    /**
     * Kept in a field so that stop can shut down whichever stub the test started.
     */
    private BackendStub stub;

    @After
    public void stop() {
        if (stub != null) stub.shutdown();
        ImStandIn.reset();
    }

    @Test
    public void signInFromTheTaskSheet() throws Exception {
        Map<String, String> answers = FamilyChatActivityTest.familyAnswers();
        // Task status 0 makes the go button send familySign. In the other test, status 1 only
        // shows a toast.
        answers.put("getFamilyTaskInfo", "{\"familyScoreDay\":120,\"familyRankDay\":3,\"familyRankWeek\":0,\"familyRankTotal\":150,"
                + "\"familyTasks\":[{\"taskId\":1,\"title\":\"Daily sign-in\",\"score\":10,\"status\":0}]}");
        // This is a full envelope rather than bare data. Its msg "signed" is the text the toast
        // must show at the end.
        answers.put("familySign", "{\"code\":0,\"msg\":\"signed\",\"data\":null}");
        stub = testsupport.AppTests.backend(answers);
        FamilyChatActivity activity = FamilyChatActivityTest.openFamilyChat();
        zyxd.ycm.live.ui.family.FamilyTests.await(() -> activity.getFamilyPageInfo() != null);

        activity.findViewById(com.dravario.ku.R.id.taskEntranceIv).performClick();
        AppTests.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("FamilyTaskBottomDialog") != null);
        // The sheet's own request is checked first, while it is the only getFamilyTaskInfo call so
        // far.
        assertEquals("{\"a\":1001,\"b\":\"77\"}", stub.requests("getFamilyTaskInfo").get(0).body);
        Fragment sheet = activity.getSupportFragmentManager().findFragmentByTag("FamilyTaskBottomDialog");
        AppTests.waitUntil(() -> sheet.getView() != null);
        // familyScoreDay 120 from the answer appears as the prestige value.
        assertEquals("120", ((android.widget.TextView) sheet.getView().findViewById(com.dravario.ku.R.id.tv_prestige_value)).getText().toString());
        RecyclerView tasks = sheet.getView().findViewById(com.dravario.ku.R.id.rv_family_task);
        // Rows appear only after the adapter binds the answer's single task, so the test waits for
        // one child.
        AppTests.waitUntil(() -> tasks.getChildCount() == 1);
        assertNotNull(zyxd.ycm.live.ui.family.FamilyTests.find(tasks, "Daily sign-in"));

        View go = tasks.getChildAt(0).findViewById(com.dravario.ku.R.id.btn_goto);
        go.performClick();
        // The sign request is sent off the main thread, so the test waits until the stub has
        // recorded it.
        AppTests.waitUntil(() -> !stub.requests("familySign").isEmpty());
        assertEquals("{\"a\":1001}", stub.requests("familySign").get(0).body);
        AppTests.waitUntil(() -> "signed".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void doneSignInOnlySaysSoAndRanksShowTheirPlaces() throws Exception {
        Map<String, String> answers = FamilyChatActivityTest.familyAnswers();
        answers.put("getFamilyTaskInfo", "{\"familyScoreDay\":5,\"familyRankDay\":0,\"familyRankWeek\":120,\"familyRankTotal\":7,"
                + "\"familyTasks\":[{\"taskId\":1,\"title\":\"Daily sign-in\",\"status\":1}]}");
        stub = testsupport.AppTests.backend(answers);
        FamilyChatActivity activity = FamilyChatActivityTest.openFamilyChat();
        zyxd.ycm.live.ui.family.FamilyTests.await(() -> activity.getFamilyPageInfo() != null);

        activity.findViewById(com.dravario.ku.R.id.taskEntranceIv).performClick();
        zyxd.ycm.live.ui.family.FamilyTests.await(() -> activity.getSupportFragmentManager().findFragmentByTag("FamilyTaskBottomDialog") != null);
        Fragment sheet = activity.getSupportFragmentManager().findFragmentByTag("FamilyTaskBottomDialog");
        AppTests.waitUntil(() -> sheet.getView() != null);
        View root = sheet.getView();
        // The daily rank is 0 and shows "未上榜". The weekly rank of 120 shows with "99+", and the
        // total rank of 7 shows its number.
        assertEquals("未上榜", rankValue(root, com.dravario.ku.R.id.daily_rank_layout));
        assertTrue(rankValue(root, com.dravario.ku.R.id.weekly_rank_layout).contains("99+"));
        assertTrue(rankValue(root, com.dravario.ku.R.id.overall_rank_layout).contains("7"));

        RecyclerView tasks = root.findViewById(com.dravario.ku.R.id.rv_family_task);
        AppTests.waitUntil(() -> tasks.getChildCount() == 1);
        tasks.getChildAt(0).findViewById(com.dravario.ku.R.id.btn_goto).performClick();
        // Read at once, with no waiting. A done task answers locally, without any network round
        // trip.
        assertEquals("今日已签到", ShadowToast.getTextOfLatestToast());
        AppTests.waitUntil(() -> true);
        // After one idle round, the stub must still have no familySign request.
        assertTrue(stub.requests("familySign").isEmpty());
    }

    /**
     * Each of the three rank layouts holds its own tv_prestige_rank_value, so the lookup goes
     * through the layout id first.
     */
    private static String rankValue(View root, int layoutId) {
        return ((android.widget.TextView) root.findViewById(layoutId).findViewById(com.dravario.ku.R.id.tv_prestige_rank_value)).getText().toString();
    }
}
