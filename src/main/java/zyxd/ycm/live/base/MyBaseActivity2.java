/*
 * A lighter base activity with the same fixed font scale and fragment-first Back handling, and the
 * same AppGlobals, ActivityTracker and AppContext updates across the lifecycle. It has no touch
 * tracking, disposable management, EventBus registration or home redirect on resume. Each resume
 * still logs the class name and asks AppUtil to restart the answer activity.
 */
package zyxd.ycm.live.base;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import app.util.ActivityTracker;

import app.util.AppGlobals;
import app.util.AppContext;

import zyxd.ycm.live.utils.AppUtil;

public class MyBaseActivity2 extends AppCompatActivity {

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        if (resources != null) {
            // Any font scale other than 1.0 is reset to 1.0, so the system font size setting does
            // not change text size here.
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
        // Back pops a fragment if the back stack holds one, and otherwise falls through to the
        // default behaviour.
        if (Integer.valueOf(getSupportFragmentManager().getBackStackEntryCount()) == 0) {
            super.onBackPressed();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppContext.bindActivity(this);
        ActivityTracker.onCreated(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppGlobals.resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause, which sets the flag back to false.
        AppGlobals.resumed = true;
        ActivityTracker.onResumed(this);
        AppContext.bindActivity(this);
        Log.e("baseonres", "1111111" + getLocalClassName());
        AppUtil.restartAnswerActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActivityTracker.onStopped(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
