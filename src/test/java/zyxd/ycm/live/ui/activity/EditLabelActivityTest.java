/*
 * Robolectric tests for the label editor. The page loads the user's current labels and the offered
 * labels from two requests, marks the current ones, and shows "chosen/10" counts in the two
 * titles. Tapping a label selects or clears it; finishing sends the chosen ids in two
 * modifyUserInfo requests, or refuses with a toast when fewer than three character labels are
 * chosen. A last test makes the offered-labels request fail and checks that the error appears only
 * on that request's LiveData.
 */
package zyxd.ycm.live.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dravario.ku.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendStub;
import testsupport.AppTests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J46 labels: the user's own labels (homePageInfo) are marked among the offered ones (userInfoEditCfg); saving sends the ids. */
@RunWith(RobolectricTestRunner.class)
public class EditLabelActivityTest {
    /**
     * Replaced within aFailedLabelListIsReportedOnItsOwnLiveData, which shuts down the one from
     * setUp first.
     */
    private BackendStub stub;

    @Before
    public void setUp() throws Exception {
        SocialTests.login(1001, "Me", 0);
        // The user already has two character labels and two hobby labels, joined with "#". The
        // offered lists hold four character labels (ids 1 to 4) and three hobby labels (ids 11 to
        // 13).
        stub = AppTests.backend(SocialTests.answers(
                "core/homePageInfo", "{\"base\":{\"f\":\"温柔#开朗\",\"g\":\"旅行#音乐\"}}",
                "core/userInfoEditCfg", "{\"characterLabels\":[{\"a\":\"1\",\"b\":\"温柔\"},{\"a\":\"2\",\"b\":\"开朗\"},"
                        + "{\"a\":\"3\",\"b\":\"安静\"},{\"a\":\"4\",\"b\":\"幽默\"}],"
                        + "\"hobbyLabels\":[{\"a\":\"11\",\"b\":\"旅行\"},{\"a\":\"12\",\"b\":\"音乐\"},{\"a\":\"13\",\"b\":\"电影\"}]}",
                "modifyUserInfo", "{}"));
    }

    /**
     * Waits for the three hobby labels, then lays out so the label rows exist as child views for
     * tap. It then checks that both titles count the user's two existing labels.
     */
    private EditLabelActivity openLoaded() {
        EditLabelActivity page = AppTests.open(EditLabelActivity.class, null);
        SocialTests.waitUntil(stub, () -> ((RecyclerView) page.findViewById(R.id.rvHobby)).getAdapter().getItemCount() == 3);
        DailyRewardActivityTest.layout(page);
        assertEquals("性格标签(2/10)", SocialTests.text(page, R.id.titleCharacter));
        assertEquals("兴趣标签(2/10)", SocialTests.text(page, R.id.titleHobby));
        return page;
    }

    /**
     * Taps the first laid-out row whose btn text equals label, and fails the test if no row has
     * it. Only child views that exist after layout are searched.
     */
    private static void tap(EditLabelActivity page, int list, String label) {
        RecyclerView rv = page.findViewById(list);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View item = rv.getChildAt(i);
            if (label.equals(SocialTests.text(item, R.id.btn))) {
                item.performClick();
                return;
            }
        }
        throw new AssertionError("no label " + label);
    }

    @Test
    public void pickingLabelsAndFinishingSavesTheirIds() throws Exception {
        EditLabelActivity page = openLoaded();
        // Adds id 3 to characters 1 and 2, and id 13 to hobbies 11 and 12, which takes both titles
        // from 2/10 to 3/10.
        tap(page, R.id.rvCharacter, "安静");
        tap(page, R.id.rvHobby, "电影");
        assertEquals("性格标签(3/10)", SocialTests.text(page, R.id.titleCharacter));
        assertEquals("兴趣标签(3/10)", SocialTests.text(page, R.id.titleHobby));

        assertTrue(Seen.click(page.getWindow().getDecorView(), "完成"));
        // The page closes itself once the save is done.
        SocialTests.waitUntil(stub, page::isFinishing);
        // Two requests are sent, character labels first and hobby labels second. Each sends the
        // chosen ids joined with "#" in id order.
        JSONObject character = new JSONObject(stub.requests("modifyUserInfo").get(0).body);
        JSONObject hobby = new JSONObject(stub.requests("modifyUserInfo").get(1).body);
        assertEquals(1001, character.getLong("a"));
        assertEquals("1#2#3", character.getString("l"));
        assertEquals("11#12#13", hobby.getString("m"));
    }

    @Test
    public void fewerThanThreeCharacterLabelsAreNotSaved() {
        EditLabelActivity page = openLoaded();
        // Tapping a label that is already chosen clears it, leaving one character label.
        tap(page, R.id.rvCharacter, "开朗");
        assertEquals("性格标签(1/10)", SocialTests.text(page, R.id.titleCharacter));
        assertTrue(Seen.click(page.getWindow().getDecorView(), "完成"));
        assertEquals("请至少选择3个性格标签", Seen.toast());
        // No request is sent and the page stays open.
        assertTrue(stub.requests("modifyUserInfo").isEmpty());
        assertTrue(!page.isFinishing());
    }

    @Test
    public void aFailedLabelListIsReportedOnItsOwnLiveData() throws Exception {
        stub.shutdown();
        // This stub has no answer for core/userInfoEditCfg, so only the offered-labels request
        // fails.
        stub = AppTests.backend(SocialTests.answers("core/homePageInfo", "{\"base\":{\"f\":\"温柔\",\"g\":\"旅行\"}}"));
        EditLabelActivity page = AppTests.open(EditLabelActivity.class, null);
        // A ViewModelProvider owned by the page returns the page's own model instance, so the test
        // sees the LiveData the page fills.
        dress.EditLabelViewModel model = new androidx.lifecycle.ViewModelProvider(page).get(dress.EditLabelViewModel.class);
        SocialTests.waitUntil(stub, () -> model.getDetailLiveData().getError().getValue() != null);
        // The current-labels request succeeded: it has a value and no error.
        assertTrue(model.getBaseLiveData().getValue() != null);
        assertTrue(model.getBaseLiveData().getError().getValue() == null);
    }
}
