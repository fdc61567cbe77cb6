/*
 * Robolectric tests of the login chooser page, with a stubbed backend that setUp starts logged out
 * and with the agreement box unchecked. They cover the agreement dialog on phone login, WeChat
 * login without WeChat, quick login with a cached id and token (fresh, after logout, after a
 * restart, and expired), the line-switch offer when the server is unreachable, and the no-network
 * dialog. A newlogin answer's d1 value of 6 leads to MainActivity, and the page's next screen is
 * read from the activities it starts.
 */
package zyxd.ycm.live.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltavel.baselibrary.event.EventDomainState;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import app.util.LocalStore;
import backend.BackendStub;
import testsupport.AppTests;
import zyxd.ycm.live.data.CacheData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityNewTest {
    private BackendStub stub;

    @Before
    public void setUp() throws Exception {
        // Each test starts logged out with no avatar; tests that want a cached account set their
        // own.
        CacheData.INSTANCE.setLogin(false);
        CacheData.INSTANCE.setMAvatar("");
        LocalStore.setAgreed(true);
        // Unchecked, so tapping a login first shows the agreement dialog; tests that skip it set
        // the flag to true.
        LocalStore.setAgreementChecked(false);
        stub = LoginTests.backend(null);
    }

    @After
    public void tearDown() {
        stub.shutdown();
    }

    @Test
    public void withoutOneKeyLoginThePhoneButtonOpensPhoneLoginAfterTheAgreement() {
        LoginActivityNew page = AppTests.open(LoginActivityNew.class, null);
        // The phone-login label means the page offers no one-key login; nextStarted then drops
        // whatever the page started on opening, so nextScreen sees only the click's target.
        AppTests.waitUntil(() -> "手机号登录".contentEquals(((TextView) page.findViewById(com.dravario.ku.R.id.login_txt)).getText()));
        AppTests.nextStarted(page);

        page.findViewById(com.dravario.ku.R.id.loginByPhone).performClick();
        View agree = page.findViewById(com.dravario.ku.R.id.agreementBt);
        // The agreement dialog must be showing before the phone page opens.
        assertTrue(agree.isShown());
        agree.performClick();

        assertEquals(LoginByPhoneActivity.class.getName(), LoginTests.nextScreen(page));
    }

    @Test
    public void refusingTheAgreementAtLoginClosesThePage() {
        LoginActivityNew page = AppTests.open(LoginActivityNew.class, null);
        page.findViewById(com.dravario.ku.R.id.loginByPhone).performClick();
        page.findViewById(com.dravario.ku.R.id.refuseBt).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void weChatLoginWithoutWeChatInstalledTellsTheUser() {
        LocalStore.setAgreementChecked(true);
        LoginActivityNew page = AppTests.open(LoginActivityNew.class, null);
        AppTests.nextStarted(page);
        page.findViewById(com.dravario.ku.R.id.loginByWx).performClick();
        // A wait whose condition holds at once, used to let pending work run before the toast is
        // read.
        AppTests.waitUntil(() -> true);
        assertEquals("您还未安装微信客户端！", ShadowToast.getTextOfLatestToast());
        // Nothing may be started when WeChat is missing.
        assertNull(AppTests.nextStarted(page));
    }

    /**
     * A cached id, token, avatar and verify state 5: the state in which the tests expect the
     * quick-login block to show.
     */
    private static void cacheAccount(long id) {
        CacheData.INSTANCE.setMUserId(id);
        CacheData.INSTANCE.setMToken("old-token");
        CacheData.INSTANCE.setMAvatar("http://img/me.png");
        CacheData.INSTANCE.setLoginVerifyState(5);
    }

    @Test
    public void theCachedAccountLogsInAgainWithItsIdAndToken() throws Exception {
        cacheAccount(5150);
        // d1 of 6 sends the user on to MainActivity.
        stub.answer("newlogin", LoginTests.loginAnswer(5150, 6));
        LocalStore.setAgreementChecked(true);
        LoginActivityNew page = AppTests.open(LoginActivityNew.class, null);
        assertEquals(View.VISIBLE, page.findViewById(com.dravario.ku.R.id.loginQuickParent).getVisibility());

        page.findViewById(com.dravario.ku.R.id.loginQuickButton).performClick();
        AppTests.waitUntil(() -> !stub.requests("newlogin").isEmpty());
        JSONObject login = new JSONObject(stub.requests("newlogin").get(0).body);
        assertEquals(5150, login.getLong("a"));
        // Quick login sends b as 0 and the cached token as k.
        assertEquals(0, login.getInt("b"));
        assertEquals("old-token", login.getString("k"));
        assertEquals("zyxd.ycm.live.ui.main.MainActivity", LoginTests.nextScreen(page));
        // On success the cached token is replaced by the answer's tok-5150.
        assertEquals("tok-5150", CacheData.INSTANCE.getMToken());
    }

    @Test
    public void afterLoggingOutTheUserComesBackWithTheQuickLogin() throws Exception {
        Seen.login();
        CacheData.INSTANCE.setMAvatar("http://img/me.png");
        CacheData.INSTANCE.setLoginVerifyState(5);
        LocalStore.setAgreementChecked(true);
        stub.answer("newlogin", LoginTests.loginAnswer(1001, 6));
        SettingActivity settings = AppTests.open(SettingActivity.class, null);
        settings.findViewById(com.dravario.ku.R.id.btn_login_out).performClick();
        // The dialog's left button confirms the logout.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.dravario.ku.R.id.livecoreDialogLeft).performClick();
        AppTests.waitUntil(() -> true);

        // Opens the login page with the intent settings started, so it sees the state the logout
        // left.
        LoginActivityNew page = AppTests.open(LoginActivityNew.class, AppTests.nextStarted(settings));
        assertEquals(View.VISIBLE, page.findViewById(com.dravario.ku.R.id.loginQuickParent).getVisibility());
        page.findViewById(com.dravario.ku.R.id.loginQuickButton).performClick();
        AppTests.waitUntil(() -> !stub.requests("newlogin").isEmpty());
        JSONObject login = new JSONObject(stub.requests("newlogin").get(0).body);
        assertEquals(1001, login.getLong("a"));
        // The token sent is the one held before logout, so logout keeps it for quick login.
        assertEquals("token-1001", login.getString("k"));
        assertEquals("zyxd.ycm.live.ui.main.MainActivity", LoginTests.nextScreen(page));
    }

    @Test
    public void aLoginAnsweredState5OffersTheQuickLoginAfterARestart() throws Exception {
        stub.answer("newlogin", LoginTests.loginAnswer(5252, 5));
        LoginByPhoneActivity phone = AppTests.open(LoginByPhoneActivity.class, null);
        ((EditText) phone.findViewById(com.dravario.ku.R.id.login_phone_input)).setText("13812345678");
        LocalStore.setAgreementChecked(true);
        ((EditText) phone.findViewById(com.dravario.ku.R.id.login_code_input)).setText("123456");
        // d1 of 5 stores the account without moving on to the main page.
        AppTests.waitUntil(() -> CacheData.INSTANCE.getMUserId() == 5252);

        SplashActivity splash = AppTests.open(SplashActivity.class, null);
        // The splash page's next start stands for a restart, waiting up to 200 rounds.
        LoginActivityNew page = AppTests.open(LoginActivityNew.class, AppTests.awaitStarted(splash, 200));
        assertEquals(View.VISIBLE, page.findViewById(com.dravario.ku.R.id.loginQuickParent).getVisibility());
        // The page must wait for the user rather than log in by itself.
        assertNull(AppTests.nextStarted(page));

        stub.answer("newlogin", LoginTests.loginAnswer(5252, 6));
        page.findViewById(com.dravario.ku.R.id.loginQuickButton).performClick();
        // Two requests in total: the phone login and then this quick login.
        AppTests.waitUntil(() -> stub.requests("newlogin").size() == 2);
        JSONObject login = new JSONObject(stub.requests("newlogin").get(1).body);
        assertEquals(5252, login.getLong("a"));
        // The token from the first answer is what quick login sends.
        assertEquals("tok-5252", login.getString("k"));
        assertEquals("zyxd.ycm.live.ui.main.MainActivity", LoginTests.nextScreen(page));
    }

    @Test
    public void anExpiredCachedAccountFallsBackToTheOtherLogins() {
        cacheAccount(5151);
        // A refusal with code 11; its msg is what the page must toast.
        stub.answer("newlogin", "{\"code\":11,\"msg\":\"登录已过期\",\"data\":null}");
        LocalStore.setAgreementChecked(true);
        LoginActivityNew page = AppTests.open(LoginActivityNew.class, null);
        page.findViewById(com.dravario.ku.R.id.loginQuickButton).performClick();
        // The cleared token marks the cached account as dropped.
        AppTests.waitUntil(() -> "".equals(CacheData.INSTANCE.getMToken()));
        assertEquals("登录已过期", ShadowToast.getTextOfLatestToast());
        // The quick-login block hides and the other logins show instead.
        assertEquals(View.GONE, page.findViewById(com.dravario.ku.R.id.loginQuickParent).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(com.dravario.ku.R.id.loginLogLl).getVisibility());
    }

    @Test
    public void anUnreachableServerOffersTheLineSwitch() {
        LoginActivityNew page = AppTests.open(LoginActivityNew.class, null);
        AppTests.nextStarted(page);
        // A false domain state is the signal that the server cannot be reached.
        EventBus.getDefault().post(new EventDomainState(false));
        AppTests.waitUntil(() -> true);
        View container = page.findViewById(com.dravario.ku.R.id.loginChangeNetParentContainer);
        assertEquals(View.VISIBLE, container.getVisibility());
        page.findViewById(com.dravario.ku.R.id.loginChangeNet).performClick();
        assertEquals(ChangeNetPage.class.getName(), LoginTests.nextScreen(page));
    }

    @Test
    public void losingTheNetworkShowsTheNoNetworkDialogWhoseRightButtonOpensAirplaneModeSettings() {
        LoginActivityNew page = AppTests.open(LoginActivityNew.class, null);
        AppTests.nextStarted(page);
        // No active network, then the connectivity broadcast, so the page's receiver sees the
        // loss.
        shadowOf((ConnectivityManager) page.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        page.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppTests.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("无网络连接", ((TextView) dialog.findViewById(com.dravario.ku.R.id.dialogTitle)).getText().toString());
        TextView sure = dialog.findViewById(com.dravario.ku.R.id.dialogSure);
        assertEquals("去设置", sure.getText().toString());
        sure.performClick();
        // The right button opens the airplane-mode settings screen.
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, AppTests.nextStarted(page).getAction());
    }
}
