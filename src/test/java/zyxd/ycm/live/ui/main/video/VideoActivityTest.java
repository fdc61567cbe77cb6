/*
 * Checks the video-dating feed with Robolectric against a stubbed backend. It stubs one video
 * entry, sets the session gender and opens VideoActivity directly. The like button then either
 * sends a follow request or, for the other gender setting, shows a toast and sends nothing.
 */
package zyxd.ycm.live.ui.main.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.util.UserSession;
import backend.BackendStub;
import com.dravario.ku.R;
import testsupport.AppTests;
import zyxd.ycm.live.ui.main.MainScreen;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    /**
     * One entry from user 2001, "Lily".
     */
    private static final String VIDEOS = "[{\"a\":2001,\"b\":501,\"c\":\"Lily\",\"d\":23,\"k\":0,\"l\":4,\"m\":true}]";

    /**
     * Waits until the list has children and one shows "Lily", then returns the first child.
     */
    private static View item(VideoActivity activity) {
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        AppTests.waitUntil(() -> list.getChildCount() > 0 && MainScreen.texts(list).contains("Lily"));
        return list.getChildAt(0);
    }

    private static BackendStub backend(int gender) throws Exception {
        Map<String, String> data = new HashMap<>();
        data.put("videoPre", VIDEOS);
        data.put("follow", "{}");
        BackendStub stub = MainScreen.backend(data);
        // The gender is set after the stub starts and before any activity opens, so the feed reads
        // it on its first use.
        UserSession.setGender(gender);
        return stub;
    }

    @Test
    public void videoFeedShowsDatesAndLikingFollowsTheUser() throws Exception {
        BackendStub stub = backend(1);
        VideoActivity activity = AppTests.open(VideoActivity.class, null);
        View lily = item(activity);

        lily.findViewById(R.id.likeTv).performClick();
        // Exactly one follow request, carrying the liked user 2001 and the signed-in user's id.
        AppTests.waitUntil(() -> stub.requests("follow").size() == 1);
        String follow = stub.requests("follow").get(0).body;
        assertTrue(follow, follow.contains("2001") && follow.contains(String.valueOf(MainScreen.ME)));
        stub.shutdown();
    }

    @Test
    public void sameSexLikeIsRefusedWithoutARequest() throws Exception {
        // Gender 0: the test expects the like to be refused with a toast and no request.
        BackendStub stub = backend(0);
        VideoActivity activity = AppTests.open(VideoActivity.class, null);
        item(activity).findViewById(R.id.likeTv).performClick();
        AppTests.waitUntil(() -> true);

        assertEquals("暂不支持喜欢同性", ShadowToast.getTextOfLatestToast());
        // The refusal must happen before any follow request goes out.
        assertEquals(0, stub.requests("follow").size());
        stub.shutdown();
    }
}
