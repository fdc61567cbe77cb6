/*
 * Robolectric test of the settings page's switches: the page loads its states from a stubbed
 * getSettingInfo answer in which every numeric field is 0, and each tap must flip the switch icon
 * and send one updateSayHello request. The test compares icons by the resource id the drawable was
 * created from, and reads requests from the stub in the order they were sent.
 */
package zyxd.ycm.live.ui.activity;

import android.widget.ImageView;

import com.dravario.ku.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import backend.BackendStub;
import testsupport.AppTests;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J92 general switches: the states come from getSettingInfo; a tap sends the flipped value. */
@RunWith(RobolectricTestRunner.class)
public class FateAngelSetActivityTest {
    /**
     * Set inside the test and shut down after it, so each test gets its own backend.
     */
    private BackendStub stub;

    @After
    public void tearDown() {
        stub.shutdown();
    }

    /**
     * Reads the resource id of the switch's drawable through its Robolectric shadow, so icons are
     * compared by id rather than by pixels.
     */
    private static int icon(FateAngelSetActivity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTheLoadedStatesAndFlipsTheAngelSwitch() throws Exception {
        Seen.login();
        Map<String, String> answers = new HashMap<>();
        answers.put("getSettingInfo", "{\"a\":0,\"b\":0,\"c\":0,\"d\":0,\"e\":0,\"f\":\"\",\"g\":\"\",\"h\":0,\"i\":0}");
        answers.put("updateSayHello", "{}");
        stub = AppTests.backend(answers);
        FateAngelSetActivity activity = AppTests.open(FateAngelSetActivity.class, null);
        AppTests.waitUntil(() -> !stub.requests("getSettingInfo").isEmpty());
        // Polled because the loaded states reach the views asynchronously; with all fields 0 the
        // angel switch shows open and the video switch shows closed.
        AppTests.waitUntil(() -> icon(activity, R.id.angelAuthSwitch) == R.mipmap.comyuai_av_app_ic_setting_open);
        assertEquals(R.mipmap.comyuai_av_app_ic_setting_close, icon(activity, R.id.videoInviteSwitch));

        activity.findViewById(R.id.angelAuthSwitch).performClick();
        AppTests.waitUntil(() -> icon(activity, R.id.angelAuthSwitch) == R.mipmap.comyuai_av_app_ic_setting_close);
        // Compared as an exact string, so field order and spacing in the body matter.
        assertEquals("{\"a\":1001,\"h\":1}", stub.requests("updateSayHello").get(0).body);

        activity.findViewById(R.id.videoInviteSwitch).performClick();
        AppTests.waitUntil(() -> icon(activity, R.id.videoInviteSwitch) == R.mipmap.comyuai_av_app_ic_setting_open);
        // The second request, index 1, carries only the video switch's field j, not h.
        assertEquals("{\"a\":1001,\"j\":1}", stub.requests("updateSayHello").get(1).body);
    }
}
