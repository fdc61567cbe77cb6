package zyxd.fish.chat.ui;

import com.tencent.imsdk.v2.ImStandIn;
import com.tencent.imsdk.v2.V2TIMMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import backend.BackendStub;
import testsupport.AppTests;
import zyxd.fish.chat.data.bean.MessageOptionItem;
import zyxd.fish.chat.data.bean.MsgBean;

import android.Manifest;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;


import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import zyxd.fish.chat.R;
import zyxd.fish.chat.data.bean.MsgSendDealErrorEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;
import static zyxd.fish.chat.ui.ChatTests.PEER;

@RunWith(RobolectricTestRunner.class)
public class SingleChatActivityTest {
    BackendStub stub;

    @After
    public void tearDown() {
        ChatTests.closeAll();
    }

    @Before
    public void setUp() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Map<String, String> answers = new HashMap<>();
        answers.put("sendImMessageV2", "{\"e\":3}");
        stub = AppTests.backend(answers);
        ChatTests.login(1);
    }

    /** J23: two texts typed and sent show in the page's list and in the IM stand-in, each checked by the server first. */
    @Test
    public void sendsTwoTexts() {
        SingleChatActivity a = ChatTests.openChat(PEER);
        ChatTests.type(a, "hello");
        ChatTests.type(a, "second");
        AppTests.waitUntil(() -> ChatTests.imTexts(PEER).size() == 2);
        assertTrue(ChatTests.imTexts(PEER).containsAll(Arrays.asList("hello", "second")));
        AppTests.waitUntil(() -> ChatTests.rowTexts(a).size() == 2);
        assertEquals(Arrays.asList("hello", "second"), ChatTests.rowTexts(a));
        assertEquals(2, stub.requests("sendImMessageV2").size());
        assertTrue(stub.requests("sendImMessageV2").get(0).body.contains("\"d\":\"hello\""));
    }

    /** The input panel does not hand blank text on: nothing is checked, sent or listed. */
    @Test
    public void blankTextIsNotSent() {
        SingleChatActivity a = ChatTests.openChat(PEER);
        ChatTests.type(a, "   ");
        AppTests.waitUntil(() -> true);
        assertEquals(0, stub.requests("sendImMessageV2").size());
        assertTrue(ChatTests.rowTexts(a).isEmpty());
        assertTrue(ChatTests.imHistory(PEER).isEmpty());
    }

    /** A message the peer sends while the page is open shows in its list. */
    @Test
    public void incomingMessageShows() {
        SingleChatActivity a = ChatTests.openChat(PEER);
        ImStandIn.receiveC2CText(String.valueOf(PEER), "Ann", "hi there");
        AppTests.waitUntil(() -> ChatTests.rowTexts(a).contains("hi there"));
    }

    /** J23: each row shows its sender: the peer's avatar left of the peer's text, the user's own right of his; rows scrolled back into view show one frame each. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h760dp")
    public void rowsShowTheirSendersOnTheirSides() {
        SingleChatActivity a = ChatTests.openChat(PEER);
        for (int i = 1; i <= 12; i++) ImStandIn.receiveC2CText(String.valueOf(PEER), "Mira", "Hej " + i);
        AppTests.waitUntil(() -> ChatTests.rowTexts(a).size() == 12);
        ChatTests.type(a, "Hi Mira");
        android.view.View decor = a.getWindow().getDecorView();
        AppTests.waitUntil(() -> ChatTests.withText(decor, "Hej 12") != null && ChatTests.withText(decor, "Hi Mira") != null);
        android.view.View peer = ChatTests.withText(decor, "Hej 12"), own = ChatTests.withText(decor, "Hi Mira");
        android.view.View peerAvatar = ChatTests.frameOf(peer).findViewById(R.id.chatAvatarIv), ownAvatar = ChatTests.frameOf(own).findViewById(R.id.chatAvatarIv);
        assertTrue(peerAvatar.isShown() && ownAvatar.isShown() && peerAvatar.getWidth() > 0);
        assertTrue(ChatTests.screenX(peerAvatar) < ChatTests.screenX(peer));
        assertTrue(ChatTests.screenX(ownAvatar) > ChatTests.screenX(own));
        androidx.recyclerview.widget.RecyclerView list = a.findViewById(R.id.messageList);
        list.scrollToPosition(0);
        AppTests.waitUntil(() -> ChatTests.withText(decor, "Hej 1") != null);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof zyxd.fish.chat.adapter.BaseCommonMessageLayout) assertEquals(1, ((android.view.ViewGroup) list.getChildAt(i)).getChildCount());
        }
    }

    /** J23/J31: a reply shows what it quotes under its text: the user's replies to Mira's text and GIF on his side, Mira's reply to him on hers; once he recalls the quoted text her quote reads 回复消息已撤回. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h760dp")
    public void repliesShowWhatTheyQuote() throws Exception {
        SingleChatActivity a = ChatTests.openChat(PEER);
        com.tencent.imsdk.v2.V2TIMMessageManager im = com.tencent.imsdk.v2.V2TIMManager.getMessageManager();
        ImStandIn.receiveC2CText(String.valueOf(PEER), "Mira", "lucky you, I only saw clouds");
        java.io.File gifFile = java.io.File.createTempFile("emote", ".gif");
        ImStandIn.receiveC2CMessage(String.valueOf(PEER), "Mira", "", im.createCustomMessage(
                ("{\"businessID\":\"Custom_GIF\",\"data\":\"{\\\"url\\\":\\\"" + gifFile.getPath() + "\\\",\\\"type\\\":1}\"}").getBytes()));
        androidx.recyclerview.widget.RecyclerView list = a.findViewById(R.id.messageList);
        AppTests.waitUntil(() -> ChatTests.withText(list, "lucky you, I only saw clouds") != null);
        ChatTests.choose(a, ChatTests.withText(list, "lucky you, I only saw clouds"), "回复");
        ChatTests.type(a, "Clouds again? Come north in March");
        AppTests.waitUntil(() -> ChatTests.withText(list, "Mira: lucky you, I only saw clouds") != null);
        android.view.View reply = ChatTests.withText(list, "Clouds again? Come north in March"), quote = ChatTests.withText(list, "Mira: lucky you, I only saw clouds");
        assertTrue(ChatTests.frameOf(quote) == ChatTests.frameOf(reply) && quote.isShown());
        tap(a, list); // the first touch on the list closes the input the reply opened
        android.view.View gif = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            android.view.View picture = list.getChildAt(i).findViewById(R.id.msgImageIv);
            if (picture != null && picture.isShown()) gif = picture;
        }
        ChatTests.choose(a, gif, "回复");
        ChatTests.type(a, "Ha, that one again");
        AppTests.waitUntil(() -> ChatTests.withText(list, "Mira: [动画表情]") != null);
        MsgBean mine = ChatTests.rows(a).get(3); // after the user-info card and Mira's text and GIF
        V2TIMMessage answer = im.createTextMessage("March it is");
        answer.setCloudCustomData("{\"replayData\":{\"type\":1,\"content\":\"Clouds again? Come north in March\",\"nickName\":\"me\",\"userId\":\"1001\",\"msgId\":\"" + mine.getImMessage().getMsgID() + "\"}}");
        ImStandIn.receiveC2CMessage(String.valueOf(PEER), "Mira", "", answer);
        AppTests.waitUntil(() -> ChatTests.withText(list, "me: Clouds again? Come north in March") != null);
        assertTrue(ChatTests.frameOf(ChatTests.withText(list, "me: Clouds again? Come north in March")) == ChatTests.frameOf(ChatTests.withText(list, "March it is")));
        tap(a, list);
        ChatTests.choose(a, ChatTests.withText(list, "Clouds again? Come north in March"), "撤回");
        android.app.AlertDialog confirm = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        FamilyChatActivityTest.tap(confirm, confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        AppTests.waitUntil(() -> ChatTests.withText(list, "回复消息已撤回") != null);
        assertTrue(ChatTests.frameOf(ChatTests.withText(list, "回复消息已撤回")) == ChatTests.frameOf(ChatTests.withText(list, "March it is")));
    }

    /** A quoted voice reads "nick: [语音]"; a quote of a kind no renderer draws reads 不支持的回复类型. */
    @Test
    public void quotesOfAVoiceAndOfAnUnknownKindReadAsWords() {
        SingleChatActivity a = ChatTests.openChat(PEER);
        for (int type : new int[]{3, 9}) {
            V2TIMMessage answer = com.tencent.imsdk.v2.V2TIMManager.getMessageManager().createTextMessage("reply " + type);
            answer.setCloudCustomData("{\"replayData\":{\"type\":" + type + ",\"content\":\"4\",\"nickName\":\"me\",\"userId\":\"1001\",\"msgId\":\"m" + type + "\"}}");
            ImStandIn.receiveC2CMessage(String.valueOf(PEER), "Mira", "", answer);
        }
        android.view.View list = a.findViewById(R.id.messageList);
        AppTests.waitUntil(() -> ChatTests.withText(list, "me: [语音]") != null && ChatTests.withText(list, "不支持的回复类型") != null);
        assertTrue(ChatTests.frameOf(ChatTests.withText(list, "不支持的回复类型")) == ChatTests.frameOf(ChatTests.withText(list, "reply 9")));
    }

    /** J31: replying to Mira's photo shows her name and the photo over the input; the reply's row quotes it as a picture. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h760dp")
    public void replyingToAPhotoShowsItOverTheInput() throws Exception {
        SingleChatActivity a = ChatTests.openChat(PEER);
        android.graphics.Bitmap red = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        red.eraseColor(android.graphics.Color.RED);
        java.io.File png = java.io.File.createTempFile("photo", ".png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
            red.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        ImStandIn.receiveC2CMessage(String.valueOf(PEER), "Mira", "", com.tencent.imsdk.v2.V2TIMManager.getMessageManager().createImageMessage(png.getPath()));
        AppTests.waitUntil(() -> a.findViewById(R.id.msgImageIv) != null && a.findViewById(R.id.msgImageIv).isShown());
        ChatTests.choose(a, a.findViewById(R.id.msgImageIv), "回复");
        android.view.ViewGroup bar = a.findViewById(R.id.replyLayout);
        AppTests.waitUntil(() -> bar.findViewById(R.id.tv_content) != null && ((ImageView) bar.findViewById(R.id.tv_content)).getDrawable() != null);
        assertTrue(bar.isShown() && bar.findViewById(R.id.tv_content).isShown() && !a.findViewById(R.id.replyTv).isShown());
        assertEquals("Mira", ((TextView) bar.findViewById(R.id.tv_name)).getText().toString());
        ChatTests.type(a, "Where was this?");
        AppTests.waitUntil(() -> ChatTests.withText(a.findViewById(R.id.messageList), "Mira: [图片]") != null);
        assertTrue(!bar.isShown());
    }

    /** J31: long-pressing an own message offers recall; after the confirm, IM revokes it and the row shows it as recalled. */
    @Test
    public void recallFromMenu() {
        SingleChatActivity a = ChatTests.openChat(PEER);
        ChatTests.type(a, "oops");
        AppTests.waitUntil(() -> ChatTests.imTexts(PEER).size() == 1);
        AppTests.waitUntil(() -> ChatTests.rows(a).get(ChatTests.rows(a).size() - 1).getImMessage().getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC);
        androidx.recyclerview.widget.RecyclerView list = a.findViewById(R.id.messageList);
        ChatTests.layout(list);
        TextView row = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.msgRightTv);
        row.performLongClick();
        android.view.ViewGroup menu = (android.view.ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        List<CharSequence> offered = new ArrayList<>();
        for (int i = 0; i < menu.getChildCount(); i++) offered.add(((TextView) menu.getChildAt(i)).getText().toString());
        assertEquals(Arrays.asList("复制", "撤回", "回复"), offered);
        menu.getChildAt(1).performClick();
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppTests.waitUntil(() -> ChatTests.imTexts(PEER).isEmpty());
        AppTests.waitUntil(() -> {
            ChatTests.layout(list);
            return "你撤回了一条消息".contentEquals(((TextView) list.getChildAt(list.getChildCount() - 1).findViewById(R.id.msgRightTv)).getText());
        });
        assertEquals("撤回消息成功", ShadowToast.getTextOfLatestToast());
    }

    static boolean speaking(SingleChatActivity a) {
        for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof zyxd.fish.chat.dialog.SpeakDialog) return true;
        }
        return false;
    }

    /** The input bar's voice button swaps the text field for the hold-to-talk button, which gets a touch. */
    static android.view.View holdToTalk(SingleChatActivity a) {
        a.findViewById(R.id.voiceIv).performClick();
        android.view.View speak = a.findViewById(R.id.speakTv);
        assertEquals(android.view.View.VISIBLE, speak.getVisibility());
        assertEquals(android.view.View.GONE, a.findViewById(R.id.inputEt).getVisibility());
        return speak;
    }

    static void touch(android.view.View v, int action) {
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, 0f, 0f, 0));
    }

    /** J24: holding the voice button over a second records, and releasing it sends the recording as an IM sound message. */
    @Test
    public void heldVoiceIsSent() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        SingleChatActivity a = ChatTests.openChat(PEER);
        android.view.View speak = holdToTalk(a);
        touch(speak, android.view.MotionEvent.ACTION_DOWN);
        AppTests.waitUntil(() -> speaking(a));
        Thread.sleep(1200);
        touch(speak, android.view.MotionEvent.ACTION_UP);
        AppTests.waitUntil(() -> ChatTests.imHistory(PEER).size() == 1);
        V2TIMMessage sent = ChatTests.imHistory(PEER).get(0);
        assertEquals(V2TIMMessage.V2TIM_ELEM_TYPE_SOUND, sent.getElemType());
        assertTrue(sent.getSoundElem().getDuration() >= 1);
        assertEquals(V2TIMMessage.V2TIM_ELEM_TYPE_SOUND, ChatTests.rows(a).get(ChatTests.rows(a).size() - 1).getImMessage().getElemType());
    }

    /** A press released within a second is dropped: nothing is checked or sent. */
    @Test
    public void shortVoiceIsDropped() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        SingleChatActivity a = ChatTests.openChat(PEER);
        android.view.View speak = holdToTalk(a);
        touch(speak, android.view.MotionEvent.ACTION_DOWN);
        AppTests.waitUntil(() -> speaking(a));
        touch(speak, android.view.MotionEvent.ACTION_UP);
        AppTests.waitUntil(() -> !speaking(a));
        assertTrue(ChatTests.imHistory(PEER).isEmpty());
        assertEquals(0, stub.requests("sendImMessageV2").size());
    }

    /** J25: below the intimacy the peer's page info asks for, the photo button opens no picker; the host shows the unlock tip, whose confirm turns to gifts. */
    @Test
    public void photoNeedsIntimacy() {
        stub.answer("getImpageinfo", "{\"r\":5,\"u\":10}");
        SingleChatActivity a = ChatTests.openChatOverMain(stub, PEER);
        AppTests.waitUntil(() -> a.getPageInfo() != null);
        a.findViewById(R.id.imageIv).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        android.app.AlertDialog tip = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(tip).getMessage().toString().startsWith("亲密度达10°C"));
        int giftLoads = stub.requests("giftList").size();
        tip.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppTests.waitUntil(() -> stub.requests("giftList").size() > giftLoads);
    }

    /** J23: a chat opened with quick replies in the page info fetches the user's hello config; with texts in it the row leads with "发送快捷消息"; a tapped hello is sent. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h760dp")
    public void quickHellosFollowTheHelloConfig() throws Exception {
        stub.answer("getImpageinfo", "{\"quickReplyTextList\":[\"Hej Mira!\",\"Fika this week?\"]}");
        stub.answer("myHelloContentCfg", "{\"c1\":[{}]}");
        SingleChatActivity a = ChatTests.openChatOverMain(stub, PEER);
        android.view.ViewGroup row = (android.view.ViewGroup) ((android.view.ViewGroup) a.findViewById(R.id.mQuickHelloLayout)).getChildAt(0);
        AppTests.waitUntil(() -> row.getChildCount() == 3);
        assertEquals("发送快捷消息", ((TextView) row.getChildAt(0)).getText().toString());
        assertEquals("Fika this week?", ((TextView) row.getChildAt(2)).getText().toString());
        tap(a, row.getChildAt(2));
        AppTests.waitUntil(() -> ChatTests.imTexts(PEER).contains("Fika this week?"));
    }

    /** J23: quick hellos show on a first visit and hide at the first send; a chat the user has written in shows none when opened again, though the page info offers them. */
    @Test
    public void quickHellosStayHiddenOnceTheUserHasWritten() {
        stub.answer("getImpageinfo", "{\"quickReplyTextList\":[\"Hi Sven\",\"Ski trip?\"]}");
        stub.answer("myHelloContentCfg", "{\"c1\":[{}]}");
        SingleChatActivity first = ChatTests.openChatOverMain(stub, PEER);
        AppTests.waitUntil(() -> first.findViewById(R.id.mQuickHelloLayout).isShown());
        ChatTests.type(first, "Hej Sven");
        AppTests.waitUntil(() -> !first.findViewById(R.id.mQuickHelloLayout).isShown() && ChatTests.imTexts(PEER).contains("Hej Sven"));
        int configs = stub.requests("myHelloContentCfg").size();
        SingleChatActivity again = ChatTests.openChat(PEER);
        AppTests.waitUntil(() -> stub.requests("myHelloContentCfg").size() > configs);
        AppTests.waitUntil(() -> true);
        assertTrue(!again.findViewById(R.id.mQuickHelloLayout).isShown());
    }

    /** With enough intimacy the photo button opens the gallery picker. */
    @Test
    public void photoPickerOpensWithEnoughIntimacy() {
        stub.answer("getImpageinfo", "{\"r\":20,\"u\":10}");
        SingleChatActivity a = ChatTests.openChat(PEER);
        AppTests.waitUntil(() -> a.getPageInfo() != null);
        a.findViewById(R.id.imageIv).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
    }

    /** J29: inviting the peer to a personality test posts the invite and shows the server's answer. */
    @Test
    public void personalityTestInvite() {
        stub.answer("personalityTestInvite", "{\"code\":0,\"msg\":\"邀请已发送\",\"data\":null}");
        SingleChatActivity a = ChatTests.openChat(PEER);
        a.onMorePersonalityTest("https://example.invalid/test");
        AppTests.waitUntil(() -> "邀请已发送".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("{\"a\":1001,\"b\":2002}", stub.requests("personalityTestInvite").get(0).body);
    }

    /** J30: the peer's intimacy (getIntimacy) sets the toolbar level and shows its bubble tip. */
    @Test
    public void intimacyLevelAndTip() {
        stub.answer("getIntimacy", "{\"intimacy\":36,\"intimacyLevel\":2,\"nextIntimacy\":100,\"bubbleTip\":\"亲密度+1\"}");
        SingleChatActivity a = ChatTests.openChat(PEER);
        TextView tip = a.findViewById(R.id.intimacyTipsTv);
        AppTests.waitUntil(() -> "亲密度+1".contentEquals(tip.getText()));
        ImageView level = a.findViewById(R.id.intimacyLvIv);
        assertEquals(R.mipmap.comyuai_chat_intimacy_lv_2, shadowOf(level.getDrawable()).getCreatedFromResId());
    }

    public static class SendErrors {
        public final List<MsgSendDealErrorEvent> got = new ArrayList<>();

        @Subscribe
        public void on(MsgSendDealErrorEvent e) {
            got.add(e);
        }
    }

    /** J29: a truth question goes to the server through the page's host; a refusal other than code 5 is reported as a send error. */
    @Test
    public void truthQuestionIsPosted() {
        stub.answer("sendTrueWord", "{\"code\":3,\"msg\":\"次数已用完\",\"data\":null}");
        SingleChatActivity a = ChatTests.openChatOverMain(stub, PEER);
        SendErrors errors = new SendErrors();
        EventBus.getDefault().register(errors);
        try {
            a.onTruthSend();
            AppTests.waitUntil(() -> !errors.got.isEmpty());
            assertEquals("{\"a\":1001,\"b\":2002,\"c\":1}", stub.requests("sendTrueWord").get(0).body);
            assertEquals(3, errors.got.get(0).getCode());
            assertEquals("次数已用完", errors.got.get(0).getMsg());
        } finally {
            EventBus.getDefault().unregister(errors);
        }
    }

    /** The server's check refuses a text (a non-zero code): it is not handed to IM and the server's reason is shown. */
    @Test
    public void refusedTextIsNotSent() {
        stub.answer("sendImMessageV2", "{\"code\":5,\"msg\":\"余额不足\",\"data\":null}");
        SingleChatActivity a = ChatTests.openChat(PEER);
        ChatTests.type(a, "hello");
        AppTests.waitUntil(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        AppTests.waitUntil(() -> true);
        assertTrue(ChatTests.imHistory(PEER).isEmpty());
    }

    /** A text the check flags (t) goes out as the server's replacement (u), the original kept as violationContent. */
    @Test
    public void flaggedTextGoesOutReplaced() {
        stub.answer("sendImMessageV2", "{\"t\":true,\"u\":\"[内容违规]\",\"u1\":false}");
        SingleChatActivity a = ChatTests.openChat(PEER);
        ChatTests.type(a, "my phone is 123");
        AppTests.waitUntil(() -> ChatTests.imHistory(PEER).size() == 1);
        V2TIMMessage sent = ChatTests.imHistory(PEER).get(0);
        assertEquals("[内容违规]", sent.getTextElem().getText());
        assertTrue(sent.getCloudCustomData(), sent.getCloudCustomData().contains("my phone is 123"));
    }

    /** Recalling the peer's message is refused by IM and the page says so; the message stays. */
    @Test
    public void peerMessageCannotBeRecalled() {
        SingleChatActivity a = ChatTests.openChat(PEER);
        ImStandIn.receiveC2CText(String.valueOf(PEER), "Ann", "hi there");
        AppTests.waitUntil(() -> ChatTests.rowTexts(a).contains("hi there"));
        MsgBean row = ChatTests.rows(a).get(ChatTests.rows(a).size() - 1);
        a.onMessageMenuClick(row, MessageOptionItem.MessageOptionRecall.INSTANCE, null);
        AppTests.waitUntil(() -> "撤回消息失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList("hi there"), ChatTests.imTexts(PEER));
    }

    /** A permanently banned peer closes the page with a notice. */
    @Test
    public void bannedPeerClosesTheChat() {
        stub.answer("getImpageinfo", "{\"isRemoveUser\":true,\"r\":50}");
        SingleChatActivity a = ChatTests.openChat(PEER);
        AppTests.waitUntil(a::isFinishing);
        assertEquals("对方已被永久封禁", ShadowToast.getTextOfLatestToast());
    }

    /** No intimacy at all is refused even when the page asks for none. */
    @Test
    public void photoRefusedWithoutAnyIntimacy() {
        stub.answer("getImpageinfo", "{\"r\":0,\"u\":0}");
        SingleChatActivity a = ChatTests.openChat(PEER);
        AppTests.waitUntil(() -> a.getPageInfo() != null);
        a.findViewById(R.id.imageIv).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** J31: a message the peer recalls is shown as recalled in the list. */
    @Test
    public void peerRecallShowsAsRecalled() {
        SingleChatActivity a = ChatTests.openChat(PEER);
        V2TIMMessage hi = ImStandIn.receiveC2CText(String.valueOf(PEER), "Ann", "hi there");
        AppTests.waitUntil(() -> ChatTests.rowTexts(a).contains("hi there"));
        ImStandIn.receiveRevoke(hi.getMsgID(), String.valueOf(PEER));
        androidx.recyclerview.widget.RecyclerView list = a.findViewById(R.id.messageList);
        AppTests.waitUntil(() -> {
            ChatTests.layout(list);
            TextView row = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.msgLeftTv);
            return "对方撤回了一条消息".contentEquals(row.getText());
        });
    }

    /** The chat page leads with the peer's user-info card (the local type-11 message), filled from the page info. */
    @Test
    public void userInfoCardShowsThePageInfo() {
        stub.answer("getImpageinfo", "{\"age\":22,\"city\":\"杭州\"}");
        SingleChatActivity a = ChatTests.openChatOverMain(stub, PEER);
        androidx.recyclerview.widget.RecyclerView list = a.findViewById(R.id.messageList);
        AppTests.waitUntil(() -> {
            ChatTests.layout(list);
            TextView city = list.getChildCount() == 0 ? null : list.getChildAt(0).findViewById(R.id.userInfoTv2);
            return city != null && "所在城市：杭州".contentEquals(city.getText());
        });
    }

    /** The peer's page info with a notice (g) shows the notice bar over the chat, reading that notice. */
    @Test
    public void peerNoticeShowsInTheNoticeBar() {
        stub.answer("getImpageinfo", "{\"g\":\"请勿轻信转账\"}");
        SingleChatActivity a = ChatTests.openChat(PEER);
        TextView notice = a.findViewById(R.id.noticeContentTv);
        AppTests.waitUntil(() -> "请勿轻信转账".contentEquals(notice.getText()));
        assertTrue("the notice bar is hidden", a.findViewById(R.id.noticeLayout).isShown());
        assertTrue(notice.isShown());
    }

    /** A card the peer sends (custom data marked Custom_Card, type 58) is drawn by its provider with its title and content, not as [消息]. */
    @Test
    public void peerCardShowsItsTitleAndContent() {
        SingleChatActivity a = ChatTests.openChat(PEER);
        String card = "{\"businessID\":\"Custom_Card\",\"body\":{\"title\":\"心动卡片\",\"content\":\"今晚一起听歌吧\"}}";
        ImStandIn.receiveC2CMessage(String.valueOf(PEER), "Ann", "",
                com.tencent.imsdk.v2.V2TIMManager.getMessageManager().createCustomMessage(card.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        androidx.recyclerview.widget.RecyclerView list = a.findViewById(R.id.messageList);
        AppTests.waitUntil(() -> {
            ChatTests.layout(list);
            android.view.View row = list.getChildCount() == 0 ? null : list.getChildAt(list.getChildCount() - 1);
            TextView title = row == null ? null : row.findViewById(R.id.titleTv);
            TextView content = row == null ? null : row.findViewById(R.id.contentTv);
            return title != null && "心动卡片".contentEquals(title.getText()) && "今晚一起听歌吧".contentEquals(content.getText().toString());
        });
        // A card without its own colours takes the provider's defaults.
        TextView title = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.titleTv);
        assertEquals(0xFFFE5A85, title.getCurrentTextColor());
    }

    /** J29: answering the page's question entry posts the question for this peer through the host; success hides the entry. */
    @Test
    public void questionAnsweredHidesTheEntry() {
        stub.answer("getImpageinfo", "{\"j1\":{\"a\":true,\"b\":\"q1\",\"c\":\"7\",\"d\":\"x\"}}");
        stub.answer("requestQuestion", "{}");
        SingleChatActivity a = ChatTests.openChatOverMain(stub, PEER);
        AppTests.waitUntil(() -> a.getPageInfo() != null);
        ((zyxd.fish.chat.widget.ChatInputLayout) a.findViewById(R.id.inputLayout)).showQuestionEntry();
        a.onQAClick();
        AppTests.waitUntil(() -> a.findViewById(R.id.questionEntry).getVisibility() == android.view.View.GONE);
        String body = stub.requests("requestQuestion").get(0).body;
        assertTrue(body, body.contains("\"a\":1001") && body.contains("\"b\":2002") && body.contains("\"c\":\"7\""));
    }

    /** J26, J29: each panel a finger opens shows on screen below the text field, with animations off too: the more panel, whose personality-test entry takes a tap; after back the face panel, which shows each emoji as its picture, the token's own colour. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void panelsShowOnScreenAndTakeTaps() throws Exception {
        stub.answer("moreFunctionConfig", "[{\"id\":2,\"type\":2,\"name\":\"性格测试\"}]");
        SingleChatActivity a = ChatTests.openChat(PEER);
        android.view.View root = a.getWindow().getDecorView();
        android.graphics.Bitmap screen = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(screen));
        new java.io.File("target/screens").mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream("target/screens/chat-input-bar.png")) {
            screen.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        androidx.recyclerview.widget.RecyclerView grid = a.findViewById(R.id.moreLayout).findViewById(R.id.mRecyclerView);
        AppTests.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 1);
        // Animations off, as a device may have them (Robolectric sets the scale back for the next test): a slide ends at its first frame.
        android.animation.ValueAnimator.setDurationScale(0f);
        tap(a, a.findViewById(R.id.moreMenuIv));
        assertTrue(shownBelowInput(a, grid));
        tap(a, grid.getChildAt(0));
        AppTests.waitUntil(() -> !stub.requests("personalityTestInvite").isEmpty());
        a.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        tap(a, a.findViewById(R.id.moreMenuIv));
        assertTrue(shownBelowInput(a, grid));
        a.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        tap(a, a.findViewById(R.id.inputFaceIv));
        androidx.recyclerview.widget.RecyclerView faces = null;
        for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof FaceFragment && f.getView() != null) faces = f.getView().findViewById(R.id.mRecyclerView);
        }
        assertTrue(shownBelowInput(a, faces));
        ChatTests.layout(faces);
        TextView smile = faces.getChildAt(0).findViewById(R.id.tvChatEmoji);
        android.text.style.ImageSpan[] spans = ((android.text.Spanned) smile.getText()).getSpans(0, smile.length(), android.text.style.ImageSpan.class);
        assertEquals(1, spans.length);
        android.graphics.Bitmap picture = ((android.graphics.drawable.BitmapDrawable) spans[0].getDrawable()).getBitmap();
        assertEquals(0xFFF5C518, picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));
        android.graphics.Bitmap panel = android.graphics.Bitmap.createBitmap(faces.getWidth(), 200, android.graphics.Bitmap.Config.ARGB_8888);
        faces.draw(new android.graphics.Canvas(panel));
        try (java.io.FileOutputStream out = new java.io.FileOutputStream("target/screens/chat-face-panel.png")) {
            panel.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** A finger's tap on v where it is drawn, handed to the page as the screen hands it; then the panel's slide and its controller's 20 ms timer (real time) run out. */
    static void tap(android.app.Activity a, android.view.View v) throws InterruptedException {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        a.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        a.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Thread.sleep(100);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Whether v lies wholly on the screen, below the text field (which is on screen too). */
    static boolean shownBelowInput(android.app.Activity a, android.view.View v) {
        int[] panel = new int[2], input = new int[2];
        v.getLocationOnScreen(panel);
        a.findViewById(R.id.inputEt).getLocationOnScreen(input);
        return input[1] >= 0 && input[1] + a.findViewById(R.id.inputEt).getHeight() <= panel[1]
                && panel[1] + v.getHeight() <= a.getWindow().getDecorView().getHeight();
    }

    /** A peer who asks for a pay warning: the gift button first asks the user who never recharged, and goes on to the gifts when agreed. */
    @Test
    public void payWarningComesBeforeTheGifts() {
        stub.answer("getImpageinfo", "{\"isPayWarn\":true}");
        SingleChatActivity a = ChatTests.openChatOverMain(stub, PEER);
        AppTests.waitUntil(() -> a.getPageInfo() != null);
        a.findViewById(R.id.giftIv).performClick();
        android.app.AlertDialog tip = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(tip).getMessage().toString().startsWith("你还没有充值"));
        assertEquals(0, stub.requests("giftList").size());
        tip.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppTests.waitUntil(() -> stub.requests("giftList").size() == 1);
    }

    /** The video button asks the page's host to call the peer: the call's checks begin (the server's clock). */
    @Test
    public void videoButtonStartsTheCallChecks() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        SingleChatActivity a = ChatTests.openChatOverMain(stub, PEER);
        a.findViewById(R.id.videoIv).performClick();
        AppTests.waitUntil(() -> !stub.requests("requestServerTime").isEmpty());
    }

    /** The host answers the page's banner request with the chat page's banners (getBannerList c). */
    @Test
    public void chatBannersShow() {
        stub.answer("getBannerList", "{\"c\":[{\"img\":\"http://127.0.0.1/b.png\",\"title\":\"活动\",\"url\":\"http://127.0.0.1/a\",\"jumpType\":1}]}");
        SingleChatActivity a = ChatTests.openChatOverMain(stub, PEER);
        AppTests.waitUntil(() -> a.findViewById(R.id.activityBannerFl).getVisibility() == android.view.View.VISIBLE);
    }

    /** An answer refused for want of coins (code 5) brings up the recharge offer, which asks for the recharge options. */
    @Test
    public void questionWithoutCoinsOffersRecharge() {
        stub.answer("getImpageinfo", "{\"j1\":{\"a\":true,\"b\":\"q1\",\"c\":\"7\",\"d\":\"x\"}}");
        stub.answer("requestQuestion", "{\"code\":5,\"msg\":\"金币不足\",\"data\":null}");
        SingleChatActivity a = ChatTests.openChatOverMain(stub, PEER);
        AppTests.waitUntil(() -> a.getPageInfo() != null && a.findViewById(R.id.questionEntry).getVisibility() == android.view.View.VISIBLE);
        a.findViewById(R.id.questionEntry).performClick();
        AppTests.waitUntil(() -> !stub.requests("getRechargeInfo").isEmpty());
    }

    /** With another user's messages unread, the page's "next" button switches to that chat. */
    @Test
    public void nextUnreadConversationOpens() {
        ImStandIn.receiveC2CText("2003", "Bob", "yo");
        zyxd.ycm.live.ui.main.MainActivity main = ChatTests.open(zyxd.ycm.live.ui.main.MainActivity.class, null);
        main.onNavSelected(3);
        AppTests.waitUntil(() -> zyxd.ycm.live.ui.main.chat.ChatFragmentTest.rows(main).size() == 1);
        SingleChatActivity a = ChatTests.openChat(PEER);
        android.view.View operation = a.findViewById(R.id.mChatOperationLayout);
        AppTests.waitUntil(() -> operation.findViewById(R.id.newUnReadLayout).getVisibility() == android.view.View.VISIBLE);
        ChatTests.userPause(); // the chat tab's refresh holds ClickThrottle's 300 ms window
        operation.findViewById(R.id.nextConversationIv).performClick();
        Intent next = ChatTests.started(a, SingleChatActivity.class);
        assertEquals(2003L, next.getLongExtra("chat_user_id", 0));
    }

    /** "添加快捷消息" (no hellos set yet) opens the hello editor. */
    @Test
    public void addQuickHellosOpensTheHelloEditor() {
        stub.answer("getImpageinfo", "{\"quickReplyTextList\":[\"你好呀\"]}");
        stub.answer("myHelloContentCfg", "{}");
        SingleChatActivity a = ChatTests.openChatOverMain(stub, PEER);
        android.view.ViewGroup row = (android.view.ViewGroup) ((android.view.ViewGroup) a.findViewById(R.id.mQuickHelloLayout)).getChildAt(0);
        AppTests.waitUntil(() -> row.getChildCount() == 2 && "添加快捷消息".contentEquals(((TextView) row.getChildAt(0)).getText()));
        row.getChildAt(0).performClick();
        assertTrue(ChatTests.started(a, zyxd.ycm.live.ui.activity.EditHelloActivity.class) != null);
    }

    /** J105: a sent picture exchange (type 65) is pending: the exchange entry then asks to wait instead of opening the page again. */
    @Test
    public void pendingExchangeBlocksASecond() {
        SingleChatActivity a = ChatTests.openChat(PEER);
        a.onExchangePicturesClick();
        Intent page = shadowOf(a).getNextStartedActivity();
        shadowOf(a).receiveResult(page, 0x112, new Intent().putExtra("key_bundle_data", "client/album/img/1001_1.png"));
        AppTests.waitUntil(() -> ChatTests.imHistory(PEER).size() == 1);
        a.onExchangePicturesClick();
        assertEquals("你还有未完成交换的图片，先让对方点击“以图换图”完成交换哦~", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** J24/J25: the peer's photo row shows a picture instead of text, and a voice row shows its seconds and plays when tapped. */
    @Test
    public void photoAndVoiceRowsShowAndPlay() throws Exception {
        SingleChatActivity a = ChatTests.openChat(PEER);
        java.io.File png = java.io.File.createTempFile("photo", ".png");
        ImStandIn.receiveC2CMessage(String.valueOf(PEER), "Ann", "", com.tencent.imsdk.v2.V2TIMManager.getMessageManager().createImageMessage(png.getPath()));
        String voice = java.io.File.createTempFile("voice", ".aac").getPath();
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(voice), new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0));
        ImStandIn.receiveC2CMessage(String.valueOf(PEER), "Ann", "", com.tencent.imsdk.v2.V2TIMManager.getMessageManager().createSoundMessage(voice, 3));
        androidx.recyclerview.widget.RecyclerView list = a.findViewById(R.id.messageList);
        AppTests.waitUntil(() -> {
            ChatTests.layout(list);
            if (list.getChildCount() < 2) return false;
            ImageView photo = list.getChildAt(list.getChildCount() - 2).findViewById(R.id.msgImageIv);
            return photo != null && photo.getVisibility() == android.view.View.VISIBLE
                    && list.getChildAt(list.getChildCount() - 2).findViewById(R.id.msgLeftTv).getVisibility() == android.view.View.GONE
                    && "[语音] 3″".contentEquals(((TextView) list.getChildAt(list.getChildCount() - 1).findViewById(R.id.msgLeftTv)).getText());
        });
        TextView voiceRow = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.msgLeftTv);
        List<android.media.MediaPlayer> players = new ArrayList<>();
        org.robolectric.shadows.ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        voiceRow.performClick();
        AppTests.waitUntil(() -> !players.isEmpty() && players.get(0).isPlaying());
    }

    /** J26/J27/J105: the peer's GIF row shows its picture, a gift row the gift's icon, name and count (and the gift plays over the page), a picture exchange the invitation until exchanged. */
    @Test
    public void gifGiftAndExchangeRowsShow() throws Exception {
        SingleChatActivity a = ChatTests.openChat(PEER);
        com.tencent.imsdk.v2.V2TIMMessageManager im = com.tencent.imsdk.v2.V2TIMManager.getMessageManager();
        java.io.File gifFile = java.io.File.createTempFile("emote", ".gif");
        java.nio.file.Files.write(gifFile.toPath(), java.util.Base64.getDecoder().decode("R0lGODlhAQABAIAAAP8AAAAAACwAAAAAAQABAAACAkQBADs="));
        ImStandIn.receiveC2CMessage(String.valueOf(PEER), "Ann", "", im.createCustomMessage(
                ("{\"businessID\":\"Custom_GIF\",\"data\":\"{\\\"url\\\":\\\"" + gifFile.getPath() + "\\\",\\\"type\\\":2}\"}").getBytes()));
        ImStandIn.receiveC2CMessage(String.valueOf(PEER), "Ann", "", im.createCustomMessage(
                "{\"videoGift\":{\"data\":\"{\\\"giftId\\\":7,\\\"giftName\\\":\\\"玫瑰\\\",\\\"giftUrl\\\":\\\"file:///gifts/\\\",\\\"giftNum\\\":3}\"}}".getBytes()));
        ImStandIn.receiveC2CMessage(String.valueOf(PEER), "Ann", "", im.createCustomMessage(
                "{\"businessID\":\"Custom_Exchange_Pictures\",\"requestUser\":\"1\",\"pic_path\":\"client/album/img/5_a.png\"}".getBytes()));
        androidx.recyclerview.widget.RecyclerView list = a.findViewById(R.id.messageList);
        AppTests.waitUntil(() -> {
            ChatTests.layout(list);
            return list.getChildCount() >= 3 && list.getChildAt(list.getChildCount() - 1).findViewById(R.id.msgLeftTv).getVisibility() == android.view.View.VISIBLE;
        });
        ChatTests.layout(list); // waitUntil's last idle may lay the list out again at the window's size
        android.view.View gif = list.getChildAt(list.getChildCount() - 3), gift = list.getChildAt(list.getChildCount() - 2), exchange = list.getChildAt(list.getChildCount() - 1);
        assertEquals(android.view.View.VISIBLE, gif.findViewById(R.id.msgImageIv).getVisibility());
        assertEquals(android.view.View.GONE, gif.findViewById(R.id.msgLeftTv).getVisibility());
        assertEquals(android.view.View.VISIBLE, gift.findViewById(R.id.msgImageIv).getVisibility());
        assertEquals("玫瑰 x3", ((TextView) gift.findViewById(R.id.msgLeftTv)).getText().toString());
        assertEquals(android.view.View.VISIBLE, a.findViewById(R.id.mGiftDisplayView).getVisibility());
        assertEquals(android.view.View.GONE, exchange.findViewById(R.id.msgImageIv).getVisibility());
        assertEquals("对方邀请你以图换图，发送一张照片即可查看对方的照片", ((TextView) exchange.findViewById(R.id.msgLeftTv)).getText().toString());
    }
}
