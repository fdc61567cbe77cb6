/*
 * Robolectric tests that open the daily fate dialog on an EditHelloActivity, against a backend
 * that returns two recommended users and one text hello, and then check what greeting sends.
 * openFate lays the dialog out so its views and list rows exist before they are clicked. Each test
 * starts with no recorded dialogs and a released helper.
 */
package app.bootstrap;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dravario.ku.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import backend.BackendStub;
import testsupport.AppTests;
import zyxd.ycm.live.ui.activity.DailyRewardActivityTest;
import zyxd.ycm.live.ui.activity.EditHelloActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J65 daily fate: greet the recommended users at once with a chosen hello. */
@RunWith(RobolectricTestRunner.class)
public class ChatUpHelloHelperTest {
    private BackendStub stub;
    private EditHelloActivity host;

    @Before
    public void setUp() throws Exception {
        AppTests.loginAs(1001L, "me", 0);
        Map<String, String> answers = new HashMap<>();
        // Two recommended users, 2002 and 2003. The hello config holds one text hello with id t1,
        // and its a1 and b1 lists are empty.
        answers.put("getchatuplist", "{\"a\":[{\"a\":2002,\"b\":\"小美\",\"d\":0},{\"a\":2003,\"b\":\"小红\",\"d\":1}]}");
        answers.put("myHelloContentCfg", "{\"a1\":[],\"b1\":[],\"c1\":[{\"a\":\"t1\",\"b\":1,\"c\":\"你好呀\"}]}");
        answers.put("sendAutoHelloInfo", "{\"code\":0,\"msg\":\"打招呼成功\",\"data\":null}");
        stub = AppTests.backend(answers);
        host = AppTests.open(EditHelloActivity.class, null);
        // Clears dialogs shown during setup and the helper's static state, so getLatestDialog
        // finds the fate dialog.
        ShadowDialog.reset();
        ChatUpHelloHelper.release();
    }

    @After
    public void tearDown() {
        stub.shutdown();
    }

    private Dialog openFate() {
        ChatUpHelloHelper.requestChatUpList(host);
        // The dialog alone is not enough; the hello config must also have been requested before
        // the test starts clicking.
        AppTests.waitUntil(() -> ShadowDialog.getLatestDialog() != null && !stub.requests("myHelloContentCfg").isEmpty());
        AppTests.waitUntil(() -> true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        DailyRewardActivityTest.layout(host);
        View root = dialog.getWindow().getDecorView();
        // Measuring and laying out the decor at 1080 by 1920 gives the dialog's views real sizes
        // before they are clicked.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return dialog;
    }

    @Test
    public void greetingTheChosenUsersSendsTheirIdsWithTheChosenText() {
        Dialog dialog = openFate();
        dialog.findViewById(R.id.yuanFenTextLl).performClick();
        RecyclerView hellos = dialog.findViewById(R.id.yuanFenChoseItemRl);
        // The hello list needs its own layout pass, so that the row at position 0 (hello t1) has a
        // view holder to click.
        hellos.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        hellos.layout(0, 0, 1080, 800);
        hellos.findViewHolderForAdapterPosition(0).itemView.performClick();
        dialog.findViewById(R.id.yuanFenGirlHello).performClick();
        AppTests.waitUntil(() -> !stub.requests("sendAutoHelloInfo").isEmpty());
        AppTests.waitUntil(() -> !dialog.isShowing());

        // Only 2002 of the two listed users is sent. The sender 1001 goes in a and the chosen
        // hello's id t1 goes in d.
        assertEquals("{\"a\":1001,\"b\":[2002],\"c\":\"\",\"d\":\"t1\",\"e\":0,\"f\":true,\"g\":\"\"}",
                stub.requests("sendAutoHelloInfo").get(0).body);
    }

    @Test
    public void withoutATextOrVoiceHelloNothingIsSent() {
        Dialog dialog = openFate();
        dialog.findViewById(R.id.yuanFenGirlHello).performClick();

        assertEquals("语音和文字至少选择一项哦~", ShadowToast.getTextOfLatestToast());
        assertTrue(stub.requests("sendAutoHelloInfo").isEmpty());
        assertTrue(dialog.isShowing());
    }
}
