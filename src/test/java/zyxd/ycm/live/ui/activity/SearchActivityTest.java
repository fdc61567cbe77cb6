/*
 * Covers the user search page: typing into et_search_content, the searchUserList request that
 * follows, the empty state and the search bar's icons. Each test builds a stub and opens the page
 * as user 1001 through openSearch. It advances the main looper so delayed work started by typing
 * gets to run. Every test shuts its stub down at its end.
 */
package zyxd.ycm.live.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendStub;
import com.dravario.ku.R;
import testsupport.AppTests;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * A one-page result holding the single user Sophie, id 2003.
     */
    private static final String FOUND = "{\"list\":[{\"userId\":2003,\"nickname\":\"Sophie\",\"sex\":0}],\"totalPage\":1}";

    private SearchActivity openSearch(BackendStub stub) {
        // Logs in before opening, so the page sees user 1001 from the start.
        AppTests.loginAs(1001, "Me", 1);
        return AppTests.open(SearchActivity.class, null);
    }

    @Test
    public void searchForNicknameShowsThatUser() throws Exception {
        Map<String, String> data = new HashMap<>();
        data.put("searchUserList", FOUND);
        BackendStub stub = AppTests.backend(data);
        SearchActivity search = openSearch(stub);

        ((EditText) search.findViewById(R.id.et_search_content)).setText("Sophie");
        // Advances the looper one second so any delayed search triggered by the text change runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        RecyclerView list = search.findViewById(R.id.rcl_search_user);
        // The list must be visible and have bound a row before its first child is read.
        AppTests.waitUntil(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 0);

        // The typed text is sent under "b" in the request body.
        assertTrue(stub.requests("searchUserList").get(0).body.contains("\"b\":\"Sophie\""));
        assertEquals("Sophie", ((TextView) list.getChildAt(0).findViewById(R.id.tv_nick)).getText().toString());
        stub.shutdown();
    }

    @Test
    public void aQueryLongerThanTheShortestKeyIsSearched() throws Exception {
        Map<String, String> data = new HashMap<>();
        data.put("searchUserList", FOUND);
        BackendStub stub = AppTests.backend(data);
        SearchActivity search = openSearch(stub);

        ((EditText) search.findViewById(R.id.et_search_content)).setText("Sophie1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        AppTests.waitUntil(() -> !stub.requests("searchUserList").isEmpty());

        assertTrue(stub.requests("searchUserList").get(0).body.contains("\"b\":\"Sophie1\""));
        stub.shutdown();
    }

    @Test
    public void emptySearchSendsNothingAndShowsTheHint() throws Exception {
        BackendStub stub = AppTests.backend(new HashMap<>());
        SearchActivity search = openSearch(stub);
        EditText box = search.findViewById(R.id.et_search_content);

        // Typing and then clearing the box must cancel the search for Sophie. The wait allows 1.5
        // s of looper time and 300 ms of real time for background work.
        box.setText("Sophie");
        box.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Thread.sleep(300);

        assertEquals(0, stub.requests("searchUserList").size());
        // The empty state shows the input hint string and the default view.
        assertEquals(search.getString(R.string.input_user_id_or_nick_to_search),
                ((TextView) search.findViewById(R.id.tv_hint)).getText().toString());
        assertEquals(View.VISIBLE, search.findViewById(R.id.layout_default_view).getVisibility());
        stub.shutdown();
    }

    /** J13: the search bar's clear icon, drawn once text is typed, empties the box; the back icon leaves the page. */
    @Test
    public void clearAndBackIconsAreDrawnAndWork() throws Exception {
        BackendStub stub = AppTests.backend(new HashMap<>());
        SearchActivity search = openSearch(stub);
        EditText box = search.findViewById(R.id.et_search_content);
        box.setText("Sophie");
        android.widget.ImageView clear = search.findViewById(R.id.iv_clear_search);
        // The clear icon shows only once the box holds text, so the test waits for it.
        AppTests.waitUntil(clear::isShown);
        assertTrue(clear.getDrawable() != null);
        clear.performClick();
        assertEquals("", box.getText().toString());

        android.widget.ImageView back = search.findViewById(R.id.backIv);
        assertTrue(back.isShown() && back.getDrawable() != null);
        back.performClick();
        assertTrue(search.isFinishing());
        stub.shutdown();
    }
}
