/*
 * Tests the family gift wall page, FamilyGiftWallActivity. The success test opens the wall of user
 * 2002 and checks the request, the lit count worked out from the gift statuses, a gift's count,
 * and that clicking a gift shows a dialog. The failure test answers with an error envelope and
 * expects its msg on the page, with the request carrying the logged-in id because no user extra is
 * given.
 */
package zyxd.ycm.live.ui.family.giftwall;

import android.app.Dialog;
import android.content.Intent;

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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static zyxd.ycm.live.ui.family.FamilyTests.find;

@RunWith(RobolectricTestRunner.class)
public class FamilyGiftWallActivityTest {
    private BackendStub stub;

    @After
    public void stop() {
        if (stub != null) stub.shutdown();
    }

    @Test
    public void showsAUsersWallWithItsLitCount() throws Exception {
        Map<String, String> answers = new HashMap<>();
        // One of the two gifts has status 1, which gives the lit count 1/2; Rose's num 3 is shown
        // as x3.
        answers.put("core/family/gift-wall", "[{\"giftId\":7,\"giftName\":\"Rose\",\"price\":\"10\",\"num\":3,\"status\":1},"
                + "{\"giftId\":8,\"giftName\":\"Crown\",\"price\":\"99\",\"num\":0,\"status\":0}]");
        stub = testsupport.AppTests.backend(answers);
        FamilyTests.login(1001, "Ann", 0);
        // The key_user_id extra decides whose wall is fetched and becomes a in the body.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FamilyGiftWallActivity.class).putExtra("key_user_id", 2002L);
        FamilyGiftWallActivity activity = AppTests.open(FamilyGiftWallActivity.class, intent);
        try {
            AppTests.waitUntil(() -> find(activity, "Crown") != null);
        } catch (AssertionError e) {
            FamilyTests.dump(activity.getWindow().getDecorView(), "");
            throw e;
        }
        assertEquals("{\"a\":2002}", stub.requests("core/family/gift-wall").get(0).body);
        assertNotNull(find(activity, "已点亮 1/2"));
        assertNotNull(find(activity, "x3"));

        find(activity, "Crown").performClick();
        ((android.view.View) find(activity, "Crown").getParent()).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void failedLoadShowsTheErrorState() throws Exception {
        Map<String, String> answers = new HashMap<>();
        // The server's msg is expected on the page itself as the error state.
        answers.put("core/family/gift-wall", "{\"code\":5,\"msg\":\"wall closed\",\"data\":null}");
        stub = testsupport.AppTests.backend(answers);
        FamilyTests.login(1001, "Ann", 0);
        // With no user extra, the body falls back to the logged-in id 1001.
        FamilyGiftWallActivity activity = AppTests.open(FamilyGiftWallActivity.class, null);
        AppTests.waitUntil(() -> find(activity, "wall closed") != null);
        assertEquals("{\"a\":1001}", stub.requests("core/family/gift-wall").get(0).body);
    }
}
