/*
 * Robolectric test of the room announcement editor. It logs in and points the app at a stub
 * backend that answers only the update-announcement call. It then opens the editor with a room id
 * and the old text, and checks two saves: an emptied input sends nothing and keeps the page open,
 * while new text is posted with the room id, closes the page and toasts the msg from the stub's
 * answer.
 */
package zyxd.ycm.av.ui.room;

import android.content.Intent;
import android.widget.EditText;

import com.dravario.ku.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import backend.BackendStub;
import testsupport.AppTests;
import zyxd.ycm.live.ui.activity.CallTests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VoiceNoticeEditActivityTest {
    private BackendStub stub;

    @After
    public void tearDown() {
        // The stub is only assigned once the backend is started, so a test that failed before that
        // point leaves it null.
        if (stub != null) stub.shutdown();
    }

    @Test
    public void savingTheAnnouncementSendsItAndCloses() throws Exception {
        CallTests.login(1);
        Map<String, String> a = new HashMap<>();
        a.put("live/update-announcement", "{\"code\":0,\"msg\":\"公告已提交审核\",\"data\":{}}");
        stub = CallTests.backend(a);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoiceNoticeEditActivity.class)
                .putExtra("key_room_id", 77L).putExtra("key_content", "旧公告");
        VoiceNoticeEditActivity page = AppTests.open(VoiceNoticeEditActivity.class, intent);
        EditText input = page.findViewById(R.id.inputEt);
        assertEquals("旧公告", input.getText().toString());
        input.setText("");
        page.findViewById(R.id.saveBtn).performClick();
        // The condition is already true, so this wait only gives the first click's follow-up work
        // a turn before the request list is read.
        CallTests.await(() -> true);
        assertTrue(stub.requests("live/update-announcement").isEmpty());
        assertFalse(page.isFinishing());

        input.setText("周五晚八点开唱");
        Thread.sleep(900);
        page.findViewById(R.id.saveBtn).performClick();
        CallTests.await(page::isFinishing);
        // Index 0 is the non-empty save's request, because the empty save was just shown to have
        // sent none.
        String body = stub.requests("live/update-announcement").get(0).body;
        assertTrue(body, body.contains("77") && body.contains("周五晚八点开唱"));
        // The expected text is the msg field of the stub's answer, so changing that answer changes
        // this check.
        assertEquals("公告已提交审核", CallTests.toast());
    }
}
