/*
 * Checks the "only one" matching page with Robolectric against a stubbed backend. The tests check
 * tabs built from the server's list of type codes, a match that sends the accost, an empty config
 * that shows the empty state, a refused match that returns to the start button, and a score shown
 * without "%". Frames are spaced one vsync apart for each test and the earlier delay is restored
 * afterwards.
 */
package zyxd.ycm.live.ui.onlyone;

import com.dravario.ku.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import java.util.HashMap;
import java.util.Map;

import backend.BackendStub;
import testsupport.AppTests;
import zyxd.ycm.live.ui.activity.Seen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J101 "only one": the tabs follow the server's config (unknown codes add none); a same-birthday match is started and its accost sent. */
@RunWith(RobolectricTestRunner.class)
public class OnlyOneActivityTest {
    private BackendStub stub;

    /**
     * Holds the frame delay in force before this test so tearDown can put it back. The setting is
     * static and would otherwise carry into later tests.
     */
    private Duration frameDelay;

    /** The matching circle turns for ever: frames must come one vsync apart, as on a device, for the looper to go idle. */
    @Before
    public void framesOneVsyncApart() {
        frameDelay = ShadowChoreographer.getFrameDelay();
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    @After
    public void tearDown() {
        // The frame delay is restored before the stub stops.
        ShadowChoreographer.setFrameDelay(frameDelay);
        stub.shutdown();
    }

    /**
     * Signs in, stubs the four match endpoints with the given config and result answers, and opens
     * the page with no intent.
     */
    private OnlyOneActivity open(String config, String result) throws Exception {
        Seen.login();
        Map<String, String> answers = new HashMap<>();
        answers.put("core/match/config", config);
        answers.put("core/homePageInfo", "{}");
        answers.put("core/match/info", "{\"todayAccostText\":\"今日剩余1次\",\"userImg\":[]}");
        answers.put("core/match/result", result);
        stub = AppTests.backend(answers);
        return AppTests.open(OnlyOneActivity.class, null);
    }

    @Test
    public void theTabsFollowTheConfigAndAMatchSendsTheAccost() throws Exception {
        // Config [9,1]: per the class comment, code 9 adds no tab and code 1 yields "同生缘". The
        // match answer names user 2002.
        OnlyOneActivity activity = open("[9,1]", "{\"targetUserId\":2002,\"targetUserName\":\"小雨\",\"targetHeadImg\":\"http://img/2002.png\"}");
        AppTests.waitUntil(() -> Seen.shows(activity.getWindow().getDecorView(), "同生缘"));
        // The config request carries the signed-in user 1001.
        assertEquals("{\"a\":1001}", stub.requests("core/match/config").get(0).body);
        AppTests.waitUntil(() -> Seen.shows(activity.getWindow().getDecorView(), "今日剩余1次"));

        activity.findViewById(R.id.startMatchTv).performClick();
        Seen.waitAdvancing(() -> !stub.requests("core/match/result").isEmpty());
        // "typ" is the tab's code from the config, 1 here.
        assertEquals("{\"userID\":1001,\"typ\":1}", stub.requests("core/match/result").get(0).body);
        Seen.waitAdvancing(() -> "搭讪消息已发送".equals(Seen.toast()));
    }

    @Test
    public void anEmptyConfigShowsTheEmptyStateAndARefusedMatchGoesBackToIdle() throws Exception {
        // "[]" gives no tabs and "暂无数据". The match answer is a refusal whose "msg" 金币不足 should
        // come back as a toast.
        OnlyOneActivity empty = open("[]", "{\"code\":7,\"msg\":\"金币不足\",\"data\":null}");
        AppTests.waitUntil(() -> Seen.shows(empty.getWindow().getDecorView(), "暂无数据"));

        // Only the config answer changes for the second activity. The refusal stays as the match
        // answer.
        stub.answer("core/match/config", "[1]");
        OnlyOneActivity activity = AppTests.open(OnlyOneActivity.class, null);
        AppTests.waitUntil(() -> activity.findViewById(R.id.startMatchTv) != null && activity.findViewById(R.id.startMatchTv).isShown());
        activity.findViewById(R.id.startMatchTv).performClick();
        Seen.waitAdvancing(() -> "金币不足".equals(Seen.toast()));
        // After the refusal the button again reads "开始匹配" and is visible.
        Seen.waitAdvancing(() -> "开始匹配".equals(Seen.text(activity, R.id.startMatchTv)) && activity.findViewById(R.id.startMatchTv).isShown());
    }

    /** "最合拍": a match whose score comes without "%" still shows the result page with that score. */
    @Test
    public void aScoreWithoutPercentShowsAsItCameAndTheAccostIsSent() throws Exception {
        // Config [3] and a score of "92" with no "%".
        OnlyOneActivity activity = open("[3]", "{\"targetUserId\":2002,\"targetUserName\":\"小雨\",\"targetHeadImg\":\"http://img/2002.png\",\"score\":\"92\"}");
        AppTests.waitUntil(() -> Seen.shows(activity.getWindow().getDecorView(), "今日剩余1次"));

        activity.findViewById(R.id.matchingIv).performClick();
        Seen.waitAdvancing(() -> !stub.requests("core/match/result").isEmpty());
        // Config code 3 is sent as "typ".
        assertEquals("{\"userID\":1001,\"typ\":3}", stub.requests("core/match/result").get(0).body);
        Seen.waitAdvancing(() -> "搭讪消息已发送".equals(Seen.toast()));
        // The score shows exactly as it came, "92".
        Seen.waitAdvancing(() -> "92".equals(Seen.text(activity, R.id.scoreTv)));
    }
}
