/*
 * Starts on the daily task page with a single album-upload task, taps its go button, then opens
 * the started intent as the own album page. The getImageList answer has one photo in b and two in
 * c. The page must build two rows, and AlbumOwnData must list the c photos before the b photo,
 * each URL joining the base, the user id and the file name.
 */
package zyxd.ycm.live.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dravario.ku.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.bootstrap.TaskInfoManager;
import backend.BackendStub;
import testsupport.AppTests;

import static org.junit.Assert.assertEquals;

/** J49 own album: the album task's "go" on the task page opens it; it lists the user's photos (getImageList), private first. */
@RunWith(RobolectricTestRunner.class)
public class AlbumOwnActivityTest {

    @Test
    public void theAlbumTaskOpensTheOwnAlbumWithItsPhotos() throws Exception {
        SocialTests.login(1001, "Me", 0);
        // Clears the cached tasks so the wait below ends only once this test's requestTask answer
        // has been stored.
        TaskInfoManager.setTaskResponds(null);
        // Reuses the sign-in block from DailyRewardActivityTest filled with true; c holds one task
        // with j 11, whose go button must open AlbumOwnActivity.
        String tasks = "{\"b\":" + String.format(DailyRewardActivityTest.SIGN, "true") + ",\"c\":{\"a\":\"每日任务\",\"b\":[{\"a\":9,"
                + "\"b\":\"上传相册\",\"d\":\"1:50\",\"g\":0,\"j\":11,\"k\":\"\",\"m\":\"去完成\"}]},\"n\":[\"b\",\"c\"]}";
        BackendStub stub = AppTests.backend(SocialTests.answers("requestTask", tasks,
                "getImageList", "{\"a\":\"https://img.example/\",\"b\":[\"p1.jpg\"],\"c\":[\"s1.jpg\",\"s2.jpg\"]}"));
        DailyRewardActivity tasksPage = AppTests.open(DailyRewardActivity.class, null);
        SocialTests.waitUntil(stub, () -> TaskInfoManager.getTaskResponds() != null);
        // Lays out the task list so the holder at position 0 exists before its button is clicked.
        DailyRewardActivityTest.layout(tasksPage);
        RecyclerView list = tasksPage.findViewById(R.id.rvCheckInTask);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rewardTaskDoTv).performClick();
        Intent next = AppTests.nextStarted(tasksPage);
        assertEquals(AlbumOwnActivity.class.getName(), next.getComponent().getClassName());

        AlbumOwnActivity page = AppTests.open(AlbumOwnActivity.class, next);
        assertEquals("相册", SocialTests.text(page, R.id.topViewTitle));
        LinearLayout rows = page.findViewById(R.id.albumContainer);
        SocialTests.waitUntil(stub, () -> rows.getChildCount() == 2);
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.albumOne).getVisibility());
        assertEquals(View.INVISIBLE, rows.getChildAt(1).findViewById(R.id.albumTwo).getVisibility());
        // The request uses the user's own id 1001 for both a and b, with c 1.
        assertEquals("{\"a\":1001,\"b\":1001,\"c\":1}", stub.requests("getImageList").get(0).body);
        assertEquals(Arrays.asList("https://img.example/1001_s1.jpg", "https://img.example/1001_s2.jpg",
                "https://img.example/1001_p1.jpg"), AlbumOwnData.getPhotoList());
    }
}
