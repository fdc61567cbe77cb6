/*
 * Drives VisualSettingActivity against a stub that answers getVideoInfo with the CONFIG template
 * and setVideoConfig with an empty object. The open helper logs in, caches the given sex, formats
 * the verification flag into CONFIG, and waits until the video price label has text. One test
 * picks a new price in the picker, confirms it, and checks the exact setVideoConfig body and the
 * reloaded label. The other shows that for sex 1 and an unverified flag, the label prompts for
 * verification and a click opens the verification page.
 */
package zyxd.ycm.live.ui.activity;

import com.dravario.ku.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import backend.BackendStub;
import testsupport.AppTests;
import zyxd.ycm.live.data.CacheData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J93 charge settings: the video price is picked from the server's steps and sent with the other prices. */
@RunWith(RobolectricTestRunner.class)
public class VisualSettingActivityTest {
    /**
     * String.format fills the single %s at key p with true or false. The s text is the label a
     * verified account sees first, and the other fixed values let the expected setVideoConfig body
     * be written out in full.
     */
    static final String CONFIG = "{\"c\":[],\"d\":[{\"a\":50},{\"a\":100}],\"h\":[{\"a\":10}],\"k\":[{\"a\":20}],"
            + "\"e\":30,\"f\":50,\"i\":10,\"v\":0,\"l\":20,\"g\":3,\"m\":1,\"n\":2,\"o\":3,\"w\":1,\"p\":%s,"
            + "\"r\":\"10金币/条\",\"s\":\"50金币/分钟\",\"x\":\"\"}";
    /**
     * Assigned only in open, and tearDown shuts it down, so every test must call open first.
     */
    private BackendStub stub;

    @After
    public void tearDown() {
        stub.shutdown();
    }

    private VisualSettingActivity open(int sex, boolean verified) throws Exception {
        Seen.login();
        CacheData.INSTANCE.setMSex(sex);
        Map<String, String> answers = new HashMap<>();
        answers.put("getVideoInfo", String.format(CONFIG, verified));
        answers.put("setVideoConfig", "{}");
        stub = AppTests.backend(answers);
        VisualSettingActivity activity = AppTests.open(VisualSettingActivity.class, null);
        // Waiting for both the request and a non-empty label keeps the assertions from running
        // before the answer is bound to the view.
        AppTests.waitUntil(() -> !stub.requests("getVideoInfo").isEmpty() && !Seen.text(activity, R.id.tv_video_price).isEmpty());
        return activity;
    }

    @Test
    public void aPickedVideoPriceIsSentWithTheOtherPricesAndShown() throws Exception {
        VisualSettingActivity activity = open(0, true);
        assertEquals("50金币/分钟", Seen.text(activity, R.id.tv_video_price));

        // Confirming a price leads to a second getVideoInfo request (waited for below). Its answer
        // is raised from 50 to 100 here, before the click, so the reload shows the new label.
        stub.answer("getVideoInfo", String.format(CONFIG, true).replace("\"f\":50", "\"f\":100").replace("\"50金币", "\"100金币"));
        activity.findViewById(R.id.video_price_set).performClick();
        AppTests.waitUntil(() -> true);
        // Seen.click looks up the option by its text under the whole window, which reaches the
        // picker shown over the page; asserting true requires that the option was found.
        assertTrue(Seen.click(activity.getWindow().getDecorView(), "100金币/分钟"));
        assertTrue(Seen.click(activity.getWindow().getDecorView(), "确定"));
        AppTests.waitUntil(() -> stub.requests("getVideoInfo").size() >= 2);
        AppTests.waitUntil(() -> "100金币/分钟".equals(Seen.text(activity, R.id.tv_video_price)));

        // The picked 100 travels at key e, 1001 is the logged-in id, and the remaining values come
        // unchanged from the fixed CONFIG.
        assertEquals("{\"a\":1001,\"b\":1,\"c\":1,\"d\":30,\"e\":100,\"f\":10,\"g\":20,\"h\":0}",
                stub.requests("setVideoConfig").get(0).body);
        assertEquals("100金币/分钟", Seen.text(activity, R.id.tv_video_price));
    }

    @Test
    public void anUnverifiedManIsSentToVerificationInsteadOfThePicker() throws Exception {
        VisualSettingActivity activity = open(1, false);
        // With p false and sex 1, the price label shows a verification prompt instead of a price.
        assertEquals("请先认证", Seen.text(activity, R.id.tv_video_price));
        activity.findViewById(R.id.video_price_set).performClick();
        assertEquals(VerifyCentreActivity.class.getName(), AppTests.nextStarted(activity).getComponent().getClassName());
        // The click only navigates, so no price is saved.
        assertTrue(stub.requests("setVideoConfig").isEmpty());
    }
}
