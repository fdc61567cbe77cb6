/*
 * Opens the men's accost assistant page with a stubbed getQuickAccostUserMan answer and checks how
 * the page lays out one user versus none. The request must carry only the logged-in id 1001 set in
 * setUp.
 */
package zyxd.ycm.live.ui.activity;

import android.view.View;

import com.dravario.ku.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import backend.BackendStub;
import testsupport.AppTests;

import static org.junit.Assert.assertEquals;

/** J66 accost assistant (men): women who came online, or a "nobody yet" note. */
@RunWith(RobolectricTestRunner.class)
public class ActivityAccostAideManTest {
    private BackendStub stub;

    @Before
    public void setUp() throws Exception {
        AppTests.loginAs(1001L, "me", 0);
        stub = AppTests.backend(new HashMap<>());
    }

    @After
    public void tearDown() {
        stub.shutdown();
    }

    /**
     * Wraps users in the answer's a array; an empty string gives an empty array. It then waits
     * until either tip view is visible, since the page fills in only after the stubbed answer
     * comes back.
     */
    private ActivityAccostAideMan openWith(String users) {
        stub.answer("getQuickAccostUserMan", "{\"a\":[" + users + "]}");
        ActivityAccostAideMan activity = AppTests.open(ActivityAccostAideMan.class, null);
        AppTests.waitUntil(() -> activity.findViewById(R.id.accostHaveDataTip).getVisibility() == View.VISIBLE
                || activity.findViewById(R.id.accostNoDataTip).getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void womenOnlineAreShownForTheMan() {
        ActivityAccostAideMan activity = openWith("{\"a\":2002,\"b\":\"小美\",\"f\":22,\"g\":165,\"m\":true}");

        // The body holds only the user id from loginAs, under a.
        assertEquals("{\"a\":1001}", stub.requests("getQuickAccostUserMan").get(0).body);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.accostAideManBanner).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.accostNoDataTip).getVisibility());
    }

    @Test
    public void nobodyOnlineShowsTheEmptyNote() {
        ActivityAccostAideMan activity = openWith("");

        // With an empty list, the banner and the have-data tip are hidden and only the no-data tip
        // shows.
        assertEquals(View.GONE, activity.findViewById(R.id.accostAideManBanner).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.accostHaveDataTip).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.accostNoDataTip).getVisibility());
    }
}
