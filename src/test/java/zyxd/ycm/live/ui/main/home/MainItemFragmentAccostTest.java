package zyxd.ycm.live.ui.main.home;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravario.ku.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import backend.BackendStub;
import testsupport.AppTests;
import zyxd.ycm.live.ui.activity.DailyRewardActivityTest;
import zyxd.ycm.live.ui.main.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** J64 accost a user from the home list: the heart button sends "interact" and turns into a chat button. */
@RunWith(RobolectricTestRunner.class)
public class MainItemFragmentAccostTest {
    static final String USERS = "{\"a\":[{\"a\":2002,\"b\":\"小美\",\"accost\":true}],\"b\":1,\"c\":1,\"d\":1,"
            + "\"e\":false,\"f\":false,\"g\":false,\"h\":\"\"}";

    private BackendStub stub;

    @Before
    public void setUp() throws Exception {
        AppTests.loginAs(1001L, "me", 1);
        Map<String, String> answers = new HashMap<>();
        answers.put("onlineUserList", USERS);
        stub = AppTests.backend(answers);
        String line = stub.url();
        System.setProperty("app.baseUrl", line);
        stub.answer("getCheckIos", "{\"a\":0,\"h\":\"\",\"b\":\"" + line.substring(0, line.length() - 1) + "\"}");
        stub.answer("getHomeTableList", "{\"a\":[{\"a\":1,\"b\":\"推荐\",\"c\":1,\"d\":true}]}");
    }

    @After
    public void tearDown() {
        System.clearProperty("app.baseUrl");
        stub.shutdown();
    }

    private static MainItemFragment find(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof MainItemFragment && ((MainItemFragment) f).isAdded() && f.getView() != null
                    && f.getView().findViewById(R.id.mIRecyclerView) != null) {
                return (MainItemFragment) f;
            }
            if (f.isAdded()) {
                MainItemFragment inner = find(f.getChildFragmentManager());
                if (inner != null) return inner;
            }
        }
        return null;
    }

    private static View likeViewOf(MainActivity activity) {
        MainItemFragment list = find(activity.getSupportFragmentManager());
        if (list == null) return null;
        DailyRewardActivityTest.layout(activity);
        return findLike(list.getView());
    }

    private static View findLike(View view) {
        if (view.getId() == R.id.likeView && view instanceof ImageView && view.isShown()) return view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findLike(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static int imageOf(View like) {
        return org.robolectric.Shadows.shadowOf(((ImageView) like).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void accostingAUserSendsInteractAndTurnsTheButtonIntoChat() {
        stub.answer("interact", "{}");
        MainActivity activity = AppTests.open(MainActivity.class, null);
        AppTests.waitUntil(() -> likeViewOf(activity) != null);
        View like = likeViewOf(activity);
        assertNotEquals(R.mipmap.comyuai_ui7_home_fra_message_boy, imageOf(like));

        like.performClick();
        AppTests.waitUntil(() -> !stub.requests("interact").isEmpty());
        AppTests.waitUntil(() -> imageOf(likeViewOf(activity)) == R.mipmap.comyuai_ui7_home_fra_message_boy);

        assertEquals("{\"a\":1001,\"b\":2002,\"c\":1,\"d\":1}", stub.requests("interact").get(0).body);
    }

    @Test
    public void aRefusedAccostShowsTheServersReasonAndKeepsTheButton() {
        stub.answer("interact", "{\"code\":3,\"msg\":\"今日搭讪次数已用完\",\"data\":null}");
        MainActivity activity = AppTests.open(MainActivity.class, null);
        AppTests.waitUntil(() -> likeViewOf(activity) != null);
        View like = likeViewOf(activity);
        int before = imageOf(like);

        like.performClick();
        AppTests.waitUntil(() -> "今日搭讪次数已用完".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(before, imageOf(likeViewOf(activity)));
    }
}
