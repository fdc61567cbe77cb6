/*
 * Drives the home tab's user list with Robolectric against a stubbed backend. The tests check the
 * rows and the request an empty answer map yields, that denied location permission shows a prompt
 * and sends no list request, that a refused list shows the server's message, and that the "更多视频"
 * link starts VideoActivity.
 */
package zyxd.ycm.live.ui.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendStub;
import com.dravario.ku.R;
import testsupport.AppTests;
import zyxd.ycm.live.ui.main.MainActivity;
import zyxd.ycm.live.ui.main.MainScreen;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

    @Test
    public void homeListShowsTheOnlineUsers() throws Exception {
        // An empty map, so every answer here comes from the stub's own defaults.
        BackendStub stub = MainScreen.backend(new HashMap<>());
        MainActivity main = MainScreen.open();
        RecyclerView list = MainScreen.homeList(main);

        // Three rows are a head row at position 0 plus two users, which is why Lily and Rose are
        // read from positions 1 and 2.
        AppTests.waitUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("Lily", ((TextView) MainScreen.row(list, 1).findViewById(R.id.nicknameTv)).getText().toString());
        assertEquals("Rose", ((TextView) MainScreen.row(list, 2).findViewById(R.id.nicknameTv)).getText().toString());
        String first = stub.requests("onlineUserList").get(0).body;
        // The body is passed as the assertion message, so a failure prints what was sent.
        assertTrue(first, first.contains("\"a\":" + MainScreen.ME) && first.contains("\"b\":1") && first.contains("\"c\":1"));
        stub.shutdown();
    }

    @Test
    public void withoutLocationPermissionTheListAsksForItAndLoadsNothing() throws Exception {
        BackendStub stub = MainScreen.backend(new HashMap<>());
        // Both location permissions are denied before the activity opens, so the fragment sees
        // them denied from its first check.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = MainScreen.open();
        View root = main.getWindow().getDecorView();

        AppTests.waitUntil(() -> MainScreen.texts(root).contains("立即开启定位"));
        // No list request may go out while location is off.
        assertEquals(0, stub.requests("onlineUserList").size());
        stub.shutdown();
    }

    @Test
    public void aRefusedListShowsTheServersMessage() throws Exception {
        java.util.Map<String, String> data = new HashMap<>();
        data.put("onlineUserList", "{\"code\":3,\"msg\":\"服务繁忙\",\"data\":null}");
        BackendStub stub = MainScreen.backend(data);
        // Removes the entries stored under this key for types 1 to 3. Without that, an earlier
        // test's value could fill the list instead of the refusal.
        for (int type = 1; type <= 3; type++) app.util.MmkvStore.INSTANCE.remove("key_cache_home_user_list" + type + MainScreen.ME);
        MainActivity main = MainScreen.open();
        View root = main.getWindow().getDecorView();

        AppTests.waitUntil(() -> MainScreen.texts(root).contains("服务繁忙"));
        // At most the head row; no user rows come from a refused answer.
        assertTrue(MainScreen.homeList(main).getAdapter().getItemCount() <= 1);
        stub.shutdown();
    }

    /** J18: the home page's 更多视频 opens the video-dating feed. */
    @Test
    public void moreVideosOpensTheVideoFeed() throws Exception {
        BackendStub stub = MainScreen.backend(new HashMap<>());
        MainActivity main = MainScreen.open();
        View more = main.findViewById(R.id.loadMoreTv);
        AppTests.waitUntil(() -> more.isShown() && more.hasOnClickListeners());
        assertEquals("更多视频", ((TextView) more).getText().toString());
        // Drains intents already started during setup, so the next intent read is the one the
        // click starts.
        while (AppTests.nextStarted(main) != null) { }

        more.performClick();
        android.content.Intent[] next = new android.content.Intent[1];
        // A one-slot array lets the lambda keep the intent it pulls, because a lambda cannot
        // assign a local variable.
        AppTests.waitUntil(() -> (next[0] = AppTests.nextStarted(main)) != null
                && next[0].getComponent().getClassName().equals("zyxd.ycm.live.ui.main.video.VideoActivity"));
        stub.shutdown();
    }
}
