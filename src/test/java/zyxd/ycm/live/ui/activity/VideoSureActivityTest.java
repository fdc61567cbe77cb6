/*
 * Tests the verification screen's submit step. Commit refuses until both a photo and a video are
 * picked, then uploads both and sends their names with anchorApprove. Picks are fed straight into
 * onActivityResult with the request codes the page expects.
 */
package zyxd.ycm.live.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.dravario.ku.R;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import backend.BackendStub;
import testsupport.AppTests;
import zyxd.ycm.live.data.CacheData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J89 photo + video verification: both are uploaded, then submitted together with anchorApprove. */
@RunWith(RobolectricTestRunner.class)
public class VideoSureActivityTest {
    /**
     * Canned getOssCfg answer for the upload step.
     */
    static final String OSS = "{\"a\":\"key\",\"b\":\"secret\",\"c\":\"token\",\"j\":\"client/\",\"bucket\":\"bucket1\",\"endpoint\":\"https://oss.example\"}";
    private BackendStub stub;

    @After
    public void tearDown() {
        if (stub != null) stub.shutdown();
    }

    /**
     * Wraps a file as the picker's result: a one-entry media list under extra_result_media, with
     * path and real path both set to the file.
     */
    private static Intent picked(File file) {
        LocalMedia media = new LocalMedia();
        media.setPath(file.getAbsolutePath());
        media.setRealPath(file.getAbsolutePath());
        ArrayList<LocalMedia> list = new ArrayList<>();
        list.add(media);
        return new Intent().putParcelableArrayListExtra("extra_result_media", list);
    }

    @Test
    public void thePhotoAndVideoAreUploadedAndSubmitted() throws Exception {
        Seen.login();
        Map<String, String> answers = new HashMap<>();
        answers.put("getOssCfg", OSS);
        answers.put("anchorApprove", "{\"code\":0,\"msg\":\"提交成功\",\"data\":null}");
        stub = AppTests.backend(answers);
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File photo = new File(dir, "me.jpg");
        File video = new File(dir, "me.mp4");
        // A few bytes each are enough for the files to exist.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        Files.write(video.toPath(), new byte[]{4, 5, 6, 7});

        VideoSureActivity activity = AppTests.open(VideoSureActivity.class, null);
        activity.findViewById(R.id.btn_commit).performClick();
        assertEquals("请上传一张照片", Seen.toast());

        // 188 is the photo's request code, and 909 below is the video's.
        activity.onActivityResult(188, Activity.RESULT_OK, picked(photo));
        activity.findViewById(R.id.btn_commit).performClick();
        assertEquals("请上传一段视频", Seen.toast());
        activity.onActivityResult(909, Activity.RESULT_OK, picked(video));

        Thread.sleep(1100);
        activity.findViewById(R.id.btn_commit).performClick();
        AppTests.waitUntil(() -> !stub.requests("anchorApprove").isEmpty());
        String body = stub.requests("anchorApprove").get(0).body;
        // The body must be exactly 1001 and two digit-named files, for example
        // {"a":1001,"b":"123.png","c":"456.mp4"}. The photo's name ends in .png even though the
        // picked file was a .jpg.
        assertTrue(body, body.matches("\\{\"a\":1001,\"b\":\"\\d+\\.png\",\"c\":\"\\d+\\.mp4\"\\}"));
        AppTests.waitUntil(activity::isFinishing);
        assertEquals(2, CacheData.INSTANCE.getVideoVerifyState());
    }
}
