/*
 * Robolectric tests for the page listing the logged-in user's own dynamics. Both tests serve a
 * one-item list for user 1001. One checks the item is shown and that the request carries the user
 * id. The other long-presses the row, confirms in the dialog that appears, and checks the delete
 * request and that the list empties.
 */
package zyxd.ycm.live.ui.activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import androidx.recyclerview.widget.RecyclerView;

import com.dravario.ku.R;

import backend.BackendStub;
import testsupport.AppTests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DynamicSelfActivityTest {

    /**
     * One dynamic whose id is the string "90". The delete test expects it sent back as the number
     * 90.
     */
    static final String MINE = "{\"a\":[{\"a\":\"90\",\"p\":1001,\"c\":\"我的第一条动态\",\"d\":[\"dyn/9.jpg\"],\"h\":\"2\",\"j\":0,\"o\":\"昨天\",\"l\":\"Me\"}],\"b\":1,\"c\":1}";

    @Test
    public void listsMyDynamics() throws Exception {
        SocialTests.login(1001, "Me", 2);
        BackendStub stub = AppTests.backend(SocialTests.answers("requestDynamicMine", MINE));
        DynamicSelfActivity page = AppTests.open(DynamicSelfActivity.class, null);
        SocialTests.waitUntil(stub, () -> SocialTests.shows(page, "我的第一条动态"));
        assertTrue(stub.requests("requestDynamicMine").get(0).body.contains("1001"));
    }

    @Test
    public void aLongPressDeletesMyDynamicAfterConfirming() throws Exception {
        SocialTests.login(1001, "Me", 2);
        BackendStub stub = AppTests.backend(SocialTests.answers("requestDynamicMine", MINE, "deleteDynamic", "{}"));
        DynamicSelfActivity page = AppTests.open(DynamicSelfActivity.class, null);
        RecyclerView list = page.findViewById(R.id.dynamicSelfRecycler);
        SocialTests.waitUntil(stub, () -> list.getChildCount() == 1);
        // A long press, not a tap, opens the delete confirmation dialog.
        list.getChildAt(0).performLongClick();
        AppTests.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // livecoreDialogRight is the button that confirms the dialog and starts the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.livecoreDialogRight).performClick();
        // The list empties only after the delete reply has arrived, so reaching zero shows that
        // the request finished.
        SocialTests.waitUntil(stub, () -> list.getAdapter().getItemCount() == 0);
        // The dynamic id goes out as the number 90 and the user id as the string "1001".
        assertEquals("{\"a\":90,\"b\":\"1001\"}", stub.requests("deleteDynamic").get(0).body);
    }
}
