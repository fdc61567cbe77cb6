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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static zyxd.ycm.live.ui.family.FamilyTests.find;

@RunWith(RobolectricTestRunner.class)
public class FamilyAuditActivityTest {
    private BackendStub stub;

    @After
    public void stop() {
        if (stub != null) stub.shutdown();
    }

    private FamilyAuditActivity open(String applies) throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("familyApplyList", "{\"pageNum\":1,\"list\":" + applies + "}");
        answers.put("familyAuditApply", "{\"code\":0,\"msg\":\"done\",\"data\":null}");
        stub = AppTests.backend(answers);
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
        assertEquals("{\"operatorUserId\":1001,\"groupId\":77,\"applyIdList\":[5],\"status\":1}",
                stub.requests("familyAuditApply").get(0).body);
    }
}
