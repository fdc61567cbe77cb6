/*
 * Gives code that has no context of its own the application context and the current foreground
 * activity. init attaches the application and registers lifecycle callbacks. These make each
 * created or resumed activity the top one and clear it when that activity is destroyed. Pages
 * registered by name are held weakly so destroyLoginPages can finish them together. The many
 * aliases reach get, setTopActivity, getTopActivity or withTopActivity.
 */
package app.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class AppContext {
    /**
     * Bound to the main looper. mainHandler is the same object, so AppExit.cleanup clearing
     * handler also drops anything posted through mainHandler.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static final Handler mainHandler = handler;
    private static Context context;
    private static WeakReference<Activity> top = new WeakReference<>(null);
    /**
     * Insertion-ordered, so pages finish in the order first registered; a repeated name replaces
     * the earlier page but keeps its place.
     */
    private static final Map<String, WeakReference<Activity>> pages = new LinkedHashMap<>();

    public interface ActivityAction {
        void run(FragmentActivity activity);
    }

    private AppContext() {
    }

    public static void init(Application app) {
        attach(app);
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { setTopActivity(a); }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { setTopActivity(a); }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            // Compared by identity, so destroying a page that is no longer on top leaves the
            // current one in place.
            public void onActivityDestroyed(Activity a) { if (top.get() == a) releaseActivity(); }
        });
    }

    public static void attach(Context c) {
        // A passed activity is stored as its application context when that is non-null, so this
        // static field does not hold the activity itself.
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
        ContextHolder.Companion.setContext(context);
        if (context instanceof Application) ContextHolder.Companion.setApplication((Application) context);
    }

    /** The context attached here, else the one App.onCreate put in ContextHolder first. */
    public static Context get() {
        return ContextHolder.Companion.getContext();
    }
    public static Context getContext() { return get(); }
    public static Context getAppContext() { return get(); }
    public static Context context() { return get(); }
    public static Context sourceDomainKey() { return get(); }
    /**
     * The cast throws ClassCastException if ContextHolder holds a context that is not an
     * Application.
     */
    public static Application getApplication() { return (Application) get(); }

    public static void setTopActivity(Activity a) {
        top = new WeakReference<>(a);
        // The first activity seen attaches the app context if attach has not run yet.
        if (context == null && a != null) attach(a);
    }
    public static void setCurrentActivity(Activity a) { setTopActivity(a); }
    public static void bindActivity(Activity a) { setTopActivity(a); }
    public static void releaseActivity() { top = new WeakReference<>(null); }
    public static void resetState() { releaseActivity(); }

    public static FragmentActivity getTopActivity() {
        Activity a = top.get();
        // Null when the activity is gone, is finishing or is not a FragmentActivity.
        return a instanceof FragmentActivity && !a.isFinishing() ? (FragmentActivity) a : null;
    }
    public static FragmentActivity getCurrentActivity() { return getTopActivity(); }
    public static FragmentActivity getActivity() { return getTopActivity(); }
    public static FragmentActivity getCurrent() { return getTopActivity(); }
    public static FragmentActivity current() { return getTopActivity(); }
    public static FragmentActivity topActivity() { return getTopActivity(); }

    public static void withTopActivity(ActivityAction action) {
        FragmentActivity a = getTopActivity();
        // The action is skipped without notice when there is no usable top activity.
        if (a != null) action.run(a);
    }
    public static void getCurrentActivity(ActivityAction action) { withTopActivity(action); }
    public static void withActivity(ActivityAction action) { withTopActivity(action); }
    public static void runWithActivity(ActivityAction action) { withTopActivity(action); }
    public static void runWithCurrentActivity(ActivityAction action) { withTopActivity(action); }

    public static void addActivity(Activity a, String name) {
        pages.put(name, new WeakReference<>(a));
        setTopActivity(a);
    }
    public static void recordPage(Activity a, String name) { addActivity(a, name); }
    public static void setPageName(Activity a, String name) { addActivity(a, name); }

    public static void destroyLoginPages() {
        // Walks a snapshot of the values; pages already collected or already finishing are
        // skipped.
        for (WeakReference<Activity> ref : new ArrayList<>(pages.values())) {
            Activity a = ref.get();
            if (a != null && !a.isFinishing()) a.finish();
        }
        // Emptied afterwards, so a second call finishes nothing until pages are registered again.
        pages.clear();
    }
}
