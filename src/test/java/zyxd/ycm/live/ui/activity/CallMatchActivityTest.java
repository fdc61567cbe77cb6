/*
 * Tests quick video matching. match() logs in as sex 1, stubs startQuickMatch with the given
 * answer and opens CallMatchActivity with a type extra. The first test checks the shown price, the
 * user id in the request, the cached match id, and that stop cancels exactly once. The second
 * checks that a balance error (msgCode 5) opens recharge, while another error only shows its msg
 * and closes.
 */
package zyxd.ycm.live.ui.activity;

import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import backend.BackendStub;
import testsupport.AppTests;
import zyxd.ycm.live.data.CacheData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CallMatchActivityTest {
    /**
     * Holds the stub from the latest match() call; it is null if match() threw before creating
     * one.
     */
    private BackendStub stub;

    @After
    public void tearDown() {
        if (stub != null) stub.shutdown();
    }

    private CallMatchActivity match(String startAnswer, int type) throws Exception {
        CallTests.login(1);
        Map<String, String> a = new HashMap<>();
        a.put("startQuickMatch", startAnswer);
        a.put("cancelQuickMatch", "{\"code\":0,\"msg\":\"\"}");
        stub = CallTests.backend(a);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallMatchActivity.class).putExtra("type", type);
        return AppTests.open(CallMatchActivity.class, intent);
    }

    @Test
    public void quickMatchStartsShowsThePriceAndStops() throws Exception {
        // The answer's a, 40, becomes the price in the label, and b, 778, becomes the cached match
        // id.
        CallMatchActivity page = match("{\"a\":40,\"b\":778}", 2);
        TextView price = page.findViewById(com.dravario.ku.R.id.call_match_text);
        CallTests.await(() -> "今日缘分 40金币/分钟".contentEquals(price.getText()));
        assertTrue(stub.requests("startQuickMatch").get(0).body.contains("\"a\":" + CallTests.ME));
        assertEquals(778L, CacheData.INSTANCE.getOrder_matchid());

        page.findViewById(com.dravario.ku.R.id.call_match_stop).performClick();
        CallTests.await(page::isFinishing);
        assertEquals(1, stub.requests("cancelQuickMatch").size());
        assertEquals("已退出视频速配", CallTests.toast());
    }

    @Test
    public void balanceErrorOpensRechargeOtherErrorsOnlyClose() throws Exception {
        CallMatchActivity page = match("{\"code\":1,\"msgCode\":5,\"msg\":\"余额不足\",\"data\":null}", 2);
        CallTests.await(page::isFinishing);
        Intent next = AppTests.nextStarted(page);
        assertEquals(RechargeActivity.class.getName(), next.getComponent().getClassName());
        // The first stub is shut here because match() replaces the field, and tearDown only
        // reaches the last stub.
        stub.shutdown();

        CallMatchActivity other = match("{\"code\":3,\"msgCode\":0,\"msg\":\"稍后再试\",\"data\":null}", 2);
        CallTests.await(other::isFinishing);
        assertEquals("稍后再试", CallTests.toast());
        // No page at all, recharge included, is started for an error other than the balance one.
        assertNull(AppTests.nextStarted(other));
    }
}
