package zyxd.ycm.live.ui.activity;

import android.Manifest;

import android.os.Looper;

import com.tencent.imsdk.v2.ImStandIn;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageListGetOption;
import com.tencent.imsdk.v2.V2TIMValueCallback;


import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import app.util.UserSession;
import backend.BackendStub;
import testsupport.AppTests;
import zyxd.ycm.live.http.RetrofitHelper;

import static org.robolectric.Shadows.shadowOf;

/** What the call tests share: a logged-in user with call permissions, and the backend stand-in. */
public final class CallTests {
    public static final long ME = 1001;

    private CallTests() {
    }

    public static void login(int sex) {
        if (System.getProperty("calls.log") != null) org.robolectric.shadows.ShadowLog.stream = System.out;
        AppTests.loginAs(ME, "me", sex);
        UserSession.updateUserId(ME);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        zyxd.ycm.live.data.CacheData.INSTANCE.setIscall(false);
        zyxd.ycm.live.data.CacheData.INSTANCE.setIsanswer(false);
        zyxd.ycm.live.data.CacheData.INSTANCE.setIswindow(false);
        app.util.AppGlobals.inCall = false;
        app.util.AppGlobals.isInCall = false;
        ImStandIn.reset();
        // The call pages play their bundled sounds (MediaPlayer.create), which Robolectric knows nothing of by default.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        AppTests.startApp();
    }

    /** The payloads (text or custom data) this user sent to peer over the IM stand-in, oldest first. */
    public static List<String> imSent(long peer) {
        List<String> out = new ArrayList<>();
        V2TIMMessageListGetOption option = new V2TIMMessageListGetOption();
        option.setUserID(String.valueOf(peer));
        option.setCount(100);
        option.setGetType(V2TIMMessageListGetOption.V2TIM_GET_LOCAL_OLDER_MSG);
        V2TIMManager.getMessageManager().getHistoryMessageList(option, new V2TIMValueCallback<List<V2TIMMessage>>() {
            public void onSuccess(List<V2TIMMessage> list) {
                for (V2TIMMessage m : list) {
                    out.add(0, m.getTextElem() != null ? m.getTextElem().getText()
                            : m.getCustomElem() != null ? new String(m.getCustomElem().getData(), StandardCharsets.UTF_8) : null);
                }
            }

            public void onError(int code, String desc) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return out;
    }

    /** The app's start may be building its Retrofit on a worker thread: wait for that build (same lock), then reset once more. */
    public static BackendStub backend(Map<String, String> answers) throws Exception {
        BackendStub stub = AppTests.backend(answers);
        RetrofitHelper.INSTANCE.service();
        com.jaltavel.baselibrary.utils.http.RetrofitHelper.INSTANCE.service();
        RetrofitHelper.INSTANCE.reset();
        return stub;
    }

    /** The latest toast's text, also for toasts that ToastUtils shows as a view. */
    public static String toast() {
        return Seen.toast();
    }

    /** AppTests.waitUntil with a 30 s cap: on a loaded machine the first requests after a backend start can take longer than 10 s. */
    public static void await(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static final List<org.robolectric.android.controller.ActivityController<?>> opened = new ArrayList<>();

    /** Opens a call page as AppTests.open does, keeping it so closeAll can destroy it (its timers and EventBus registration must not outlive the test). */
    public static <T extends android.app.Activity> T open(Class<T> type, android.content.Intent intent) {
        org.robolectric.android.controller.ActivityController<T> c = org.robolectric.Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    public static void closeAll() {
        for (org.robolectric.android.controller.ActivityController<?> c : opened) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the app
            }
        }
        opened.clear();
    }
}
