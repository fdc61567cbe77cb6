/*
 * Tests the verification centre's state rows against getUserAuthInfo answers from a backend stub.
 * A good answer fills each row's state, and tapping a row opens a screen only for the row that has
 * not passed. An error answer puts the server's message in the window and leaves the video state
 * text empty.
 */
package zyxd.ycm.live.ui.activity;

import android.content.Intent;
import android.widget.TextView;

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
import static org.junit.Assert.assertNull;

/** J86 the verification centre: the states come from getUserAuthInfo; a row not yet verified opens its verification. */
@RunWith(RobolectricTestRunner.class)
public class VerifyCentreActivityTest {
    /**
     * Created in each test and shut down after it.
     */
    private BackendStub stub;

    @After
    public void tearDown() {
        stub.shutdown();
    }

    /**
     * Casts without a check, so the id must name a TextView.
     */
    private static String text(VerifyCentreActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsEachStateFromTheServerAndOpensOnlyUnverifiedRows() throws Exception {
        Seen.login();
        CacheData.INSTANCE.setVerifyType(1);
        CacheData.INSTANCE.setUserPhoneNumber("");
        Map<String, String> answers = new HashMap<>();
        answers.put("getUserAuthInfo", "{\"a\":2,\"b\":1,\"c\":3}");
        stub = AppTests.backend(answers);

        VerifyCentreActivity activity = AppTests.open(VerifyCentreActivity.class, null);
        // One filled state shows the answer has arrived; the other rows are read only after it.
        AppTests.waitUntil(() -> "已认证".equals(text(activity, R.id.verifyRealPersonState)));

        // The request body holds just 1001 under the a key.
        assertEquals("{\"a\":1001}", stub.requests("getUserAuthInfo").get(0).body);
        assertEquals("审核中", text(activity, R.id.verifyRealNameState));
        assertEquals("去认证", text(activity, R.id.verifyPhoneState));
        assertEquals("未通过", text(activity, R.id.verifyVideoState));

        activity.findViewById(R.id.verifyRealPerson).performClick();
        activity.findViewById(R.id.verifyRealName).performClick();
        // Tapping the verified row and the pending row starts nothing.
        assertNull(AppTests.nextStarted(activity));
        activity.findViewById(R.id.verifyVideo).performClick();
        Intent next = AppTests.nextStarted(activity);
        // Tapping the failed row opens the video verification screen.
        assertEquals(VideoSureActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aFailedLoadShowsTheErrorInThePlaceholder() throws Exception {
        Seen.login();
        CacheData.INSTANCE.setVerifyType(1);
        Map<String, String> answers = new HashMap<>();
        // An error envelope with code 5 and no data.
        answers.put("getUserAuthInfo", "{\"code\":5,\"msg\":\"服务繁忙\",\"data\":null}");
        stub = AppTests.backend(answers);

        VerifyCentreActivity activity = AppTests.open(VerifyCentreActivity.class, null);
        // The server's message appears somewhere in the window.
        AppTests.waitUntil(() -> Seen.shows(activity.getWindow().getDecorView(), "服务繁忙"));
        assertEquals("", text(activity, R.id.verifyVideoState));
    }
}
