/*
 * Opens the dress-up page against a stub that lists one chat bubble and one head frame that
 * carries a hint text. The page's fragments are reached by index in the fragment manager: 0 for
 * bubbles, 1 for frames. The first test taps wear on the bubble, waits for the worn label and
 * checks both request bodies and the toast taken from the nested msg. The second test taps the
 * frame's button and expects the hint as a toast and no update request.
 */
package zyxd.ycm.live.page;

import android.widget.TextView;

import com.dravario.ku.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import backend.BackendStub;
import testsupport.AppTests;

import static org.junit.Assert.assertEquals;

/** J72 wear dress-ups: the chat-bubble page shows the bubble to wear and wears it. */
@RunWith(RobolectricTestRunner.class)
public class MyDressShowActivityTest {
    private BackendStub stub;

    @Before
    public void setUp() throws Exception {
        // User 1001 is the id that appears in both request bodies.
        AppTests.loginAs(1001L, "me", 0);
        Map<String, String> answers = new HashMap<>();
        // In these answers the bubble has userStatus 1 and goes with the wear label; the frame has
        // userStatus 0 and hrefStatus 1 and goes with the get label that the second test waits
        // for.
        answers.put("core/version-380/user-dress-info", "{\"chatDressList\":[{\"id\":8,\"name\":\"气泡\",\"icon\":\"default_bubble.png\",\"userStatus\":1}],"
                + "\"headDressList\":[{\"id\":9,\"icon\":\"default_frame.png\",\"userStatus\":0,\"hrefStatus\":1,\"hrefTips\":\"活动获得\"}]}");
        // The outer code is 0, and the inner msg is the text the first test expects as the toast.
        answers.put("core/version-380/update-dress", "{\"code\":0,\"msg\":\"\",\"data\":{\"code\":0,\"msg\":\"佩戴成功\"}}");
        stub = AppTests.backend(answers);
    }

    @After
    public void tearDown() {
        stub.shutdown();
    }

    private static TextView applyButton(MyDressShowActivity activity, int page) {
        // Relies on the fragment list order matching the pages, and on the fragment's view having
        // been created.
        return activity.getSupportFragmentManager().getFragments().get(page).getView().findViewById(R.id.applyBtn);
    }

    @Test
    public void wearingAnOwnedBubbleSendsItAndMarksItWorn() {
        MyDressShowActivity activity = AppTests.open(MyDressShowActivity.class, null);
        // The dress info loads asynchronously, so the test waits for the label before tapping.
        AppTests.waitUntil(() -> "佩戴".contentEquals(applyButton(activity, 0).getText()));

        applyButton(activity, 0).performClick();
        AppTests.waitUntil(() -> "已佩戴".contentEquals(applyButton(activity, 0).getText()));

        assertEquals("{\"a\":1001}", stub.requests("core/version-380/user-dress-info").get(0).body);
        // The id field carries the user id 1001, not the bubble's id 8, along with the icon and
        // type 5.
        assertEquals("{\"id\":1001,\"icon\":\"default_bubble.png\",\"type\":5}", stub.requests("core/version-380/update-dress").get(0).body);
        assertEquals("佩戴成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnownedFrameSendsNothingAndTellsHowToGetIt() {
        MyDressShowActivity activity = AppTests.open(MyDressShowActivity.class, null);
        AppTests.waitUntil(() -> "去获取".contentEquals(applyButton(activity, 1).getText()));

        applyButton(activity, 1).performClick();
        // Waits for any toast, then checks its text.
        AppTests.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("活动获得", ShadowToast.getTextOfLatestToast());
        // Zero requests shows the tap on the unowned frame sent no update.
        assertEquals(0, stub.requests("core/version-380/update-dress").size());
    }
}
