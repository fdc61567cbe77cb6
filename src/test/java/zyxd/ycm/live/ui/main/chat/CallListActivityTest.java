/*
 * Robolectric tests cover the two call-record screens, fed by getCallRecordList answers that
 * record() builds. CallListActivity must show names, remarks, user ids and missed-call lines, and
 * must send the logged-in user's id. CallRecordsActivity must show its empty state for an empty
 * list; after the answer is replaced, a row's video button must request the peer's persona page.
 */
package zyxd.ycm.live.ui.main.chat;

import android.view.View;

import com.dravario.ku.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import backend.BackendStub;
import testsupport.AppTests;
import zyxd.ycm.av.ui.room.RoomTests;
import zyxd.ycm.live.ui.activity.CallRecordsActivity;
import zyxd.ycm.live.ui.activity.CallTests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CallListActivityTest {
    /**
     * Held in a field so that tearDown can shut it down after every test, including one whose
     * assertion fails.
     */
    private BackendStub stub;

    @After
    public void tearDown() {
        if (stub != null) stub.shutdown();
    }

    /** A CallRecord: a id, b the other user, c their name, e the status line, g the status, l my remark for them. */
    static String record(long id, long user, String name, int status, String line, String remark) {
        // The name, line and remark strings are placed into the JSON as they are, so they must
        // hold no quote or backslash. The fields d, f, h, i, j and k are fixed for every record.
        return "{\"a\":" + id + ",\"b\":" + user + ",\"c\":\"" + name + "\",\"d\":\"\",\"e\":\"" + line + "\",\"f\":true,\"g\":" + status
                + ",\"h\":80,\"i\":0,\"j\":true,\"k\":false,\"l\":\"" + remark + "\"}";
    }

    @Test
    public void listsTheCallRecordsWithNamesRemarksAndMissedCalls() throws Exception {
        CallTests.login(1);
        Map<String, String> a = new HashMap<>();
        // Ann has no remark and Bob has one. Bob's status 2 record is expected to show its line
        // after a fixed prefix, and his row to show his user id as ID:2003.
        a.put("getCallRecordList", "{\"a\":[" + record(1, 2002, "Ann", 1, "已接通", "") + ","
                + record(2, 2003, "Bob", 2, "18:20", "老同学") + "],\"b\":1,\"c\":1}");
        stub = CallTests.backend(a);
        CallListActivity page = AppTests.open(CallListActivity.class, null);
        View root = page.getWindow().getDecorView();
        // The wait is on Bob's remark, so the list has rendered before the other texts are
        // checked.
        CallTests.await(() -> RoomTests.shows(root, "老同学"));
        assertTrue(RoomTests.shows(root, "Ann"));
        assertTrue(RoomTests.shows(root, "ID:2003"));
        assertTrue(RoomTests.shows(root, "未接来电 18:20"));
        // The first request body must carry the logged-in user's id under key a.
        assertTrue(stub.requests("getCallRecordList").get(0).body.contains("\"a\":" + CallTests.ME));
    }

    @Test
    public void recordsPageShowsTheEmptyStateAndCallsBackFromARow() throws Exception {
        CallTests.login(1);
        Map<String, String> a = new HashMap<>();
        a.put("getCallRecordList", "{\"a\":[],\"b\":1,\"c\":1}");
        a.put("requestServerTime", "{\"a\":" + System.currentTimeMillis() + "}");
        stub = CallTests.backend(a);
        CallRecordsActivity empty = AppTests.open(CallRecordsActivity.class, null);
        CallTests.await(() -> empty.findViewById(R.id.nullLl).getVisibility() == View.VISIBLE);
        assertTrue(RoomTests.shows(empty.getWindow().getDecorView(), empty.getString(R.string.call_records_null)));

        // The answer is replaced, then a second activity is opened so that the new list loads when
        // it starts.
        stub.answer("getCallRecordList", "{\"a\":[" + record(3, 2004, "Cat", 1, "已接通", "") + "],\"b\":1,\"c\":1}");
        CallRecordsActivity page = AppTests.open(CallRecordsActivity.class, null);
        View root = page.getWindow().getDecorView();
        CallTests.await(() -> RoomTests.shows(root, "Cat"));
        androidx.recyclerview.widget.RecyclerView list = page.findViewById(R.id.call_records_rl);
        // The await on "Cat" above ensures row 0 is laid out, since the view holder lookup is null
        // otherwise.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.call_records_video).performClick();
        CallTests.await(() -> !stub.requests("getPersonaHome").isEmpty());
        assertTrue(stub.requests("getPersonaHome").get(0).body.contains("2004"));
    }
}
