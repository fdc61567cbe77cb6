/*
 * Checks the medal wall and a medal's details page with Robolectric against a stubbed
 * userMediaList answer, signed in as 1001. openWall opens the wall for the user's own id and lays
 * it out. openDetails clicks a row and opens the details activity from the intent the click
 * started. The tests check the lit-count heading, the request, and the details text and button for
 * a lit medal and for an unlit medal with no jump page.
 */
package zyxd.ycm.live.ui.medal;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravario.ku.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import backend.BackendStub;
import testsupport.AppTests;
import zyxd.ycm.live.ui.activity.DailyRewardActivityTest;

import static org.junit.Assert.assertEquals;

/** J73 medals: my medal wall, a medal's details and its "show off" / "light it" button. */
@RunWith(RobolectricTestRunner.class)
public class MedalListActivityTest {
    /**
     * Two medals, one lit: "mediaTotal":2 and "medialLighten":1 give the heading "已点亮1/2". The
     * second medal has "status":0 and "jumpPage":-1.
     */
    static final String MEDALS = "{\"userName\":\"me\",\"mediaTotal\":2,\"medialLighten\":1,\"userMediaList\":["
            + "{\"name\":\"守护\",\"desc\":\"守护之星\",\"status\":1,\"lightenTime\":\"2026-01-02\",\"ownershipRatio\":\"35\"},"
            + "{\"name\":\"真爱\",\"status\":0,\"ownershipRatio\":\"5\",\"jumpPage\":-1}]}";

    /**
     * Created in setUp and shut down in tearDown, so each test gets a fresh stub.
     */
    private BackendStub stub;

    @Before
    public void setUp() throws Exception {
        AppTests.loginAs(1001L, "me", 0);
        Map<String, String> answers = new HashMap<>();
        answers.put("userMediaList", MEDALS);
        stub = AppTests.backend(answers);
    }

    @After
    public void tearDown() {
        stub.shutdown();
    }

    private MedalListActivity openWall() {
        // The wall is opened for the signed-in user's own id, 1001.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MedalListActivity.class).putExtra("key_user_id", 1001L);
        MedalListActivity activity = AppTests.open(MedalListActivity.class, intent);
        TextView lighten = activity.findViewById(R.id.lightenTv);
        // Non-empty heading text marks the list answer as applied.
        AppTests.waitUntil(() -> lighten.getText().length() > 0);
        // The list is laid out here because openDetails needs view holders, which RecyclerView
        // only has for rows it has laid out.
        DailyRewardActivityTest.layout(activity);
        return activity;
    }

    /**
     * Clicks the row at the given adapter position, checks that the click started
     * MedalDetailsActivity, and opens that activity with the same intent.
     */
    private MedalDetailsActivity openDetails(MedalListActivity wall, int position) {
        RecyclerView list = wall.findViewById(R.id.medalListView);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent details = AppTests.nextStarted(wall);
        assertEquals(MedalDetailsActivity.class.getName(), details.getComponent().getClassName());
        return AppTests.open(MedalDetailsActivity.class, details);
    }

    @Test
    public void myLitMedalOpensWithItsDetailsAndCanBeShownOff() {
        MedalListActivity wall = openWall();
        assertEquals("已点亮1/2", ((TextView) wall.findViewById(R.id.lightenTv)).getText().toString());
        // Both the viewer and the wall's owner are 1001 in the request body.
        assertEquals("{\"a\":1001,\"b\":1001}", stub.requests("userMediaList").get(0).body);

        MedalDetailsActivity details = openDetails(wall, 0);
        assertEquals("守护", ((TextView) details.findViewById(R.id.contentTitleTv)).getText().toString());
        // Built from the medal's "lightenTime" followed by 点亮, then "ownershipRatio" 35 as
        // "35%的人拥有该勋章".
        assertEquals("2026-01-02点亮 | 35%的人拥有该勋章", ((TextView) details.findViewById(R.id.lightenStatusTv)).getText().toString());
        assertEquals("炫耀一下", ((TextView) details.findViewById(R.id.shareTv)).getText().toString());
    }

    @Test
    public void anUnlitMedalWithNoWayToLightItHidesTheButton() {
        // Position 1 is the unlit medal with "jumpPage":-1.
        MedalDetailsActivity details = openDetails(openWall(), 1);
        TextView share = details.findViewById(R.id.shareTv);
        assertEquals("去点亮", share.getText().toString());
        // The button keeps its "去点亮" text but is hidden.
        assertEquals(android.view.View.GONE, share.getVisibility());
    }
}
