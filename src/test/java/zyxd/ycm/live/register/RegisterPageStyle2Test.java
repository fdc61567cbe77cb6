/*
 * Covers the second-style registration page against a stubbed backend. CacheData is primed as a
 * new account just after login: a user id and token, an empty nickname, and login not yet true.
 * The main path picks a sex, receives the random nickname the server returns, picks a birthday
 * through the real date picker, fills the invite code and submits. It then checks the
 * prefectUserInfo request body field by field, along with the move to IconActivity. The other
 * tests check that local validation blocks the request in a fixed order, and that a server refusal
 * shows its message without leaving the page.
 */
package zyxd.ycm.live.register;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStub;
import testsupport.AppTests;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.activity.IconActivity;
import zyxd.ycm.live.ui.activity.LoginTests;
import zyxd.ycm.live.utils.AppInit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RegisterPageStyle2Test {
    private BackendStub stub;

    @Before
    public void setUp() throws Exception {
        stub = LoginTests.backend(null);
        // what a newlogin answer for a new account leaves (LoginPresenter.cacheLoginData)
        CacheData.INSTANCE.setLogin(false);
        CacheData.INSTANCE.setMUserId(4343);
        CacheData.INSTANCE.setMToken("tok-4343");
        CacheData.INSTANCE.setMNick("");
        // RegisterCheck and AppInit are reset here so that what one test left in them does not
        // carry into the next.
        RegisterCheck.reset();
        AppInit.getInstance().resetInit();
    }

    @After
    public void tearDown() {
        stub.shutdown();
    }

    /**
     * Opens the page's date picker, sets the date and presses the positive button, then waits for
     * the dialog to close. The month is zero-based as DatePickerDialog takes it, so 1998, 4, 3 is
     * sent as 1998-05-03.
     */
    private static void pickBirthday(RegisterPageStyle2 page, int year, int month, int day) {
        page.findViewById(com.dravario.ku.R.id.registerBirthday).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTests.waitUntil(() -> !picker.isShowing());
    }

    /** The app's start config (appInit) makes the invite code required. */
    private void inviteRequired() {
        // Resetting AppInit and waiting until getInitInfo is non-null makes the config load from
        // this answer before a page opens. The page then sees the requirement from its start.
        stub.answer("appInit", "{\"f\":true}");
        AppInit.getInstance().resetInit();
        AppTests.waitUntil(() -> AppInit.getInstance().getInitInfo() != null);
    }

    @Test
    public void aNewUserPicksSexNameBirthdayAndInviteThenGoesToTheAvatarStep() throws Exception {
        inviteRequired();
        stub.answer("randomNickName", "\"阿杰\"");
        stub.answer("prefectUserInfo", "{\"authTag\":3}");
        RegisterPageStyle2 page = AppTests.open(RegisterPageStyle2.class, null);
        assertFalse(page.isFinishing());

        page.findViewById(com.dravario.ku.R.id.registerBoy).performClick();
        EditText nick = page.findViewById(com.dravario.ku.R.id.registerNickInput);
        AppTests.waitUntil(() -> "阿杰".contentEquals(nick.getText()));
        // The last randomNickName request must carry 1 under b after the boy option is tapped, so
        // the chosen sex goes into the nickname request.
        assertEquals(1, new JSONObject(stub.requests("randomNickName").get(stub.requests("randomNickName").size() - 1).body).getInt("b"));
        pickBirthday(page, 1998, 4, 3);
        ((EditText) page.findViewById(com.dravario.ku.R.id.promoteInputTwo)).setText("INV42");

        page.findViewById(com.dravario.ku.R.id.registerSubmit).performClick();
        AppTests.waitUntil(() -> !stub.requests("prefectUserInfo").isEmpty());
        // The body holds the setUp id 4343 under a, the random nickname under c, 1 under d after
        // tapping boy, the picked date under e and the invite code under f.
        JSONObject sent = new JSONObject(stub.requests("prefectUserInfo").get(0).body);
        assertEquals(4343, sent.getLong("a"));
        assertEquals("阿杰", sent.getString("c"));
        assertEquals(1, sent.getInt("d"));
        assertEquals("1998-05-03", sent.getString("e"));
        assertEquals("INV42", sent.getString("f"));
        // The authTag of 3 in the answer ends up as CacheData's verify type, and the invite code
        // is cached as well.
        assertEquals(IconActivity.class.getName(), LoginTests.nextScreen(page));
        assertEquals(3, CacheData.INSTANCE.getVerifyType());
        assertEquals("INV42", CacheData.INSTANCE.getMInviteUserId());
    }

    @Test
    public void aRequiredInviteCodeOrMissingChoiceStopsTheSubmit() {
        inviteRequired();
        RegisterPageStyle2 page = AppTests.open(RegisterPageStyle2.class, null);
        assertEquals("必填", ((EditText) page.findViewById(com.dravario.ku.R.id.promoteInputTwo)).getHint().toString());

        // Validation runs in order: sex, then birthday (a name is typed first), then invite code.
        // Each tap toasts only the first missing item.
        page.findViewById(com.dravario.ku.R.id.registerSubmit).performClick();
        assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());

        page.findViewById(com.dravario.ku.R.id.registerGirl).performClick();
        ((EditText) page.findViewById(com.dravario.ku.R.id.registerNickInput)).setText("小雨");
        page.findViewById(com.dravario.ku.R.id.registerSubmit).performClick();
        assertEquals("请选择生日", ShadowToast.getTextOfLatestToast());

        pickBirthday(page, 2000, 0, 1);
        page.findViewById(com.dravario.ku.R.id.registerSubmit).performClick();
        assertEquals("请填写邀请码", ShadowToast.getTextOfLatestToast());
        // A condition that is already true is passed to waitUntil before the empty check, so the
        // check comes after that call.
        AppTests.waitUntil(() -> true);
        assertTrue(stub.requests("prefectUserInfo").isEmpty());
    }

    @Test
    public void aServerRefusalIsShownAndTheUserStays() {
        // inviteRequired is not called in this test, so the invite code is optional and this
        // submit reaches the server without one. The code 4 answer is then shown as a toast of its
        // msg, and no next screen starts.
        stub.answer("prefectUserInfo", "{\"code\":4,\"msg\":\"昵称含有敏感词\",\"data\":null}");
        RegisterPageStyle2 page = AppTests.open(RegisterPageStyle2.class, null);
        page.findViewById(com.dravario.ku.R.id.registerGirl).performClick();
        ((EditText) page.findViewById(com.dravario.ku.R.id.registerNickInput)).setText("坏名字");
        pickBirthday(page, 2000, 0, 1);
        page.findViewById(com.dravario.ku.R.id.registerSubmit).performClick();
        AppTests.waitUntil(() -> !stub.requests("prefectUserInfo").isEmpty());
        AppTests.waitUntil(() -> "昵称含有敏感词".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, AppTests.nextStarted(page));
    }
}
