/*
 * Robolectric tests drive MainActivity against a BackendStub prepared by MainScreen.backend, which
 * also logs a user in. The tests cover switching bottom tabs through the ViewPager, the stay
 * dialog that back presses bring up, and the family tab that a switchConfig answer turns on, where
 * a card launches the family chat. Each test builds its stub, opens the activity, asserts on views
 * and started intents, and shuts the stub down at the end.
 */
package zyxd.ycm.live.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendStub;
import com.dravario.ku.R;
import zyxd.ycm.live.ui.main.chat.ChatFragment;
import zyxd.ycm.live.ui.main.dynamic.DynamicFragment;
import zyxd.ycm.live.ui.main.home.MainFragment;
import zyxd.ycm.live.ui.main.mine.MineFragment;
import zyxd.ycm.live.ui.view.btm_nav_view.BtmNavLayout;
import testsupport.AppTests;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Finds the fragment the pager is showing by the tag built from the pager's id and its current
     * item. Returns null when no fragment in the activity's manager carries that tag.
     */
    private static Fragment page(MainActivity main, ViewPager pager) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (("android:switcher:" + pager.getId() + ":" + pager.getCurrentItem()).equals(f.getTag())) return f;
        }
        return null;
    }

    @Test
    public void opensOnHomeAndEachBottomTabOpensItsScreen() throws Exception {
        BackendStub stub = MainScreen.backend(new HashMap<>());
        MainActivity main = MainScreen.open();
        ViewPager pager = main.findViewById(zyxd.ycm.live.R.id.mViewPager);
        BtmNavLayout nav = main.findViewById(zyxd.ycm.live.R.id.btmNavLayout);

        assertEquals(0, pager.getCurrentItem());
        assertTrue(page(main, pager) instanceof MainFragment);
        // The bar has five children, and the loop below treats each child's index as the pager
        // position it selects.
        assertEquals(5, nav.getChildCount());

        // The two arrays run in parallel. Step i clicks nav child pages[i] and expects that pager
        // item and, unless the entry is null, that fragment class. For example, step 0 clicks
        // child 1 and expects item 1 to show a DynamicFragment. Position 2 is checked by index
        // only, and the last step returns to home at 0.
        Class<?>[] screens = {DynamicFragment.class, null, ChatFragment.class, MineFragment.class, MainFragment.class};
        int[] pages = {1, 2, 3, 4, 0};
        for (int i = 0; i < pages.length; i++) {
            nav.getChildAt(pages[i]).performClick();
            // The condition already holds, so this waits only as long as AppTests needs before it
            // checks.
            AppTests.waitUntil(() -> true);
            assertEquals(pages[i], pager.getCurrentItem());
            if (screens[i] != null) assertTrue(screens[i].isInstance(page(main, pager)));
        }
        stub.shutdown();
    }

    @Test
    public void backAsksToStayAndStayingKeepsTheScreen() throws Exception {
        BackendStub stub = MainScreen.backend(new HashMap<>());
        MainActivity main = MainScreen.open();

        // Two presses in a row. The assertions below expect the outcome to be one stay dialog with
        // the activity still open.
        main.onBackPressed();
        main.onBackPressed();
        AppTests.waitUntil(() -> true);

        Dialog stay = ShadowDialog.getLatestDialog();
        assertTrue(stay.isShowing());
        // Exactly one showing dialog may own a btn_sure button, so the two presses must not have
        // stacked two stay dialogs.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(R.id.btn_sure) != null).count());
        assertEquals(main.getString(R.string.home_stay_man_des), ((TextView) stay.findViewById(R.id.tv_title)).getText().toString());
        // Tapping btn_sure has to close the dialog and leave the activity running rather than
        // finishing it.
        stay.findViewById(R.id.btn_sure).performClick();
        AppTests.waitUntil(() -> true);
        assertFalse(stay.isShowing());
        assertFalse(main.isFinishing());
        stub.shutdown();
    }
    /** J76: the home config (switchConfig) opens the family tab; its square lists the families and a card opens that family's group. */
    @Test
    public void familySwitchShowsTheFamilyTabAndACardOpensTheFamily() throws Exception {
        HashMap<String, String> data = new HashMap<>();
        data.put("switchConfig", "{\"showFamily\":1}");
        data.put("familyGroupGet", "{\"familyMember\":false}");
        data.put("familyGroupList", "[{\"id\":11,\"tx_group_id\":\"g11\",\"name\":\"Moon\",\"memberCount\":8,\"applyButtonStatus\":0}]");
        data.put("familyGroupAddList", "[]");
        BackendStub stub = MainScreen.backend(data);
        MainActivity main = MainScreen.openFamilyTab();
        // The family tab must come from a real switchConfig request, not only from the cached
        // flag.
        assertTrue(stub.requests("switchConfig").size() > 0);
        android.view.View root = main.getWindow().getDecorView();
        AppTests.waitUntil(() -> zyxd.ycm.live.ui.family.FamilyTests.find(root, "Moon") != null);
        android.view.View card = zyxd.ycm.live.ui.family.FamilyTests.find(root, "Moon");
        while (!(card.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) card = (android.view.View) card.getParent();
        card.performClick();
        android.content.Intent next = AppTests.awaitStarted(main, 20);
        assertEquals("zyxd.fish.chat.ui.FamilyChatActivity", next.getComponent().getClassName());
        // The extras must carry id 11 as a long and the group id g11, both taken from the
        // familyGroupList answer.
        assertEquals(11L, next.getLongExtra("chat_group_id", 0));
        assertEquals("g11", next.getStringExtra("chat_group_id_tx"));
        stub.shutdown();
    }
}
