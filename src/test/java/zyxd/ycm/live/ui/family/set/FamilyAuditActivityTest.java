/*
 * Tests the family application review page, FamilyAuditActivity, opened with group id 77. The open
 * helper wraps the given application list in a page-1 envelope and answers the audit call with
 * success, unless a test replaces it. Agreeing to a row sends status 1 for its applyId and marks
 * it 已同意. Bulk ignore sends status 2 for the selected pending rows only, while expired rows only
 * show a toast. A refused audit shows the server's msg as a toast and leaves the row pending.
 */
package zyxd.ycm.live.ui.family.set;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import backend.BackendStub;
import testsupport.AppTests;

import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static zyxd.ycm.live.ui.family.FamilyTests.find;

@RunWith(RobolectricTestRunner.class)
public class FamilyAuditActivityTest {
    private BackendStub stub;

    @After
    public void stop() {
        if (stub != null) stub.shutdown();
    }

    /**
     * The applies argument is inserted as the raw JSON array under list.
     */
    private FamilyAuditActivity open(String applies) throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("familyApplyList", "{\"pageNum\":1,\"list\":" + applies + "}");
        answers.put("familyAuditApply", "{\"code\":0,\"msg\":\"done\",\"data\":null}");
        stub = testsupport.AppTests.backend(answers);
        zyxd.ycm.live.ui.family.FamilyTests.login(1001, "Ann", 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FamilyAuditActivity.class).putExtra("key_group_id", 77L);
        return AppTests.open(FamilyAuditActivity.class, intent);
    }

    @Test
    public void acceptOneApplication() throws Exception {
        FamilyAuditActivity activity = open("[{\"applyId\":5,\"userId\":2002,\"nickName\":\"Bob\",\"content\":\"let me in\",\"status\":0}]");
        AppTests.waitUntil(() -> find(activity, "Bob") != null);
        assertNotNull(find(activity, "let me in"));

        find(activity, "同意").performClick();
        AppTests.waitUntil(() -> find(activity, "已同意") != null);
        // Agreeing sends status 1 with the single applyId, the operator 1001, and group 77.
        assertEquals("{\"operatorUserId\":1001,\"groupId\":77,\"applyIdList\":[5],\"status\":1}",
                stub.requests("familyAuditApply").get(0).body);
    }

    @Test
    public void bulkIgnoreSendsOnlySelectedPendingApplications() throws Exception {
        // Two rows with status 0 are pending, and the row with status 3 is shown as 已过期.
        FamilyAuditActivity activity = open("[{\"applyId\":5,\"nickName\":\"Bob\",\"status\":0},"
                + "{\"applyId\":6,\"nickName\":\"Cy\",\"status\":0},{\"applyId\":7,\"nickName\":\"Di\",\"status\":3}]");
        // Di is the last row, so once it shows, all three rows are bound.
        AppTests.waitUntil(() -> find(activity, "Di") != null);

        activity.findViewById(com.dravario.ku.R.id.ignoreTv).performClick();
        assertEquals("您还没有选择用户哦", ShadowToast.getTextOfLatestToast());
        // With nothing selected, ignore is refused locally and no request is sent.
        assertTrue(stub.requests("familyAuditApply").isEmpty());

        // Clicking an expired row's state text gives a toast explaining why it cannot be handled.
        find(activity, "已过期").performClick();
        assertEquals("申请已过期，或已加入其他家族", ShadowToast.getTextOfLatestToast());

        // selectLayout selects the rows for the bulk action; the body proves only the pending ids
        // 5 and 6 were included.
        activity.findViewById(com.dravario.ku.R.id.selectLayout).performClick();
        activity.findViewById(com.dravario.ku.R.id.ignoreTv).performClick();
        try {
            AppTests.waitUntil(() -> zyxd.ycm.live.ui.family.FamilyTests.findAll(activity.getWindow().getDecorView(), "已忽略").size() == 2);
        } catch (AssertionError e) {
            // On a timeout, the recorded requests, the last toast, and the view tree are printed
            // before rethrowing.
            System.out.println(stub.requests() + " " + ShadowToast.getTextOfLatestToast());
            zyxd.ycm.live.ui.family.FamilyTests.dump(activity.getWindow().getDecorView(), "");
            throw e;
        }
        // Ignoring sends status 2 for both pending ids in a single request.
        assertEquals("{\"operatorUserId\":1001,\"groupId\":77,\"applyIdList\":[5,6],\"status\":2}",
                stub.requests("familyAuditApply").get(0).body);
        // The expired row keeps its state after the bulk ignore.
        assertNotNull(find(activity, "已过期"));
    }

    @Test
    public void refusedAuditShowsTheServerMessageAndKeepsTheRowPending() throws Exception {
        FamilyAuditActivity activity = open("[{\"applyId\":5,\"nickName\":\"Bob\",\"status\":0}]");
        // The failure answer replaces the success one before the click, so this audit is refused.
        stub.answer("familyAuditApply", "{\"code\":3,\"msg\":\"family is full\",\"data\":null}");
        AppTests.waitUntil(() -> find(activity, "Bob") != null);
        find(activity, "同意").performClick();
        AppTests.waitUntil(() -> "family is full".equals(ShadowToast.getTextOfLatestToast()));
        // The refused row still offers 同意.
        assertNotNull(find(activity, "同意"));
    }
}
