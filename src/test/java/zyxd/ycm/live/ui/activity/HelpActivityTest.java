/*
 * Robolectric tests of the feedback page against a stubbed backend. The page loads its problem
 * list from feedBackList and sends a reportUser request with the chosen problem, the typed reason
 * and the user's id. The tests cover a plain submit, submits refused before any request, and a
 * submit with three gallery screenshots. A successful submit is detected by the page finishing,
 * and each refusal by the latest toast.
 */
package zyxd.ycm.live.ui.activity;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dravario.ku.R;

import static org.junit.Assert.assertFalse;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendStub;
import testsupport.AppTests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @Test
    public void sendsFeedbackWithTheChosenProblem() throws Exception {
        // Logs in as user 1001, the id the report body is later checked for.
        SocialTests.login(1001, "Me", 1);
        BackendStub stub = AppTests.backend(SocialTests.answers(
                "feedBackList", "[\"闪退\",\"卡顿\"]",
                "reportUser", "{}"));
        HelpActivity page = AppTests.open(HelpActivity.class, null);
        RecyclerView problems = page.findViewById(R.id.problemListView);
        // The feedBackList answer has two entries, so two rows mean the list is bound and
        // clickable.
        SocialTests.waitUntil(stub, () -> problems.getChildCount() == 2);
        // Selects the second row, whose entry the body must carry in field c.
        problems.getChildAt(1).performClick();
        ((EditText) page.findViewById(R.id.et_reason)).setText("视频通话时画面一直卡住不动");
        page.findViewById(R.id.btn_commit).performClick();
        // Finishing is the sign that the report was sent.
        SocialTests.waitUntil(stub, page::isFinishing);
        String body = stub.requests("reportUser").get(0).body;
        // Passing the body as the message shows what was sent if the check fails.
        assertTrue(body, body.contains("\"c\":\"卡顿\"") && body.contains("视频通话时画面一直卡住不动") && body.contains("1001"));
    }

    @Test
    public void feedbackNeedsAReasonAndAProblem() throws Exception {
        SocialTests.login(1001, "Me", 1);
        BackendStub stub = AppTests.backend(SocialTests.answers(
                "feedBackList", "[\"闪退\",\"卡顿\"]", "reportUser", "{}"));
        HelpActivity page = AppTests.open(HelpActivity.class, null);
        EditText reason = page.findViewById(R.id.et_reason);
        // Too short a reason fails first, with the describe toast, even though no problem is
        // chosen yet.
        reason.setText("太卡了");
        page.findViewById(R.id.btn_commit).performClick();
        AppTests.waitUntil(() -> "请描述您遇到的问题".equals(SocialTests.toast()));
        // With an acceptable reason, the next check is the problem choice.
        reason.setText("视频通话时画面一直卡住不动");
        page.findViewById(R.id.btn_commit).performClick();
        AppTests.waitUntil(() -> "请选择您遇到的问题".equals(SocialTests.toast()));
        // Neither refusal may reach the backend or close the page.
        assertTrue(stub.requests("reportUser").isEmpty());
        assertFalse(page.isFinishing());
    }

    @Test
    public void feedbackWithThreeScreenshotsUploadsThemAllThenSendsAlsoOnASecondSubmit() throws Exception {
        SocialTests.login(1001, "Me", 1);
        BackendStub stub = AppTests.backend(SocialTests.answers(
                "feedBackList", "[\"闪退\",\"卡顿\"]", "reportUser", "{}",
                "getOssCfg", "{\"a\":\"https://cdn.example/\",\"b\":\"bucket\",\"c\":\"oss.example\"}"));
        // Grants both storage permissions up front, so the upload click can go straight to the
        // gallery.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        HelpActivity page = AppTests.open(HelpActivity.class, null);
        RecyclerView problems = page.findViewById(R.id.problemListView);
        SocialTests.waitUntil(stub, () -> problems.getChildCount() == 2);
        ((EditText) page.findViewById(R.id.et_reason)).setText("打开视频页面时应用闪退了三次");
        // Lets a second of main-looper time pass before the first upload click.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        page.findViewById(R.id.btn_upload_img_one).performClick();
        // The gallery intent the upload click started; it serves as the key for delivering the
        // result below.
        android.content.Intent gallery = org.robolectric.Shadows.shadowOf(page).getNextStartedActivity();
        java.util.ArrayList<com.luck.picture.lib.entity.LocalMedia> picks = new java.util.ArrayList<>();
        // Writes three real 40x30 PNG files so the upload has actual image files to read.
        for (String name : new String[]{"s1.png", "s2.png", "s3.png"}) {
            java.io.File file = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), name);
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
                android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
            com.luck.picture.lib.entity.LocalMedia media = new com.luck.picture.lib.entity.LocalMedia();
            media.setPath(file.getAbsolutePath());
            // Both the path and the real path point at the same file.
            media.setRealPath(file.getAbsolutePath());
            media.setMimeType("image/png");
            picks.add(media);
        }
        // PictureSelector packs the picked list into the result intent the page reads.
        org.robolectric.Shadows.shadowOf(page).receiveResult(gallery, android.app.Activity.RESULT_OK,
                com.luck.picture.lib.basic.PictureSelector.putIntentResult(picks));
        // The images are picked but no problem is chosen yet, so this submit is refused.
        page.findViewById(R.id.btn_commit).performClick();
        SocialTests.waitUntil(stub, () -> "请选择您遇到的问题".equals(SocialTests.toast()));
        // Choosing the first problem lets the second submit go through.
        problems.getChildAt(0).performClick();
        page.findViewById(R.id.btn_commit).performClick();
        SocialTests.waitUntil(stub, page::isFinishing);
        // The storage config is fetched only once for the screenshots.
        assertEquals(1, stub.requests("getOssCfg").size());
        String body = stub.requests("reportUser").get(0).body;
        // Counts ".png" in the body: for example "a.png,b.png,c.png}" splits into 4 pieces, and 4
        // - 1 = 3.
        assertEquals(body, 3, body.split("\\.png").length - 1);
    }
}
