/*
 * Checks the memorial wall between the signed-in user and chat peer 2002 with Robolectric. open()
 * reaches the wall as a user does, from the chat's intimacy heart and the "纪念墙" entry of the
 * dialog that heart shows, and opens the activity from the intent that started. The tests check
 * the couple, the diaries, the rules dialog, a refused load, and the medal and gift-wall rows that
 * start their pages. tearDown closes the chat screens before stopping the stub.
 */
package zyxd.ycm.live.ui.memorial;

import android.content.Intent;

import com.dravario.ku.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import backend.BackendStub;
import zyxd.fish.chat.ui.ChatTests;
import zyxd.fish.chat.ui.SingleChatActivity;
import testsupport.AppTests;
import zyxd.ycm.live.ui.activity.Seen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J102 memorial wall: the two users, their diaries and the rules come from intimacyMedal. */
@RunWith(RobolectricTestRunner.class)
public class MemorialWallActivityTest {
    /**
     * Three diary entries, which the test expects as "3条日记". The pair is "me" 1001 and "小雨" 2002,
     * shown as "小雨 & me", and "ruleContent" feeds the rules dialog.
     */
    static final String WALL = "{\"user\":{\"userId\":1001,\"name\":\"me\"},\"tagUser\":{\"userId\":2002,\"name\":\"小雨\"},"
            + "\"ruleContent\":\"亲密度达到100解锁\",\"diaryLevelVOList\":[{\"disDay\":3,\"title\":\"初遇\",\"content\":\"第一次聊天\"},"
            + "{\"disDay\":3,\"content\":\"互送礼物\"},{\"disDay\":5,\"content\":\"第一次通话\"}]}";
    private BackendStub stub;

    @After
    public void tearDown() {
        ChatTests.closeAll();
        stub.shutdown();
    }

    /** Opens the wall as a user does: the chat with 2002, its intimacy heart (the sweet space), 纪念墙. */
    private MemorialWallActivity open(String answer) throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("intimacyMedal", answer);
        stub = AppTests.backend(answers);
        ChatTests.login(1);
        SingleChatActivity chat = ChatTests.openChatOverMain(stub, ChatTests.PEER);
        chat.findViewById(R.id.intimacyLoveIv).performClick();
        // The "纪念墙" entry is looked up inside the latest dialog's window, the one the heart click
        // opened.
        ChatTests.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "纪念墙").performClick();
        Intent wall = ChatTests.started(chat, MemorialWallActivity.class);
        // The wall is started for the chat peer 2002.
        assertEquals(2002L, wall.getLongExtra("key_user_id", 0));
        return ChatTests.open(MemorialWallActivity.class, wall);
    }

    @Test
    public void showsTheCoupleTheirDiariesAndTheRules() throws Exception {
        MemorialWallActivity activity = open(WALL);
        AppTests.waitUntil(() -> Seen.shows(activity.getWindow().getDecorView(), "3条日记"));
        // Request body: "a" is the signed-in user and "b" is the peer.
        assertEquals("{\"a\":1001,\"b\":2002}", stub.requests("intimacyMedal").get(0).body);
        assertTrue(Seen.shows(activity.getWindow().getDecorView(), "小雨 & me"));
        assertTrue(Seen.shows(activity.getWindow().getDecorView(), "第一次通话"));

        activity.findViewById(R.id.ruleTv).performClick();
        assertTrue(Seen.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "亲密度达到100解锁"));
    }

    @Test
    public void aFailedLoadShowsTheError() throws Exception {
        // A refusal answer whose "msg" the page is expected to show.
        MemorialWallActivity activity = open("{\"code\":4,\"msg\":\"关系不存在\",\"data\":null}");
        AppTests.waitUntil(() -> Seen.shows(activity.getWindow().getDecorView(), "关系不存在"));
    }
    /** J73, J102: the wall's shared-medals row opens the couple's medal list, its gift wall row the couple gift wall. */
    @Test
    public void theMedalAndGiftWallRowsOpenTheirPages() throws Exception {
        // Splices a medal list in just before "ruleContent", so the rest of WALL stays as it is.
        MemorialWallActivity activity = open(WALL.replace("\"ruleContent\"",
                "\"medalTypeVOList\":[{\"medalType\":1,\"medalTypeName\":\"初见\"}],\"ruleContent\""));
        android.view.View root = activity.getWindow().getDecorView();
        // "勋章 1" counts the single medal type added above.
        AppTests.waitUntil(() -> zyxd.ycm.live.ui.family.FamilyTests.find(root, "勋章 1") != null);

        zyxd.ycm.live.ui.family.FamilyTests.find(root, "勋章 1").performClick();
        Intent medals = AppTests.nextStarted(activity);
        assertEquals("zyxd.ycm.live.ui.medal.WeMedalListActivity", medals.getComponent().getClassName());
        // The medal list goes along as a parcelable list extra with one entry.
        assertEquals(1, medals.getParcelableArrayListExtra("key_bundle_data").size());
        // The left user passed on is the peer, 2002.
        assertEquals(2002L, ((com.jaltavel.baselibrary.bean.MemorialWallUser) medals.getParcelableExtra("key_user_left")).getUserId());

        zyxd.ycm.live.ui.family.FamilyTests.find(root, "礼物墙").performClick();
        Intent gifts = AppTests.nextStarted(activity);
        assertEquals(MemorialGiftWallActivity.class.getName(), gifts.getComponent().getClassName());
        assertEquals(2002L, gifts.getLongExtra("key_user_id", 0));
    }
}
