/*
 * Drives the video-cover list and the video play page against a stubbed backend that lists two
 * covers, ids 31 and 32. The first test checks the list request, that position 0 is the add tile
 * so cover 31 sits at position 1, and that playing it sends id and type. It then opens the play
 * page directly and sets the cover. The second test opens id 33 with type 0, which cannot be set,
 * and deletes it through the confirmation dialog.
 */
package zyxd.ycm.live.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dravario.ku.R;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J106 video show: my videos are listed after the add tile; one is played, set as my video show, or deleted. */
@RunWith(RobolectricTestRunner.class)
public class ActivityVideoCoverTest {
    /**
     * Created by backend(); tearDown calls shutdown on it unconditionally, so every test must call
     * backend() first.
     */
    private BackendStub stub;

    @After
    public void tearDown() {
        stub.shutdown();
    }

    private void backend() throws Exception {
        Seen.login();
        Map<String, String> answers = new HashMap<>();
        // Cover 31 has d 1 and cover 32 has d 2; the test expects the item at position 2 (cover
        // 32) to read 使用中 and plays cover 31 with type 1.
        answers.put("getmyVideoCoverList", "{\"a\":[{\"a\":31,\"b\":\"client/v/31.mp4\",\"c\":\"client/v/31.png\",\"d\":1},"
                + "{\"a\":32,\"b\":\"client/v/32.mp4\",\"c\":\"client/v/32.png\",\"d\":2}]}");
        answers.put("useVideoCover", "{\"code\":0,\"msg\":\"设置成功\"}");
        answers.put("delVideoCover", "{\"code\":0,\"msg\":\"删除成功\"}");
        stub = AppTests.backend(answers);
    }

    /**
     * Returns null until the RecyclerView has bound a holder for that position, which is why
     * callers poll it inside waitUntil.
     */
    private static View item(ActivityVideoCover a, int position) {
        RecyclerView list = a.findViewById(R.id.cover_list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /**
     * Builds the play page's intent by hand with the same videoId and videoType extras the list
     * sends, plus a fixed videoPath, so the page can be opened without going through the list.
     */
    private ActivityVideoPlay2 openVideo(long id, int type) {
        return AppTests.open(ActivityVideoPlay2.class, new Intent(RuntimeEnvironment.getApplication(), ActivityVideoPlay2.class)
                .putExtra("videoId", id).putExtra("videoType", type).putExtra("videoPath", "file:///none.mp4"));
    }

    @Test
    public void myVideosAreListedAndOneIsSetAsMyVideoShow() throws Exception {
        backend();
        ActivityVideoCover covers = AppTests.open(ActivityVideoCover.class, null);
        // A holder at position 2 means the add tile and both covers are bound.
        AppTests.waitUntil(() -> item(covers, 2) != null);
        // The list request carries only the logged-in user id.
        assertEquals("{\"a\":1001}", stub.requests("getmyVideoCoverList").get(0).body);
        assertTrue(item(covers, 0).findViewById(R.id.cover_add).isShown());
        assertEquals("使用中", ((android.widget.TextView) item(covers, 2).findViewById(R.id.match_text)).getText().toString());

        item(covers, 1).findViewById(R.id.cover_play).performClick();
        Intent play = AppTests.nextStarted(covers);
        assertEquals(ActivityVideoPlay2.class.getName(), play.getComponent().getClassName());
        assertEquals(31L, play.getLongExtra("videoId", 0));
        assertEquals(1, play.getIntExtra("videoType", -1));

        ActivityVideoPlay2 video = openVideo(31L, 1);
        video.findViewById(R.id.video_play_set).performClick();
        // The set button turning disabled marks that the useVideoCover answer arrived; the request
        // pairs user 1001 with video 31.
        AppTests.waitUntil(() -> !video.findViewById(R.id.video_play_set).isEnabled());
        assertEquals("{\"a\":1001,\"b\":31}", stub.requests("useVideoCover").get(0).body);
        // The toast differs from the answer's msg 设置成功, so its text is chosen by the app.
        assertEquals("使用视频封面成功", Seen.toast());
    }

    @Test
    public void aVideoUnderReviewCannotBeSetButCanBeDeleted() throws Exception {
        backend();
        // Type 0 makes the page show 审核中 with the set button disabled; id 33 does not appear in
        // the list answer.
        ActivityVideoPlay2 video = openVideo(33L, 0);
        assertEquals("审核中", Seen.text(video, R.id.video_text));
        assertFalse(video.findViewById(R.id.video_play_set).isEnabled());

        video.findViewById(R.id.video_play_del).performClick();
        // The delete tap opens a confirmation dialog, and its right button confirms the deletion.
        ShadowDialog.getLatestDialog().findViewById(R.id.livecoreDialogRight).performClick();
        AppTests.waitUntil(video::isFinishing);
        assertEquals("{\"a\":1001,\"b\":33}", stub.requests("delVideoCover").get(0).body);
        // This toast matches the msg in the delVideoCover answer.
        assertEquals("删除成功", Seen.toast());
    }
}
