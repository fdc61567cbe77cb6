package testsupport;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.util.CommonUtil;
import backend.BackendStub;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.http.RetrofitHelper;

import static org.robolectric.Shadows.shadowOf;

/** What the job tests share: the backend stand-in behind the app's own domain setting, a logged-in user, waiting. */
public final class AppTests {
    private AppTests() {
    }

    /** Starts the backend stand-in with these answers (path -> data JSON) and points the app's server line at it. */
    public static BackendStub backend(Map<String, String> answers) throws Exception {
        freshThrottles();
        // App.onCreate attaches AppContext on an IO coroutine; until then settings land in the last test's app.
        waitUntil(() -> app.util.AppContext.getContext() == RuntimeEnvironment.getApplication());
        BackendStub stub = BackendStub.start(answers == null ? new HashMap<>() : answers);
        CommonUtil.setBaseUrl(RuntimeEnvironment.getApplication(), stub.url());
        RetrofitHelper.INSTANCE.reset();
        return stub;
    }

    /** The state that a login leaves behind (LoginPresenter.cacheLoginData): id, token, nickname, sex. */
    public static void loginAs(long userId, String nick, int sex) {
        CacheData.INSTANCE.setMUserId(userId);
        CacheData.INSTANCE.setMToken("token-" + userId);
        CacheData.INSTANCE.setMSig("sig-" + userId);
        CacheData.INSTANCE.setMNick(nick);
        CacheData.INSTANCE.setMSex(sex);
        CacheData.INSTANCE.setLogin(true);
    }

    /**
     * The app started again by a user who logged in before (loginAs) and agreed to the terms: the
     * launcher runs the app's SDK start, which logs in to IM as that user. Its next screen is dropped.
     */
    public static void startApp() {
        freshThrottles();
        waitUntil(() -> app.util.AppContext.getContext() == RuntimeEnvironment.getApplication());
        app.util.LocalStore.setAgreed(true);
        ActivityController<zyxd.ycm.live.ui.activity.SplashActivity> splash =
                Robolectric.buildActivity(zyxd.ycm.live.ui.activity.SplashActivity.class).setup();
        String me = String.valueOf(CacheData.INSTANCE.getMUserId());
        waitUntil(() -> me.equals(com.tencent.imsdk.v2.ImStandIn.getLoginUser()));
        splash.pause().stop().destroy();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** A new process starts with the app's click and interval throttles empty; Robolectric keeps them from the last test. */
    private static void freshThrottles() {
        try {
            java.lang.reflect.Field f = app.util.ClickThrottle.class.getDeclaredField("lastClickTime");
            f.setAccessible(true);
            f.setLong(null, 0L);
            f = app.util.FastClickUtils.class.getDeclaredField("lastClickTime");
            f.setAccessible(true);
            f.setLong(null, 0L);
            f = CommonUtil.class.getDeclaredField("lastTimes");
            f.setAccessible(true);
            synchronized (CommonUtil.class) {
                ((Map<?, ?>) f.get(null)).clear();
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper, letting worker threads (network, IO coroutines) go on, until the condition holds. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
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

    /** Opens an activity as the app would (created, started, resumed, visible) and runs the main looper. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type,
                intent == null ? new Intent(RuntimeEnvironment.getApplication(), type) : intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** The next activity that the app asked to start, from the application or from this activity. */
    public static Intent nextStarted(Activity from) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next != null || from == null ? next : shadowOf(from).getNextStartedActivity();
    }

    /** The next activity started from this one, waiting while network and IO threads work: up to tries rounds of about 30 ms. */
    public static Intent awaitStarted(Activity from, int tries) {
        Intent next = null;
        for (int i = 0; i < tries && next == null; i++) {
            waitUntil(() -> true);
            next = nextStarted(from);
            if (next == null) {
                try {
                    Thread.sleep(30);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        return next;
    }
}
