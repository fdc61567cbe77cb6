/*
 * Tests the real-name page: filling in the name and ID number, ticking the agreement, and
 * submitting to aliYunCSSubmitAuth. openFilled logs in, sets the auth tag to 1, starts a stub
 * whose only answer is the submit call, opens the page and fills both fields. It leaves the
 * agreement box unticked, and each test decides whether to tick it. The stub is kept in a field so
 * tearDown can shut it down after every test, failing ones included.
 */
package zyxd.ycm.live.ui.activity;

import android.widget.EditText;
import android.widget.TextView;

import com.dravario.ku.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import backend.BackendStub;
import testsupport.AppTests;
import zyxd.ycm.live.data.CacheData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J88 real-name verification with Aliyun face: the stand-in's face check always refuses. */
@RunWith(RobolectricTestRunner.class)
public class RealNameVerifyWomanActivityTest {
    /**
     * Null until openFilled runs; tearDown checks for null, so a test that fails before the stub
     * exists does not throw a second time.
     */
    private BackendStub stub;

    @After
    public void tearDown() {
        if (stub != null) stub.shutdown();
    }

    private RealNameVerifyWomanActivity openFilled(String card) throws Exception {
        Seen.login();
        CacheData.INSTANCE.setAuthTag(1);
        Map<String, String> answers = new HashMap<>();
        answers.put("aliYunCSSubmitAuth", "{\"a\":\"certify-77\"}");
        stub = AppTests.backend(answers);
        RealNameVerifyWomanActivity activity = AppTests.open(RealNameVerifyWomanActivity.class, null);
        ((EditText) activity.findViewById(R.id.realNameInput)).setText("张三");
        ((EditText) activity.findViewById(R.id.cardNumberInput)).setText(card);
        return activity;
    }

    @Test
    public void submitsNameAndCardThenShowsTheRefusedFaceCheck() throws Exception {
        // An 18-character number; the refusing test below uses a 10-character one.
        RealNameVerifyWomanActivity activity = openFilled("110101199001011234");
        // Ticking the agreement at checkIv before submitting is what lets the request go out, as
        // the second test shows.
        activity.findViewById(R.id.checkIv).performClick();
        activity.findViewById(R.id.realNameSubmit).performClick();

        AppTests.waitUntil(() -> activity.findViewById(R.id.realNameResultLl).isShown());
        String body = stub.requests("aliYunCSSubmitAuth").get(0).body;
        // The body starts with the user id under "a" and a "b" value opening with a quote and a
        // brace; "c" 1, the name and the card number must then appear in that order.
        assertTrue(body, body.startsWith("{\"a\":1001,\"b\":\"{"));
        assertTrue(body, body.contains("\"c\":1,\"d\":\"张三\",\"e\":\"110101199001011234\""));
        // Once the result layout shows, both the page label and the toast report the failed face
        // check.
        assertEquals("认证失败", ((TextView) activity.findViewById(R.id.realNameApprove)).getText().toString());
        assertEquals("刷脸失败", Seen.toast());
    }

    @Test
    public void nothingIsSentWithoutTheAgreementOrWithAShortCardNumber() throws Exception {
        // A 10-character card number, shorter than the 18 used above.
        RealNameVerifyWomanActivity activity = openFilled("1101011990");
        activity.findViewById(R.id.realNameSubmit).performClick();
        // Without the tick, the agreement check fires first and its toast is shown before the card
        // is looked at.
        assertEquals("请同意并勾选“认证协议”后再进行认证", Seen.toast());

        activity.findViewById(R.id.checkIv).performClick();
        activity.findViewById(R.id.realNameSubmit).performClick();
        // With the tick, the card format check fails and is reported both as a toast and in the
        // cardError view.
        assertEquals("身份证号格式错误", Seen.toast());
        assertEquals("身份证号格式错误", ((TextView) activity.findViewById(R.id.cardError)).getText().toString());
        // One settle pass lets any queued request reach the stub before the test asserts that none
        // was sent.
        AppTests.waitUntil(() -> true);
        assertTrue(stub.requests("aliYunCSSubmitAuth").isEmpty());
    }
}
