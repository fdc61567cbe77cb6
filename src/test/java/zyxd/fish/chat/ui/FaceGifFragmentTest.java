/*
 * Checks that tapping a sticker in the chat page's GIF panel sends it to the peer. The backend
 * answers getemoteHotImg with a one-item list (id g1, a .gif url) and sendImMessageV2 with an
 * empty object. The test opens a chat with PEER, opens the face panel and its GIF tab, and waits
 * until hotGifList finds a filled list. It taps the first row, then checks two things: the custom
 * IM message now in the peer's history, and the body the app posted to sendImMessageV2.
 */
package zyxd.fish.chat.ui;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.v2.V2TIMMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import app.util.UserSession;
import backend.BackendStub;
import testsupport.AppTests;
import zyxd.fish.chat.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static zyxd.fish.chat.ui.ChatTests.PEER;

/** J26: the chat page's GIF sticker list (getemoteHotImg); a tap sends the sticker as a "Custom_GIF" IM message. */
@RunWith(RobolectricTestRunner.class)
public class FaceGifFragmentTest {
    BackendStub stub;

    @After
    public void tearDown() {
        ChatTests.closeAll();
    }

    @Before
    public void setUp() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("getemoteHotImg", "[{\"id\":\"g1\",\"url\":\"http://127.0.0.1/g1.gif\",\"type\":1,\"keyword\":\"hi\"}]");
        answers.put("sendImMessageV2", "{}");
        stub = AppTests.backend(answers);
        ChatTests.login(1);
        UserSession.INSTANCE.setEmote(1);
    }

    /**
     * Searches the fragments for a FaceGifFragment whose view exists and whose RecyclerView
     * adapter already holds items. It returns null until the backend list has loaded, so it can
     * serve directly as a waitUntil condition.
     */
    static RecyclerView hotGifList(SingleChatActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof FaceGifFragment && f.getView() != null) {
                RecyclerView rv = f.getView().findViewById(R.id.mRecyclerView);
                if (rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0) return rv;
            }
        }
        return null;
    }

    @Test
    public void tappedGifIsSentAsCustomMessage() {
        SingleChatActivity a = ChatTests.openChat(PEER);
        a.findViewById(R.id.inputFaceIv).performClick();
        AppTests.waitUntil(() -> true);
        a.findViewById(R.id.gifIv).performClick();
        AppTests.waitUntil(() -> hotGifList(a) != null);
        RecyclerView rv = hotGifList(a);
        // A layout pass is forced here so that the RecyclerView has created its child rows;
        // without it getChildAt(0) would have no row to click.
        ChatTests.layout(rv);
        rv.getChildAt(0).performClick();
        AppTests.waitUntil(() -> ChatTests.imHistory(PEER).size() == 1);
        V2TIMMessage sent = ChatTests.imHistory(PEER).get(0);
        // The custom element's bytes are read as a string, so the assertion can look for the
        // business id and the sticker url from the getemoteHotImg answer.
        String data = new String(sent.getCustomElem().getData());
        assertTrue(data, data.contains("Custom_GIF") && data.contains("g1.gif"));
        // Besides the IM message, the app also reports the send to the backend, and the request's
        // field "d" must carry the fixed preview text "[动画表情]", not the url.
        assertEquals("[动画表情]", new com.google.gson.JsonParser().parse(stub.requests("sendImMessageV2").get(0).body).getAsJsonObject().get("d").getAsString());
    }
}
