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
public class DynamicOtherActivityTest {

    @Test
    public void listsTheUsersDynamicsUnderTheirName() throws Exception {
        SocialTests.login(1001, "Me", 1);
        BackendStub stub = AppTests.backend(SocialTests.answers("requestPersonaDynamic", DynamicPersonActivityTest.LIST));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicOtherActivity.class)
                .putExtra("userId", 2002L).putExtra("nickName", "Lily");
        DynamicOtherActivity page = AppTests.open(DynamicOtherActivity.class, intent);
        SocialTests.waitUntil(stub, () -> SocialTests.shows(page, "海边的日落"));
        assertTrue(SocialTests.shows(page, "Lily"));
        String body = stub.requests("requestPersonaDynamic").get(0).body;
        assertTrue(body, body.contains("1001") && body.contains("2002"));
    }
}
