/*
 * Tests wearing a family dress on FamilyDressActivity, opened with group id 77. The info answer
 * lists dresses by userStatus. Clicking the row holding a dress name selects it, and useTv then
 * offers to wear it. A successful update turns useTv into its worn state and sends the group,
 * icon, and a fixed profileState. A refused update leaves the button as it was and shows the
 * server's msg as a toast.
 */
package zyxd.ycm.live.ui.family.dress;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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
import static zyxd.ycm.live.ui.family.FamilyTests.find;

@RunWith(RobolectricTestRunner.class)
public class FamilyDressActivityTest {
    /**
     * Assigned inside each test, so stop checks for null in case a test fails before the stub
     * exists.
     */
    private BackendStub stub;

    @After
    public void stop() {
        if (stub != null) stub.shutdown();
    }

    @Test
    public void wearAnOwnedFamilyDress() throws Exception {
        Map<String, String> answers = new HashMap<>();
        // The three statuses are 2, 1, and 0; Rose, with status 1, is the dress that offers 佩戴
        // once selected.
        answers.put("core/version-380/family-dress-info", "{\"familyGroupDressList\":["
                + "{\"id\":1,\"name\":\"Gold\",\"icon\":\"gold.png\",\"userStatus\":2,\"expireTimestamp\":-1},"
                + "{\"id\":2,\"name\":\"Rose\",\"icon\":\"rose.png\",\"userStatus\":1,\"expireTimestamp\":-1},"
                + "{\"id\":3,\"name\":\"Jade\",\"icon\":\"jade.png\",\"userStatus\":0}]}");
        // The literal JSON null is the success answer for the update.
        answers.put("core/version-380/update-family-dress", "null");
        stub = testsupport.AppTests.backend(answers);
        FamilyTests.login(1001, "Ann", 0);
        // The key_group_id extra of 77 reappears as familyId in both request bodies.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FamilyDressActivity.class).putExtra("key_group_id", 77L);
        FamilyDressActivity activity = AppTests.open(FamilyDressActivity.class, intent);
        try {
            AppTests.waitUntil(() -> find(activity, "Rose") != null);
        } catch (AssertionError e) {
            // On a timeout, the view tree is printed before the failure is rethrown, so the log
            // shows what was on screen.
            FamilyTests.dump(activity.getWindow().getDecorView(), "");
            throw e;
        }
        assertEquals("{\"familyId\":77}", stub.requests("core/version-380/family-dress-info").get(0).body);
        TextView use = activity.findViewById(com.dravario.ku.R.id.useTv);
        ((View) find(activity, "Rose").getParent()).performClick();
        AppTests.waitUntil(() -> "佩戴".contentEquals(use.getText()));
        use.performClick();
        AppTests.waitUntil(() -> "已佩戴".contentEquals(use.getText()));
        // The update sends the selected dress's icon together with the fixed profileState 8.
        assertEquals("{\"familyId\":77,\"icon\":\"rose.png\",\"profileState\":8}",
                stub.requests("core/version-380/update-family-dress").get(0).body);
    }

    @Test
    public void refusedWearKeepsTheButtonAndShowsTheMessage() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("core/version-380/family-dress-info", "{\"familyGroupDressList\":["
                + "{\"id\":2,\"name\":\"Rose\",\"icon\":\"rose.png\",\"userStatus\":1,\"expireTimestamp\":-1}]}");
        // An error envelope whose msg must become the toast.
        answers.put("core/version-380/update-family-dress", "{\"code\":6,\"msg\":\"expired\",\"data\":null}");
        stub = testsupport.AppTests.backend(answers);
        FamilyTests.login(1001, "Ann", 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FamilyDressActivity.class).putExtra("key_group_id", 77L);
        FamilyDressActivity activity = AppTests.open(FamilyDressActivity.class, intent);
        AppTests.waitUntil(() -> find(activity, "Rose") != null);
        TextView use = activity.findViewById(com.dravario.ku.R.id.useTv);
        ((View) find(activity, "Rose").getParent()).performClick();
        // Selecting an owned dress sets the label right away, with no wait needed.
        assertEquals("佩戴", use.getText().toString());
        use.performClick();
        AppTests.waitUntil(() -> "expired".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // The refused update leaves the label on 佩戴.
        assertEquals("佩戴", use.getText().toString());
    }
}
