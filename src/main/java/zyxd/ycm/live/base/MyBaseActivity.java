/*
 * Base activity that pins the font scale and sends Back through the fragment back stack. On each
 * lifecycle step it updates shared app state: the touch and resumed flags in AppConfig and
 * AppGlobals, the ActivityTracker, and the activity bound in AppContext. Rx subscriptions handed
 * to addDisposable live until onDestroy disposes them together. Subclasses that return true from
 * useEventBus are registered with the default EventBus in onCreate and unregistered in onDestroy.
 * On resume the activity may send the user to the home screen, and it always asks AppUtil to
 * restart the answer activity.
 */
package zyxd.ycm.live.base;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import org.greenrobot.eventbus.EventBus;

import app.util.ActivityTracker;

import app.util.AppConfig;
import app.util.AppGlobals;
import app.util.AppContext;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.MFGT;

public class MyBaseActivity extends AppCompatActivity {

    /**
     * Collects every subscription passed to addDisposable so onDestroy can dispose them in one
     * call; once it is disposed, RxJava disposes anything added later straight away.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    public void addDisposable(Disposable disposable) {
        if (compositeDisposable != null && disposable != null) {
            compositeDisposable.add(disposable);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Recorded on every touch that reaches this activity, before normal dispatch, which still
        // happens as usual.
        AppConfig.touched = true;
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        if (resources != null) {
            // When the system font scale is anything other than the default 1.0, the configuration
            // is rewritten to 1.0, so text keeps its designed size whatever the user's font
            // setting.
            if (resources.getConfiguration().fontScale != 1) {//非默认值
                Configuration configuration = resources.getConfiguration();
                configuration.fontScale = 1;
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            }
        }
        return resources;
    }

    @Override
    public void onBackPressed() {
        // Fragments on the back stack are popped first; only with an empty stack does Back reach
        // the default handling, which normally finishes the activity.
        if (Integer.valueOf(getSupportFragmentManager().getBackStackEntryCount()) == 0) {
            super.onBackPressed();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTracker.onCreated(this);
        AppContext.bindActivity(this);
        // useEventBus is read again in onDestroy, so an override must return the same value both
        // times or register and unregister get out of step.
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        compositeDisposable.dispose();
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppGlobals.resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppConfig.touched = true;
        // Stays true until the next onPause of an activity built on these base classes sets it
        // back to false.
        AppGlobals.resumed = true;
        ActivityTracker.onResumed(this);
        AppContext.bindActivity(this);
        // While CacheData reports the bind-foreground flag, the user is sent to the home activity
        // each time this screen resumes.
        if (CacheData.INSTANCE.isBindForeground2()) {
            Log.e("baseonres", "22222222222");
            MFGT.INSTANCE.gotoHomeActivity(this);
        }
        // Runs on every resume, after the possible home redirect.
        AppUtil.restartAnswerActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActivityTracker.onStopped(this);
    }

    /**
     * Subclasses that hold EventBus subscriber methods override this to return true; the default
     * keeps registration off.
     */
    public boolean useEventBus() {
        return false;
    }
}
