package zyxd.ycm.live.ui.main.home;

import android.view.View;
import android.widget.TextView;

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

/** J64 accost a user from the home list: the heart button sends "interact" and turns into a chat button. */
@RunWith(RobolectricTestRunner.class)
public class MainItemFragmentTest {
    static final String USERS = "{\"a\":[{\"a\":2002,\"b\":\"小美\",\"accost\":true}],\"b\":1,\"c\":1,\"d\":1,"
            + "\"e\":false,\"f\":false,\"g\":false,\"h\":\"\"}";

    private BackendStub stub;

    @Before
    public void setUp() throws Exception {
        AppTests.loginAs(1001L, "me", 1);
        Map<String, String> answers = new HashMap<>();
        answers.put("onlineUserList", USERS);
        stub = AppTests.backend(answers);
    }

    @After
    public void tearDown() {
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
        if (view.getId() == R.id.likeView && view.isShown()) return view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findLike(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private View openHomeRow() {
        MainActivity activity = AppTests.open(MainActivity.class, null);
        AppTests.waitUntil(() -> likeViewOf(activity) != null);
        return likeViewOf(activity);
    }

    @Test
    public void accostingAUserSendsInteractAndTurnsTheButtonIntoChat() {
        stub.answer("interact", "{}");
        View like = openHomeRow();
        assertEquals("搭讪", ((TextView) like.findViewById(R.id.accostTv)).getText().toString());

        like.performClick();
        AppTests.waitUntil(() -> !stub.requests("interact").isEmpty());
        AppTests.waitUntil(() -> "私聊".contentEquals(((TextView) likeViewOfAfter(like)).getText()));

        assertEquals("{\"a\":1001,\"b\":2002,\"c\":1,\"d\":1}", stub.requests("interact").get(0).body);
    }

    private static View likeViewOfAfter(View like) {
        View root = like.getRootView();
        DailyRewardActivityTest.layout((android.app.Activity) like.getContext());
        View found = findLike(root);
        return found.findViewById(R.id.accostTv);
    }

    @Test
    public void aRefusedAccostShowsTheServersReasonAndKeepsTheButton() {
        stub.answer("interact", "{\"code\":3,\"msg\":\"今日搭讪次数已用完\",\"data\":null}");
        View like = openHomeRow();

        like.performClick();
        AppTests.waitUntil(() -> "今日搭讪次数已用完".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("搭讪", ((TextView) like.findViewById(R.id.accostTv)).getText().toString());
    }
}
