/*
 * Tests the privacy settings screen, whose switches post updateSayHello and mirror the outcome in
 * AppGlobals state fields and in the switch icon. The open helper logs in, resets five of those
 * states to 0 and installs a single updateSayHello answer, so the expected bodies follow from
 * those zeros. A refused answer must leave both the state and the icon unchanged. The last test
 * reaches the screen from the main screen through Mine and Settings instead, and checks that the
 * states read from getUserInfo show there.
 */
package zyxd.ycm.live.ui.activity;

import com.dravario.ku.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import app.util.AppGlobals;
import backend.BackendStub;
import testsupport.AppTests;

import static org.junit.Assert.assertEquals;

/** J91 privacy switches: each switch sends all settings with its own flipped; only an accepted change shows. */
@RunWith(RobolectricTestRunner.class)
public class ActivityPrivateSetTest {
    private BackendStub stub;

    @After
    public void tearDown() {
        stub.shutdown();
    }

    private ActivityPrivateSet open(String answer) throws Exception {
        Seen.login();
        // With every state zeroed, each expected body is all zeros except the settings that have
        // been switched.
        AppGlobals.helloState = 0;
        AppGlobals.helloAuthState = 0;
        AppGlobals.locationState = 0;
        AppGlobals.locationIpState = 0;
        AppGlobals.wealthState = 0;
        Map<String, String> answers = new HashMap<>();
        answers.put("updateSayHello", answer);
        stub = AppTests.backend(answers);
        return AppTests.open(ActivityPrivateSet.class, null);
    }

    @Test
    public void hidingTheLocationSendsItWithTheOtherSettingsAndShowsIt() throws Exception {
        ActivityPrivateSet activity = open("{}");
        // State 0 shows the close icon.
        assertEquals(R.mipmap.comyuai_av_app_ic_setting_close, Seen.icon(activity, R.id.locationSwitch));

        // The location switch sets "d" to 1 while the others stay 0; the icon turns to open and a
        // toast confirms.
        activity.findViewById(R.id.locationSwitch).performClick();
        AppTests.waitUntil(() -> AppGlobals.locationState == 1);
        assertEquals("{\"a\":1001,\"b\":0,\"c\":0,\"d\":1,\"e\":0,\"i\":0}", stub.requests("updateSayHello").get(0).body);
        assertEquals(R.mipmap.comyuai_av_app_ic_setting_open, Seen.icon(activity, R.id.locationSwitch));
        assertEquals("已隐藏位置", Seen.toast());

        // The second switch keeps "d" at 1 from the first and sets "i" to 1, so each request
        // carries the current value of every setting.
        activity.findViewById(R.id.locationIpSwitch).performClick();
        AppTests.waitUntil(() -> AppGlobals.locationIpState == 1);
        assertEquals("{\"a\":1001,\"b\":0,\"c\":0,\"d\":1,\"e\":0,\"i\":1}", stub.requests("updateSayHello").get(1).body);
        assertEquals("已隐藏ip", Seen.toast());
    }

    @Test
    public void theLevelSwitchNeedsTheLevelAndARefusedChangeKeepsItAsItWas() throws Exception {
        // The answer has code 3, so every update in this test is refused.
        ActivityPrivateSet activity = open("{\"code\":3,\"msg\":\"操作频繁\",\"data\":null}");
        // While locked with level 5, a tap only shows a toast naming the required level and sends
        // nothing.
        AppGlobals.wealthUnlocked = false;
        AppGlobals.wealthLevel = 5;
        activity.findViewById(R.id.layoutWealth).performClick();
        assertEquals("魅力等级达5级可使用", Seen.toast());
        assertEquals(0, stub.requests("updateSayHello").size());

        // Once unlocked, the tap sends the request; after the refusal, wealthState stays 0 and the
        // icon stays closed.
        AppGlobals.wealthUnlocked = true;
        activity.findViewById(R.id.layoutWealth).performClick();
        AppTests.waitUntil(() -> !stub.requests("updateSayHello").isEmpty());
        AppTests.waitUntil(() -> true);
        assertEquals(0, AppGlobals.wealthState);
        assertEquals(R.mipmap.comyuai_av_app_ic_setting_close, Seen.icon(activity, R.id.wealthSwitch));
    }
    /**
     * J91/J96 from the start: the user-info answer (getUserInfo) holds the privacy states; Mine's settings icon,
     * then the privacy row, show them, and the contact-exchange row (wechatInOff 1) opens the contact page.
     */
    @Test
    public void thePrivacyPageShowsTheStatesTheUserInfoLoaderRead() throws Exception {
        Map<String, String> data = new HashMap<>();
        // showLocation 1, showIpLocation 0, hideLev 1, hideLevCfg 5 and wechatInOff 1 are what the
        // asserts below expect to see as open, closed, open, a level of 5 and a visible contact
        // row.
        data.put("getUserInfo", "{\"a\":\"Amber\",\"b\":1,\"l\":\"\",\"j1\":\"128\",\"k1\":\"金币\",\"v\":6,\"showLocation\":1,\"showIpLocation\":0,"
                + "\"hideLev\":1,\"hideLevCfg\":5,\"wechatInOff\":1}");
        stub = zyxd.ycm.live.ui.main.MainScreen.backend(data);
        zyxd.ycm.live.ui.main.MainActivity main = zyxd.ycm.live.ui.main.MainScreen.open();
        ((zyxd.ycm.live.ui.view.btm_nav_view.BtmNavLayout) main.findViewById(zyxd.ycm.live.R.id.btmNavLayout)).getChildAt(4).performClick();
        // Child 4 of the bottom bar shows the page with the settings icon; the wait lasts until
        // the user-info answer is stored as contact exchange 1 and level 5.
        AppTests.waitUntil(() -> AppGlobals.exchangeContactEnabled == 1 && AppGlobals.wealthLevel == 5);

        main.findViewById(R.id.mineSetIv).performClick();
        // Each step opens the next activity from the intent its parent started, with a wait limit
        // of 10.
        android.content.Intent settings = AppTests.awaitStarted(main, 10);
        SettingActivity setting = AppTests.open(SettingActivity.class, settings);
        setting.findViewById(R.id.layout_private).performClick();
        ActivityPrivateSet activity = AppTests.open(ActivityPrivateSet.class, AppTests.awaitStarted(setting, 10));

        assertEquals(R.mipmap.comyuai_av_app_ic_setting_open, Seen.icon(activity, R.id.locationSwitch));
        assertEquals(R.mipmap.comyuai_av_app_ic_setting_close, Seen.icon(activity, R.id.locationIpSwitch));
        assertEquals(R.mipmap.comyuai_av_app_ic_setting_open, Seen.icon(activity, R.id.wealthSwitch));
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.layoutExchangeContact).getVisibility());
        activity.findViewById(R.id.layoutExchangeContact).performClick();
        android.content.Intent next = AppTests.awaitStarted(activity, 10);
        assertEquals(SetContactInformationActivity.class.getName(), next.getComponent().getClassName());
    }
}
