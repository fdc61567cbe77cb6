/*
 * Checks the report centre list, its second tab and the detail page. Each test answers
 * getReportInfo with a one-item array and polls SocialTests.shows for visible texts. The list
 * combines several fields into one text, and the detail page is opened from the intent the list
 * started.
 */
package zyxd.ycm.live.ui.activity;

import com.dravario.ku.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendStub;
import testsupport.AppTests;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReportCentreActivityTest {

    @Test
    public void listsMyReportsWithTheirState() throws Exception {
        SocialTests.login(1001, "Me", 1);
        BackendStub stub = AppTests.backend(SocialTests.answers("getReportInfo",
                "[{\"status\":0,\"stateContent\":\"处理中\",\"name\":\"举报 Lily\",\"reason\":\"骚扰\",\"desc\":\"发广告\",\"time\":\"2026-12-01\"}]"));
        ReportCentreActivity page = AppTests.open(ReportCentreActivity.class, null);
        // reason and desc are shown joined by a full-width colon, here as 骚扰：发广告.
        SocialTests.waitUntil(stub, () -> SocialTests.shows(page, "举报 Lily") && SocialTests.shows(page, "处理中")
                && SocialTests.shows(page, "骚扰：发广告"));
    }

    @Test
    public void aReportOpensItsDetailWithItsImages() throws Exception {
        SocialTests.login(1001, "Me", 1);
        // images holds two names separated by #; the detail page must show its image area for
        // them.
        BackendStub stub = AppTests.backend(SocialTests.answers("getReportInfo",
                "[{\"status\":1,\"stateContent\":\"已核实\",\"name\":\"举报 Lily\",\"reason\":\"骚扰\",\"desc\":\"发广告\",\"images\":\"a.png#b.png\",\"time\":\"2026-12-01\"}]"));
        ReportCentreActivity page = AppTests.open(ReportCentreActivity.class, null);
        SocialTests.waitUntil(stub, () -> SocialTests.shows(page, "举报 Lily"));
        page.findViewById(R.id.reportDetailBt).performClick();
        // The detail page is built from the intent the list started, so anything the list fails to
        // pass shows up in the checks below.
        ReportDetailActivity detail = AppTests.open(ReportDetailActivity.class, AppTests.awaitStarted(page, 50));
        // For status 1 the detail shows 已处理, not the stateContent text from the answer.
        assertTrue(SocialTests.shows(detail, "已处理"));
        assertTrue(SocialTests.shows(detail, "发广告"));
        assertTrue(detail.findViewById(R.id.reportImageParent).isShown());
        assertTrue(SocialTests.shows(detail, "举报详情"));
        // The back button in the top bar must finish the detail page.
        detail.findViewById(R.id.topViewBack).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void theOtherTabAsksForReportsAboutMe() throws Exception {
        SocialTests.login(1001, "Me", 1);
        BackendStub stub = AppTests.backend(SocialTests.answers("getReportInfo",
                "[{\"status\":1,\"stateContent\":\"已核实，警告一次\",\"desc\":\"言语辱骂\",\"time\":\"2026-12-02\"}]"));
        ReportCentreActivity page = AppTests.open(ReportCentreActivity.class, null);
        page.findViewById(R.id.reportOtherTab).performClick();
        // On this tab, stateContent and desc are joined by a newline into one displayed text.
        SocialTests.waitUntil(stub, () -> SocialTests.shows(page, "已核实，警告一次\n言语辱骂"));
        // Some request must carry "b" 2, the value this tab sends; anyMatch allows the first tab's
        // load to have been recorded before it.
        assertTrue(stub.requests("getReportInfo").stream().anyMatch(r -> r.body.contains("\"b\":2")));
        assertTrue(page.findViewById(R.id.reportOtherTab).isSelected());
    }
}
