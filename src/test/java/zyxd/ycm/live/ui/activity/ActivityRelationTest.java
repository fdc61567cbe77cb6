/*
 * Tests the relation list screen for friends, the blacklist and the guard page, each fed by
 * getRelationList or requestGuard answers from the stub. Tests log in as 1001, reach the screen
 * through MFGT or Settings, and wait on the text shown. They check which list each request asks
 * for under "d", that a recreated screen asks for the same list, and that loading more works again
 * after a failed load.
 */
package zyxd.ycm.live.ui.activity;

import android.content.Intent;

import org.junit.Test;
import com.dravario.ku.R;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendStub;
import testsupport.AppTests;
import zyxd.ycm.live.utils.MFGT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ActivityRelationTest {

    @Test
    public void friendsPageListsMyFriends() throws Exception {
        SocialTests.login(1001, "Me", 1);
        BackendStub stub = AppTests.backend(SocialTests.answers("getRelationList",
                "{\"records\":[{\"userId\":2002,\"nick\":\"Lily\",\"age\":24,\"sex\":0}],\"total\":1,\"page\":1}"));
        // Type 0 opens the friends page.
        MFGT.INSTANCE.gotoActivityRelation(RuntimeEnvironment.getApplication(), 0);
        Intent next = AppTests.nextStarted(null);
        ActivityRelation page = AppTests.open(ActivityRelation.class, next);
        SocialTests.waitUntil(stub, () -> SocialTests.shows(page, "Lily"));
        assertTrue(stub.requests("getRelationList").get(0).body.contains("1001"));
        // The friends page ends up sending three getRelationList requests with "d" 1, 2 and 3 in
        // no fixed order, which is why the values are sorted before comparing.
        SocialTests.waitUntil(stub, () -> stub.requests("getRelationList").size() == 3);
        java.util.List<String> types = new java.util.ArrayList<>();
        // Keeps only the digits after "d": in each body; for example, a body ending in "d":2}
        // yields "2".
        stub.requests("getRelationList").forEach(r -> types.add(r.body.replaceAll(".*\"d\":(\\d+).*", "$1")));
        java.util.Collections.sort(types);
        assertEquals(java.util.Arrays.asList("1", "2", "3"), types);
    }

    /** J52 blacklist: Settings' blacklist row asks for list 4 and shows who is on it. */
    @Test
    public void settingsBlacklistRowAsksForTheBlacklist() throws Exception {
        SocialTests.login(1001, "Me", 1);
        BackendStub stub = AppTests.backend(SocialTests.answers("getRelationList",
                "{\"records\":[{\"userId\":2003,\"nick\":\"Spam\",\"age\":30,\"sex\":1}],\"total\":1,\"page\":1}"));
        SettingActivity setting = AppTests.open(SettingActivity.class, null);
        setting.findViewById(R.id.layout_black_list).performClick();
        ActivityRelation page = AppTests.open(ActivityRelation.class, AppTests.awaitStarted(setting, 10));
        SocialTests.waitUntil(stub, () -> SocialTests.shows(page, "Spam"));
        assertTrue(SocialTests.shows(page, "黑名单"));
        // The blacklist row asks with "d" 4, alongside "b" 1 and "c" 20.
        assertEquals("{\"a\":1001,\"b\":1,\"c\":20,\"d\":4}", stub.requests("getRelationList").get(0).body);
        // The system re-creates the page (a rotation): the restored list is still the blacklist.
        page.recreate();
        SocialTests.waitUntil(stub, () -> stub.requests("getRelationList").size() == 2);
        // The request after recreation must equal the first one, so the list choice survives.
        assertEquals(stub.requests("getRelationList").get(0).body, stub.requests("getRelationList").get(1).body);
    }

    @Test
    public void theGuardPageOfAWomanSaysSheGuardsNobodyYet() throws Exception {
        // Sex 2 with type 3 opens the guard page; its empty answer shows the nobody-guarded text
        // and the 我守护的 label.
        SocialTests.login(1001, "Me", 2);
        BackendStub stub = AppTests.backend(SocialTests.answers(
                "getRelationList", "{\"records\":[],\"total\":0,\"page\":1}",
                "requestGuard", "{\"a\":[],\"b\":1,\"c\":1}"));
        MFGT.INSTANCE.gotoActivityRelation(RuntimeEnvironment.getApplication(), 3);
        ActivityRelation page = AppTests.open(ActivityRelation.class, AppTests.nextStarted(null));
        SocialTests.waitUntil(stub, () -> SocialTests.shows(page, "你还没有守护任何人哦"));
        assertTrue(SocialTests.shows(page, "我守护的"));
        assertTrue(stub.requests("requestGuard").get(0).body.contains("1001"));
    }

    @Test
    public void loadingMoreAfterAFailedLoadShowsTheNextPage() throws Exception {
        SocialTests.login(1001, "Me", 2);
        BackendStub stub = AppTests.backend(SocialTests.answers(
                "getRelationList", "{\"records\":[],\"total\":0,\"page\":1}",
                "requestGuard", "{\"a\":[{\"userId\":3003,\"name\":\"Leo\"}],\"b\":1,\"c\":3}"));
        MFGT.INSTANCE.gotoActivityRelation(RuntimeEnvironment.getApplication(), 3);
        ActivityRelation page = AppTests.open(ActivityRelation.class, AppTests.nextStarted(null));
        SocialTests.waitUntil(stub, () -> SocialTests.shows(page, "Leo"));
        com.scwang.smartrefresh.layout.SmartRefreshLayout refresh = page.findViewById(R.id.guardianFresh);
        // The next load answers with code 500.
        stub.answer("requestGuard", "{\"code\":500,\"msg\":\"服务器错误\",\"data\":null}");
        // autoLoadMore starts a load-more as if the user had pulled up.
        refresh.autoLoadMore();
        SocialTests.waitUntil(stub, () -> stub.requests("requestGuard").size() == 2);
        // The user pulls up again once the footer has closed.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        Thread.sleep(200); // the stand-in reads its answer just after it logs the request
        stub.answer("requestGuard", "{\"a\":[{\"userId\":3004,\"name\":\"Max\"}],\"b\":2,\"c\":3}");
        refresh.autoLoadMore();
        SocialTests.waitUntil(stub, () -> stub.requests("requestGuard").size() == 3);
        // The retry asks with "b" 2, and afterwards both Leo and Max show.
        assertTrue(stub.requests("requestGuard").get(2).body, stub.requests("requestGuard").get(2).body.contains("\"b\":2"));
        SocialTests.waitUntil(stub, () -> SocialTests.shows(page, "Max"));
        assertTrue(SocialTests.shows(page, "Leo"));
    }
}
