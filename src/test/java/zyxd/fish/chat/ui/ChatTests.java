package zyxd.fish.chat.ui;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.tencent.imsdk.v2.ImStandIn;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageListGetOption;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.util.UserSession;
import testsupport.AppTests;
import zyxd.fish.chat.R;
import zyxd.fish.chat.data.bean.MsgBean;
import zyxd.fish.chat.widget.ChatMessageLayout;

import static org.robolectric.Shadows.shadowOf;

/** What the chat job tests share: a user logged in to the app and to the IM stand-in, a chat page, its rows. */
public final class ChatTests {
    public static final long ME = 1001, PEER = 2002;

    private ChatTests() {
    }

    /** The login's state (AppTests.loginAs plus the session id the request beans read) and an IM session with no history, logged in by the app's start. */
    public static void login(int sex) {
        AppTests.loginAs(ME, "me", sex);
        UserSession.updateUserId(ME);
        ImStandIn.reset();
        AppTests.startApp();
    }

    private static final List<org.robolectric.android.controller.ActivityController<?>> opened = new ArrayList<>();

    /** Opens an activity as AppTests.open does, remembering it so that closeAll can destroy it. */
    public static <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        org.robolectric.android.controller.ActivityController<T> c = org.robolectric.Robolectric.buildActivity(type,
                intent == null ? new Intent(RuntimeEnvironment.getApplication(), type) : intent).setup();
        opened.add(c);
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    /** Destroys what a test opened: pages left alive would still hear EventBus and IM in the next test. */
    public static void closeAll() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the app
            }
        }
        opened.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static SingleChatActivity openChat(long peer) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleChatActivity.class);
        intent.putExtra("chat_user_id", peer);
        return open(SingleChatActivity.class, intent);
    }

    /** A chat page opened over MainActivity, which hosts what the page asks for through ChatPageEventHub, as in the app. */
    public static SingleChatActivity openChatOverMain(backend.BackendStub stub, long peer) {
        openMain(stub);
        return openChat(peer);
    }

    /** The app's MainActivity, still talking to the backend stand-in. */
    public static zyxd.ycm.live.ui.main.MainActivity openMain(backend.BackendStub stub) {
        zyxd.ycm.live.ui.main.MainActivity main = open(zyxd.ycm.live.ui.main.MainActivity.class, null);
        // MainActivity starts over the server-domain lookup, which drops the stand-in's line: point it back.
        app.util.CommonUtil.setBaseUrl(RuntimeEnvironment.getApplication(), stub.url());
        zyxd.ycm.live.http.RetrofitHelper.INSTANCE.reset();
        com.jaltavel.baselibrary.utils.http.RetrofitHelper.INSTANCE.reset();
        userPause(); // MainActivity's start holds CommonUtil's click window (the server-domain lookup)
        return main;
    }

    /** A user's pause before the next tap: the app drops taps within its click throttles' windows (real time, up to a second). */
    public static void userPause() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The message frame (sender and content) that v is drawn in. */
    public static zyxd.fish.chat.adapter.BaseCommonMessageLayout frameOf(android.view.View v) {
        while (!(v instanceof zyxd.fish.chat.adapter.BaseCommonMessageLayout)) v = (android.view.View) v.getParent();
        return (zyxd.fish.chat.adapter.BaseCommonMessageLayout) v;
    }

    /** Where v starts on the screen, left to right. */
    public static int screenX(android.view.View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        return at[0];
    }

    /** Measures and lays out a list at a phone's size so that its rows exist. */
    public static void layout(android.view.View v) {
        v.measure(android.view.View.MeasureSpec.makeMeasureSpec(720, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1600, android.view.View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 720, 1600);
    }

    /** What the IM stand-in holds for the one-to-one conversation with peer, oldest first. */
    public static List<V2TIMMessage> imHistory(long peer) {
        List<V2TIMMessage> out = new ArrayList<>();
        V2TIMMessageListGetOption option = new V2TIMMessageListGetOption();
        option.setUserID(String.valueOf(peer));
        option.setCount(100);
        option.setGetType(V2TIMMessageListGetOption.V2TIM_GET_LOCAL_OLDER_MSG);
        V2TIMManager.getMessageManager().getHistoryMessageList(option, new V2TIMValueCallback<List<V2TIMMessage>>() {
            public void onSuccess(List<V2TIMMessage> list) {
                for (V2TIMMessage m : list) out.add(0, m);
            }

            public void onError(int code, String desc) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return out;
    }

    public static List<String> imTexts(long peer) {
        List<String> out = new ArrayList<>();
        for (V2TIMMessage m : imHistory(peer)) {
            if (m.getStatus() != V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED) out.add(m.getTextElem() == null ? null : m.getTextElem().getText());
        }
        return out;
    }

    public static List<MsgBean> rows(SingleChatActivity a) {
        return ((ChatMessageLayout) a.findViewById(R.id.msgLayout)).getAdapter().getData();
    }

    /** The texts of the page's text rows, oldest first. */
    public static List<String> rowTexts(SingleChatActivity a) {
        List<String> out = new ArrayList<>();
        for (MsgBean m : rows(a)) {
            if (m.getImMessage().getTextElem() != null) out.add(m.getImMessage().getTextElem().getText());
        }
        return out;
    }

    /** Types text into the input panel and presses send. */
    public static void type(SingleChatActivity a, String text) {
        ((EditText) a.findViewById(R.id.inputEt)).setText(text);
        a.findViewById(R.id.sendButton).performClick();
    }

    /** The first activity started, skipping others, that is of the given class; null when none within a few rounds. */
    public static android.content.Intent started(android.app.Activity from, Class<?> type) {
        for (int i = 0; i < 100; i++) {
            android.content.Intent next = AppTests.awaitStarted(from, 3);
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) return next;
        }
        return null;
    }

    /** A finger held on v until its long-press menu (a popup window) opens, then a tap on the menu's word, given to the popup's own window. */
    public static void choose(android.app.Activity a, android.view.View v, String word) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        a.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        a.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 1000, android.view.MotionEvent.ACTION_UP, x, y, 0));
        android.view.View item = withText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), word);
        item.getLocationInWindow(at);
        x = at[0] + item.getWidth() / 2f;
        y = at[1] + item.getHeight() / 2f;
        item.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        item.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view under v that shows text. */
    public static android.view.View withText(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View found = withText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
