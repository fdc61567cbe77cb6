/*
 * Robolectric tests for the page listing another user's dynamics. The page opens from an intent
 * carrying that user's id and nickname. Both tests load a one-item list from the stub. One checks
 * the rendered text and the ids sent. The other likes the item, waits for the like count to
 * update, then taps the row and checks which activity it starts.
 */
package zyxd.ycm.live.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravario.ku.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendStub;
import testsupport.AppTests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DynamicOtherActivityTest {

    /**
     * One dynamic, "d77", posted by user 2002 with a like count of "12". The like test expects
     * that count to become 13.
     */
    static final String LIST = "{\"a\":[{\"a\":\"d77\",\"p\":2002,\"c\":\"海边的日落\",\"d\":[\"dyn/1.jpg\"],\"h\":\"12\",\"j\":3,\"o\":\"1小时前\",\"l\":\"Lily\"}],\"b\":1,\"c\":1}";

    @Test
    public void listsTheUsersDynamicsUnderTheirName() throws Exception {
        SocialTests.login(1001, "Me", 1);
        BackendStub stub = AppTests.backend(SocialTests.answers("requestPersonaDynamic", LIST));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicOtherActivity.class)
                .putExtra("userId", 2002L).putExtra("nickName", "Lily");
        DynamicOtherActivity page = AppTests.open(DynamicOtherActivity.class, intent);
        SocialTests.waitUntil(stub, () -> SocialTests.shows(page, "海边的日落"));
        assertTrue(SocialTests.shows(page, "Lily"));
        String body = stub.requests("requestPersonaDynamic").get(0).body;
        // The request carries both the viewer, 1001, and the user whose dynamics are listed, 2002.
        assertTrue(body, body.contains("1001") && body.contains("2002"));
    }

    @Test
    public void aLikeOnTheirDynamicGoesOutAndTheRowOpensIt() throws Exception {
        SocialTests.login(1001, "Me", 1);
        BackendStub stub = AppTests.backend(SocialTests.answers(
                "requestPersonaDynamic", LIST,
                "getlikeDynamic", "{}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicOtherActivity.class)
                .putExtra("userId", 2002L).putExtra("nickName", "Lily");
        DynamicOtherActivity page = AppTests.open(DynamicOtherActivity.class, intent);
        SocialTests.waitUntil(stub, () -> SocialTests.shows(page, "海边的日落"));
        RecyclerView list = page.findViewById(R.id.dynamicPersonaRecycler);
        View row = list.getChildAt(0);

        row.findViewById(R.id.likeTv).performClick();
        SocialTests.waitUntil(stub, () -> !stub.requests("getlikeDynamic").isEmpty());
        String body = stub.requests("getlikeDynamic").get(0).body;
        // The like request names the dynamic "d77", the liking user 1001, and "c":1.
        assertTrue(body, body.contains("d77") && body.contains("1001") && body.contains("\"c\":1"));
        // Reads row 0 from the list on every poll instead of reusing row, so the check follows
        // whichever view shows position 0 after the update. The count goes from 12 to 13.
        SocialTests.waitUntil(stub, () -> "13".equals(((TextView) list.getChildAt(0).findViewById(R.id.likeTv)).getText().toString()));

        list.getChildAt(0).performClick();
        // nextStarted returns the intent that the row tap started, so the test checks its target
        // without opening it.
        Intent details = AppTests.nextStarted(page);
        assertEquals(ActivityDynamicDetails.class.getName(), details.getComponent().getClassName());
    }
}
