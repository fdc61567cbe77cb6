/*
 * Robolectric tests of the phone login page with a stubbed backend. typeNumber opens the page,
 * types a number and ticks the agreement; typeCode types the code, which alone starts the login.
 * The tests cover the getTelCode and newlogin bodies, the next screen chosen by the answer's d1,
 * the consent dialog, number checks made before any request, the sixty-second resend lock and a
 * refused code.
 */
package zyxd.ycm.live.ui.activity;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import app.util.CommonUtil;
import app.util.LocalStore;
import backend.BackendStub;
import testsupport.AppTests;
import zyxd.ycm.live.data.CacheData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginByPhoneActivityTest {
    /**
     * Eleven digits pass the format check; the seven-digit "1381234" used below does not.
     */
    private static final String NUMBER = "13812345678";
    private BackendStub stub;

    @Before
    public void setUp() throws Exception {
        // Logged out with no saved phone and user id 0, so a failed login can be seen as id 0.
        CacheData.INSTANCE.setLogin(false);
        CacheData.INSTANCE.setLogin_phone("");
        CacheData.INSTANCE.setMUserId(0);
        LocalStore.setAgreed(true);
        Map<String, String> answers = new HashMap<>();
        // The code answer's id-77 is what the page keeps as its id code.
        answers.put("getTelCode", "{\"a\":\"id-77\"}");
        stub = LoginTests.backend(answers);
    }

    @After
    public void tearDown() {
        stub.shutdown();
    }

    private LoginByPhoneActivity typeNumber(String number) {
        LoginByPhoneActivity page = AppTests.open(LoginByPhoneActivity.class, null);
        ((EditText) page.findViewById(com.dravario.ku.R.id.login_phone_input)).setText(number);
        // Ticked after the page opens, so no consent dialog interrupts the tests.
        LocalStore.setAgreementChecked(true);
        return page;
    }

    private static void typeCode(LoginByPhoneActivity page, String code) {
        ((EditText) page.findViewById(com.dravario.ku.R.id.login_code_input)).setText(code);
    }

    @Test
    public void numberAndCodeLogInAndOpenTheServersNextPage() throws Exception {
        stub.answer("newlogin", LoginTests.loginAnswer(4242, 6));
        LoginByPhoneActivity page = typeNumber(NUMBER);
        page.findViewById(com.dravario.ku.R.id.tvSendCode).performClick();
        AppTests.waitUntil(() -> !stub.requests("getTelCode").isEmpty());
        assertEquals(NUMBER, new JSONObject(stub.requests("getTelCode").get(0).body).getString("a"));
        // The page stores the answer's id only after the request returns, hence the wait.
        AppTests.waitUntil(() -> "id-77".equals(page.getIdcode()));

        typeCode(page, "123456");
        AppTests.waitUntil(() -> !stub.requests("newlogin").isEmpty());
        JSONObject login = new JSONObject(stub.requests("newlogin").get(0).body);
        // Phone login sends b as 1, the code as c and the number as e.
        assertEquals(1, login.getInt("b"));
        assertEquals("123456", login.getString("c"));
        assertEquals(NUMBER, login.getString("e"));

        assertEquals("zyxd.ycm.live.ui.main.MainActivity", LoginTests.nextScreen(page));
        assertEquals(4242, CacheData.INSTANCE.getMUserId());
        // The stored token is the one from the answer, tok-4242.
        assertEquals("tok-4242", CacheData.INSTANCE.getMToken());
        // The login hands on to IM as the same user.
        AppTests.waitUntil(() -> "4242".equals(com.tencent.imsdk.v2.ImStandIn.getLoginUser()));
        assertEquals("Nick", com.tencent.imsdk.v2.ImStandIn.getSelfNick());
    }

    @Test
    public void refusingTheConsentSendsNoCode() {
        LoginByPhoneActivity page = typeNumber(NUMBER);
        // Unchecked again, so the send tap raises the consent dialog.
        LocalStore.setAgreementChecked(false);
        page.findViewById(com.dravario.ku.R.id.tvSendCode).performClick();
        page.findViewById(com.dravario.ku.R.id.refuseBt).performClick();
        AppTests.waitUntil(() -> true);
        // Refusing must leave the box unchecked and send nothing.
        assertFalse(LocalStore.getAgreementChecked());

        page.findViewById(com.dravario.ku.R.id.tvSendCode).performClick();
        page.findViewById(com.dravario.ku.R.id.agreementBt).performClick();
        AppTests.waitUntil(() -> !stub.requests("getTelCode").isEmpty());
        AppTests.waitUntil(() -> true);
        // After an extra wait there is still exactly one request, so the refused attempt queued
        // none.
        assertEquals(1, stub.requests("getTelCode").size());
    }

    @Test
    public void aNewAccountIsSentToRegistration() {
        // d1 of 0 sends the new account to registration.
        stub.answer("newlogin", LoginTests.loginAnswer(4343, 0));
        LoginByPhoneActivity page = typeNumber(NUMBER);
        typeCode(page, "654321");
        assertEquals("zyxd.ycm.live.register.RegisterPageStyle2", LoginTests.nextScreen(page));
    }

    @Test
    public void aMissingOrShortNumberIsRefusedBeforeAnyRequest() {
        LoginByPhoneActivity page = typeNumber("");
        page.findViewById(com.dravario.ku.R.id.tvSendCode).performClick();
        // An empty number is caught by the send-code tap.
        assertEquals("请输入电话号码", LoginTests.lastToast());

        ((EditText) page.findViewById(com.dravario.ku.R.id.login_phone_input)).setText("1381234");
        page.findViewById(com.dravario.ku.R.id.login_button).performClick();
        // The login button checks the format too, before any request.
        assertEquals("电话号码格式错误", LoginTests.lastToast());
        assertTrue(stub.requests("getTelCode").isEmpty());
        assertTrue(stub.requests("newlogin").isEmpty());
    }

    @Test
    public void aShortNumberThenAValidOneWithinAMinuteSendsTheCode() {
        LoginByPhoneActivity page = typeNumber("1381234");
        page.findViewById(com.dravario.ku.R.id.tvSendCode).performClick();
        assertEquals("电话号码格式错误", LoginTests.lastToast());

        ((EditText) page.findViewById(com.dravario.ku.R.id.login_phone_input)).setText(NUMBER);
        page.findViewById(com.dravario.ku.R.id.tvSendCode).performClick();
        AppTests.waitUntil(() -> !stub.requests("getTelCode").isEmpty());
        // The refused short number did not start the resend lock, so the valid number sends right
        // away.
        assertEquals(1, stub.requests("getTelCode").size());
    }

    @Test
    public void theCodeCanBeSentAgainOnlyAfterSixtySeconds() {
        LoginByPhoneActivity page = typeNumber(NUMBER);
        TextView send = page.findViewById(com.dravario.ku.R.id.tvSendCode);
        CommonUtil.hasElapsed(1000); // the IM heartbeat's once-a-second check, running meanwhile
        send.performClick();
        AppTests.waitUntil(() -> !stub.requests("getTelCode").isEmpty());
        assertFalse(send.isClickable());

        // 58 seconds is still inside the 60-second lock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(58));
        assertFalse(send.isClickable());

        // 3 more seconds makes 61, past the lock, so the button is enabled again with the resend
        // text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(send.isClickable());
        assertEquals(page.getString(com.dravario.ku.R.string.send_code_again), send.getText().toString());
    }

    @Test
    public void aRefusedCodeLeavesTheUserOnThePageLoggedOut() {
        // A refusal with code 3 and a message.
        stub.answer("newlogin", "{\"code\":3,\"msg\":\"验证码错误\",\"data\":null}");
        LoginByPhoneActivity page = typeNumber(NUMBER);
        typeCode(page, "000000");
        AppTests.waitUntil(() -> !stub.requests("newlogin").isEmpty());
        AppTests.waitUntil(() -> true);
        assertFalse(page.isFinishing());
        // No id is stored and the user stays logged out on the same page.
        assertEquals(0, CacheData.INSTANCE.getMUserId());
        assertFalse(CacheData.INSTANCE.isLogin());
    }
}
