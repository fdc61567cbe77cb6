/*
 * Tests the home list fragment inside MainActivity. Each test starts MainScreen's backend with
 * optional answer overrides and opens the main screen. It then finds the MainFragment through home
 * and works its filter panel, menu shortcuts, completion bar, search icon or list rows. Requests
 * to onlineUserList are counted before an action, so the assertion reads the request that action
 * caused rather than the first load. Each test shuts its own local stub down at its end.
 */
package zyxd.ycm.live.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendStub;
import com.dravario.ku.R;
import testsupport.AppTests;
import zyxd.ycm.live.ui.main.home.MainFragment;

@RunWith(RobolectricTestRunner.class)
public class BaseMainFragmentTest {

    /**
     * Scans the fragments attached to the main screen's manager and returns the first
     * MainFragment. It fails the test if none is attached.
     */
    private static MainFragment home(MainActivity main) {
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainFragment) return (MainFragment) f;
        }
        throw new AssertionError("no home fragment");
    }

    @Test
    public void ageFilterReloadsTheListWithTheChosenAges() throws Exception {
        BackendStub stub = MainScreen.backend(new HashMap<>());
        MainActivity main = MainScreen.open();
        RecyclerView list = MainScreen.homeList(main);
        // Waiting for three items means the first load has finished before requests are counted.
        AppTests.waitUntil(() -> list.getAdapter().getItemCount() == 3);
        // before is the index the filter's request will take in the recorded list.
        int before = stub.requests("onlineUserList").size();

        View filtrate = home(main).requireView().findViewById(R.id.filtrateTv);
        assertEquals(View.VISIBLE, filtrate.getVisibility());
        filtrate.performClick();
        ViewGroup content = main.findViewById(android.R.id.content);
        // The filter panel is the last child added to the content view, so it is taken from there.
        View panel = content.getChildAt(content.getChildCount() - 1);
        ((com.jaltavel.baselibrary.widget.rangeseekbar.RangeSeekBar) panel.findViewById(R.id.rangeSeekBar)).setRange(27f, 33f);
        // Setting the range to 27–33 updates the label to "27 - 33 岁" before the filter is
        // applied.
        assertEquals("27 - 33 岁", ((TextView) panel.findViewById(R.id.ageRange)).getText().toString().trim());
        panel.findViewById(R.id.doFiltrateTv).performClick();

        AppTests.waitUntil(() -> stub.requests("onlineUserList").size() > before);
        String sent = stub.requests("onlineUserList").get(before).body;
        // For this range the filtered request carries [2] under d and true under e.
        assertTrue(sent, sent.contains("\"d\":[2]") && sent.contains("\"e\":true"));
        stub.shutdown();
    }

    @Test
    public void homeMenuShortcutsOpenTheirScreens() throws Exception {
        Map<String, String> data = new HashMap<>();
        data.put("getHomeBanner", "[{\"a\":6,\"b\":\"签到\"},{\"a\":9,\"b\":\"唯一\"},{\"a\":3,\"b\":\"树洞\"},{\"a\":4,\"b\":\"声音\"}]");
        BackendStub stub = MainScreen.backend(data);
        MainActivity main = MainScreen.open();
        RecyclerView menu = home(main).requireView().findViewById(R.id.menuListView);
        AppTests.waitUntil(() -> menu.getAdapter().getItemCount() == 4);

        // These are the expected class-name endings, in the order of the four banner entries whose
        // a values are 6, 9, 3 and 4.
        String[] opened = {"DailyRewardActivity", "OnlyOneActivity", "CydevexActivity", "VoiceDatingActivity"};
        for (int i = 0; i < opened.length; i++) {
            // Scrolling lays out the i-th item, and the no-op wait lets layout run before the
            // children are searched.
            menu.scrollToPosition(i);
            AppTests.waitUntil(() -> true);
            View item = null;
            // Child index and adapter position differ once the list scrolls, so the item is
            // matched by adapter position.
            for (int c = 0; c < menu.getChildCount(); c++) {
                if (menu.getChildAdapterPosition(menu.getChildAt(c)) == i) item = menu.getChildAt(c);
            }
            item.performClick();
            Intent next = AppTests.nextStarted(main);
            assertNotNull(opened[i], next);
            assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().endsWith(opened[i]));
        }
        stub.shutdown();
    }

    /** The home menu's quick match: the first time a notice asks, its confirm opens the match screen, which starts a video match. */
    @Test
    public void quickMatchMenuOpensTheMatchScreenThatStartsAMatch() throws Exception {
        Map<String, String> data = new HashMap<>();
        data.put("getHomeBanner", "[{\"a\":1,\"b\":\"速配\"}]");
        // The a value 40 returns in the match screen's price text as 40金币/分钟.
        data.put("startQuickMatch", "{\"a\":40,\"b\":778}");
        BackendStub stub = MainScreen.backend(data);
        MainActivity main = MainScreen.open();
        RecyclerView menu = home(main).requireView().findViewById(R.id.menuListView);
        AppTests.waitUntil(() -> menu.getAdapter().getItemCount() == 1);
        MainScreen.row(menu, 0).performClick();

        // The first tap shows a 公告 notice, and its confirm button is what starts
        // CallMatchActivity.
        android.app.Dialog notice = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("公告", ((TextView) notice.findViewById(R.id.dialogTitle)).getText().toString());
        notice.findViewById(R.id.dialogConfirm).performClick();
        Intent next = AppTests.nextStarted(main);
        assertEquals(zyxd.ycm.live.ui.activity.CallMatchActivity.class.getName(), next.getComponent().getClassName());

        // The started intent is opened as a real activity so its match request runs.
        zyxd.ycm.live.ui.activity.CallMatchActivity match = AppTests.open(zyxd.ycm.live.ui.activity.CallMatchActivity.class, next);
        TextView price = match.findViewById(R.id.call_match_text);
        AppTests.waitUntil(() -> "今日缘分 40金币/分钟".contentEquals(price.getText()));
        // The match request carries 2 under b.
        assertTrue(stub.requests("startQuickMatch").get(0).body.contains("\"b\":2"));
        stub.shutdown();
    }

    /** J15: the completion bar shows the server's text, and its button (server tag 0, page 3) opens the profile editor. */
    @Test
    public void completionBarShowsTheServerTextAndItsButtonOpensTheProfileEditor() throws Exception {
        Map<String, String> data = new HashMap<>();
        data.put("getPerfectInfoBar", "{\"text\":\"完善资料可得\",\"giveGoldNumText\":\"20金币\",\"tag\":0}");
        BackendStub stub = MainScreen.backend(data);
        MainActivity main = MainScreen.open();
        View view = home(main).requireView();
        TextView bar = view.findViewById(R.id.completeInfoTv);
        AppTests.waitUntil(() -> bar.getText().length() > 0);
        // The bar joins text and giveGoldNumText with nothing between them.
        assertEquals("完善资料可得20金币", bar.getText().toString());
        // Waits over a second before the click, as the search test does, where two taps close
        // together open only one screen.
        Thread.sleep(1100);

        view.findViewById(R.id.toCompleteTv).performClick();
        Intent next = AppTests.awaitStarted(main, 10);
        assertNotNull(next);
        assertEquals("zyxd.ycm.live.ui.activity.EditMyInfoActivity", next.getComponent().getClassName());
        stub.shutdown();
    }

    @Test
    public void searchIconOpensSearchOnceForADoubleTap() throws Exception {
        BackendStub stub = MainScreen.backend(new HashMap<>());
        MainActivity main = MainScreen.open();
        View search = home(main).requireView().findViewById(R.id.searchIv);
        Thread.sleep(1100);

        search.performClick();
        // The second tap follows at once, so it starts nothing: the next nextStarted returns null.
        search.performClick();
        Intent next = AppTests.nextStarted(main);
        assertTrue(next.getComponent().getClassName().endsWith("SearchActivity"));
        assertEquals(null, AppTests.nextStarted(main));
        stub.shutdown();
    }

    @Test
    public void anEmptyFilteredListOffersAResetThatReloadsWithoutAges() throws Exception {
        BackendStub stub = MainScreen.backend(new HashMap<>());
        MainActivity main = MainScreen.open();
        RecyclerView list = MainScreen.homeList(main);
        AppTests.waitUntil(() -> list.getAdapter().getItemCount() == 3);
        // The next list answer is empty, so the filtered reload leads to the empty state with its
        // 重置条件 button.
        stub.answer("onlineUserList", "{\"a\":[],\"b\":1,\"c\":1,\"d\":0,\"e\":true,\"f\":false,\"g\":false,\"h\":\"\"}");

        home(main).requireView().findViewById(R.id.filtrateTv).performClick();
        ViewGroup content = main.findViewById(android.R.id.content);
        // The filter is applied with the panel's default range.
        content.getChildAt(content.getChildCount() - 1).findViewById(R.id.doFiltrateTv).performClick();
        View root = main.getWindow().getDecorView();
        AppTests.waitUntil(() -> MainScreen.texts(root).contains("重置条件"));
        // before counts requests up to and including the filtered one, so before - 1 is that
        // request and the reset's request comes after it.
        int before = stub.requests("onlineUserList").size();
        String filtered = stub.requests("onlineUserList").get(before - 1).body;
        assertTrue(filtered, filtered.contains("\"e\":true"));

        View[] reset = {null};
        // Searches only touchable views, so the match is the tappable 重置条件 and not a plain label
        // with the same text.
        AppTests.waitUntil(() -> {
            for (View v : root.getTouchables()) {
                if (v instanceof TextView && "重置条件".contentEquals(((TextView) v).getText())) reset[0] = v;
            }
            return reset[0] != null;
        });
        reset[0].performClick();
        // The reset reload sends an empty d list and false under e.
        AppTests.waitUntil(() -> stub.requests("onlineUserList").stream().skip(before)
                .anyMatch(r -> r.body.contains("\"d\":[]") && r.body.contains("\"e\":false")));
        stub.shutdown();
    }

    @Test
    public void aQuickMatchMenuItemShowsItsBanner() throws Exception {
        Map<String, String> data = new HashMap<>();
        // The first entry, with a set to 1, is the quick-match item whose row carries a MyBanner.
        data.put("getHomeBanner", "[{\"a\":1,\"b\":\"视频速配\"},{\"a\":6,\"b\":\"签到\"}]");
        BackendStub stub = MainScreen.backend(data);
        MainActivity main = MainScreen.open();
        RecyclerView menu = home(main).requireView().findViewById(R.id.menuListView);
        AppTests.waitUntil(() -> menu.getAdapter().getItemCount() == 2);
        // Waiting for two laid-out children as well ensures row 0 exists before it is read.
        AppTests.waitUntil(() -> menu.getChildCount() == 2);

        View first = MainScreen.row(menu, 0);
        assertTrue(MainScreen.texts(first).contains("视频速配"));
        assertEquals(View.VISIBLE, first.findViewById(R.id.bannerView).getVisibility());
        assertTrue(first.findViewById(R.id.bannerView) instanceof com.jaltavel.baselibrary.widget.MyBanner);
        stub.shutdown();
    }

    /** A user with photos: the home row shows them as thumbnails under the user's words (the row's media list). */
    @Test
    public void aUserWithPhotosShowsThemInTheRow() throws Exception {
        Map<String, String> data = new HashMap<>();
        // One user with two photo paths under s, so the list holds two items with the user at
        // position 1.
        data.put("onlineUserList", "{\"a\":[{\"a\":2001,\"b\":\"Lily\",\"d\":0,\"e\":23,\"s\":[\"p/1.jpg\",\"p/2.jpg\"]}],"
                + "\"b\":1,\"c\":1,\"d\":0,\"e\":true,\"f\":false,\"g\":false,\"h\":\"\"}");
        BackendStub stub = MainScreen.backend(data);
        MainActivity main = MainScreen.open();
        RecyclerView list = MainScreen.homeList(main);
        AppTests.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        View row = MainScreen.row(list, 1);
        assertTrue(MainScreen.texts(row).contains("Lily"));
        RecyclerView photos = row.findViewById(R.id.mediaList);
        // Each path becomes one thumbnail in the row's mediaList.
        assertEquals(2, photos.getAdapter().getItemCount());
        stub.shutdown();
    }
}
