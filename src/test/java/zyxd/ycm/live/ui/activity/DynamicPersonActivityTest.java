package zyxd.ycm.live.ui.activity;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendStub;
import testsupport.AppTests;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DynamicPersonActivityTest {

    static final String LIST = "{\"a\":[{\"a\":\"d77\",\"p\":2002,\"c\":\"海边的日落\",\"d\":[\"dyn/1.jpg\"],\"h\":\"12\",\"j\":3,\"o\":\"1小时前\",\"l\":\"Lily\"}],\"b\":1,\"c\":1}";

    @Test
    public void listsTheUsersDynamics() throws Exception {
        SocialTests.login(1001, "Me", 1);
        BackendStub stub = AppTests.backend(SocialTests.answers("requestPersonaDynamic", LIST));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicPersonActivity.class)
                .putExtra("userId", 2002L).putExtra("nickName", "Lily");
        DynamicPersonActivity page = AppTests.open(DynamicPersonActivity.class, intent);
        SocialTests.waitUntil(stub, () -> SocialTests.shows(page, "海边的日落"));
        assertTrue(SocialTests.shows(page, "Lily的动态"));
        String body = stub.requests("requestPersonaDynamic").get(0).body;
        assertTrue(body, body.contains("1001") && body.contains("2002"));
    }
}
