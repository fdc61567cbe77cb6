package zyxd.ycm.live.ui.main.chat;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tencent.imsdk.conversation.IMConversation;
import com.tencent.imsdk.v2.ImStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Dialog;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravario.ku.R;
import com.tencent.imsdk.conversation.ConversationAppHelper;
import com.tencent.imsdk.v2.V2TIMManager;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.bootstrap.UiConfig;
import backend.BackendStub;
import config.UiStyle;
import testsupport.AppTests;
import zyxd.ycm.live.data.CacheData;
import zyxd.fish.chat.ui.ChatTests;
import zyxd.ycm.live.ui.fragment.ConversationFragment;
import zyxd.ycm.live.ui.main.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J19: the messages tab of MainActivity lists the IM conversations. */
@RunWith(RobolectricTestRunner.class)
public class ChatFragmentTest {

    @After
    public void tearDown() {
        UiConfig.UI_FLAG = UiConfig.style;
        UiConfig.uiStyle = UiConfig.style;
        ChatTests.closeAll();
    }

    @Before
    public void setUp() throws Exception {
        AppTests.backend(new HashMap<>());
        ChatTests.login(1);
        ConversationAppHelper.filtrateType = 1;
    }

    static void send(String to, String text) {
        V2TIMManager.getMessageManager().sendMessage(V2TIMManager.getMessageManager().createTextMessage(text), to, null, 0, false, null, null);
    }

    /** Picks an entry of the tab's more-menu (0 clear unread, 1 conversation management, 2 do-not-disturb). */
    static void pickMoreMenu(MainActivity a, int position) {
        a.findViewById(R.id.conversationManagerIcon).performClick();
        ListView items = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(null, position, position);
        AppTests.waitUntil(() -> true);
    }

    public static ConversationFragment conversations(FragmentActivity a) {
        List<Fragment> all = new ArrayList<>(a.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            Fragment f = all.get(i);
            if (f instanceof ConversationFragment && f.isAdded()) return (ConversationFragment) f;
            all.addAll(f.getChildFragmentManager().getFragments());
        }
        return null;
    }

    /** The conversation rows the messages tab shows, top first. */
    public static List<IMConversation> rows(FragmentActivity a) {
        ConversationFragment f = conversations(a);
        return f == null ? new ArrayList<>() : f.getAdapter().getData();
    }

    /** The list orders by the IM timestamps, which count seconds. */
    public static void aSecondLater() {
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    static MainActivity openMessagesTab() {
        MainActivity a = ChatTests.open(MainActivity.class, null);
        a.onNavSelected(3);
        return a;
    }

    @Test
    public void listsConversationsNewestFirstWithUnreadCounts() {
        ImStandIn.receiveC2CText("2002", "Ann", "hi");
        aSecondLater();
        ImStandIn.receiveC2CText("2003", "Bob", "yo");
        ImStandIn.receiveC2CText("2003", "Bob", "there?");
        MainActivity a = openMessagesTab();
        AppTests.waitUntil(() -> rows(a).size() == 2);
        assertEquals("2003", rows(a).get(0).getC2cUserID());
        assertEquals(2, rows(a).get(0).getUnreadCount());
        assertEquals("there?", rows(a).get(0).getContent());
        assertEquals("2002", rows(a).get(1).getC2cUserID());
        assertEquals(1, rows(a).get(1).getUnreadCount());
    }

    /** A message arriving while the tab is open moves its conversation up and raises its unread count. */
    @Test
    public void incomingMessageRaisesUnreadAndMovesUp() {
        ImStandIn.receiveC2CText("2002", "Ann", "hi");
        aSecondLater();
        ImStandIn.receiveC2CText("2003", "Bob", "yo");
        MainActivity a = openMessagesTab();
        AppTests.waitUntil(() -> rows(a).size() == 2);
        aSecondLater();
        ImStandIn.receiveC2CText("2002", "Ann", "still there?");
        AppTests.waitUntil(() -> rows(a).get(0).getC2cUserID().equals("2002") && rows(a).get(0).getUnreadCount() == 2);
        assertEquals("still there?", rows(a).get(0).getContent());
    }

    /** Opening a conversation's chat marks it read: its unread count drops to 0 on the tab and in IM. */
    @Test
    public void openingTheChatMarksItRead() {
        ImStandIn.receiveC2CText("2002", "Ann", "hi");
        ImStandIn.receiveC2CText("2002", "Ann", "are you there?");
        MainActivity a = openMessagesTab();
        AppTests.waitUntil(() -> rows(a).size() == 1 && rows(a).get(0).getUnreadCount() == 2);
        zyxd.fish.chat.ui.SingleChatActivity chat = zyxd.fish.chat.ui.ChatTests.openChat(2002);
        AppTests.waitUntil(() -> rows(a).get(0).getUnreadCount() == 0);
        assertEquals(0, com.tencent.imsdk.conversation.ConversationManager.getInstance().getTotalUnreadCount());
    }

    /** "Clear unread" of the tab's more-menu marks every conversation read, on the tab and in IM, and clears the visitor list on the server. */
    @Test
    public void moreMenuClearUnreadMarksAllRead() throws Exception {
        ImStandIn.receiveC2CText("2002", "Ann", "hi");
        ImStandIn.receiveC2CText("2002", "Ann", "hello?");
        ImStandIn.receiveC2CText("2003", "Bob", "yo");
        MainActivity a = openMessagesTab();
        BackendStub stub = AppTests.backend(new HashMap<>());
        AppTests.waitUntil(() -> rows(a).size() == 2 && rows(a).get(1).getUnreadCount() + rows(a).get(0).getUnreadCount() == 3);
        pickMoreMenu(a, 0);
        AppTests.waitUntil(() -> rows(a).stream().allMatch(c -> c.getUnreadCount() == 0));
        assertEquals(0, com.tencent.imsdk.conversation.ConversationManager.getInstance().getTotalUnreadCount());
        AppTests.waitUntil(() -> !stub.requests("delVisitor").isEmpty());
    }

    /** The filter panel of the tab's filter icon: "waiting for my reply" puts conversations whose last message is the peer's first. */
    @Test
    public void filterPanelWaitMePutsPeersLastMessageFirst() {
        ImStandIn.receiveC2CText("2002", "Ann", "hi");
        aSecondLater();
        ImStandIn.receiveC2CText("2003", "Bob", "yo");
        send("2003", "hey Bob");
        MainActivity a = openMessagesTab();
        AppTests.waitUntil(() -> rows(a).size() == 2 && "2003".equals(rows(a).get(0).getC2cUserID()));
        a.findViewById(R.id.disturbIcon).performClick();
        a.findViewById(R.id.filtrateWaitMeTv).performClick();
        AppTests.waitUntil(() -> "2002".equals(rows(a).get(0).getC2cUserID()));
        assertEquals("2003", rows(a).get(1).getC2cUserID());
    }

    /** The filter dialog of the sort bar: "waiting for their reply" puts conversations whose last message is mine first. */
    @Test
    public void filtrateDialogWaitPeerPutsMyLastMessageFirst() {
        ImStandIn.receiveC2CText("2002", "Ann", "hi");
        send("2002", "hi Ann");
        aSecondLater();
        ImStandIn.receiveC2CText("2003", "Bob", "yo");
        MainActivity a = openMessagesTab();
        AppTests.waitUntil(() -> rows(a).size() == 2 && "2003".equals(rows(a).get(0).getC2cUserID()));
        a.findViewById(R.id.sortLayout).performClick();
        RecyclerView options = ShadowDialog.getLatestDialog().findViewById(R.id.mRecyclerView);
        ChatTests.layout(options);
        options.findViewHolderForAdapterPosition(3).itemView.performClick();
        AppTests.waitUntil(() -> "2002".equals(rows(a).get(0).getC2cUserID()));
        assertEquals("2003", rows(a).get(1).getC2cUserID());
    }

    /** Opens the tab as an SVIP whose do-not-disturb switch is at state, with the server answering updateSayHello so, and picks do-not-disturb. */
    static BackendStub pickDoNotDisturb(boolean svip, int state, String answer) throws Exception {
        java.util.Map<String, String> answers = new HashMap<>();
        answers.put("updateSayHello", answer);
        CacheData.INSTANCE.setSVip(svip);
        CacheData.INSTANCE.setSvipDisturbSwitch(state);
        MainActivity a = openMessagesTab();
        BackendStub stub = AppTests.backend(answers);
        com.jaltavel.baselibrary.utils.http.RetrofitHelper.INSTANCE.reset();
        pickMoreMenu(a, 2);
        return stub;
    }

    /** Do-not-disturb of the more-menu (an SVIP with it off): confirming sends the "on" state to the server, which the app then keeps. */
    @Test
    public void doNotDisturbSendsTheChosenState() throws Exception {
        BackendStub stub = pickDoNotDisturb(true, 0, "null");
        ShadowDialog.getLatestDialog().findViewById(R.id.no_disturb_sure_text).performClick();
        AppTests.waitUntil(() -> CacheData.INSTANCE.getSvipDisturbSwitch() == 1);
        assertTrue(stub.requests("updateSayHello").get(0).body.contains("\"f\":1"));
        assertEquals("勿扰模式已开启", zyxd.ycm.live.ui.activity.Seen.toast());
    }

    /** In the style whose filter icon opens the sort sheet, "waiting for my reply" puts conversations whose last message is the peer's first. */
    @Test
    public void sortSheetWaitMePutsPeersLastMessageFirst() {
        UiConfig.UI_FLAG = UiStyle.UI_FJCL;
        UiConfig.uiStyle = UiStyle.UI_FJCL;
        ImStandIn.receiveC2CText("2002", "Ann", "hi");
        aSecondLater();
        ImStandIn.receiveC2CText("2003", "Bob", "yo");
        send("2003", "hey Bob");
        MainActivity a = openMessagesTab();
        AppTests.waitUntil(() -> rows(a).size() == 2 && "2003".equals(rows(a).get(0).getC2cUserID()));
        a.findViewById(R.id.disturbIcon).performClick();
        RecyclerView options = ShadowDialog.getLatestDialog().findViewById(R.id.messageSortList);
        ChatTests.layout(options);
        options.findViewHolderForAdapterPosition(2).itemView.performClick();
        AppTests.waitUntil(() -> "2002".equals(rows(a).get(0).getC2cUserID()));
        assertEquals("2003", rows(a).get(1).getC2cUserID());
    }

    /** With do-not-disturb on, the menu turns it off at once (no confirmation), sending the "off" state. */
    @Test
    public void doNotDisturbOnIsTurnedOffWithoutConfirmation() throws Exception {
        BackendStub stub = pickDoNotDisturb(true, 1, "null");
        AppTests.waitUntil(() -> CacheData.INSTANCE.getSvipDisturbSwitch() == 0);
        assertTrue(stub.requests("updateSayHello").get(0).body.contains("\"f\":0"));
        assertEquals("勿扰模式已关闭", zyxd.ycm.live.ui.activity.Seen.toast());
    }

    /** A refused update leaves the switch as it was. */
    @Test
    public void refusedDoNotDisturbKeepsTheOldState() throws Exception {
        BackendStub stub = pickDoNotDisturb(true, 0, "{\"code\":5,\"msg\":\"busy\",\"data\":null}");
        ShadowDialog.getLatestDialog().findViewById(R.id.no_disturb_sure_text).performClick();
        AppTests.waitUntil(() -> !stub.requests("updateSayHello").isEmpty());
        long settled = System.currentTimeMillis() + 1500;
        AppTests.waitUntil(() -> System.currentTimeMillis() > settled);
        assertEquals(0, CacheData.INSTANCE.getSvipDisturbSwitch());
        assertTrue(!"勿扰模式已开启".equals(zyxd.ycm.live.ui.activity.Seen.toast()));
    }

    /** Without SVIP, do-not-disturb opens the VIP page and sends nothing. */
    @Test
    public void doNotDisturbWithoutSvipOpensVip() throws Exception {
        BackendStub stub = pickDoNotDisturb(false, 0, "null");
        android.content.Intent next = AppTests.nextStarted(null);
        while (next != null && !next.getComponent().getClassName().equals(zyxd.ycm.live.ui.vip.VipActivity.class.getName())) next = AppTests.nextStarted(null);
        assertTrue(next != null);
        assertTrue(stub.requests("updateSayHello").isEmpty());
    }

    /** In the style with the push-notice bar, the server's notice shows on the tab and its button reports the chosen action. */
    @Test
    public void pushNoticeBarShowsAndReportsItsButton() throws Exception {
        UiConfig.UI_FLAG = UiStyle.UI_FJCL;
        UiConfig.uiStyle = UiStyle.UI_FJCL;
        java.util.Map<String, String> answers = new HashMap<>();
        answers.put("pushNotice", "{\"content1\":\"Turn on alerts\",\"content2\":\"Miss no message\",\"pageType\":0,\"pageUrl\":\"\","
                + "\"pageParam\":\"\",\"buttonName\":\"Turn on\",\"buttonType\":1,\"buttonApiType\":7}");
        answers.put("pushButton", "null");
        MainActivity a = ChatTests.open(MainActivity.class, null);
        BackendStub stub = AppTests.backend(answers);
        com.jaltavel.baselibrary.utils.http.RetrofitHelper.INSTANCE.reset();
        a.onNavSelected(3);
        android.view.View bar = a.findViewById(R.id.mChatOpenPushView);
        AppTests.waitUntil(() -> bar.getVisibility() == android.view.View.VISIBLE);
        assertEquals("Turn on alerts", ((android.widget.TextView) bar.findViewById(R.id.contentTv1)).getText().toString());
        bar.findViewById(R.id.openTv).performClick();
        AppTests.waitUntil(() -> !stub.requests("pushButton").isEmpty());
        assertTrue(stub.requests("pushButton").get(0).body.contains("\"b\":7"));
    }

    /** "按亲密度" of the sort bar puts first the user the server reports the higher intimacy with (after a pull to refresh). */
    @Test
    public void sortByIntimacyFollowsTheServersIntimacy() throws Exception {
        java.util.Map<String, String> answers = new HashMap<>();
        answers.put("requestIntimacyInfoListV2", "{\"a\":[{\"a\":3002,\"b\":5},{\"a\":3003,\"b\":80}]}");
        ImStandIn.receiveC2CText("3003", "Cat", "hi");
        aSecondLater();
        ImStandIn.receiveC2CText("3002", "Dan", "yo");
        MainActivity a = ChatTests.open(MainActivity.class, null);
        BackendStub stub = AppTests.backend(answers);
        a.onNavSelected(3);
        conversations(a).getRefreshLayout().autoRefresh();
        AppTests.waitUntil(() -> !stub.requests("requestIntimacyInfoListV2").isEmpty());
        a.findViewById(R.id.sortLayout).performClick();
        RecyclerView options = ShadowDialog.getLatestDialog().findViewById(R.id.mRecyclerView);
        ChatTests.layout(options);
        options.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppTests.waitUntil(() -> rows(a).size() == 2 && "3003".equals(rows(a).get(0).getC2cUserID()));
        assertEquals(80, rows(a).get(0).getIntimacyNum());
    }

    /** A fate-angel message's row shows its text as the management list does, not its JSON. */
    @Test
    public void fateAngelRowShowsItsText() {
        String angel = "{\"msgType\":\"FateAngel\",\"body\":{\"type\":1,\"textContent\":\"缘分天使为你牵线\",\"shortTips\":\"牵线\",\"expireTime\":600}}";
        ImStandIn.receiveC2CMessage("2002", "Ann", null,
                V2TIMManager.getMessageManager().createCustomMessage(angel.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        MainActivity a = openMessagesTab();
        AppTests.waitUntil(() -> rows(a).size() == 1);
        RecyclerView rv = conversations(a).getView().findViewById(R.id.mRecyclerView);
        ChatTests.layout(rv);
        android.widget.TextView content = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.conversationContentTv);
        assertEquals("缘分天使为你牵线", content.getText().toString());
    }

    /** Taps the tab's row at position i. */
    public static void tapRow(MainActivity a, int i) {
        RecyclerView rv = conversations(a).getView().findViewById(R.id.mRecyclerView);
        ChatTests.layout(rv);
        rv.findViewHolderForAdapterPosition(i).itemView.performClick();
    }

    /** The 聊天 tab's badge follows IM's total unread: it shows what arrives and goes when "clear unread" marks all read. */
    @Test
    public void tabBadgeFollowsImUnread() {
        MainActivity a = openMessagesTab();
        ImStandIn.receiveC2CText("2002", "Ann", "hi");
        ImStandIn.receiveC2CText("2002", "Ann", "hello?");
        android.view.ViewGroup nav = a.findViewById(R.id.btmNavLayout);
        android.widget.TextView badge = null;
        for (int i = 0; i < nav.getChildCount(); i++) {
            android.view.View item = nav.getChildAt(i);
            if (item instanceof zyxd.ycm.live.ui.view.btm_nav_view.BtmNavItemView && ((zyxd.ycm.live.ui.view.btm_nav_view.BtmNavItemView) item).getTabId() == 3) {
                badge = (android.widget.TextView) ((android.view.ViewGroup) item).getChildAt(1);
            }
        }
        android.widget.TextView shown = badge;
        AppTests.waitUntil(() -> shown.getVisibility() == android.view.View.VISIBLE && "2".contentEquals(shown.getText()));
        pickMoreMenu(a, 0);
        AppTests.waitUntil(() -> shown.getVisibility() == android.view.View.GONE);
    }

    /** A family group's row opens its family chat; a gift in it shows as "[礼物]", not as its JSON. */
    @Test
    public void groupRowOpensTheFamilyChat() {
        String gift = "{\"videoGift\":{\"data\":\"{}\"}}";
        ImStandIn.receiveGroupMessage("g77", "2002", "Bob",
                V2TIMManager.getMessageManager().createCustomMessage(gift.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        MainActivity a = openMessagesTab();
        AppTests.waitUntil(() -> rows(a).size() == 1);
        assertEquals("[礼物]", rows(a).get(0).getContent());
        tapRow(a, 0);
        android.content.Intent next = AppTests.nextStarted(a);
        assertEquals(zyxd.fish.chat.ui.FamilyChatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("g77", next.getStringExtra("chat_group_id_tx"));
    }

    /** Taps the header row where v is drawn, as a finger does (the tab's pager is still mid-scroll here, so the row itself takes the touch). */
    static void tap(android.view.View row, android.view.View v) {
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        for (android.view.View p = v; p != row; p = (android.view.View) p.getParent()) {
            x += p.getLeft();
            y += p.getTop();
        }
        row.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        row.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, x, y, 0));
        AppTests.waitUntil(() -> true);
    }

    /** The header's sort and filter icons each show a picture and each take a tap where drawn: the sort icon opens the filter dialog, the filter icon its panel. */
    @Test
    public void headerSortAndFilterIconsAreBothTappable() {
        MainActivity a = openMessagesTab();
        android.view.ViewGroup sort = a.findViewById(R.id.sortLayout);
        android.view.View header = sort;
        while (!(header.getParent() instanceof com.google.android.material.appbar.AppBarLayout)) header = (android.view.View) header.getParent();
        android.widget.ImageView filter = header.findViewById(R.id.disturbIcon);
        assertTrue(((android.widget.ImageView) sort.getChildAt(0)).getDrawable() != null && filter.getDrawable() != null);
        tap(header, sort);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet != null && sheet.isShowing() && sheet.findViewById(R.id.mRecyclerView) != null);
        sheet.dismiss();
        tap(header, filter);
        assertTrue(a.findViewById(R.id.filtrateWaitMeTv).isShown());
    }
}
