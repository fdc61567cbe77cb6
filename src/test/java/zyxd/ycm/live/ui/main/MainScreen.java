package zyxd.ycm.live.ui.main;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.robolectric.RuntimeEnvironment;

import com.dravario.ku.R;
import com.jaltavel.baselibrary.view.IRecyclerView;
import zyxd.ycm.live.ui.main.home.MainFragment;

import backend.BackendStub;
import testsupport.AppTests;

/** The main screen's test input: home tabs and users, a logged-in user, and the stand-in kept as the server line. */
public final class MainScreen {
    private MainScreen() {
    }

    public static final long ME = 1001;
    public static final String TABS = "{\"a\":[{\"a\":1,\"b\":\"推荐\",\"c\":1},{\"a\":2,\"b\":\"附近\"},{\"a\":3,\"b\":\"新人\"}],"
            + "\"b\":[{\"a\":1,\"b\":\"18-25\"},{\"a\":2,\"b\":\"26-35\"},{\"a\":3,\"b\":\"36-45\"}]}";
    public static final String USERS = "{\"a\":[{\"a\":2001,\"b\":\"Lily\",\"d\":0,\"e\":23},{\"a\":2002,\"b\":\"Rose\",\"d\":0,\"e\":27}],"
            + "\"b\":1,\"c\":1,\"d\":0,\"e\":true,\"f\":false,\"g\":false,\"h\":\"\"}";

    /** MainActivity re-asks the server line (getCheckIos); the stand-in answers with itself. */
    public static BackendStub backend(Map<String, String> data) throws Exception {
        Map<String, String> all = new HashMap<>();
        all.put("getHomeTableList", TABS);
        all.put("onlineUserList", USERS);
        all.putAll(data);
        BackendStub stub = AppTests.backend(all);
        System.setProperty("app.baseUrl", stub.url());
        stub.answer("getCheckIos", "{\"a\":0,\"b\":\"" + stub.url().substring(0, stub.url().length() - 1) + "\"}");
        AppTests.loginAs(ME, "Me", 1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        return stub;
    }

    public static MainActivity open() {
        return AppTests.open(MainActivity.class, null);
    }

    /** The family tab as the app shows it: the home config (switchConfig showFamily 1, among the answers) turns on bottom tab 2, a tap opens it. */
    public static MainActivity openFamilyTab() {
        zyxd.ycm.live.data.CacheData.INSTANCE.setShowFamily(false);
        MainActivity main = open();
        View tab = main.<ViewGroup>findViewById(zyxd.ycm.live.R.id.btmNavLayout).getChildAt(2);
        AppTests.waitUntil(() -> tab.getVisibility() == View.VISIBLE);
        tab.performClick();
        return main;
    }

    /** Texts of the shown TextViews under a view. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v == null || !v.isShown()) return;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** The list of the home tab that opens first (its MainItemFragment at page 0 of the home pager). */
    public static RecyclerView homeList(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof MainFragment)) continue;
            ViewPager pager = f.requireView().findViewById(R.id.mViewPager);
            for (Fragment page : f.getChildFragmentManager().getFragments()) {
                if (("android:switcher:" + pager.getId() + ":0").equals(page.getTag())) {
                    return ((IRecyclerView) page.requireView().findViewById(R.id.mIRecyclerView)).getRecyclerView();
                }
            }
        }
        throw new AssertionError("no home list");
    }

    /** The row at an adapter position, scrolled into view. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        AppTests.waitUntil(() -> list.getLayoutManager().findViewByPosition(position) != null);
        return list.getLayoutManager().findViewByPosition(position);
    }
}
