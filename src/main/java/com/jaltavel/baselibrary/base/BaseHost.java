/*
 * Declares a host that accepts animators, dialogs and RxJava disposables, and can remove a dialog;
 * HostUtil offers a static bindHost entry point.
 */
package com.jaltavel.baselibrary.base;

import android.animation.Animator;
import android.app.Dialog;

import io.reactivex.disposables.Disposable;

public interface BaseHost {
    void addAnimator(Animator animator);

    void addDialog(Dialog dialog);

    void addDisposable(Disposable disposable);

    void removeDialog(Dialog dialog);

    public static final class HostUtil {
        public static void bindHost(BaseHost baseHost) {
        }
    }
}
