package zyxd.ycm.live.ui.activity;

import android.view.View;
import android.view.ViewGroup;

import com.dravario.ku.R;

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

    @Test
    public void aCommentOnADeletedDynamicCannotBeAnswered() throws Exception {
        SocialTests.login(1001, "Me", 2);
        BackendStub stub = AppTests.backend(SocialTests.answers("dynamicInteractNotify",
                LIKES.replace("\"j\":false", "\"j\":true").replace("\"h\":1", "\"h\":2").replace("\"c\":\"Lily\"", "\"c\":\"Ann\"")));
        DynamicNotifyActivity page = AppTests.open(DynamicNotifyActivity.class, null);
        page.findViewById(R.id.notifyCommentTab).performClick();
        SocialTests.waitUntil(stub, () -> replyButton(page.getWindow().getDecorView()) != null);
        replyButton(page.getWindow().getDecorView()).performClick();
        AppTests.waitUntil(() -> "该动态已被删除".equals(SocialTests.toast()));
        assertTrue(stub.requests("commitComment").isEmpty());
    }

    static View replyButton(View v) {
        if (v.getId() == R.id.notifyReplay && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = replyButton(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
