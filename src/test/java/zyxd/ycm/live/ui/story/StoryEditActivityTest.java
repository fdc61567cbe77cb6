/*
 * Checks editing a refused love story with Robolectric against a stubbed backend. open() signs in,
 * stubs the config, the refused story and the upload, and has HomeInit load the config before
 * opening the editor for story 77 and waiting for the text to arrive. The tests check the
 * submitted body after an edit, that a text below the configured length is held back with a toast,
 * and that a story with no photos shows a single empty entry.
 */
package zyxd.ycm.live.ui.story;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dravario.ku.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.adapter.StoryImageAdapter;
import backend.BackendStub;
import testsupport.AppTests;
import zyxd.ycm.live.ui.activity.Seen;
import zyxd.ycm.live.utils.HomeInit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J103 love story: a refused story is loaded back, edited and submitted with its photos. */
@RunWith(RobolectricTestRunner.class)
public class StoryEditActivityTest {
    private BackendStub stub;

    @After
    public void tearDown() {
        stub.shutdown();
    }

    /**
     * Default refused story: "b" 2002, text "我们在春天相遇", one photo path in "g", and "j":1.
     */
    private StoryEditActivity open() throws Exception {
        return open("{\"b\":2002,\"c\":\"我们在春天相遇\",\"g\":[\"client/introduce/img/1001_a.png\"],\"j\":1}");
    }

    private StoryEditActivity open(String story) throws Exception {
        Seen.login();
        Map<String, String> answers = new HashMap<>();
        // Minimum text length 10 and a photo count of 1, which the toast below and the wait on
        // loveStoryPicNumLess rely on.
        answers.put("switchConfig", "{\"loveStoryTextLength\":10,\"loveStoryPicNum\":1}");
        answers.put("getLoveStoryNotPassInfo", story);
        answers.put("uploadLoveStoryInfo", "{}");
        stub = AppTests.backend(answers);
        HomeInit.getInstance().init(null);
        // The editor is opened only after HomeInit reports the photo count of 1 from switchConfig.
        AppTests.waitUntil(() -> HomeInit.getInstance().loveStoryPicNumLess() == 1);
        StoryEditActivity activity = AppTests.open(StoryEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StoryEditActivity.class).putExtra("key_story_id", 77L));
        AppTests.waitUntil(() -> "我们在春天相遇".equals(((EditText) activity.findViewById(R.id.storyEt)).getText().toString()));
        return activity;
    }

    @Test
    public void aRefusedStoryIsLoadedEditedAndSubmitted() throws Exception {
        StoryEditActivity activity = open();
        assertEquals("{\"a\":1001,\"b\":77}", stub.requests("getLoveStoryNotPassInfo").get(0).body);
        ((EditText) activity.findViewById(R.id.storyEt)).setText("我们在春天相遇，在秋天订婚");
        activity.findViewById(R.id.finishTv).performClick();
        AppTests.waitUntil(activity::isFinishing);
        // Fields: "a" 1001, "b" 2002 and "c" 1 from the loaded story, "d" its photo path kept
        // unchanged, "f" the edited text, and "h" the story id 77.
        assertEquals("{\"a\":1001,\"b\":2002,\"c\":1,\"d\":[\"client/introduce/img/1001_a.png\"],\"e\":\"\",\"f\":\"我们在春天相遇，在秋天订婚\",\"g\":\"\",\"h\":77}",
                stub.requests("uploadLoveStoryInfo").get(0).body);
    }

    @Test
    public void aTooShortStoryIsNotSent() throws Exception {
        StoryEditActivity activity = open();
        ((EditText) activity.findViewById(R.id.storyEt)).setText("太短了");
        activity.findViewById(R.id.finishTv).performClick();
        // "太短了" has 3 characters, under the configured 10, so the toast appears and no upload is
        // recorded.
        assertEquals("请输入至少10字的爱情故事", Seen.toast());
        assertTrue(stub.requests("uploadLoveStoryInfo").isEmpty());
    }

    @Test
    public void aStoryWithoutPhotosOpensWithTheAddTile() throws Exception {
        StoryEditActivity activity = open("{\"b\":2002,\"c\":\"我们在春天相遇\",\"g\":[],\"j\":1}");
        RecyclerView list = activity.findViewById(R.id.storyAddList);
        // With "g" empty the adapter holds a single empty string, the add tile, and no photos.
        assertEquals(Collections.singletonList(""), ((StoryImageAdapter) list.getAdapter()).getData());
    }
}
