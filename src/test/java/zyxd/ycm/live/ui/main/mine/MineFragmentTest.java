/*
 * Checks the "mine" tab, reached as the fifth bottom-nav child, with Robolectric against a stubbed
 * user-info answer. The tests check the nickname, balance and id text, check that three menu
 * entries each start their own activity, and check that the menu still appears for a profile
 * answer without the "l" field.
 */
package zyxd.ycm.live.ui.main.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendStub;
import com.dravario.ku.R;
import testsupport.AppTests;
import zyxd.ycm.live.ui.main.MainActivity;
import zyxd.ycm.live.ui.main.MainScreen;
import zyxd.ycm.live.ui.view.btm_nav_view.BtmNavLayout;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    /**
     * Profile answer with nickname "Amber", an empty "l", and "128" in "j1" with "金币" in "k1".
     */
    private static final String ME = "{\"a\":\"Amber\",\"b\":1,\"l\":\"\",\"j1\":\"128\",\"k1\":\"金币\"}";

    /**
     * Clicks nav child 4 and returns the view of the attached MineFragment. It throws when none is
     * found.
     */
    private static View openMine(MainActivity main) {
        ((BtmNavLayout) main.findViewById(zyxd.ycm.live.R.id.btmNavLayout)).getChildAt(4).performClick();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) return f.requireView();
        }
        throw new AssertionError("no mine fragment");
    }

    @Test
    public void mineTabShowsOwnNicknameAndBalance() throws Exception {
        Map<String, String> data = new HashMap<>();
        data.put("getUserInfo", ME);
        BackendStub stub = MainScreen.backend(data);
        MainActivity main = MainScreen.open();
        View mine = openMine(main);
        TextView nick = mine.findViewById(R.id.mineNicknameTv);

        AppTests.waitUntil(() -> nick.getText().toString().contains("Amber"));
        // "j1":"128" is expected to show as "128元", whatever "k1" holds.
        assertEquals("128元", ((TextView) mine.findViewById(R.id.mineGoldNumTv)).getText().toString());
        assertEquals("ID:" + MainScreen.ME, ((TextView) mine.findViewById(R.id.mineIdTv)).getText().toString());
        stub.shutdown();
    }

    @Test
    public void mineMenuItemsOpenTheirPages() throws Exception {
        Map<String, String> data = new HashMap<>();
        data.put("getUserInfo", ME);
        BackendStub stub = MainScreen.backend(data);
        MainActivity main = MainScreen.open();
        View mine = openMine(main);
        RecyclerView menu = mine.findViewById(R.id.mineMenuList);
        AppTests.waitUntil(() -> MainScreen.texts(menu).contains("我的动态"));

        // Pairs of menu label and the class-name suffix the click is expected to start.
        String[][] routes = {{"我的动态", "DynamicSelfActivity"}, {"我的装扮", "MyDressShowActivity"}, {"举报中心", "ReportCentreActivity"}};
        for (String[] route : routes) {
            View item = null;
            // Only the list's attached children are searched. When several contain the label, the
            // last one wins.
            for (int i = 0; i < menu.getChildCount(); i++) {
                if (MainScreen.texts(menu.getChildAt(i)).contains(route[0])) item = menu.getChildAt(i);
            }
            assertNotNull(route[0], item);
            item.performClick();
            // Reads the next intent the activity has started, which must be the one this click
            // started.
            Intent next = AppTests.nextStarted(main);
            assertNotNull(route[0], next);
            // The started class name is the failure message, so a wrong route shows where it went.
            assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().endsWith(route[1]));
        }
        stub.shutdown();
    }

    @Test
    public void mineMenuShowsForUserWithoutAvatar() throws Exception {
        Map<String, String> data = new HashMap<>();
        // Same profile with the "l" field left out.
        data.put("getUserInfo", "{\"a\":\"Amber\",\"b\":1,\"j1\":\"128\",\"k1\":\"金币\"}");
        BackendStub stub = MainScreen.backend(data);
        MainActivity main = MainScreen.open();
        RecyclerView menu = openMine(main).findViewById(R.id.mineMenuList);

        AppTests.waitUntil(() -> MainScreen.texts(menu).contains("我的动态"));
        stub.shutdown();
    }
}
