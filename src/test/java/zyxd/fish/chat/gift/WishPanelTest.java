/*
 * This test sets a gift wish from the chat page's wish panel, reached through the gift panel. The
 * stub has no wishes yet and offers gift 7 both in the gift list and as a wish candidate. The test
 * opens the wish form and checks that its add button is fully on screen. It then picks the first
 * banner gift, waits until it is selected, and submits. Finally it checks the wishGiftAdd body and
 * the completion toast.
 */
package zyxd.fish.chat.gift;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import backend.BackendStub;
import testsupport.AppTests;
import zyxd.fish.chat.R;
import zyxd.fish.chat.ui.ChatTests;
import zyxd.fish.chat.ui.SingleChatActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zyxd.fish.chat.ui.ChatTests.PEER;

/** J28: setting a gift wish from the chat page's wish panel. */
@RunWith(RobolectricTestRunner.class)
public class WishPanelTest {
    BackendStub stub;

    @After
    public void tearDown() {
        ChatTests.closeAll();
    }

    @Before
    public void setUp() throws Exception {
        Map<String, String> answers = new HashMap<>();
        // An empty wish list, so the panel starts with no wishes and offers the add entry.
        answers.put("wishListGet", "[]");
        answers.put("giftList", "{\"tabs\":[{\"id\":0,\"name\":\"热门\",\"gifts\":[{\"id\":7,\"price\":\"10\",\"name\":\"玫瑰\",\"type\":1}]}]}");
        answers.put("wishGiftGet", "{\"giftList\":[{\"id\":7,\"price\":\"10\",\"name\":\"玫瑰\",\"type\":1}],\"wishThank\":[\"唱首歌\"]}");
        answers.put("wishGiftAdd", "{\"code\":0,\"msg\":\"\",\"data\":null}");
        stub = AppTests.backend(answers);
        ChatTests.login(1);
    }

    /**
     * Finds the first RecyclerView in a depth-first walk and takes its first child. If that child
     * itself holds a RecyclerView, the walk goes on inside it, so a pager of grids yields the
     * first grid cell. It returns null while no RecyclerView has children.
     */
    static View firstRow(View v) {
        if (v instanceof RecyclerView && ((RecyclerView) v).getChildCount() > 0) {
            View row = ((RecyclerView) v).getChildAt(0);
            View inner = firstRow(row);
            return inner != null ? inner : row;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = firstRow(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void wishForAGiftIsPosted() {
        SingleChatActivity a = ChatTests.openChatOverMain(stub, PEER);
        WishPanel panel = a.findViewById(R.id.mWishPanel);
        GiftPanel gifts = a.findViewById(R.id.mGiftPanel);
        a.findViewById(R.id.giftIv).performClick();
        AppTests.waitUntil(gifts::isShowing);
        ((TextView) gifts.getChildAt(3)).performClick();
        // Both conditions are needed: the panel must be visible and its one wishGiftGet must have
        // been sent.
        AppTests.waitUntil(() -> panel.getVisibility() == View.VISIBLE && stub.requests("wishGiftGet").size() == 1);
        AppTests.waitUntil(() -> true);
        panel.findViewById(R.id.wishListAddTv).performClick();
        // The pager scrolls to the form page as it is drawn; its button must be wholly on screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The panel is drawn onto a bitmap of its own size.
        panel.draw(new Canvas(Bitmap.createBitmap(panel.getWidth(), panel.getHeight(), Bitmap.Config.ARGB_8888)));
        View add = panel.findViewById(R.id.wishAddTv);
        Rect seen = new Rect();
        // The visible rect must cover the button's full height; a partly scrolled pager would clip
        // it.
        assertTrue(seen.toString(), add.getGlobalVisibleRect(seen) && seen.height() == add.getHeight());
        View banner = panel.findViewById(R.id.giftWishBanner);
        // A manual layout gives the banner's lists their rows.
        ChatTests.layout(banner);
        AppTests.waitUntil(() -> firstRow(banner) != null);
        firstRow(banner).performClick();
        // The layout is repeated every round, because selecting a gift rebinds the rows.
        AppTests.waitUntil(() -> { ChatTests.layout(banner); return firstRow(banner).isSelected(); });
        assertTrue(firstRow(banner).getBackground().getCurrent() != null); // the chosen gift is framed
        panel.findViewById(R.id.wishAddTv).performClick();
        AppTests.waitUntil(() -> stub.requests("wishGiftAdd").size() == 1);
        String body = stub.requests("wishGiftAdd").get(0).body;
        // The body must contain gift 7 under a, 1 under b and the peer 2002 under e.
        assertTrue(body, body.contains("\"a\":7") && body.contains("\"b\":1") && body.contains("\"e\":2002"));
        AppTests.waitUntil(() -> "设置完成".equals(ShadowToast.getTextOfLatestToast()));
    }
}
