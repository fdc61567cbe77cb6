/*
 * Checks the home list's head row and user rows with Robolectric against a stubbed backend. The
 * first test advances the main looper one second at a time to watch each broadcast count down and
 * give way to the next. The other two tests check the request the heart button sends for a user
 * and that a single user yields exactly the head row plus one row.
 */
package zyxd.ycm.live.ui.main.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.CounterStore;
import backend.BackendStub;
import com.dravario.ku.R;
import testsupport.AppTests;
import zyxd.ycm.live.ui.main.MainActivity;
import zyxd.ycm.live.ui.main.MainScreen;

@RunWith(RobolectricTestRunner.class)
public class MainItemFragmentTest {

    /**
     * Reads the text of a TextView found under the given row. It fails with a ClassCastException
     * or NullPointerException when the id is not a TextView in that row.
     */
    private static String text(View home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * Idles the main looper in one-second steps, so each per-second task due in that time runs in
     * turn rather than in one jump.
     */
    private static void seconds(int n) {
        for (int i = 0; i < n; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    @Test
    public void homeListHeadShowsEachBroadcastForItsSecondsThenTheNext() throws Exception {
        Map<String, String> data = new HashMap<>();
        // The first broadcast carries "h":2 and the second has no "h". The test expects 2s for the
        // first and 5s for the second.
        data.put("getTVNotifyContent", "{\"a\":[{\"a\":\"Tom\",\"b\":\"送给\",\"c\":\"Lily\",\"d\":\"玫瑰\",\"h\":2},"
                + "{\"a\":\"Jack\",\"b\":\"送给\",\"c\":\"Rose\",\"d\":\"跑车\"}]}");
        BackendStub stub = MainScreen.backend(data);
        CounterStore.stop();
        MainActivity main = MainScreen.open();
        RecyclerView list = MainScreen.homeList(main);
        // Waits until the head row shows the first sender, Tom.
        AppTests.waitUntil(() -> list.getAdapter().getItemCount() > 0
                && "Tom".equals(text(MainScreen.row(list, 0), R.id.homeFraUserTvWallSender)));

        View head = MainScreen.row(list, 0);
        assertEquals("Lily", text(head, R.id.homeFraUserTvWallReceiver));
        assertEquals("玫瑰", text(head, R.id.homeFraUserTvWallGiftName));
        assertEquals("2s", text(head, R.id.homeFraUserTvWallTime));
        seconds(1);
        // The row is fetched again after each tick, because the list may bind a different view to
        // position 0.
        assertEquals("1s", text(MainScreen.row(list, 0), R.id.homeFraUserTvWallTime));
        // Two seconds in all exhaust Tom's "h":2, so the head row moves on to Jack.
        seconds(1);
        head = MainScreen.row(list, 0);
        assertEquals("Jack", text(head, R.id.homeFraUserTvWallSender));
        assertEquals("5s", text(head, R.id.homeFraUserTvWallTime));
        stub.shutdown();
    }

    /** J64: the heart on a home row accosts that user: "interact" goes out for them. */
    @Test
    public void theHeartOnAHomeRowAccostsThatUser() throws Exception {
        Map<String, String> data = new HashMap<>();
        // A single user, 2002 "Rose", with "accost":true.
        data.put("onlineUserList", "{\"a\":[{\"a\":2002,\"b\":\"Rose\",\"accost\":true}],\"b\":1,\"c\":1,\"d\":0,\"e\":true,\"f\":false,\"g\":false,\"h\":\"\"}");
        data.put("interact", "{}");
        BackendStub stub = MainScreen.backend(data);
        MainActivity main = MainScreen.open();
        RecyclerView list = MainScreen.homeList(main);
        AppTests.waitUntil(() -> list.getAdapter().getItemCount() > 1);
        // A tap within the app's click guard of an earlier one is dropped: tap again, as a user does.
        AppTests.waitUntil(() -> {
            // Clicks only while nothing has been sent, and always on the last row, which is the
            // one user behind the head row.
            if (stub.requests("interact").isEmpty()) MainScreen.row(list, list.getAdapter().getItemCount() - 1).findViewById(R.id.likeView).performClick();
            return !stub.requests("interact").isEmpty();
        });
        // Body fields: "a" is the signed-in user 1001 and "b" is the tapped user 2002; "c" and "d"
        // are both 1.
        assertEquals("{\"a\":1001,\"b\":2002,\"c\":1,\"d\":1}", stub.requests("interact").get(0).body);
        stub.shutdown();
    }

    /** The head row sits above the users once: one user gives two rows. */
    @Test
    public void oneUserGivesTheHeadAndOneRow() throws Exception {
        Map<String, String> data = new HashMap<>();
        data.put("onlineUserList", "{\"a\":[{\"a\":2002,\"b\":\"Rose\",\"accost\":true}],\"b\":1,\"c\":1,\"d\":0,\"e\":true,\"f\":false,\"g\":false,\"h\":\"\"}");
        BackendStub stub = MainScreen.backend(data);
        MainActivity main = MainScreen.open();
        RecyclerView list = MainScreen.homeList(main);
        AppTests.waitUntil(() -> list.getAdapter().getItemCount() > 1);
        // The count must equal 2 exactly, not merely exceed 1: one head row plus one user row.
        assertEquals(2, list.getAdapter().getItemCount());
        stub.shutdown();
    }
}
