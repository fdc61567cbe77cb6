/*
 * Steps through the phone binding screens with a stubbed backend whose getSettingInfo answer
 * carries a masked number and a bound flag. For a bound phone, the manager starts the change page,
 * then the change-phone form. That form asks getTelCode for an SMS code, disables its send button,
 * and on submit posts bindAccount and closes with a success toast. A bindAccount refusal must show
 * its msg in a dialog and keep the form open. A form submitted without a code sends nothing. Each
 * screen is opened directly rather than from the started intent.
 */
package zyxd.ycm.live.ui.activity;

import android.content.Intent;
import android.widget.EditText;

import com.dravario.ku.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import backend.BackendStub;
import testsupport.AppTests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J95 account: a bound phone leads to changing it (SMS code, bindAccount); an unbound one to binding. */
@RunWith(RobolectricTestRunner.class)
public class ActivityAccountManagerTest {
    /**
     * Setting info for a bound account: a is 1, and g holds the masked number the pages show. The
     * unbound test swaps a to 0.
     */
    static final String BOUND = "{\"a\":1,\"b\":0,\"c\":0,\"d\":0,\"e\":0,\"f\":\"\",\"g\":\"138****0000\",\"h\":0,\"i\":0}";
    private BackendStub stub;

    @After
    public void tearDown() {
        stub.shutdown();
    }

    /**
     * Logs in through Seen and starts the stub with fixed answers, with only bindAccount varying
     * per test. It must run before any page opens, and it sets stub for tearDown.
     */
    private void backend(String bind) throws Exception {
        Seen.login();
        Map<String, String> answers = new HashMap<>();
        answers.put("getSettingInfo", BOUND);
        answers.put("getHtmlUrl", "{}");
        answers.put("getTelCode", "{}");
        answers.put("bindAccount", bind);
        stub = AppTests.backend(answers);
    }

    /**
     * Null when the activity started nothing.
     */
    private static String started(android.app.Activity a) {
        Intent next = AppTests.nextStarted(a);
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void aBoundPhoneIsChangedWithAnSmsCode() throws Exception {
        backend("{}");
        ActivityAccountManager manager = AppTests.open(ActivityAccountManager.class, null);
        AppTests.waitUntil(() -> "138****0000".equals(Seen.text(manager, R.id.account_phone)));
        manager.findViewById(R.id.account_phone_ll).performClick();
        assertEquals(ActivityAccountChange.class.getName(), started(manager));

        ActivityAccountChange change = AppTests.open(ActivityAccountChange.class, null);
        AppTests.waitUntil(() -> "138****0000".equals(Seen.text(change, R.id.account_change_phone)));
        change.findViewById(R.id.change_phone_btn).performClick();
        assertEquals(ChangePhoneActivity.class.getName(), started(change));

        ChangePhoneActivity phone = AppTests.open(ChangePhoneActivity.class, null);
        AppTests.waitUntil(() -> phone.findViewById(R.id.change_phone_des).isShown());
        ((EditText) phone.findViewById(R.id.phoneVerifyNumInput)).setText("13900001111");
        phone.findViewById(R.id.phoneVerifySendCode).performClick();
        AppTests.waitUntil(() -> !stub.requests("getTelCode").isEmpty());
        // The code request sends the typed number under b, with a fixed value under c.
        assertEquals("{\"b\":\"13900001111\",\"c\":\"uik_fjznya_yyb\"}", stub.requests("getTelCode").get(0).body);
        // The send button stops being clickable once a code has been requested.
        assertFalse(phone.findViewById(R.id.phoneVerifySendCode).isClickable());

        ((EditText) phone.findViewById(R.id.phoneVerifyCodeInput)).setText("2468");
        phone.findViewById(R.id.phoneVerifySubmit).performClick();
        AppTests.waitUntil(phone::isFinishing);
        // bindAccount gets the user id 1001 from Seen.login, 1 under b, the new number and the
        // code, with e and f left empty.
        assertEquals("{\"a\":1001,\"b\":1,\"c\":\"13900001111\",\"d\":\"2468\",\"e\":\"\",\"f\":\"\"}",
                stub.requests("bindAccount").get(0).body);
        assertEquals("修改号码成功", Seen.toast());
    }

    @Test
    public void theSameNumberIsRefusedInADialogAndTheSubmitNeedsACode() throws Exception {
        backend("{\"code\":3,\"msg\":\"新号码与原号码相同\",\"data\":null}");
        ChangePhoneActivity phone = AppTests.open(ChangePhoneActivity.class, null);
        AppTests.waitUntil(() -> phone.findViewById(R.id.change_phone_des).isShown());
        ((EditText) phone.findViewById(R.id.phoneVerifyNumInput)).setText("13800000000");
        // Without a code, the submit stops locally with a toast and bindAccount is never called.
        phone.findViewById(R.id.phoneVerifySubmit).performClick();
        assertEquals("验证码不能为空", Seen.toast());
        assertTrue(stub.requests("bindAccount").isEmpty());

        ((EditText) phone.findViewById(R.id.phoneVerifyCodeInput)).setText("2468");
        phone.findViewById(R.id.phoneVerifySubmit).performClick();
        // The loading dialog shows first; the answer's dialog follows it.
        AppTests.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Seen.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "新号码与原号码相同"));
        assertFalse(phone.isFinishing());
    }

    @Test
    public void anUnboundPhoneLeadsToBinding() throws Exception {
        backend("{}");
        // Flipping a from 1 to 0 turns the same answer into an unbound account. The row then reads
        // 未绑定 and leads to phone verification instead of the change page.
        stub.answer("getSettingInfo", BOUND.replace("\"a\":1", "\"a\":0"));
        ActivityAccountManager manager = AppTests.open(ActivityAccountManager.class, null);
        AppTests.waitUntil(() -> "未绑定".equals(Seen.text(manager, R.id.account_phone)));
        manager.findViewById(R.id.account_phone_ll).performClick();
        assertEquals(ActivityPhoneVerify.class.getName(), started(manager));
    }
}
