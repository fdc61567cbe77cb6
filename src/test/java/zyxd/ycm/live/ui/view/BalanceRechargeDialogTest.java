/*
 * Robolectric tests of two recharge pop-ups, run against a local BackendStub. The stub answers
 * getRechargeInfo with a two-item goods list, saveOrderGift with an order and commonUseCancel with
 * an empty object. Each test logs in as user 1001, opens a DailyRewardActivity as host and
 * triggers a dialog. It then polls ShadowDialog until the wanted view appears and checks the JSON
 * bodies the stub recorded. Payment is followed only as far as the order request and the later
 * cancel call, and the stub is stopped after every test.
 */
package zyxd.ycm.live.ui.view;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.dravario.ku.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import backend.BackendStub;
import testsupport.AppTests;
import zyxd.ycm.live.ui.activity.DailyRewardActivity;
import zyxd.ycm.live.utils.SettingUtil;

import static org.junit.Assert.assertEquals;

/** J69 quick recharge from the "not enough coins" answer, and the first-recharge pack pop-up. */
@RunWith(RobolectricTestRunner.class)
public class BalanceRechargeDialogTest {
    /**
     * Two goods, ids 3 and 4, and only the second carries "i":1. Both pay tests expect the order
     * for id 4, and the list size of 2 checked below also comes from here.
     */
    static final String GOODS = "{\"a\":[{\"id\":3,\"c\":60,\"d\":\"6\"},{\"id\":4,\"c\":300,\"d\":\"30\",\"i\":1}],\"e\":-1,\"f\":15}";

    private BackendStub stub;
    private DailyRewardActivity host;

    @Before
    public void setUp() throws Exception {
        // Prints Robolectric's log output to standard output while the tests run.
        org.robolectric.shadows.ShadowLog.stream = System.out; //PROBELOG
        AppTests.loginAs(1001L, "me", 0);
        Map<String, String> answers = new HashMap<>();
        answers.put("getRechargeInfo", GOODS);
        answers.put("saveOrderGift", "{\"a\":\"tx\",\"b\":\"o5\",\"c\":\"alipay-order\",\"d\":30.0}");
        answers.put("commonUseCancel", "{}");
        stub = AppTests.backend(answers);
        host = AppTests.open(DailyRewardActivity.class, null);
        // Clears the dialogs recorded while the host opened, so getLatestDialog and
        // getShownDialogs see only dialogs the test itself triggers.
        ShadowDialog.reset();
    }

    @After
    public void tearDown() {
        stub.shutdown();
    }

    /**
     * Polls until the most recent dialog holds viewId, then returns it. A dialog shown earlier
     * without that view does not end the wait.
     */
    private Dialog waitForDialogWith(int viewId) {
        AppTests.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void notEnoughCoinsOffersTheQuickRechargeAndPaysTheMarkedGoods() {
        // Error code 5 with this message is the path that opens the quick recharge dialog; the
        // test finds that dialog by its goods list view.
        SettingUtil.INSTANCE.dealWithError(5, 0, host, "余额不足");
        Dialog dialog = waitForDialogWith(R.id.rechargeDialogRl);

        // 1001 is the logged-in user. The quick recharge asks with 13, while the first-recharge
        // pack below asks with 12.
        assertEquals("{\"a\":1001,\"b\":13}", stub.requests("getRechargeInfo").get(0).body);
        assertEquals(2, ((RecyclerView) dialog.findViewById(R.id.rechargeDialogRl)).getAdapter().getItemCount());
        dialog.findViewById(R.id.rechargeGotoPay).performClick();
        // Waiting for the cancel call gives the order request and the failure toast time to appear
        // before they are asserted.
        AppTests.waitUntil(() -> !stub.requests("commonUseCancel").isEmpty());

        // The order names goods 4 from the answer list, along with the values 15 and 0.
        assertEquals("{\"a\":1001,\"b\":4,\"c\":15,\"d\":0}", stub.requests("saveOrderGift").get(0).body);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closingTheQuickRechargeOffersTheRetainDialogThatLeadsToTheShop() {
        SettingUtil.INSTANCE.dealWithError(5, 0, host, "余额不足");
        Dialog dialog = waitForDialogWith(R.id.rechargeDialogRl);
        dialog.findViewById(R.id.rechargeClose).performClick();
        Dialog retain = waitForDialogWith(R.id.dialogSure);

        retain.findViewById(R.id.dialogSure).performClick();
        assertEquals("zyxd.ycm.live.ui.activity.RechargeActivity", AppTests.nextStarted(host).getComponent().getClassName());
    }

    @Test
    public void theFirstRechargePackAsksForItsOwnGoods() {
        // Shown straight on the host with no error answer involved; the dialog requests its goods
        // itself.
        new FirstRechargeDialog().show(host);
        Dialog dialog = waitForDialogWith(R.id.rechargeGotoPay);

        assertEquals("{\"a\":1001,\"b\":12}", stub.requests("getRechargeInfo").get(0).body);
        dialog.findViewById(R.id.rechargeGotoPay).performClick();
        AppTests.waitUntil(() -> !stub.requests("commonUseCancel").isEmpty());
        assertEquals("{\"a\":1001,\"b\":4,\"c\":15,\"d\":0}", stub.requests("saveOrderGift").get(0).body);
    }

    @Test
    public void theFirstRechargePackShownTwiceBeforeTheAnswerClosesWithOneDismiss() {
        FirstRechargeDialog first = new FirstRechargeDialog();
        first.show(host);
        first.show(host);
        // Passing false counts every dialog shown so far, including closed ones, so this waits
        // until both show calls have produced a dialog.
        AppTests.waitUntil(() -> dialogsWith(R.id.rechargeGotoPay, false) == 2);
        first.dismiss();
        AppTests.waitUntil(() -> true);

        // With true, only dialogs still showing count, so one dismiss on the shared instance must
        // leave neither of the two up.
        assertEquals(0, dialogsWith(R.id.rechargeGotoPay, true));
    }

    /**
     * Counts the dialogs carrying viewId among all that ShadowDialog recorded as shown since the
     * last reset. With showingOnly it skips any dialog no longer showing: two shown and one
     * dismissed gives 2 without the flag and 1 with it.
     */
    private static int dialogsWith(int viewId, boolean showingOnly) {
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(viewId) != null && (!showingOnly || d.isShowing())) n++;
        }
        return n;
    }
}
