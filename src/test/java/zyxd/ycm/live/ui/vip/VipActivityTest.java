/*
 * Robolectric tests of VipActivity against a local backend that answers vipGet with one VIP and
 * one SVIP package, plus saveOrderGift and commonUseCancel for the order step. open starts the
 * page and waits until its price line is filled from the answer. Each test then checks which tier
 * is offered and the order body sent on pay.
 */
package zyxd.ycm.live.ui.vip;

import android.content.Intent;
import android.widget.TextView;

import com.dravario.ku.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import backend.BackendStub;
import testsupport.AppTests;

import static org.junit.Assert.assertEquals;

/** J67 buy VIP / SVIP: the VIP page loads both tiers and orders the chosen package. */
@RunWith(RobolectricTestRunner.class)
public class VipActivityTest {
    /**
     * VIP package id 21 costs 30 and SVIP package id 31 costs 98. The expire time is what marks
     * the user as a member in these tests.
     */
    public static final String VIP = "{\"vipExpireTime\":\"2026-12-31\",\"vipPriceInfoList\":[{\"id\":21,\"day\":30,\"price\":30}],"
            + "\"sVipPriceInfoList\":[{\"id\":31,\"day\":30,\"price\":98}],"
            + "\"vipEquityInfoList\":[{\"title\":\"a\"}],\"sVipEquityInfoList\":[{\"title\":\"b\"},{\"title\":\"c\"}]}";

    private BackendStub stub;

    @Before
    public void setUp() throws Exception {
        AppTests.loginAs(1001L, "me", 0);
        Map<String, String> answers = new HashMap<>();
        answers.put("vipGet", VIP);
        answers.put("saveOrderGift", "{\"a\":\"tx\",\"b\":\"o1\",\"c\":\"alipay-order\",\"d\":98.0}");
        answers.put("commonUseCancel", "{}");
        stub = AppTests.backend(answers);
    }

    @After
    public void tearDown() {
        stub.shutdown();
    }

    private VipActivity open(int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VipActivity.class);
        // A negative index leaves the extra out, so the page picks its own starting tier.
        if (index >= 0) intent.putExtra("key_vip_index", index);
        VipActivity activity = AppTests.open(VipActivity.class, intent);
        TextView price = activity.findViewById(R.id.vipPayPriceTv);
        // An empty price means the vipGet answer has not been applied yet.
        AppTests.waitUntil(() -> price.getText().length() > 0);
        return activity;
    }

    @Test
    public void someoneWithoutMembershipIsOfferedSvipAndPaysItsPackage() {
        // Must run before open, because the page requests vipGet when it starts. Without the
        // expire time the user has no membership.
        stub.answer("vipGet", VIP.replace("\"vipExpireTime\":\"2026-12-31\",", ""));
        VipActivity activity = open(-1);
        TextView price = activity.findViewById(R.id.vipPayPriceTv);
        assertEquals("￥98成为SVIP会员", price.getText().toString());

        // Picks the Alipay option before paying. The order below then carries 15, whereas the
        // renewal test, which picks no option, sends 11.
        activity.findViewById(R.id.payAliLayout).performClick();
        activity.findViewById(R.id.vipPayButtonLL).performClick();
        AppTests.waitUntil(() -> !stub.requests("commonUseCancel").isEmpty());

        // Orders the SVIP package, id 31.
        assertEquals("{\"a\":1001,\"b\":31,\"c\":15,\"d\":0}", stub.requests("saveOrderGift").get(0).body);
    }

    @Test
    public void aVipMemberIsOfferedARenewalOfVip() {
        VipActivity activity = open(-1);
        TextView price = activity.findViewById(R.id.vipPayPriceTv);
        assertEquals("￥30续费VIP会员", price.getText().toString());

        activity.findViewById(R.id.vipPayButtonLL).performClick();
        AppTests.waitUntil(() -> !stub.requests("saveOrderGift").isEmpty());
        // Orders the VIP package, id 21. This test waits for the order request itself rather than
        // the cancel call.
        assertEquals("{\"a\":1001,\"b\":21,\"c\":11,\"d\":0}", stub.requests("saveOrderGift").get(0).body);
    }
}
