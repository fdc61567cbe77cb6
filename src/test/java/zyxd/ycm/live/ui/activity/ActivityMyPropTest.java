/*
 * Checks that the my-props screen fills its two pager pages from two separate requests: valid
 * props from getUserCommonPropList and expired gifts from getUserExpiredGiftList. setUp logs in as
 * 1001 and installs both answers before each test, and tearDown shuts the stub down.
 */
package zyxd.ycm.live.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dravario.ku.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import backend.BackendStub;
import testsupport.AppTests;

import static org.junit.Assert.assertEquals;

/** J71 my props: valid props and expired gifts, each page from its own list. */
@RunWith(RobolectricTestRunner.class)
public class ActivityMyPropTest {
    private BackendStub stub;

    @Before
    public void setUp() throws Exception {
        AppTests.loginAs(1001L, "me", 0);
        Map<String, String> answers = new HashMap<>();
        // One valid prop for page 0 and two expired gifts for page 1; the second gift has no "e"
        // field.
        answers.put("getUserCommonPropList", "{\"a\":[{\"a\":5,\"b\":\"座驾\",\"d\":2,\"e\":\"3天后过期\"}]}");
        answers.put("getUserExpiredGiftList", "{\"a\":[{\"a\":6,\"b\":\"玫瑰\",\"d\":1,\"e\":\"已过期\"},{\"a\":7,\"b\":\"气球\",\"d\":4}]}");
        stub = AppTests.backend(answers);
    }

    @After
    public void tearDown() {
        stub.shutdown();
    }

    /**
     * Returns the RecyclerView inside the page fragment at the given index (0 for valid props, 1
     * for expired gifts); the fragments must already exist, or get throws.
     */
    private static RecyclerView list(ActivityMyProp activity, int page) {
        ViewPager pager = activity.findViewById(R.id.mPropViewPager);
        View pageView = activity.getSupportFragmentManager().getFragments().get(page).getView();
        return pageView.findViewById(R.id.mRecyclerView);
    }

    @Test
    public void validAndExpiredPropsLoadIntoTheirOwnPages() {
        ActivityMyProp activity = AppTests.open(ActivityMyProp.class, null);
        // Page 0 must hold exactly one item, while page 1 only needs at least two.
        AppTests.waitUntil(() -> activity.getSupportFragmentManager().getFragments().size() == 2
                && list(activity, 0).getAdapter().getItemCount() == 1 && list(activity, 1).getAdapter().getItemCount() >= 2);

        // Both lists are requested with the same body: user 1001, "b" 1 and "c" 20.
        assertEquals("{\"a\":1001,\"b\":1,\"c\":20}", stub.requests("getUserCommonPropList").get(0).body);
        assertEquals("{\"a\":1001,\"b\":1,\"c\":20}", stub.requests("getUserExpiredGiftList").get(0).body);
        RecyclerView valid = list(activity, 0);
        // Lays the views out so that the view holder at position 0 exists before it is read.
        DailyRewardActivityTest.layout(activity);
        TextView name = valid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.propNameTv);
        assertEquals("座驾", name.getText().toString());
    }
}
