/*
 * Robolectric tests for the topic square and the topic detail page it leads to. The first test
 * enters through MFGT's navigation helper, opens the intent it started, and checks the topic's
 * name and counts. The second taps a topic row, opens the detail page from the started intent, and
 * taps its join button. It then checks that SendActivity is started with that topic's id and name.
 */
package zyxd.ycm.live.ui.activity;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.dravario.ku.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendStub;
import testsupport.AppTests;
import zyxd.ycm.live.utils.MFGT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DynamicTopicSquareActivityTest {

    @Test
    public void listsTheTopics() throws Exception {
        SocialTests.login(1001, "Me", 1);
        BackendStub stub = AppTests.backend(SocialTests.answers("topicList",
                "{\"a\":[{\"a\":5,\"b\":\"周末去哪儿\",\"c\":\"分享你的周末\",\"e\":12,\"f\":30}]}"));
        // Starts the square from the application context, as the app's helper does.
        // nextStarted(null) then picks up the intent that call started.
        MFGT.INSTANCE.gotoTopicSquareAt(RuntimeEnvironment.getApplication());
        Intent next = AppTests.nextStarted(null);
        DynamicTopicSquareActivity page = AppTests.open(DynamicTopicSquareActivity.class, next);
        SocialTests.waitUntil(stub, () -> SocialTests.shows(page, "周末去哪儿"));
        // The counts 12 and 30 in the stub answer are shown with their suffixes.
        assertTrue(SocialTests.shows(page, "12条动态"));
        assertTrue(SocialTests.shows(page, "30人参与"));
    }

    @Test
    public void aTopicOpensItsPageAndJoiningPostsToIt() throws Exception {
        SocialTests.login(1001, "Me", 1);
        BackendStub stub = AppTests.backend(SocialTests.answers("topicList",
                "{\"a\":[{\"a\":5,\"b\":\"周末去哪儿\",\"c\":\"分享你的周末\",\"e\":12,\"f\":30}]}"));
        DynamicTopicSquareActivity square = AppTests.open(DynamicTopicSquareActivity.class, null);
        RecyclerView list = square.findViewById(R.id.topicSquareRl);
        SocialTests.waitUntil(stub, () -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        Intent details = AppTests.nextStarted(square);
        TopicDetailsActivity page = AppTests.open(TopicDetailsActivity.class, details);
        assertEquals("周末去哪儿", SocialTests.text(page, R.id.topic_details_text1));
        assertEquals("12条动态", SocialTests.text(page, R.id.topic_details_text3));
        page.findViewById(R.id.topic_details_next).performClick();
        Intent send = AppTests.nextStarted(page);
        assertEquals(SendActivity.class.getName(), send.getComponent().getClassName());
        // The extras carry the topic's "a" value, 5, and its name, so the post is made in that
        // topic.
        assertEquals(5, send.getIntExtra("topic_id", 0));
        assertEquals("周末去哪儿", send.getStringExtra("topic_content"));
    }
}
