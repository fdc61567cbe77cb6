package zyxd.ycm.live.ui.activity;

import android.app.Activity;
import android.content.Intent;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import app.util.CommonUtil;
import backend.BackendStub;
import testsupport.AppTests;
import zyxd.ycm.live.http.RetrofitHelper;

/** What the start and login tests share. */
public final class LoginTests {
    private LoginTests() {
    }

    /**
     * AppTests.backend, then a second reset taken under RetrofitHelper's own lock: the App's start
     * request may be building the service with the old line while the first reset runs.
     */
    public static BackendStub backend(Map<String, String> answers) throws Exception {
        settle();
        Field last = CommonUtil.class.getDeclaredField("lastTimes");
        last.setAccessible(true);
        ((Map<?, ?>) last.get(null)).clear();
        BackendStub stub = AppTests.backend(answers == null ? new HashMap<>() : answers);
        synchronized (RetrofitHelper.class) {
            RetrofitHelper.INSTANCE.reset();
        }
        return stub;
    }

    /**
     * Waits until App.onCreate's IO start has attached this test's Application to AppContext: until
     * then LocalStore reads and writes the previous test's Application.
     */
    public static void settle() {
        AppTests.waitUntil(() -> app.util.AppContext.getContext() == org.robolectric.RuntimeEnvironment.getApplication());
    }

    /** A newlogin answer (LoginResponse) whose verify state d1 picks the next page. */
    public static String loginAnswer(long id, int d1) {
        return "{\"a\":" + id + ",\"b\":\"tok-" + id + "\",\"c\":\"sig\",\"d\":\"Nick\",\"d1\":" + d1
                + ",\"e\":\"http://img/a.png\",\"f\":1,\"j\":\"oss/\",\"n\":\"\",\"o\":\"\"}";
    }

    /** The class name of the next screen the app opens from this one, waiting up to ~10 s. */
    public static String nextScreen(Activity from) {
        Intent next = AppTests.awaitStarted(from, 200);
        return next == null ? null : next.getComponent().getClassName();
    }

    /** The text of the latest toast, also for toasts that carry their own view (utilcode's ToastUtils). */
    public static String lastToast() {
        AppTests.waitUntil(() -> true);
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        String text = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        if (text == null && toast.getView() != null) {
            android.view.View message = toast.getView().findViewById(android.R.id.message);
            text = message instanceof android.widget.TextView ? ((android.widget.TextView) message).getText().toString() : null;
        }
        return text;
    }
}
