/*
 * Tests the tree-hole main page, CydevexActivity. The open helper answers the main, star, catch,
 * and IM-send endpoints, taking the catch answer as a parameter, then waits until the received
 * count 3 is shown. Catching a paper either starts CydevexDetailsActivity with the paper JSON or
 * shows the server's error text as a toast. The reply test goes further: it opens the details
 * page, sends a reply through its input dialog, builds the chat page from the intent the details
 * page started, and recreates that page to check the reply was sent once.
 */
package zyxd.ycm.live.ui.cydevex;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.dravario.ku.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import com.tencent.imsdk.v2.ImStandIn;

import org.robolectric.shadows.ShadowDialog;

import backend.BackendStub;
import testsupport.AppTests;
import zyxd.fish.chat.ui.ChatTests;
import zyxd.fish.chat.ui.SingleChatActivity;
import zyxd.ycm.live.ui.activity.Seen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J107 tree hole: the main page shows the counts; catching a paper opens it; without stars the catch is refused. */
@RunWith(RobolectricTestRunner.class)
public class CydevexActivityTest {
    /**
     * receivePaper 3 is what open waits for in receivePaperTv. secretStar 5 and costStar 1 are
     * asserted as x5 and x1.
     */
    static final String MAIN = "{\"secretPaperVOS\":[{\"id\":9,\"name\":\"树洞君\",\"tag\":2,\"costStar\":1}],"
            + "\"receivePaper\":3,\"secretStar\":5,\"costStar\":1}";
    private BackendStub stub;

    @After
    public void tearDown() {
        // Closes any chat pages the reply test opened, then stops the stub.
        ChatTests.closeAll();
        stub.shutdown();
    }

    /**
     * The paper argument becomes the getSecretPaper answer, so each test picks whether the catch
     * succeeds or is refused.
     */
    private CydevexActivity open(String paper) throws Exception {
        Seen.login();
        Map<String, String> answers = new HashMap<>();
        answers.put("secretPaperMain", MAIN);
        answers.put("getStarConfig", "{\"secretStar\":5}");
        answers.put("getSecretPaper", paper);
        answers.put("sendImMessageV2", "{\"e\":1}");
        stub = AppTests.backend(answers);
        CydevexActivity activity = AppTests.open(CydevexActivity.class, null);
        AppTests.waitUntil(() -> "3".equals(Seen.text(activity, R.id.receivePaperTv)));
        return activity;
    }

    @Test
    public void theCountsShowAndACaughtPaperOpens() throws Exception {
        CydevexActivity activity = open("{\"secretPaperVO\":{\"id\":12,\"name\":\"匿名\",\"tag\":3,\"content\":\"你好呀\"}}");
        assertEquals("x5", Seen.text(activity, R.id.secretStarTv));
        assertEquals("x1", Seen.text(activity, R.id.costStarTv));
        // The main-page request carries only the logged-in id.
        assertEquals("{\"a\":1001}", stub.requests("secretPaperMain").get(0).body);

        activity.findViewById(R.id.catchOneLayout).performClick();
        AppTests.waitUntil(() -> !stub.requests("getSecretPaper").isEmpty());
        // The catch request sends type 1 with the user id under userId, not under a.
        assertEquals("{\"type\":1,\"userId\":1001}", stub.requests("getSecretPaper").get(0).body);
        Intent[] opened = new Intent[1];
        // A one-element array lets the lambda keep the started intent for the assertions after the
        // wait.
        AppTests.waitUntil(() -> (opened[0] = AppTests.nextStarted(activity)) != null);
        assertEquals(CydevexDetailsActivity.class.getName(), opened[0].getComponent().getClassName());
        // The whole caught paper is handed over as JSON in the key_paper_json extra, including its
        // content.
        assertTrue(opened[0].getStringExtra("key_paper_json").contains("你好呀"));
    }

    @Test
    public void withoutStarsTheCatchIsRefused() throws Exception {
        // An error envelope with code 107: its msg, not a paper, is what the catch should surface.
        CydevexActivity activity = open("{\"code\":107,\"msg\":\"星星不足\",\"data\":null}");
        activity.findViewById(R.id.catchOneLayout).performClick();
        AppTests.waitUntil(() -> !stub.requests("getSecretPaper").isEmpty());
        // The refusal is shown as a toast carrying the server's msg.
        AppTests.waitUntil(() -> "星星不足".equals(Seen.toast()));
    }

    /** A reply typed on a caught paper opens the chat with its writer, whose own send (checked by the server) takes it to the writer once and lists it. */
    @Test
    public void aReplyGoesToTheWriterThroughTheChat() throws Exception {
        // The caught paper carries the writer's userId 2002, the peer the reply must reach.
        CydevexActivity activity = open("{\"secretPaperVO\":{\"id\":12,\"userId\":2002,\"name\":\"匿名\",\"tag\":3,\"content\":\"你好呀\"}}");
        ImStandIn.reset();
        AppTests.startApp();
        // The chat page requests getImpageinfo; an empty object is enough for getPageInfo to
        // become non-null later.
        stub.answer("getImpageinfo", "{}");
        activity.findViewById(R.id.catchOneLayout).performClick();
        Intent[] opened = new Intent[1];
        AppTests.waitUntil(() -> (opened[0] = AppTests.nextStarted(activity)) != null);
        CydevexDetailsActivity details = ChatTests.open(CydevexDetailsActivity.class, opened[0]);
        details.findViewById(R.id.replyTv).performClick();
        // The reply input is the newest dialog after clicking replyTv.
        Dialog box = ShadowDialog.getLatestDialog();
        // The dialog's bottom view becomes visible only after waiting with the clock advanced, so
        // the input is not touched before that.
        Seen.waitAdvancing(() -> box.findViewById(R.id.bottomView).isShown());
        ((EditText) box.findViewById(R.id.inputContentEt)).setText("我也是");
        // Typing text enables the send button.
        assertTrue(box.findViewById(R.id.inputButton).isEnabled());
        box.findViewById(R.id.inputButton).performClick();

        org.robolectric.android.controller.ActivityController<SingleChatActivity> chat =
                org.robolectric.Robolectric.buildActivity(SingleChatActivity.class, ChatTests.started(details, SingleChatActivity.class)).setup();
        // imTexts(2002) lists texts sent to the writer; the chat rows must show the same reply.
        AppTests.waitUntil(() -> ChatTests.imTexts(2002).contains("我也是"));
        AppTests.waitUntil(() -> ChatTests.rowTexts(chat.get()).contains("我也是"));
        assertTrue(stub.requests("sendImMessageV2").get(0).body.contains("我也是"));
        chat.recreate(); // the phone turns: the page info loads again, the reply went out once
        AppTests.waitUntil(() -> chat.get().getPageInfo() != null);
        // A short real pause gives a repeated send after recreation time to reach the stub before
        // the counts are checked.
        Thread.sleep(500);
        assertEquals(1, stub.requests("sendImMessageV2").size());
        // Exactly one server send and one IM message prove that recreation did not resend the
        // reply.
        assertEquals(1, ChatTests.imTexts(2002).size());
        chat.pause().stop().destroy();
    }
}
