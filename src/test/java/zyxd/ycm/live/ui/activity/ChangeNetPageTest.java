/*
 * Tests the line-switch page against a stub backend. setUp points app.baseUrl at the stub and
 * stores two lines in LocalStore: one on a .invalid host, which cannot resolve, and one at the
 * stub. Picking the first line keeps the old base server and leaves the page open. Picking the
 * second closes the page, and a getCheckIos request then sets the base server to the stub's api/
 * path. With AppInit.domainFail set, the check picks the working line without any tap, and a
 * served cfg.json replaces the stored list.
 */
package zyxd.ycm.live.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.CommonUtil;
import app.util.LocalStore;
import backend.BackendStub;
import testsupport.AppTests;
import zyxd.ycm.live.utils.AppInit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChangeNetPageTest {
    /**
     * The stub serves as the working second line; tearDown shuts it down and clears app.baseUrl.
     */
    private BackendStub line;

    @Before
    public void setUp() throws Exception {
        line = LoginTests.backend(null);
        // getCheckIos answers with the stub URL plus api; the base server the tests expect
        // afterwards is that value with a trailing slash.
        line.answer("getCheckIos", "{\"a\":0,\"b\":\"" + line.url() + "api\"}");
        // the app downloads its line list from the run's server (404 here: it falls back to the lines a previous check kept)
        System.setProperty("app.baseUrl", line.url());
        LocalStore.saveDomainCache("{\"a\":["
                + "{\"name\":\"线路一\",\"domain\":\"no-such-line.invalid\",\"https_protocol_header\":\"https://\",\"formalDomain\":\"https://no-such-line.invalid/\"},"
                + "{\"name\":\"线路二\",\"domain\":\"localhost\",\"https_protocol_header\":\"http://\",\"formalDomain\":\"" + line.url() + "\"}]}");
    }

    @After
    public void tearDown() {
        line.shutdown();
        System.clearProperty("app.baseUrl");
    }

    private static LinearLayout openLines(ChangeNetPage page) {
        LinearLayout rows = page.findViewById(com.dravario.ku.R.id.changeNetContainer);
        // Two rows appear once the lines load, and the first must read 线路一 in every test.
        AppTests.waitUntil(() -> rows.getChildCount() == 2);
        assertEquals("线路一", ((TextView) rows.getChildAt(0).findViewById(com.dravario.ku.R.id.changeNetContent)).getText().toString());
        return rows;
    }

    @Test
    public void theUserSwitchesToAWorkingLineAndTheAppAsksItForTheServer() {
        line.answer("appInit", "{}");
        // Resets AppInit and waits for a successful appInit against the stub, so domainFail is
        // false before the page opens.
        AppInit.getInstance().resetInit();
        AppTests.waitUntil(() -> AppInit.getInstance().getInitInfo() != null && !AppInit.domainFail);
        // A known old base server lets the test see that picking the broken line changes nothing.
        CommonUtil.setBaseUrl(null, "https://old-line.example/");
        ChangeNetPage page = AppTests.open(ChangeNetPage.class, null);
        LinearLayout rows = openLines(page);
        View confirm = page.findViewById(com.dravario.ku.R.id.changeNetButton);

        rows.getChildAt(0).performClick();
        confirm.performClick();
        // The first line cannot be reached, so the base server stays old and the page stays open.
        assertEquals("https://old-line.example/", CommonUtil.getBaseServer());
        assertFalse(page.isFinishing());

        rows.getChildAt(1).performClick();
        confirm.performClick();
        assertTrue(page.isFinishing());
        AppTests.waitUntil(() -> !line.requests("getCheckIos").isEmpty());
        AppTests.waitUntil(() -> (line.url() + "api/").equals(CommonUtil.getBaseServer()));
        // The check request body must contain uik_fjznya_yyb.
        assertTrue(line.requests("getCheckIos").get(0).body.contains("uik_fjznya_yyb"));
    }

    @Test
    public void whileTheServerFailsTheCheckTakesTheFirstWorkingLineByItself() {
        // With domainFail set, the page runs the check on its own once the lines load, and the
        // working second line is the one taken.
        AppInit.domainFail = true;
        ChangeNetPage page = AppTests.open(ChangeNetPage.class, null);
        openLines(page);
        AppTests.waitUntil(() -> !line.requests("getCheckIos").isEmpty());
        AppTests.waitUntil(() -> (line.url() + "api/").equals(CommonUtil.getBaseServer()));
    }

    @Test
    public void theLineListIsDownloadedFromTheRunsServer() {
        // Serves the line list at the path the app downloads from; its second entry, 线路三, replaces
        // 线路二 from setUp.
        line.answer("res/system/domain-node/prod/cfg.json", "[{\"name\":\"线路一\",\"domain\":\"localhost\",\"https_protocol_header\":\"http://\"},"
                + "{\"name\":\"线路三\",\"domain\":\"localhost\",\"https_protocol_header\":\"http://\"}]");
        ChangeNetPage page = AppTests.open(ChangeNetPage.class, null);
        LinearLayout rows = openLines(page);
        assertEquals("线路三", ((TextView) rows.getChildAt(1).findViewById(com.dravario.ku.R.id.changeNetContent)).getText().toString());
        // The list is downloaded exactly once.
        assertEquals(1, line.requests("res/system/domain-node/prod/cfg.json").size());
    }
}
