/*
 * Robolectric tests for the notice page that lists likes and comments on the user's dynamics. One
 * test checks that a like notice shows and that the request carries the user id. The other opens
 * the comment tab, taps 回复, sends a reply and checks that the input bar hides and comes back
 * empty. Taps the page drops are retried inside polling suppliers, and two helpers find the shown
 * reply button in the comment tab's view tree.
 */
package zyxd.ycm.live.ui.activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendStub;
import testsupport.AppTests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DynamicNotifyActivityTest {

    /**
     * One notice from user 2002 on the dynamic with "k" value 77. replyToACommentNotice changes
     * "h" to 2 and gives "m" a value to turn it into a comment notice.
     */
    static final String LIKES = "{\"a\":[{\"a\":2002,\"b\":\"\",\"c\":\"Lily\",\"d\":0,\"e\":\"5分钟前\",\"f\":1,"
            + "\"g\":\"我的第一条动态\",\"h\":1,\"i\":\"\",\"j\":false,\"k\":77,\"l\":\"\",\"m\":\"\",\"n\":\"\",\"o\":false,\"p\":false,\"q\":1001}],\"b\":1,\"c\":1}";

    @Test
    public void showsWhoLikedMyDynamic() throws Exception {
        SocialTests.login(1001, "Me", 2);
        BackendStub stub = AppTests.backend(SocialTests.answers("dynamicInteractNotify", LIKES));
        DynamicNotifyActivity page = AppTests.open(DynamicNotifyActivity.class, null);
        SocialTests.waitUntil(stub, () -> SocialTests.shows(page, "Lily"));
        assertTrue(SocialTests.shows(page, "5分钟前"));
        // The request body carries the logged-in user id 1001.
        assertTrue(stub.requests("dynamicInteractNotify").get(0).body.contains("1001"));
    }

    /** J62: 回复 on a comment notice opens the page's input bar; sending posts the reply to that dynamic, and the next 回复 opens it empty. */
    @Test
    public void replyToACommentNotice() throws Exception {
        SocialTests.login(1001, "Me", 2);
        BackendStub stub = AppTests.backend(SocialTests.answers("dynamicInteractNotify", LIKES.replace("\"h\":1", "\"h\":2").replace("\"m\":\"\"", "\"m\":\"c5\""),
                "commitComment", "{}"));
        DynamicNotifyActivity page = AppTests.open(DynamicNotifyActivity.class, null);
        page.findViewById(com.dravario.ku.R.id.notifyCommentTab).performClick();
        // A one-element array, because a lambda can only capture effectively final locals but must
        // store the button it finds.
        android.view.View[] reply = new android.view.View[1];
        // Waits until the comment tab's rows are built and a visible 回复 button exists.
        SocialTests.waitUntil(stub, () -> (reply[0] = shownReply(commentPage(page))) != null);
        android.view.View bar = page.findViewById(com.dravario.ku.R.id.dynamicCommentInputParent);
        // The row drops a tap within a second of the last one (CommonUtil.isClickAllowed(1000)): tap again, as a user does.
        java.util.function.BooleanSupplier opened = () -> {
            // Taps only while the bar is still hidden, finding the button again each time in case
            // the rows were rebound. Once the bar shows, later polls stop tapping.
            if (!bar.isShown() && (reply[0] = shownReply(commentPage(page))) != null) reply[0].performClick();
            return bar.isShown();
        };
        AppTests.waitUntil(opened);
        android.widget.EditText input = page.findViewById(com.dravario.ku.R.id.dynamicCommentInput);
        input.setText("谢谢");
        SocialTests.waitUntil(stub, () -> { // the 发送 row takes the tap, also dropped within a second of the last
            if (stub.requests("commitComment").isEmpty()) page.findViewById(com.dravario.ku.R.id.dynamicCommentParent).performClick();
            return !stub.requests("commitComment").isEmpty();
        });
        String body = stub.requests("commitComment").get(0).body;
        // The reply text must appear, as must 77, the "k" value of the notice it answers.
        assertTrue(body, body.contains("谢谢") && body.contains("77"));
        SocialTests.waitUntil(stub, () -> !bar.isShown()); // sent: the bar hides; the next 回复 opens it empty
        // Reuses the same supplier to open the bar a second time after it has hidden.
        AppTests.waitUntil(opened);
        assertEquals("", input.getText().toString());
    }

    /**
     * Prefers the view of an attached NotifyCommentFragment, since only that view holds the
     * comment rows. If no fragment has a view yet, it searches the whole view pager.
     */
    private static android.view.View commentPage(DynamicNotifyActivity page) {
        for (androidx.fragment.app.Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof zyxd.ycm.live.ui.fragment.NotifyCommentFragment && f.getView() != null) return f.getView();
        }
        return page.findViewById(com.dravario.ku.R.id.dynamicNotifyVP);
    }

    /**
     * Depth-first search that returns the first view with id notifyReplay which is actually shown,
     * or null if none is shown. Hidden buttons are skipped so that the test only taps a 回复 a user
     * could see.
     */
    private static android.view.View shownReply(android.view.View v) {
        if (v.getId() == com.dravario.ku.R.id.notifyReplay && v.isShown()) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View found = shownReply(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
