/*
 * Tests the remark page, which sets a display name for another user through addRemarkName. A save
 * finishes the page with a toast, while a refusal keeps it open and shows the server's message. A
 * saved remark refills the input when the page reopens, and the messages tab names the
 * conversation row by the remark. Each test installs the addRemarkName answer before opening the
 * page.
 */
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
        // The page labels the original nick passed by the navigation call.
        assertEquals("原昵称：Lily", SocialTests.text(page, R.id.remark_name2));
        ((EditText) page.findViewById(R.id.remark_edit)).setText("小莉");
        // Saving posts the user id and the remark, then finishes the page; the success toast
        // follows.
        page.findViewById(R.id.remark_next).performClick();
        SocialTests.waitUntil(stub, page::isFinishing);
        String body = stub.requests("addRemarkName").get(0).body;
        assertTrue(body, body.contains("2002") && body.contains("小莉"));
        SocialTests.waitUntil(stub, () -> "设置成功".equals(SocialTests.toast()));
    }

    @Test
    public void aRefusedRemarkShowsTheServersReasonAndStays() throws Exception {
        SocialTests.login(1001, "Me", 1);
        // Code 5 refuses the remark, and its msg becomes the toast.
        BackendStub stub = AppTests.backend(SocialTests.answers("addRemarkName", "{\"code\":5,\"msg\":\"备注含敏感词\",\"data\":null}"));
        ActivityRemark page = AppTests.open(ActivityRemark.class, new Intent(RuntimeEnvironment.getApplication(), ActivityRemark.class)
                .putExtra("userid", "2006").putExtra("name", "Lily"));
        ((EditText) page.findViewById(R.id.remark_edit)).setText("坏词");
        page.findViewById(R.id.remark_next).performClick();
        SocialTests.waitUntil(stub, () -> "备注含敏感词".equals(SocialTests.toast()));
        // A refusal must not finish the page.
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
        // Reopened with the same intent, the input already holds 小莉, so the saved remark is kept.
        ActivityRemark again = AppTests.open(ActivityRemark.class, intent);
        assertEquals("小莉", ((EditText) again.findViewById(R.id.remark_edit)).getText().toString());
    }

    /** J51: the remark set here names the user's row on the messages tab, as in the conversation management list. */
    @Test
    public void theMessagesTabNamesTheUserByTheRemark() throws Exception {
        BackendStub stub = AppTests.backend(SocialTests.answers("addRemarkName", "{}"));
        zyxd.fish.chat.ui.ChatTests.login(1);
        // An incoming text from 2002 creates the conversation that the messages tab will list.
        com.tencent.imsdk.v2.ImStandIn.receiveC2CText("2002", "Lily", "hi");
        MFGT.INSTANCE.gotoRemarkActivity(RuntimeEnvironment.getApplication(), 2002, "Lily", "", "0");
        ActivityRemark page = AppTests.open(ActivityRemark.class, AppTests.nextStarted(null));
        ((EditText) page.findViewById(R.id.remark_edit)).setText("小莉");
        page.findViewById(R.id.remark_next).performClick();
        SocialTests.waitUntil(stub, page::isFinishing);
        zyxd.ycm.live.ui.main.MainActivity main = zyxd.fish.chat.ui.ChatTests.open(zyxd.ycm.live.ui.main.MainActivity.class, null);
        // Index 3 selects the messages tab.
        main.onNavSelected(3);
        AppTests.waitUntil(() -> zyxd.ycm.live.ui.main.chat.ChatFragmentTest.rows(main).size() == 1);
        androidx.recyclerview.widget.RecyclerView list = zyxd.ycm.live.ui.main.chat.ChatFragmentTest.conversations(main).getView().findViewById(R.id.mRecyclerView);
        // Forces layout so that row 0 exists before its name is read.
        zyxd.fish.chat.ui.ChatTests.layout(list);
        assertEquals("小莉", SocialTests.text(list.getChildAt(0), R.id.conversationNameTv));
        // This class has no tearDown, so the screens opened here are closed by hand.
        zyxd.fish.chat.ui.ChatTests.closeAll();
    }
}
