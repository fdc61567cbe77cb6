package zyxd.fish.chat.gift;

import android.view.ViewGroup;

import com.tencent.imsdk.v2.V2TIMMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendStub;
import testsupport.AppTests;
import zyxd.fish.chat.R;
import zyxd.fish.chat.ui.ChatTests;
import zyxd.fish.chat.ui.SingleChatActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static zyxd.fish.chat.ui.ChatTests.PEER;

/** J27: sending a gift from the chat page's gift panel. */
@RunWith(RobolectricTestRunner.class)
public class GiftPanelTest {
    BackendStub stub;

    @After
    public void tearDown() {
        ChatTests.closeAll();
    }

    @Before
    public void setUp() throws Exception {
        Map<String, String> answers = new HashMap<>();
        // A single tab holding a single gift, so the first cell of the gift grid is gift 7.
        answers.put("giftList", "{\"tabs\":[{\"id\":0,\"name\":\"热门\",\"gifts\":[{\"id\":7,\"price\":\"10\",\"name\":\"玫瑰\",\"type\":1,\"resourceUrl\":\"file:///gifts/\"}]}]}");
        answers.put("sendGift", "{\"e\":90,\"f\":12}");
        stub = AppTests.backend(answers);
        ChatTests.login(1);
    }

    @Test
    public void giftIsPaidThenAnnouncedInChat() {
        SingleChatActivity a = ChatTests.openChatOverMain(stub, PEER);
        GiftPanel panel = a.findViewById(R.id.mGiftPanel);
        a.findViewById(R.id.giftIv).performClick();
        AppTests.waitUntil(panel::isShowing);
        // Child 1 of the panel wraps the gift grid at its child 0. Child 2 of the panel is the
        // send control.
        ViewGroup gifts = (ViewGroup) ((ViewGroup) panel.getChildAt(1)).getChildAt(0);
        gifts.getChildAt(0).performClick();
        panel.getChildAt(2).performClick();
        // The announcement reaches IM only after the paid request answers, so the test waits for
        // one message in the history.
        AppTests.waitUntil(() -> ChatTests.imHistory(PEER).size() == 1);
        // The request body carries 7:1 and the peer id 2002.
        assertTrue(stub.requests("sendGift").get(0).body.contains("7:1"));
        assertTrue(stub.requests("sendGift").get(0).body.contains("2002"));
        V2TIMMessage sent = ChatTests.imHistory(PEER).get(0);
        String data = new String(sent.getCustomElem().getData());
        assertTrue(data, data.contains("videoGift") && data.contains("玫瑰"));
        List<?> rows = ChatTests.rows(a);
        // The newest row holds the gift id 7 as its local custom int.
        assertEquals(7, ChatTests.rows(a).get(rows.size() - 1).getImMessage().getLocalCustomInt());
        // giftNum appears with escaped quotes because it is nested as a JSON string inside the
        // message data.
        assertTrue(data, data.contains("\\\"giftNum\\\":1"));
        assertEquals(android.view.View.VISIBLE, a.findViewById(R.id.mGiftDisplayView).getVisibility());
    }
}
