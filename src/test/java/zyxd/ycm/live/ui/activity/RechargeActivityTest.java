/*
 * Exercises the coin shop against canned recharge-info, order and cancel answers: both payment
 * paths, the load retry, and how goods prices are drawn. setUp clears CommonUtil's static
 * lastTimes map, logs in as 1001 and starts the stub. openShop then waits until the balance 120
 * from INFO is on screen, so every test begins with the goods loaded. Both payment tests end with
 * order ord9 from ORDER being cancelled through commonUseCancel. That cancel is how the cancelled
 * WeChat pay and the unpaid Alipay answer both reach the backend.
 */
package zyxd.ycm.live.ui.activity;

import android.widget.TextView;

import com.dravario.ku.R;
import com.dravario.ku.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.os.Looper;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import backend.BackendStub;
import testsupport.AppTests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J68 recharge coins: the coin shop, with WeChat and Alipay answering unpaid. */
@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {
    /**
     * Two goods, ids 3 and 4. The first is chosen without any click, since both order bodies carry
     * "b" 3. myCoins 120 is the balance openShop waits for, and the first goods' "d" price 6 is
     * what the price test expects.
     */
    public static final String INFO = "{\"a\":[{\"id\":3,\"c\":60,\"d\":\"6\"},{\"id\":4,\"c\":300,\"d\":\"30\"}],"
            + "\"e\":-1,\"f\":11,\"myCoins\":120}";
    /**
     * Order answer; its "b" value ord9 is the order id that each cancel body echoes back under
     * "a".
     */
    static final String ORDER = "{\"a\":\"tx9\",\"b\":\"ord9\",\"c\":{\"partnerid\":\"p\",\"prepayid\":\"pp\","
            + "\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\"},\"d\":6.0,\"e\":false}";

    private BackendStub stub;

    @Before
    public void setUp() throws Exception {
        // Empties the static map through reflection, so times recorded by earlier tests in the
        // same process do not carry into these clicks.
        java.lang.reflect.Field clicks = app.util.CommonUtil.class.getDeclaredField("lastTimes");
        clicks.setAccessible(true);
        ((java.util.Map<?, ?>) clicks.get(null)).clear();
        AppTests.loginAs(1001L, "me", 0);
        Map<String, String> answers = new HashMap<>();
        answers.put("getRechargeInfo", INFO);
        answers.put("saveOrderGift", ORDER);
        answers.put("commonUseCancel", "{}");
        stub = AppTests.backend(answers);
    }

    @After
    public void tearDown() {
        stub.shutdown();
    }

    private RechargeActivity openShop() {
        RechargeActivity activity = AppTests.open(RechargeActivity.class, null);
        // The wait ends only once the loaded balance has replaced whatever the view held before.
        AppTests.waitUntil(() -> "120".contentEquals(((TextView) activity.findViewById(R.id.rechargeMyCoinsTv)).getText()));
        return activity;
    }

    @Test
    public void weChatPayOrdersTheChosenGoodsAndACancelledPayRefreshesTheShop() {
        RechargeActivity activity = openShop();

        activity.findViewById(R.id.rechargeGotoPay).performClick();
        AppTests.waitUntil(() -> !stub.requests("saveOrderGift").isEmpty());
        // With no goods clicked, the order goes out for user 1001, goods 3, "c" 11 and "d" 0.
        assertEquals("{\"a\":1001,\"b\":3,\"c\":11,\"d\":0}", stub.requests("saveOrderGift").get(0).body);
        AppTests.waitUntil(() -> true);

        // The WeChat pay callback page is opened directly and handed a user-cancel response, the
        // reply the WeChat app would deliver.
        WXPayEntryActivity wx = AppTests.open(WXPayEntryActivity.class, null);
        PayResp cancelled = new PayResp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        wx.onResp(cancelled);
        // A second getRechargeInfo request shows the shop reloaded after the cancel; waiting for
        // it also lets the toast and the cancel request land.
        AppTests.waitUntil(() -> stub.requests("getRechargeInfo").size() >= 2);

        assertEquals("充值取消", ShadowToast.getTextOfLatestToast());
        assertEquals("{\"a\":\"ord9\"}", stub.requests("commonUseCancel").get(0).body);
    }

    @Test
    public void alipayAnswersUnpaidSoTheOrderIsCancelledWithAFailureToast() {
        RechargeActivity activity = openShop();

        // Clicking rechargePlateTwo changes the order body only in "c", 15 against 11 for WeChat,
        // while "b" stays 3.
        activity.findViewById(R.id.rechargePlateTwo).performClick();
        activity.findViewById(R.id.rechargeGotoPay).performClick();
        // Waits on the cancel, the last request along this path.
        AppTests.waitUntil(() -> !stub.requests("commonUseCancel").isEmpty());

        assertEquals("{\"a\":1001,\"b\":3,\"c\":15,\"d\":0}", stub.requests("saveOrderGift").get(0).body);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals("{\"a\":\"ord9\"}", stub.requests("commonUseCancel").get(0).body);
    }

    @Test
    public void aShopThatCannotLoadSaysSoAfterItsRetries() throws Exception {
        // Every getRechargeInfo now answers code 5 with null data, so the shop can never load.
        stub.answer("getRechargeInfo", "{\"code\":5,\"msg\":\"busy\",\"data\":null}");
        AppTests.open(RechargeActivity.class, null);
        // Each pass advances the main looper 200 ms and sleeps 20 ms of real time, for at most 500
        // passes (100 s of looper time), so delayed retries run until the network error toast
        // appears.
        for (int i = 0; i < 500 && !ShadowToast.showedToast("网络异常，请重试！"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
        AppTests.waitUntil(() -> ShadowToast.showedToast("网络异常，请重试！"));

        // Exactly six load attempts are expected before the error, and no order may be placed.
        assertEquals(6, stub.requests("getRechargeInfo").size());
        assertTrue(stub.requests("saveOrderGift").isEmpty());
    }

    /** Each goods shows its price once ("￥6"), and the chosen one's price is drawn in a colour that reads on its white card. */
    @Test
    public void goodsShowTheirPriceOnceAndTheChosenOneReadably() {
        RechargeActivity activity = openShop();
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(R.id.rechargeList);
        AppTests.waitUntil(() -> list.getChildCount() == 2);
        android.view.View chosen = list.getChildAt(0);
        // The price is split over two views; joined, they must read exactly ￥6, so the currency
        // sign appears only once.
        String price = ((TextView) chosen.findViewById(R.id.rechargeRmbTv0)).getText().toString()
                + ((TextView) chosen.findViewById(R.id.rechargeRmbTv)).getText();
        assertEquals("￥6", price);
        android.text.Spanned text = (android.text.Spanned) ((TextView) chosen.findViewById(R.id.rechargeRmbTv)).getText();
        // Takes the first ForegroundColorSpan on the chosen item's price, which throws if the text
        // carries no such span; white is rejected because the card is white.
        int colour = text.getSpans(0, text.length(), android.text.style.ForegroundColorSpan.class)[0].getForegroundColor();
        assertTrue(Integer.toHexString(colour), colour != android.graphics.Color.WHITE);
    }
}
