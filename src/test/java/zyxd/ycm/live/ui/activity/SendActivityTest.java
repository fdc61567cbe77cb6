/*
 * Drives the post-a-dynamic screen end to end in Robolectric. Each test logs in as user 1001,
 * points the app at a backend stub with canned answers, opens SendActivity with intent extras and
 * taps send. Most tests first wait until the page's publishDynamicPage request reaches the stub,
 * so the tap comes after the page has asked for its setup data. Success is read from the
 * sendDynamicImg request body and from the page finishing. Failure is read from the latest toast
 * and a send button that stays enabled. The longest test also runs the gallery pick and the
 * friend-reminder screen, passing results between the two activities by hand.
 */
package zyxd.ycm.live.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;

import com.dravario.ku.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import backend.BackendStub;
import testsupport.AppTests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SendActivityTest {

    /**
     * Writes a 40×30 PNG to the app's files directory under one fixed name, so each call
     * overwrites the previous file; a test that needs two distinct images uses photo(String)
     * instead.
     */
    static File photo() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Builds a stub answering the three calls the post flow makes. The publishDynamicPage answer
     * carries one topic with id 5 and an empty second list, and sendDynamicImg answers with an
     * empty object.
     */
    static BackendStub backend() throws Exception {
        return AppTests.backend(SocialTests.answers(
                "publishDynamicPage", "{\"a\":[{\"a\":5,\"b\":\"旅行\",\"c\":0,\"d\":false}],\"b\":[],\"c\":\"\",\"d\":false}",
                "getOssCfg", "{\"a\":\"https://cdn.example/\",\"b\":\"bucket\",\"c\":\"oss.example\"}",
                "sendDynamicImg", "{}"));
    }

    @Test
    public void postsADynamicWithAPhoto() throws Exception {
        SocialTests.login(1001, "Me", 2);
        BackendStub stub = backend();
        // The text and image path arrive as extras, so a single photo needs no gallery
        // interaction.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendActivity.class)
                .putExtra("key_content", "今天天气真好").putExtra("key_image", photo().getAbsolutePath());
        SendActivity page = AppTests.open(SendActivity.class, intent);
        SocialTests.waitUntil(stub, () -> !stub.requests("publishDynamicPage").isEmpty());
        page.findViewById(R.id.send_btn).performClick();
        // The page finishes after a successful send, so by then the sendDynamicImg request is
        // there to be read.
        SocialTests.waitUntil(stub, page::isFinishing);
        String body = stub.requests("sendDynamicImg").get(0).body;
        // The body must hold the typed text and an upload key under client/dynamic/img/ starting
        // with 1001_, the id passed to login; passing the body as the message prints it when the
        // check fails.
        assertTrue(body, body.contains("今天天气真好") && body.contains("client/dynamic/img/1001_"));
        // 101 is the result code the page hands back to its caller after posting.
        assertEquals(101, Shadows.shadowOf(page).getResultCode());
    }

    @Test
    public void aPostWithoutMediaIsRefused() throws Exception {
        SocialTests.login(1001, "Me", 2);
        BackendStub stub = backend();
        // Only text is passed and no key_image, so the page has no media to send.
        SendActivity page = AppTests.open(SendActivity.class, new Intent(RuntimeEnvironment.getApplication(), SendActivity.class)
                .putExtra("key_content", "只有文字"));
        page.findViewById(R.id.send_btn).performClick();
        // Refusal is checked three ways: the toast, the send button left enabled for another try,
        // and no sendDynamicImg request at the stub.
        AppTests.waitUntil(() -> "请上传图片/视频".equals(SocialTests.toast()));
        assertTrue(page.findViewById(R.id.send_btn).isEnabled());
        assertTrue(stub.requests("sendDynamicImg").isEmpty());
    }

    @Test
    public void aPostFromATopicCarriesTheTopic() throws Exception {
        SocialTests.login(1001, "Me", 2);
        BackendStub stub = backend();
        SendActivity page = AppTests.open(SendActivity.class, new Intent(RuntimeEnvironment.getApplication(), SendActivity.class)
                .putExtra("topic_id", 5).putExtra("topic_content", "周末去哪儿").putExtra("key_image", photo().getAbsolutePath()));
        assertTrue(SocialTests.shows(page, "周末去哪儿"));
        SocialTests.waitUntil(stub, () -> !stub.requests("publishDynamicPage").isEmpty());
        page.findViewById(R.id.send_btn).performClick();
        SocialTests.waitUntil(stub, page::isFinishing);
        String body = stub.requests("sendDynamicImg").get(0).body;
        // The topic id travels as a one-element array under the i key.
        assertTrue(body, body.contains("\"i\":[5]"));
    }

    /**
     * Writes the same 40×30 PNG as photo(), but under the given name, so two picks in one test are
     * separate files.
     */
    private static File photo(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Builds the gallery's result entry for a file. Path and real path are both the absolute path,
     * and the MIME type starts as image/png, which a caller may overwrite as the video test does.
     */
    private static LocalMedia picked(File file) {
        LocalMedia media = new LocalMedia();
        media.setPath(file.getAbsolutePath());
        media.setRealPath(file.getAbsolutePath());
        media.setMimeType("image/png");
        return media;
    }

    @Test
    public void postsTwoPhotosWithATopicAndTwoRemindedFriends() throws Exception {
        SocialTests.login(1001, "Me", 2);
        // Unlike backend(), publishDynamicPage also lists two friends, ids 2001 and 2002, which
        // fill the reminder screen's rows.
        BackendStub stub = AppTests.backend(SocialTests.answers(
                "publishDynamicPage", "{\"a\":[{\"a\":5,\"b\":\"旅行\",\"c\":0,\"d\":false}],\"b\":["
                        + "{\"a\":2001,\"b\":\"Lily\",\"c\":\"\",\"d\":\"\",\"e\":0,\"isChose\":false},"
                        + "{\"a\":2002,\"b\":\"Rose\",\"c\":\"\",\"d\":\"\",\"e\":0,\"isChose\":false}],\"c\":\"\",\"d\":false}",
                "getOssCfg", "{\"a\":\"https://cdn.example/\",\"b\":\"bucket\",\"c\":\"oss.example\"}",
                "sendDynamicImg", "{}"));
        // Built through an ActivityController rather than AppTests.open, so the test can pause and
        // resume the page around the reminder screen.
        ActivityController<SendActivity> post = Robolectric.buildActivity(SendActivity.class, new Intent(RuntimeEnvironment.getApplication(), SendActivity.class)
                .putExtra("topic_id", 5).putExtra("topic_content", "周末去哪儿").putExtra("key_content", "海边两张")).setup();
        SendActivity page = post.get();
        SocialTests.waitUntil(stub, () -> !stub.requests("publishDynamicPage").isEmpty());

        // "add photo" opens the gallery, which hands back the user's two picks
        RecyclerView grid = page.findViewById(R.id.send_list);
        // One child means only the add tile is in the grid before any photo is picked.
        AppTests.waitUntil(() -> grid.getChildCount() == 1);
        // the gallery drops taps within 600 ms of the device clock's start, and Robolectric's clock starts near 0
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        grid.getChildAt(0).findViewById(R.id.send_re_add).performClick();
        Intent gallery = Shadows.shadowOf(page).getNextStartedActivity();
        // The tap only records an intent for the gallery activity; Robolectric does not launch it,
        // so the test answers for the gallery below.
        assertEquals("com.luck.picture.lib.basic.PictureSelectorSupporterActivity", gallery.getComponent().getClassName());
        // The picker library keeps its config as a process-wide singleton, so the listener the
        // page registered can be called directly with the two picks.
        SelectorConfig picker = SelectorProviders.getInstance().getSelectorConfig();
        assertNotNull(picker.imageEngine);
        picker.onResultCallListener.onResult(new ArrayList<>(Arrays.asList(picked(photo("sea1.png")), picked(photo("sea2.png")))));

        // "remind who" opens the friend list for its answer, the user ticks two and finishes
        page.findViewById(R.id.send_item_lin4).performClick();
        // 20002 is the request code the page uses for the friend list, and it ties the later
        // result back to this request.
        ShadowActivity.IntentForResult remind = Shadows.shadowOf(page).getNextStartedActivityForResult();
        assertEquals(20002, remind.requestCode);
        // Pausing mirrors the post page going to the background while the friend screen is in
        // front.
        post.pause();
        // The friend screen is built from the exact intent the page started, so it sees the same
        // extras.
        ActivityController<SendRemindActivity> remindPage = Robolectric.buildActivity(SendRemindActivity.class, remind.intent).setup();
        SendRemindActivity friends = remindPage.get();
        RecyclerView rows = friends.findViewById(R.id.sendRemindRl);
        // There is one row for each friend in the publishDynamicPage answer.
        AppTests.waitUntil(() -> rows.getChildCount() == 2);
        rows.getChildAt(0).performClick();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); // the list is laid out anew
        rows.getChildAt(1).performClick();
        // Both ticks must register; a lost second click would change the count in the label.
        assertEquals("完成(2/3)", ((android.widget.TextView) friends.findViewById(R.id.remindFinishBtn)).getText().toString());
        friends.findViewById(R.id.remindFinishBtn).performClick();
        // 20001 is the result code the friend screen sets on finishing, and the post page receives
        // this same code below.
        assertEquals(20001, Shadows.shadowOf(friends).getResultCode());
        remindPage.pause().stop().destroy();
        // Robolectric matches the result to the request by the started intent, so the page's
        // onActivityResult sees request code 20002 with the friend screen's result intent.
        Shadows.shadowOf(page).receiveResult(remind.intent, 20001, Shadows.shadowOf(friends).getResultIntent());
        // Resuming brings the page back to the foreground before the send tap, as after a real
        // return from the friend list.
        post.resume();

        Thread.sleep(2100); // the send button takes one tap in two seconds of any app click
        page.findViewById(R.id.send_btn).performClick();
        SocialTests.waitUntil(stub, page::isFinishing);
        String body = stub.requests("sendDynamicImg").get(0).body;
        // The body must carry the text, topic 5 and both friend ids.
        assertTrue(body, body.contains("海边两张") && body.contains("\"i\":[5]") && body.contains("2001") && body.contains("2002"));
        // Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one equals
        // the number of occurrences; for example "x P y P" splits into "x ", " y " and "", giving
        // 3 − 1 = 2 uploaded photos.
        assertEquals(2, body.split("client/dynamic/img/1001_", -1).length - 1);
    }

    @Test
    public void aFailedCoverUploadLetsTheUserSendAgain() throws Exception {
        SocialTests.login(1001, "Me", 2);
        BackendStub stub = backend();
        // No extras are passed, because the video is added through the gallery listener instead.
        SendActivity page = AppTests.open(SendActivity.class, new Intent(RuntimeEnvironment.getApplication(), SendActivity.class));
        SocialTests.waitUntil(stub, () -> !stub.requests("publishDynamicPage").isEmpty());
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip.mp4");
        // Twenty thousand zero bytes give the clip a size on disk.
        java.nio.file.Files.write(video.toPath(), new byte[20000]);
        // Robolectric's metadata retriever returns this bitmap for the path at time 1, so the page
        // can build a cover image from the clip.
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addFrame(video.getAbsolutePath(), 1, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        RecyclerView grid = page.findViewById(R.id.send_list);
        AppTests.waitUntil(() -> grid.getChildCount() == 1);
        // the gallery drops a tap within 600 ms of its last one, which an earlier test's clock may have set
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(60));
        grid.getChildAt(0).findViewById(R.id.send_re_add).performClick();
        LocalMedia clip = picked(video);
        clip.setMimeType("video/mp4");
        // Delivers the clip as the gallery would, with its MIME type changed to video/mp4 so the
        // page treats it as a video.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(new ArrayList<>(Arrays.asList(clip)));
        // the saved cover is gone before it is uploaded, so only the cover upload fails
        File cover = new File(page.getFilesDir(), "images/1011");
        // delete() returns true only if the file existed, so this also proves the page saved the
        // cover at that path.
        assertTrue(cover.delete());

        Thread.sleep(2100); // the send button takes one tap in two seconds of any app click
        page.findViewById(R.id.send_btn).performClick();
        SocialTests.waitUntil(stub, () -> "上传失败".equals(SocialTests.toast()));
        // The button is enabled again, so the user can retry the send.
        assertTrue(page.findViewById(R.id.send_btn).isEnabled());
    }
}
