package zyxd.ycm.live.ui.activity;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import app.util.UserSession;
import testsupport.AppTests;
import zyxd.ycm.live.utils.DataUtil;

/** What the profile and dynamics tests share: the rest of a login's state, answers, texts. */
public final class SocialTests {
    private SocialTests() {
    }

    /**
     * AppTests.loginAs plus the session values LoginPresenter.cacheLoginData also leaves (UserSession, DataUtil),
     * after pointing the app's static context at this test's application and clearing the click throttle
     * (statics outlive a test in one JVM).
     */
    public static void login(long id, String nick, int sex) {
        app.util.AppContext.attach(RuntimeEnvironment.getApplication());
        clearStatic(app.util.CommonUtil.class, "lastTimes");
        if (Boolean.getBoolean("social.log")) org.robolectric.shadows.ShadowLog.stream = System.out;
        AppTests.loginAs(id, nick, sex);
        UserSession.updateUserId(id);
        DataUtil.cacheUserId(RuntimeEnvironment.getApplication(), id);
        DataUtil.cacheGender(RuntimeEnvironment.getApplication(), sex);
    }

    private static void clearStatic(Class<?> type, String field) {
        try {
            java.lang.reflect.Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            ((Map<?, ?>) f.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** AppTests.waitUntil that names what the backend received when it times out. */
    public static void waitUntil(backend.BackendStub stub, java.util.function.BooleanSupplier condition) {
        try {
            AppTests.waitUntil(condition);
        } catch (AssertionError e) {
            throw new AssertionError("timed out; backend received " + stub.requests());
        }
    }

    public static Map<String, String> answers(String... pathThenJson) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < pathThenJson.length; i += 2) map.put(pathThenJson[i], pathThenJson[i + 1]);
        return map;
    }

    public static String text(Activity a, int id) {
        View v = a.findViewById(id);
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }

    /** Whether a TextView under the activity's window shows exactly this text. */
    public static boolean shows(Activity a, String text) {
        return shows(a.getWindow().getDecorView(), text);
    }

    public static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) if (shows(g.getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The text of the latest toast, also when it carries its own view (blankj ToastUtils). */
    public static String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (t == null) return null;
        String s = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        return s != null ? s : firstText(t.getView());
    }

    private static String firstText(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                String s = firstText(g.getChildAt(i));
                if (s != null) return s;
            }
        }
        return null;
    }

    public static String text(View root, int id) {
        View v = root.findViewById(id);
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }
}
