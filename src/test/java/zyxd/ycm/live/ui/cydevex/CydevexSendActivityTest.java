/*
 * Covers writing a tree-hole paper and managing received ones. The backend helper logs in and
 * answers writePaper, getUserSecretPaper (two papers), and deletePaper with a success envelope.
 * The send test first checks that empty text is refused without a request, then picks a tag, types
 * text, and checks the body and the finishing toast. The list test waits for both rows, deletes
 * the first through its confirm dialog, and checks that the row disappears and that the request
 * names the paper's receiveId.
 */
package zyxd.ycm.live.ui.cydevex;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dravario.ku.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.Map;

import backend.BackendStub;
import testsupport.AppTests;
import zyxd.ycm.live.ui.activity.Seen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J108 tree hole: a paper is written with its tag; received papers are listed and deleted. */
@RunWith(RobolectricTestRunner.class)
public class CydevexSendActivityTest {
    /**
     * Set by backend(), which both tests call before tearDown shuts the stub down.
     */
    private BackendStub stub;

    @After
    public void tearDown() {
        stub.shutdown();
    }

    private void backend() throws Exception {
        Seen.login();
        Map<String, String> answers = new HashMap<>();
        answers.put("writePaper", "{}");
        // Each record has its own id and a separate receiveId; deletion below is expected to send
        // the receiveId.
        answers.put("getUserSecretPaper", "{\"detailVOS\":[{\"id\":9,\"receiveId\":90,\"name\":\"匿名\",\"costStar\":1},"
                + "{\"id\":8,\"receiveId\":80,\"name\":\"小鹿\",\"costStar\":2}]}");
        answers.put("deletePaper", "{\"code\":0,\"msg\":\"删除成功\",\"data\":null}");
        stub = AppTests.backend(answers);
    }

    @Test
    public void aPaperIsSentWithItsTagAndNeedsText() throws Exception {
        backend();
        CydevexSendActivity send = AppTests.open(CydevexSendActivity.class, null);
        send.findViewById(R.id.sendTv).performClick();
        assertEquals("请输入纸条内容", Seen.toast());
        // The empty-text refusal happens locally, so writePaper is never called.
        assertTrue(stub.requests("writePaper").isEmpty());

        Thread.sleep(1100);
        RecyclerView tags = send.findViewById(R.id.tagListView);
        // The tag at adapter position 2 is chosen, and the body below expects b to be 3 for it.
        tags.findViewHolderForAdapterPosition(2).itemView.performClick();
        ((EditText) send.findViewById(R.id.tagInputEt)).setText("今天有点想家");
        send.findViewById(R.id.sendTv).performClick();
        // A successful send closes the page, which is the signal that the request finished.
        AppTests.waitUntil(send::isFinishing);
        assertEquals("{\"a\":1001,\"b\":3,\"c\":\"今天有点想家\"}", stub.requests("writePaper").get(0).body);
        assertEquals("发布成功，等待遇到有缘人", Seen.toast());
    }

    @Test
    public void receivedPapersAreListedAndOneIsDeleted() throws Exception {
        backend();
        CydevexMyListActivity list = AppTests.open(CydevexMyListActivity.class, null);
        // Waiting for the second record's text means the whole list has been bound before the
        // first is checked.
        AppTests.waitUntil(() -> Seen.shows(list.getWindow().getDecorView(), "收到了小鹿发送的密语纸片"));
        assertTrue(Seen.shows(list.getWindow().getDecorView(), "收到了匿名发送的密语纸片"));

        RecyclerView rows = findRecycler(list.getWindow().getDecorView());
        // Row 0 is the paper from 匿名, whose receiveId is 90, as the delete body confirms.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.deleteIv).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Deletion only goes out after the positive button of the confirm dialog.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTests.waitUntil(() -> !Seen.shows(list.getWindow().getDecorView(), "收到了匿名发送的密语纸片"));
        assertEquals("{\"a\":1001,\"b\":90}", stub.requests("deletePaper").get(0).body);
        assertEquals("删除成功", Seen.toast());
    }

    /**
     * Depth-first search that returns the first RecyclerView in child order, or null when the tree
     * has none.
     */
    private static RecyclerView findRecycler(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = findRecycler(((android.view.ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }
}
