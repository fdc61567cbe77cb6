/*
 * Tests the post-call summary screen. It asks weekCallDetail for the ended room's week figures,
 * fills its texts from the answer, and falls back to a cached summary when the request fails. Each
 * test logs in through CallTests, sets or clears that cache, and waits for the call-time text
 * before reading the rest. One test also checks that the getHtmlUrl answer lands in the session.
 * Another checks that a zero span leaves the progress view at its starting value.
 */
package zyxd.ycm.live.ui.activity;

import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import app.util.UserSession;
import backend.BackendStub;
import testsupport.AppTests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VideoEndActivityTest {
    /**
     * Assigned partway through each test, so tearDown checks it for null.
     */
    private BackendStub stub;

    @After
    public void tearDown() {
        if (stub != null) stub.shutdown();
    }

    @Test
    public void showsTheWeekSummaryOfTheEndedCall() throws Exception {
        CallTests.login(0);
        // Clearing the cached summary leaves the server answer as the only source.
        UserSession.saveWeekCallDetailCache("");
        Map<String, String> a = new HashMap<>();
        a.put("weekCallDetail", "{\"a\":\"12分钟\",\"b\":\"95分钟\",\"c\":60,\"d\":\"再接再厉\",\"e\":\"S1\",\"f\":\"S2\",\"g\":120,\"h\":\"60\",\"i\":45,\"j\":75}");
        a.put("getHtmlUrl", "{\"helpCenter\":\"http://h/help\",\"superUserV2\":\"http://h/goddess\"}");
        stub = CallTests.backend(a);
        // The room id rides as an extra and is expected in the request body.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoEndActivity.class).putExtra("room_id", "r77");
        VideoEndActivity page = AppTests.open(VideoEndActivity.class, intent);
        TextView time = page.findViewById(zyxd.ycm.live.R.id.end_video_time);
        CallTests.await(() -> "12分钟".contentEquals(time.getText()));
        assertEquals("95分钟", ((TextView) page.findViewById(zyxd.ycm.live.R.id.end_video_all_time)).getText().toString());
        // The price text is a 60 from the answer with a per-minute unit appended.
        assertEquals("60金币/分钟", ((TextView) page.findViewById(zyxd.ycm.live.R.id.end_video_price)).getText().toString());
        assertEquals("S2", ((TextView) page.findViewById(zyxd.ycm.live.R.id.video_end_level)).getText().toString());
        assertTrue(stub.requests("weekCallDetail").get(0).body.contains("r77"));
        // The superUserV2 URL from getHtmlUrl is stored in the session once that answer lands.
        CallTests.await(() -> "http://h/goddess".equals(UserSession.getSuperUserV2()));
    }

    @Test
    public void aWeekDetailWithAZeroSpanLeavesTheProgressAndShowsTheLevel() throws Exception {
        CallTests.login(0);
        UserSession.saveWeekCallDetailCache("");
        Map<String, String> a = new HashMap<>();
        a.put("weekCallDetail", "{\"a\":\"5分钟\",\"b\":\"20分钟\",\"c\":60,\"d\":\"\",\"e\":\"S1\",\"f\":\"S2\",\"g\":0,\"h\":\"60\",\"i\":45,\"j\":0}");
        stub = CallTests.backend(a);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoEndActivity.class).putExtra("room_id", "r79");
        VideoEndActivity page = AppTests.open(VideoEndActivity.class, intent);
        TextView time = page.findViewById(zyxd.ycm.live.R.id.end_video_time);
        CallTests.await(() -> "5分钟".contentEquals(time.getText()));
        // Three seconds of main-looper time let any posted progress update run before the view is
        // read.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals("S1", ((TextView) page.findViewById(zyxd.ycm.live.R.id.end_level)).getText().toString());
        // No span to measure against: the half-circle keeps its opening 50 instead of jumping to full.
        assertEquals(50f, ((com.jaltavel.baselibrary.view.HalfCircleView) page.findViewById(zyxd.ycm.live.R.id.half_circle_progress)).getValue(), 0.01f);
    }

    @Test
    public void aFailedDetailFallsBackToTheLastSummaryAndTheTopLevelHidesTheNextOne() throws Exception {
        CallTests.login(0);
        // Seeds the cache the screen falls back on, with the same level in both level fields.
        UserSession.saveWeekCallDetailCache("{\"a\":\"3分钟\",\"b\":\"300分钟\",\"c\":80,\"d\":\"\",\"e\":\"S9\",\"f\":\"S9\",\"g\":0,\"h\":\"80\",\"i\":0,\"j\":0}");
        Map<String, String> a = new HashMap<>();
        // An error envelope, so the screen gets no fresh data.
        a.put("weekCallDetail", "{\"code\":1,\"msg\":\"稍后再试\",\"data\":null}");
        stub = CallTests.backend(a);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoEndActivity.class).putExtra("room_id", "r78");
        VideoEndActivity page = AppTests.open(VideoEndActivity.class, intent);
        TextView time = page.findViewById(zyxd.ycm.live.R.id.end_video_time);
        CallTests.await(() -> "3分钟".contentEquals(time.getText()));
        assertEquals("S9", ((TextView) page.findViewById(zyxd.ycm.live.R.id.end_level)).getText().toString());
        // At the top level, the next-level text is hidden.
        assertEquals(android.view.View.GONE, page.findViewById(zyxd.ycm.live.R.id.video_end_level).getVisibility());
    }
}
