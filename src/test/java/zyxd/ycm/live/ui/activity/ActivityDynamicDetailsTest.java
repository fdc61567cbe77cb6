package zyxd.ycm.live.ui.activity;

import android.content.Intent;

import com.dravario.ku.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendStub;
import testsupport.AppTests;
import zyxd.ycm.live.utils.MFGT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ActivityDynamicDetailsTest {

    static final String LIST = "{\"a\":[{\"a\":\"d77\",\"p\":2002,\"c\":\"海边的日落\",\"d\":[\"dyn/1.jpg\"],\"h\":\"12\",\"n\":false,\"j\":3,\"o\":\"1小时前\"}],\"b\":1,\"c\":1}";

    @Test
    public void showsTheDynamicAndLikesIt() throws Exception {
        SocialTests.login(1001, "Me", 1);
        BackendStub stub = AppTests.backend(SocialTests.answers(
                "requestPersonaDynamic", LIST,
                "getlikeDynamic", "{}"));
        MFGT.INSTANCE.gotoDynamicDetailAt(RuntimeEnvironment.getApplication(), 77, 2002);
        Intent next = AppTests.nextStarted(null);
        ActivityDynamicDetails page = AppTests.open(ActivityDynamicDetails.class, next);
        SocialTests.waitUntil(stub, () -> "海边的日落".equals(SocialTests.text(page, R.id.contentTv)));
        assertEquals("12", SocialTests.text(page, R.id.likeTv));
        assertEquals("3", SocialTests.text(page, R.id.commentTv));
        page.findViewById(R.id.likeTv).performClick();
        SocialTests.waitUntil(stub, () -> "13".equals(SocialTests.text(page, R.id.likeTv)));
        String body = stub.requests("getlikeDynamic").get(0).body;
        assertTrue(body, body.contains("d77") && body.contains("1001"));
    }

    @Test
    public void aLikedDynamicIsUnliked() throws Exception {
        SocialTests.login(1001, "Me", 1);
        BackendStub stub = AppTests.backend(SocialTests.answers(
                "requestPersonaDynamic", LIST.replace("\"n\":false", "\"n\":true"),
                "getlikeDynamic", "{}"));
        ActivityDynamicDetails page = AppTests.open(ActivityDynamicDetails.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityDynamicDetails.class).putExtra("key_user_id", 2005L));
        SocialTests.waitUntil(stub, () -> "12".equals(SocialTests.text(page, R.id.likeTv)));
        page.findViewById(R.id.likeTv).performClick();
        SocialTests.waitUntil(stub, () -> "11".equals(SocialTests.text(page, R.id.likeTv)));
        assertTrue(stub.requests("getlikeDynamic").get(0).body.contains("\"c\":2"));
    }
}
