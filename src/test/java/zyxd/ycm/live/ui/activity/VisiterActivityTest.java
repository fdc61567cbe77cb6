/*
 * Robolectric tests for the visitor list page. Each test logs in user 1001, points the app at a
 * backend stub that answers getvisiterList, and opens VisiterActivity. It waits until the stub's
 * record text is on screen, then asserts on the rendered rows and on the request bodies the stub
 * recorded. The paging test swaps the stub's answer between loads, so text from the second page
 * can only appear after a second request.
 */
package zyxd.ycm.live.ui.activity;

import com.dravario.ku.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendStub;
import testsupport.AppTests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VisiterActivityTest {

    @Test
    public void listsWhoViewedMyProfile() throws Exception {
        SocialTests.login(1001, "Me", 2);
        BackendStub stub = AppTests.backend(SocialTests.answers("getvisiterList",
                "{\"records\":[{\"userId\":3003,\"nick\":\"Leo\",\"age\":27,\"sex\":1,\"time\":\"10分钟前\"}],\"total\":1,\"page\":1}"));
        VisiterActivity page = AppTests.open(VisiterActivity.class, null);
        SocialTests.waitUntil(stub, () -> SocialTests.shows(page, "Leo"));
        assertTrue(SocialTests.shows(page, "10分钟前"));
        // The first request body must carry the logged-in id 1001, tying the list to the signed-in
        // user.
        assertTrue(stub.requests("getvisiterList").get(0).body.contains("1001"));
    }

    @Test
    public void loadingMoreAppendsTheNextPageUntilTheLast() throws Exception {
        SocialTests.login(1001, "Me", 2);
        BackendStub stub = AppTests.backend(SocialTests.answers("getvisiterList",
                "{\"records\":[{\"userId\":3003,\"nick\":\"Leo\"}],\"total\":2,\"page\":1}"));
        VisiterActivity page = AppTests.open(VisiterActivity.class, null);
        SocialTests.waitUntil(stub, () -> SocialTests.shows(page, "Leo"));
        // The next answer is set before load-more is triggered, so Max can only show up if a
        // second request went out.
        stub.answer("getvisiterList", "{\"records\":[{\"userId\":3004,\"nick\":\"Max\"}],\"total\":2,\"page\":2}");
        SmartRefreshLayout refresh = page.findViewById(R.id.visitersmart_refresh);
        refresh.autoLoadMore();
        SocialTests.waitUntil(stub, () -> SocialTests.shows(page, "Max"));
        // Leo still being shown proves that page 2 was appended rather than replacing page 1.
        assertTrue(SocialTests.shows(page, "Leo"));
        assertTrue(stub.requests("getvisiterList").get(1).body.contains("\"b\":2"));
        // Both of the 2 records in total are now loaded, so this load-more must not reach the
        // backend; the size check below expects exactly two requests.
        refresh.autoLoadMore();
        AppTests.waitUntil(() -> true);
        assertEquals(2, stub.requests("getvisiterList").size());
    }
}
