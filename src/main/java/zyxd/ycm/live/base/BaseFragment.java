/*
 * Ties subclass hooks to the fragment view's lifecycle rather than the fragment's: each new view
 * clears the loaded flag, so returning from the back stack reloads data on the next resume.
 */
package zyxd.ycm.live.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * Inflates attachLayoutRes, calls initView once the view exists and loadData on the first resume;
 * a fragment with @Subscribe methods is registered on EventBus while its view lives.
 */
public abstract class BaseFragment extends Fragment {

    private boolean loaded;

    protected abstract int attachLayoutRes();

    public abstract void initView();

    public abstract void loadData();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layout = attachLayoutRes();
        // With layout 0 the fragment has no view, so onViewCreated never runs: initView and
        // EventBus registration are skipped, while loadData still runs on the first resume.
        return layout != 0 ? inflater.inflate(layout, container, false) : null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loaded = false;
        if (hasSubscribers() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!loaded) {
            loaded = true;
            loadData();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistered here, not in onDestroy, so a fragment on the back stack without a view
        // receives no events.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private boolean hasSubscribers() {
        // Only the runtime class's declared methods are checked, because EventBus.register throws
        // for a class lacking @Subscribe methods.
        for (Method m : getClass().getDeclaredMethods()) {
            if (m.isAnnotationPresent(Subscribe.class)) return true;
        }
        return false;
    }
}
