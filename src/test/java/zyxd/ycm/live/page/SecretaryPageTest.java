package zyxd.ycm.live.page;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.v2.ImStandIn;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import app.adapter2.SystemMessageAdapter;
import app.chat.SystemMessageHelper;
import testsupport.AppTests;
import zyxd.fish.chat.ui.ChatTests;
import zyxd.ycm.live.ui.main.chat.ChatFragmentTest;

import static org.junit.Assert.assertEquals;

/** J21: the system messages page lists the notices of the IM system conversation and marks them read. */
@RunWith(RobolectricTestRunner.class)
public class SecretaryPageTest {

    @After
    public void tearDown() {
        ChatTests.closeAll();
    }

    @Before
    public void setUp() throws Exception {
        AppTests.backend(new HashMap<>());
        ChatTests.login(1);
    }

    static void notice(String uid, String content) {
        String json = "{\"type\":\"SystemNotice\",\"uid\":\"" + uid + "\",\"body\":{\"noticeType\":0,\"timeStamp\":1700000000,\"content\":\"" + content + "\"}}";
        ImStandIn.receiveC2CMessage("administrator", "系统消息", null,
                V2TIMManager.getMessageManager().createCustomMessage(json.getBytes(StandardCharsets.UTF_8)));
    }

    /** The messages tab's system row shows the notice's text, not its JSON, and opens this page; reading it clears the row's unread count, and a new notice shows at once. */
    @Test
    public void listsTheNoticeFromTheSystemConversation() {
        notice("n1", "欢迎来到这里");
        AppTests.waitUntil(() -> SystemMessageHelper.getUnreadCount(false) == 1);
        zyxd.ycm.live.ui.main.MainActivity main = ChatTests.open(zyxd.ycm.live.ui.main.MainActivity.class, null);
        main.onNavSelected(3);
        AppTests.waitUntil(() -> ChatFragmentTest.rows(main).size() == 1);
        assertEquals("欢迎来到这里", ChatFragmentTest.rows(main).get(0).getContent());
        ChatFragmentTest.tapRow(main, 0);
        android.content.Intent next = AppTests.nextStarted(main);
        assertEquals(SecretaryPage.class.getName(), next.getComponent().getClassName());
        SecretaryPage page = ChatTests.open(SecretaryPage.class, next);
        RecyclerView list = page.findViewById(com.dravario.ku.R.id.systemInfoRecyclerView);
        AppTests.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        SystemMessageAdapter adapter = (SystemMessageAdapter) list.getAdapter();
        assertEquals("欢迎来到这里", adapter.getItem(0).getBodyData().getContent());
        AppTests.waitUntil(() -> SystemMessageHelper.getUnreadCount(false) == 0);
        AppTests.waitUntil(() -> ChatFragmentTest.rows(main).get(0).getUnreadCount() == 0);
        // A notice that comes while the page is open shows on it.
        notice("n2", "第二条通知");
        AppTests.waitUntil(() -> SystemMessageHelper.getUnreadCount(false) == 1);
        // The helper tells of it half a second later.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        AppTests.waitUntil(() -> list.getAdapter().getItemCount() == 2);
    }
}
