package zyxd.ycm.live.ui.activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendStub;
import testsupport.AppTests;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DynamicNotifyActivityTest {

    static final String LIKES = "{\"a\":[{\"a\":2002,\"b\":\"\",\"c\":\"Lily\",\"d\":0,\"e\":\"5分钟前\",\"f\":1,"
            + "\"g\":\"我的第一条动态\",\"h\":1,\"i\":\"\",\"j\":false,\"k\":77,\"l\":\"\",\"m\":\"\",\"n\":\"\",\"o\":false,\"p\":false,\"q\":1001}],\"b\":1,\"c\":1}";

    @Test
    public void showsWhoLikedMyDynamic() throws Exception {
        SocialTests.login(1001, "Me", 2);
        BackendStub stub = AppTests.backend(SocialTests.answers("dynamicInteractNotify", LIKES));
        DynamicNotifyActivity page = AppTests.open(DynamicNotifyActivity.class, null);
        SocialTests.waitUntil(stub, () -> SocialTests.shows(page, "Lily"));
        assertTrue(SocialTests.shows(page, "5分钟前"));
        assertTrue(stub.requests("dynamicInteractNotify").get(0).body.contains("1001"));
    }
}
