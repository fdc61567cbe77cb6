package zyxd.ycm.live.ui.family.square;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import backend.BackendStub;
import testsupport.AppTests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FamilySquareActivityTest {
    private BackendStub stub;

    @After
    public void stop() {
        if (stub != null) stub.shutdown();
    }

    @Test
    public void browseSquareAndApplyToJoinFamily() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("familyGroupGet", "{\"familyMember\":false}");
        answers.put("familyGroupList", "[{\"id\":11,\"tx_group_id\":\"g11\",\"name\":\"Moonlit\",\"publicize\":\"hello all\",\"memberCount\":8,\"applyButtonStatus\":0}]");
        answers.put("familyGroupAddList", "[]");
        answers.put("familyGroupAdd", "[11]");
        stub = AppTests.backend(answers);
        zyxd.ycm.live.ui.family.FamilyTests.login(1001, "Ann", 0);

        FamilySquareActivity activity = AppTests.open(FamilySquareActivity.class, null);
        View root = activity.getWindow().getDecorView();
        try { AppTests.waitUntil(() -> find(root, "Moonlit") != null); } catch (AssertionError e) { System.out.println(stub.requests()); dump(root, ""); throw e; }
        assertTrue(find(root, "8人").isShown());
        assertEquals(View.VISIBLE, activity.findViewById(com.dravario.ku.R.id.createFamilyTv).getVisibility());

        find(root, "加入").performClick();
        AppTests.waitUntil(() -> find(root, "已申请") != null);
        assertEquals("{\"a\":11}", stub.requests("familyGroupAdd").get(0).body);
    }

    static void dump(View v, String ind) {
        System.out.println(ind + v.getClass().getSimpleName() + " " + name(v) + " vis=" + v.getVisibility() + " h=" + v.getHeight() + (v instanceof androidx.recyclerview.widget.RecyclerView ? " items=" + (((androidx.recyclerview.widget.RecyclerView) v).getAdapter() == null ? -1 : ((androidx.recyclerview.widget.RecyclerView) v).getAdapter().getItemCount()) : "") + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }

    static String name(View v) {
        try { return v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { return ""; }
    }

    static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
