package zyxd.ycm.live.ui.activity;

import android.content.Intent;
import android.widget.EditText;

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
public class ActivityRemarkTest {

    @Test
    public void setsARemarkNameForTheUser() throws Exception {
        SocialTests.login(1001, "Me", 1);
        BackendStub stub = AppTests.backend(SocialTests.answers("addRemarkName", "{}"));
        MFGT.INSTANCE.gotoRemarkActivity(RuntimeEnvironment.getApplication(), 2002, "Lily", "", "0");
        Intent next = AppTests.nextStarted(null);
        ActivityRemark page = AppTests.open(ActivityRemark.class, next);
        assertEquals("原昵称：Lily", SocialTests.text(page, R.id.remark_name2));
        ((EditText) page.findViewById(R.id.remark_edit)).setText("小莉");
        page.findViewById(R.id.remark_next).performClick();
        SocialTests.waitUntil(stub, page::isFinishing);
        String body = stub.requests("addRemarkName").get(0).body;
        assertTrue(body, body.contains("2002") && body.contains("小莉"));
        SocialTests.waitUntil(stub, () -> "设置成功".equals(SocialTests.toast()));
    }

    @Test
    public void aRefusedRemarkShowsTheServersReasonAndStays() throws Exception {
        SocialTests.login(1001, "Me", 1);
        BackendStub stub = AppTests.backend(SocialTests.answers("addRemarkName", "{\"code\":5,\"msg\":\"备注含敏感词\",\"data\":null}"));
        ActivityRemark page = AppTests.open(ActivityRemark.class, new Intent(RuntimeEnvironment.getApplication(), ActivityRemark.class)
                .putExtra("userid", "2006").putExtra("name", "Lily"));
        ((EditText) page.findViewById(R.id.remark_edit)).setText("坏词");
        page.findViewById(R.id.remark_next).performClick();
        SocialTests.waitUntil(stub, () -> "备注含敏感词".equals(SocialTests.toast()));
        assertEquals(false, page.isFinishing());
    }

    @Test
    public void aSetRemarkIsKeptAndTheRemarkPageReopensWithIt() throws Exception {
        SocialTests.login(1001, "Me", 1);
        BackendStub stub = AppTests.backend(SocialTests.answers("addRemarkName", "{}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityRemark.class)
                .putExtra("userid", "2002").putExtra("name", "Lily");
        ActivityRemark page = AppTests.open(ActivityRemark.class, intent);
        ((EditText) page.findViewById(R.id.remark_edit)).setText("小莉");
        page.findViewById(R.id.remark_next).performClick();
        SocialTests.waitUntil(stub, page::isFinishing);
        ActivityRemark again = AppTests.open(ActivityRemark.class, intent);
        assertEquals("小莉", ((EditText) again.findViewById(R.id.remark_edit)).getText().toString());
    }
}
