/*
 * Tests the picture-exchange page, ExchangePicturesActivity. With camera and storage permissions
 * granted, the first click on the shoot button shows a preview and changes the state text. A
 * second click saves the bitmap, uploads it using the storage config from getOssCfg, and finishes
 * with the object key as its result. The class runs with native graphics so real bitmaps exist.
 * Other tests show the permission notice when the camera is denied, and show that the chat page's
 * more-panel entry opens this page as the side starting the exchange.
 */
package zyxd.ycm.live.ui.exchangepic;

import android.Manifest;

import com.dravario.ku.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import testsupport.AppTests;
import zyxd.ycm.live.ui.activity.Seen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J105 exchange pictures: a camera shot is previewed, then sent: saved (real bitmaps: native graphics), uploaded and handed back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExchangePicturesActivityTest {
    /**
     * The j value is the key prefix; the returned key must start with client/.
     */
    static final String OSS = "{\"a\":\"key\",\"b\":\"secret\",\"c\":\"token\",\"j\":\"client/\",\"bucket\":\"bucket1\",\"endpoint\":\"https://oss.example\"}";

    @Test
    public void aShotIsPreviewedThenUploadedAndReturned() throws Exception {
        Seen.login();
        java.util.Map<String, String> answers = new java.util.HashMap<>();
        answers.put("getOssCfg", OSS);
        backend.BackendStub stub = AppTests.backend(answers);
        // With all three permissions granted, the page skips its permission notice.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ExchangePicturesActivity activity = AppTests.open(ExchangePicturesActivity.class, null);
        assertFalse(activity.findViewById(R.id.checkPermissionLayout).isShown());
        assertEquals("回拍一下与对方交换", Seen.text(activity, R.id.stateTv));

        // The same button serves both steps: this first click only previews the shot.
        activity.findViewById(R.id.imageShootIv).performClick();
        AppTests.waitUntil(() -> activity.findViewById(R.id.bitmapIv).isShown());
        assertEquals("立即发送查看对方内容", Seen.text(activity, R.id.stateTv));

        // The app keeps its folders under the first test's files dir (a process-wide singleton).
        new java.io.File(app.util.AppDirectory.Companion.getInstance().getPath(app.util.AppDirectory.DirType.images)).mkdirs();
        Thread.sleep(850);
        activity.findViewById(R.id.imageShootIv).performClick();
        AppTests.waitUntil(activity::isFinishing);
        assertEquals(ExchangePicturesActivity.RESULT_CODE, shadowOf(activity).getResultCode());
        String sent = shadowOf(activity).getResultIntent().getStringExtra(ExchangePicturesActivity.KEY_BUNDLE_DATA);
        // The key is built as the j prefix, then album/img/, the user id 1001, an underscore, and
        // a .png name; the message shows the actual key on failure.
        assertTrue(sent, sent.startsWith("client/album/img/1001_") && sent.endsWith(".png"));
        stub.shutdown();
    }

    @Test
    public void withoutTheCameraPermissionTheNoticeShows() {
        Seen.login();
        // Only the camera is denied, which is enough for the notice to show.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        ExchangePicturesActivity activity = AppTests.open(ExchangePicturesActivity.class, null);
        assertTrue(activity.findViewById(R.id.checkPermissionLayout).isShown());
    }

    /** J105 from the chat page: the "以图换图" entry of its more panel opens this page for its result, as the one starting the exchange. */
    @Test
    public void theChatPagesExchangeEntryOpensThisPage() throws Exception {
        java.util.Map<String, String> answers = new java.util.HashMap<>();
        // The more-panel config lists a single entry of type 4 named 以图换图, the one this test
        // clicks.
        answers.put("moreFunctionConfig", "[{\"id\":5,\"type\":4,\"name\":\"以图换图\"}]");
        backend.BackendStub stub = AppTests.backend(answers);
        zyxd.fish.chat.ui.ChatTests.login(1);
        zyxd.fish.chat.ui.SingleChatActivity chat = zyxd.fish.chat.ui.ChatTests.openChat(zyxd.fish.chat.ui.ChatTests.PEER);
        android.view.ViewGroup more = chat.findViewById(zyxd.fish.chat.R.id.moreLayout);
        androidx.recyclerview.widget.RecyclerView grid = more.findViewById(zyxd.fish.chat.R.id.mRecyclerView);
        // Waits until the panel's adapter holds exactly that one entry.
        AppTests.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 1);
        // The grid gets laid out so that getChildAt(0) returns a real row to click.
        zyxd.fish.chat.ui.ChatTests.layout(grid);
        grid.getChildAt(0).performClick();
        android.content.Intent next = shadowOf(chat).getNextStartedActivity();
        assertEquals(ExchangePicturesActivity.class.getName(), next.getComponent().getClassName());
        // KEY_IS_ME true marks the opener as the side starting the exchange.
        assertTrue(next.getBooleanExtra(ExchangePicturesActivity.KEY_IS_ME, false));
        zyxd.fish.chat.ui.ChatTests.closeAll();
        stub.shutdown();
    }
}
