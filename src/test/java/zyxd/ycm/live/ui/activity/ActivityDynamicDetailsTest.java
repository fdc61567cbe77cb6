/*
 * Tests the dynamic detail page: a dynamic loaded through requestPersonaDynamic is shown and liked
 * or unliked, and its comment list is used to post, reply and delete. Each test logs in as user
 * 1001 and builds its stub answers with SocialTests.answers. Tests wait on the page's text, not
 * only on the recorded requests. The page is reached either through MFGT's navigation, after which
 * the started intent is opened, or by opening it directly with an intent.
 */
package zyxd.ycm.live.ui.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravario.ku.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendStub;
import testsupport.AppTests;
import zyxd.ycm.live.utils.MFGT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ActivityDynamicDetailsTest {

    /**
     * One dynamic "d77" by user 2002, with 12 likes, 3 comments and "n" false; the unlike test
     * flips "n" to true so that it starts out liked.
     */
    static final String LIST = "{\"a\":[{\"a\":\"d77\",\"p\":2002,\"c\":\"海边的日落\",\"d\":[\"dyn/1.jpg\"],\"h\":\"12\",\"n\":false,\"j\":3,\"o\":\"1小时前\"}],\"b\":1,\"c\":1}";

    @Test
    public void showsTheDynamicAndLikesIt() throws Exception {
        SocialTests.login(1001, "Me", 1);
        BackendStub stub = AppTests.backend(SocialTests.answers(
                "requestPersonaDynamic", LIST,
                "getlikeDynamic", "{}"));
        // Navigation starts from the application, so the next started intent is read with a null
        // host.
        MFGT.INSTANCE.gotoDynamicDetailAt(RuntimeEnvironment.getApplication(), 77, 2002);
        Intent next = AppTests.nextStarted(null);
        ActivityDynamicDetails page = AppTests.open(ActivityDynamicDetails.class, next);
        SocialTests.waitUntil(stub, () -> "海边的日落".equals(SocialTests.text(page, R.id.contentTv)));
        assertEquals("12", SocialTests.text(page, R.id.likeTv));
        assertEquals("3", SocialTests.text(page, R.id.commentTv));
        // Liking moves the count from 12 to 13, and the request names both the dynamic and this
        // user.
        page.findViewById(R.id.likeTv).performClick();
        SocialTests.waitUntil(stub, () -> "13".equals(SocialTests.text(page, R.id.likeTv)));
        String body = stub.requests("getlikeDynamic").get(0).body;
        assertTrue(body, body.contains("d77") && body.contains("1001"));
    }

    @Test
    public void aLikedDynamicIsUnliked() throws Exception {
        SocialTests.login(1001, "Me", 1);
        BackendStub stub = AppTests.backend(SocialTests.answers(
                "requestPersonaDynamic", LIST.replace("\"n\":false", "\"n\":true"),
                "getlikeDynamic", "{}"));
        // Opened directly with only a key_user_id of 2005, without going through MFGT.
        ActivityDynamicDetails page = AppTests.open(ActivityDynamicDetails.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityDynamicDetails.class).putExtra("key_user_id", 2005L));
        SocialTests.waitUntil(stub, () -> "12".equals(SocialTests.text(page, R.id.likeTv)));
        // Because it is already liked, the tap unlikes it: 12 becomes 11, and the request carries
        // "c" 2.
        page.findViewById(R.id.likeTv).performClick();
        SocialTests.waitUntil(stub, () -> "11".equals(SocialTests.text(page, R.id.likeTv)));
        assertTrue(stub.requests("getlikeDynamic").get(0).body.contains("\"c\":2"));
    }

    /**
     * Two comments: c1 by user 2003 and c2 by this user 1001; c2 is the one the test later
     * deletes.
     */
    static final String COMMENTS = "{\"a\":["
            + "{\"a\":2003,\"b\":\"c1\",\"c\":\"好美的海\",\"d\":\"Rose\",\"e\":\"1分钟前\",\"f\":[],\"g\":\"\",\"h\":0},"
            + "{\"a\":1001,\"b\":\"c2\",\"c\":\"我也去过\",\"d\":\"Me\",\"e\":\"刚刚\",\"f\":[],\"g\":\"\",\"h\":0}]}";

    @Test
    public void theCommentButtonListsCommentsToWriteReplyToAndDelete() throws Exception {
        SocialTests.login(1001, "Me", 1);
        BackendStub stub = AppTests.backend(SocialTests.answers(
                "requestPersonaDynamic", LIST,
                "dynamicDetailRequest", COMMENTS,
                "commitComment", "{}",
                "deleteComment", "{}"));
        MFGT.INSTANCE.gotoDynamicDetailAt(RuntimeEnvironment.getApplication(), 77, 2002);
        ActivityDynamicDetails page = AppTests.open(ActivityDynamicDetails.class, AppTests.nextStarted(null));
        SocialTests.waitUntil(stub, () -> "海边的日落".equals(SocialTests.text(page, R.id.contentTv)));

        // The comment button stays on this page, starting no activity, and loads the comments for
        // "d77".
        page.findViewById(R.id.commentTv).performClick();
        assertNull(AppTests.nextStarted(page));
        RecyclerView comments = page.findViewById(R.id.dynamicCommentList);
        SocialTests.waitUntil(stub, () -> SocialTests.shows(page, "好美的海") && SocialTests.shows(page, "我也去过"));
        assertTrue(stub.requests("dynamicDetailRequest").get(0).body.contains("d77"));

        EditText input = page.findViewById(R.id.dynamicCommentInput);
        input.setText("真好看");
        // With no comment selected, the post has no reply target, so "c1" must be absent; after
        // posting, the comment list is fetched a second time.
        page.findViewById(R.id.dynamicCommentParent).performClick();
        SocialTests.waitUntil(stub, () -> !stub.requests("commitComment").isEmpty());
        String comment = stub.requests("commitComment").get(0).body;
        assertTrue(comment, comment.contains("d77") && comment.contains("真好看") && !comment.contains("c1"));
        SocialTests.waitUntil(stub, () -> stub.requests("dynamicDetailRequest").size() == 2);

        Thread.sleep(1100); // the send button takes one tap a second
        // Tapping the first row (c1) makes the next post a reply to it.
        comments.getChildAt(0).findViewById(R.id.dynamicDetailCommentClickParent).performClick();
        input.setText("谢谢");
        page.findViewById(R.id.dynamicCommentParent).performClick();
        SocialTests.waitUntil(stub, () -> stub.requests("commitComment").size() == 2);
        String reply = stub.requests("commitComment").get(1).body;
        assertTrue(reply, reply.contains("c1") && reply.contains("谢谢"));

        // Long-pressing the second row (this user's c2) opens a dialog whose delete button opens a
        // second dialog. That second dialog's button has the same id and reads 确认删除, and only
        // tapping it sends deleteComment.
        comments.getChildAt(1).findViewById(R.id.dynamicDetailCommentClickParent).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogDelete).performClick();
        TextView confirm = ShadowDialog.getLatestDialog().findViewById(R.id.dialogDelete);
        assertEquals("确认删除", confirm.getText().toString());
        confirm.performClick();
        SocialTests.waitUntil(stub, () -> !stub.requests("deleteComment").isEmpty());
        assertTrue(stub.requests("deleteComment").get(0).body.contains("c2"));
    }
}
