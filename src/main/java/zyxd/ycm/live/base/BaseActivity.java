/*
 * Runs one start-up order for every subclass: layout, EventBus registration when needed, initView,
 * initData, start, then default-network watching that feeds onNetChange on the main thread.
 * onDestroy undoes both registrations and dismisses the shared loading dialog.
 */
package zyxd.ycm.live.base;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

import zyxd.ycm.live.utils.AppUtil;

public abstract class BaseActivity extends AppCompatActivity {

    private Dialog loadingDialog;

    protected abstract int attachLayoutRes();

    public abstract void initView();

    public abstract void initData();

    public abstract void start();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layout = attachLayoutRes();
        if (layout != 0) {
            setContentView(layout);
        }
        // EventBus.register throws for a subscriber class without @Subscribe methods, hence the
        // check; isRegistered avoids the exception EventBus raises on a repeated registration.
        if (hasSubscribers() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        initData();
        start();
        // Runs after start, and registerDefaultNetworkCallback reports an already available
        // default network at once, so subclasses can get onNetChange(true) right after start-up.
        watchNetwork();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppUtil.restartAnswerActivity(this);
    }

    public void showLoadingDialog() {
        // A dialog shown on a finishing or destroyed activity fails with a bad window token, so
        // the call is dropped then.
        if (isFinishing() || isDestroyed()) return;
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.setContentView(new ProgressBar(this));
            // Cancelable, so the Back key can dismiss it without hideLoadingDialog being called.
            loadingDialog.setCancelable(true);
            if (loadingDialog.getWindow() != null) {
                loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        if (!loadingDialog.isShowing()) loadingDialog.show();
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        hideLoadingDialog();
        // netCallback stays null when no ConnectivityManager was found, and unregistering a
        // callback that was never registered would throw.
        if (netCallback != null) {
            ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).unregisterNetworkCallback(netCallback);
        }
        super.onDestroy();
    }

    private ConnectivityManager.NetworkCallback netCallback;

    /** Reports the default network coming and going to onNetChange on the main thread. */
    private void watchNetwork() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (cm == null) return;
        netCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                // Network callbacks arrive on a ConnectivityManager thread, so each change is
                // posted to the UI thread first.
                runOnUiThread(() -> onNetChange(true));
            }

            @Override
            public void onLost(Network network) {
                runOnUiThread(() -> onNetChange(false));
            }
        };
        cm.registerDefaultNetworkCallback(netCallback);
    }

    public void onNetChange(Boolean isConnected) {
    }

    private boolean hasSubscribers() {
        // getDeclaredMethods sees only the runtime class's own methods, so @Subscribe methods
        // inherited from an intermediate class do not count here.
        for (Method m : getClass().getDeclaredMethods()) {
            if (m.isAnnotationPresent(Subscribe.class)) return true;
        }
        return false;
    }
}
