/*
 * Robolectric tests of the voice list page in its two modes, chosen by the key_is_me extra:
 * everyone's voices fetched with getAllVoice, or my own fetched with getSelfVoice. open logs in,
 * has the local backend answer both calls with the same two voices, and waits until the first row
 * is bound. The tests then click that row's like button and check whether a dataVoiceLike call
 * went out. The first test also walks from the list to the recorder and back to my own list.
 */
package zyxd.ycm.live.ui.voicedating;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravario.ku.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import backend.BackendStub;
import testsupport.AppTests;
import zyxd.ycm.live.ui.activity.Seen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J104 voice dating: everyone's voices are listed and liked; my own voices can't be liked; release opens the recorder. */
@RunWith(RobolectricTestRunner.class)
public class VoiceDatingActivityTest {
    /**
     * The first voice, id 5 by user 2002, starts at zero likes with canLike true, so one like
     * should show as 1.
     */
    static final String VOICES = "[{\"id\":5,\"userId\":2002,\"name\":\"小雨\",\"sex\":0,\"age\":22,\"voiceUrl\":\"client/voice/5.mp3\","
            + "\"likeNum\":0,\"canLike\":true},{\"id\":6,\"userId\":2003,\"name\":\"阿杰\",\"sex\":1,\"age\":25,\"likeNum\":2}]";
    private BackendStub stub;

    @After
    public void tearDown() {
        stub.shutdown();
    }

    private VoiceDatingActivity open(boolean me) throws Exception {
        Seen.login();
        Map<String, String> answers = new HashMap<>();
        answers.put("getAllVoice", VOICES);
        // Both list calls get the same data, so the two modes differ only in which call is made.
        answers.put("getSelfVoice", VOICES);
        answers.put("dataVoiceLike", "{}");
        stub = AppTests.backend(answers);
        VoiceDatingActivity activity = AppTests.open(VoiceDatingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VoiceDatingActivity.class).putExtra("key_is_me", me));
        // Waits for a bound first row rather than just the activity, since rows appear only after
        // the answer arrives.
        AppTests.waitUntil(() -> firstItem(activity) != null);
        return activity;
    }

    private static View firstItem(VoiceDatingActivity a) {
        RecyclerView list = a.findViewById(R.id.mRecyclerView);
        // Returns null when the list is absent or position 0 has no view holder yet, which lets
        // the poll above keep waiting instead of failing.
        RecyclerView.ViewHolder holder = list == null ? null : list.findViewHolderForAdapterPosition(0);
        return holder == null ? null : holder.itemView;
    }

    @Test
    public void voicesAreListedAndALikeIsSentAndCounted() throws Exception {
        VoiceDatingActivity activity = open(false);
        View item = firstItem(activity);
        assertEquals("小雨", ((TextView) item.findViewById(R.id.nameTv)).getText().toString());
        // The all-voices request carries only the user id, 1001.
        assertEquals("{\"a\":1001}", stub.requests("getAllVoice").get(0).body);

        item.findViewById(R.id.voiceMenuIv2).performClick();
        // The row is looked up afresh on each poll instead of reusing item, so a rebound view is
        // still read.
        AppTests.waitUntil(() -> "1".contentEquals(((TextView) firstItem(activity).findViewById(R.id.voiceMenuIv2)).getText()));
        // The like names the owner 2002 and voice 5.
        assertEquals("{\"a\":1001,\"b\":2002,\"c\":6,\"d\":5}", stub.requests("dataVoiceLike").get(0).body);

        activity.findViewById(R.id.voiceReleaseTv).performClick();
        Intent record = AppTests.nextStarted(activity);
        assertEquals(VoiceRecordActivity.class.getName(), record.getComponent().getClassName());

        // J104: the record page's "my voices" leads to the voice list of my own voices.
        VoiceRecordActivity recorder = AppTests.open(VoiceRecordActivity.class, record);
        recorder.findViewById(R.id.myRecordTv).performClick();
        Intent mine = AppTests.nextStarted(recorder);
        assertEquals(VoiceDatingActivity.class.getName(), mine.getComponent().getClassName());
        // The recorder's own-voices link reopens this list in my mode.
        assertTrue(mine.getBooleanExtra("key_is_me", false));
    }

    @Test
    public void myOwnVoicesComeFromMyListAndCannotBeLiked() throws Exception {
        VoiceDatingActivity activity = open(true);
        // In my mode only the own-voices call is made, and only once.
        assertTrue(stub.requests("getAllVoice").isEmpty());
        assertEquals(1, stub.requests("getSelfVoice").size());
        // The first voice still has canLike true, so the mode alone has to keep the like from
        // being sent.
        firstItem(activity).findViewById(R.id.voiceMenuIv2).performClick();
        AppTests.waitUntil(() -> true);
        assertTrue(stub.requests("dataVoiceLike").isEmpty());
    }
}
