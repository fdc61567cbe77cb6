/*
 * Robolectric test of the voice-signature page, logged in as user 1001 with the recording
 * permission granted and three backend answers stubbed. Once the suggested greeting shows, one tap
 * starts recording and a second tap four simulated seconds later stops it. The test then writes a
 * small file at the page's recording path, taps save, and expects the page to close after an
 * upload request that names the user's object key and the shown duration.
 */
package zyxd.ycm.live.ui.activity;

import android.Manifest;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.dravario.ku.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import backend.BackendStub;
import testsupport.AppTests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivitySoundSignTest {

    @Test
    public void recordsAndSavesAVoiceSignature() throws Exception {
        SocialTests.login(1001, "Me", 2);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        BackendStub stub = AppTests.backend(SocialTests.answers(
                "getHelloContentAdviceList", "{\"a\":[\"你好呀，很高兴认识你\"]}",
                "getOssCfg", "{\"a\":\"https://cdn.example/\",\"b\":\"bucket\",\"c\":\"oss.example\"}",
                "getuploadVoiceSign", "{\"a\":0}"));
        ActivitySoundSign page = AppTests.open(ActivitySoundSign.class, null);
        // Waits until the first greeting from the getHelloContentAdviceList answer is shown in the
        // greeting label.
        SocialTests.waitUntil(stub, () -> "你好呀，很高兴认识你".equals(SocialTests.text(page, R.id.hello_sound_text)));
        page.findViewById(R.id.hello_sound_play).performClick();
        // The second label reads 录制中 while recording and 试听 once stopped; the test steps through
        // these two states.
        AppTests.waitUntil(() -> "录制中".equals(SocialTests.text(page, R.id.hello_sound_text2)));
        // Advances the main looper by four seconds so the recording runs for a measurable time
        // before the second tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        page.findViewById(R.id.hello_sound_play).performClick();
        AppTests.waitUntil(() -> "试听".equals(SocialTests.text(page, R.id.hello_sound_text2)));
        assertEquals(View.VISIBLE, page.findViewById(R.id.hello_sound_save).getVisibility());
        // Strips every non-digit from the time label, so a label such as "4s" gives 4; that number
        // must reappear as the c field of the upload body.
        int seconds = Integer.parseInt(SocialTests.text(page, R.id.hello_sound_time).replaceAll("\\D", ""));
        File recorded = new File(page.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "yidui_sound.m4a");
        // The file must exist with content before save is tapped; the assertions never check its
        // bytes.
        try (FileOutputStream out = new FileOutputStream(recorded)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        page.findViewById(R.id.hello_sound_save).performClick();
        SocialTests.waitUntil(stub, page::isFinishing);
        String body = stub.requests("getuploadVoiceSign").get(0).body;
        // The body must hold an object key under client/voice-sign/ that starts with the user id
        // 1001, and its c field must equal the seconds read from the label.
        assertTrue(body, body.contains("client/voice-sign/1001_") && body.contains("\"c\":" + seconds));
    }
}
