/*
 * Drives the app's post feed on the second bottom-nav tab through Robolectric against a stubbed
 * backend keyed by request name. Each test fills a map of canned JSON answers, opens the main
 * screen and switches to the feed with feed(). It then waits on the first pager page's list and
 * finds rows by nickname with post(). The tests cover the rows a feed answer yields, the like
 * request and its count, the topic strip above the posts, and a topic list the server refuses.
 * Every test shuts its stub down at the end.
 */
package zyxd.ycm.live.ui.main.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendStub;
import com.dravario.ku.R;
import com.jaltavel.baselibrary.view.IRecyclerView;
import testsupport.AppTests;
import zyxd.ycm.live.ui.main.MainActivity;
import zyxd.ycm.live.ui.main.MainScreen;
import zyxd.ycm.live.ui.view.btm_nav_view.BtmNavLayout;

@RunWith(RobolectricTestRunner.class)
public class DynamicFragmentTest {

    /**
     * Two posts from 2001 and 2002. Lily's entry has "h":"10" and "n":false, which the like test
     * below turns into a shown count of 11.
     */
    private static final String POSTS = "{\"a\":[{\"a\":\"d1\",\"p\":2001,\"l\":\"Lily\",\"c\":\"今天去爬山\",\"h\":\"10\",\"n\":false},"
            + "{\"a\":\"d2\",\"p\":2002,\"l\":\"Rose\",\"c\":\"新买的裙子\",\"h\":\"3\",\"n\":true}],\"b\":1,\"c\":1,\"d\":\"\"}";

    /**
     * Switches to the feed tab and digs the list out of the first pager page. It throws unless a
     * DynamicFragment with such a page is attached.
     */
    private static RecyclerView feed(MainActivity main) {
        ((BtmNavLayout) main.findViewById(zyxd.ycm.live.R.id.btmNavLayout)).getChildAt(1).performClick();
        AppTests.waitUntil(() -> true);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof DynamicFragment)) continue;
            // The pager's id is needed for the page tag below, so this lookup has to come first.
            ViewPager pager = f.requireView().findViewById(R.id.mViewPager);
            // Child page fragments only exist once the pager has an adapter.
            AppTests.waitUntil(() -> pager.getAdapter() != null);
            for (Fragment page : f.getChildFragmentManager().getFragments()) {
                // "android:switcher:<pagerId>:<position>" is the tag FragmentPagerAdapter gives
                // its pages, so position 0 selects the first page.
                if (("android:switcher:" + pager.getId() + ":0").equals(page.getTag())) {
                    return ((IRecyclerView) page.requireView().findViewById(R.id.mIRecyclerView)).getRecyclerView();
                }
            }
        }
        throw new AssertionError("no feed list");
    }

    /**
     * Scans every adapter position through MainScreen.row and returns the first row whose
     * nicknameTv matches. It returns null when no row matches, so a caller that clicks inside the
     * result needs the row to be there.
     */
    private static View post(RecyclerView feed, String nick) {
        for (int i = 0; i < feed.getAdapter().getItemCount(); i++) {
            View row = MainScreen.row(feed, i);
            TextView name = row.findViewById(R.id.nicknameTv);
            // getText gives a CharSequence, so contentEquals compares characters where equals
            // would also compare types.
            if (name != null && nick.contentEquals(name.getText())) return row;
        }
        return null;
    }

    @Test
    public void feedShowsPostsAndALikeCountsUp() throws Exception {
        Map<String, String> data = new HashMap<>();
        data.put("getdynamicPlaza", POSTS);
        // An empty JSON object is the answer the like request gets.
        data.put("getlikeDynamic", "{}");
        data.put("topicList", "{\"a\":[]}");
        BackendStub stub = MainScreen.backend(data);
        MainActivity main = MainScreen.open();
        RecyclerView feed = feed(main);

        // At least two rows, one for each entry in POSTS.
        AppTests.waitUntil(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() >= 2);
        assertNotNull(post(feed, "Rose"));
        // The first feed request carries the signed-in user's id under "a".
        assertTrue(stub.requests("getdynamicPlaza").get(0).body.contains("\"a\":" + MainScreen.ME));
        post(feed, "Lily").findViewById(R.id.likeTv).performClick();

        // Lily arrives with "10" in "h", so one like makes the shown count read "11".
        AppTests.waitUntil(() -> "11".equals(((TextView) post(feed, "Lily").findViewById(R.id.likeTv)).getText().toString()));
        String like = stub.requests("getlikeDynamic").get(0).body;
        // Body fields: "a" is the signed-in user, "b" is the liked post's "a" value "d1", and "c"
        // is 1.
        assertEquals("{\"a\":" + MainScreen.ME + ",\"b\":\"d1\",\"c\":1}", like);
        stub.shutdown();
    }

    @Test
    public void feedShowsTheTopicsAboveThePosts() throws Exception {
        Map<String, String> data = new HashMap<>();
        data.put("getdynamicPlaza", POSTS);
        // One topic with "b":"周末去哪儿" and "e":12. The checks below expect "#周末去哪儿" and "12条动态".
        data.put("topicList", "{\"a\":[{\"a\":5,\"b\":\"周末去哪儿\",\"c\":\"分享你的周末\",\"e\":12,\"f\":30}]}");
        BackendStub stub = MainScreen.backend(data);
        MainActivity main = MainScreen.open();
        RecyclerView feed = feed(main);

        AppTests.waitUntil(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() >= 2);
        View root = main.getWindow().getDecorView();
        AppTests.waitUntil(() -> MainScreen.texts(root).contains("#周末去哪儿"));
        assertTrue(MainScreen.texts(root).contains("12条动态"));
        stub.shutdown();
    }

    @Test
    public void aRefusedTopicListStillShowsThePosts() throws Exception {
        Map<String, String> data = new HashMap<>();
        data.put("getdynamicPlaza", POSTS);
        // A refusal shape with a code and message where a topic array would be.
        data.put("topicList", "{\"code\":1,\"msg\":\"x\"}");
        BackendStub stub = MainScreen.backend(data);
        // Removes the stored entry under this key, so a value left by an earlier test cannot
        // supply the rows checked below.
        app.util.MmkvStore.INSTANCE.remove("key_cache_dynamic_listfalse" + MainScreen.ME);
        MainActivity main = MainScreen.open();
        RecyclerView feed = feed(main);

        AppTests.waitUntil(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() >= 2);
        assertNotNull(post(feed, "Lily"));
        assertNotNull(post(feed, "Rose"));
        stub.shutdown();
    }
}
