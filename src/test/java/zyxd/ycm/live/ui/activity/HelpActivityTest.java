package zyxd.ycm.live.ui.activity;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dravario.ku.R;

import static org.junit.Assert.assertFalse;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendStub;
import testsupport.AppTests;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @Test
    public void sendsFeedbackWithTheChosenProblem() throws Exception {
        SocialTests.login(1001, "Me", 1);
        BackendStub stub = AppTests.backend(SocialTests.answers(
                "feedBackList", "[\"闪退\",\"卡顿\"]",
                "reportUser", "{}"));
        HelpActivity page = AppTests.open(HelpActivity.class, null);
        RecyclerView problems = page.findViewById(R.id.problemListView);
        SocialTests.waitUntil(stub, () -> problems.getChildCount() == 2);
        problems.getChildAt(1).performClick();
        ((EditText) page.findViewById(R.id.et_reason)).setText("视频通话时画面一直卡住不动");
        page.findViewById(R.id.btn_commit).performClick();
        SocialTests.waitUntil(stub, page::isFinishing);
        String body = stub.requests("reportUser").get(0).body;
        assertTrue(body, body.contains("\"c\":\"卡顿\"") && body.contains("视频通话时画面一直卡住不动") && body.contains("1001"));
    }

    @Test
    public void feedbackNeedsAReasonAndAProblem() throws Exception {
        SocialTests.login(1001, "Me", 1);
        BackendStub stub = AppTests.backend(SocialTests.answers(
                "feedBackList", "[\"闪退\",\"卡顿\"]", "reportUser", "{}"));
        HelpActivity page = AppTests.open(HelpActivity.class, null);
        EditText reason = page.findViewById(R.id.et_reason);
        reason.setText("太卡了");
        page.findViewById(R.id.btn_commit).performClick();
        AppTests.waitUntil(() -> "请描述您遇到的问题".equals(SocialTests.toast()));
        reason.setText("视频通话时画面一直卡住不动");
        page.findViewById(R.id.btn_commit).performClick();
        AppTests.waitUntil(() -> "请选择您遇到的问题".equals(SocialTests.toast()));
        assertTrue(stub.requests("reportUser").isEmpty());
        assertFalse(page.isFinishing());
    }
}
