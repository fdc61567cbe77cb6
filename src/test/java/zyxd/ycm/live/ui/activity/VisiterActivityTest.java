package zyxd.ycm.live.ui.activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendStub;
import testsupport.AppTests;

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
        assertTrue(stub.requests("getvisiterList").get(0).body.contains("1001"));
    }
}
