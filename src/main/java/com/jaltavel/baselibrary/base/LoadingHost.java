/*
 * Declares a component that can show and dismiss a loading dialog.
 */
package com.jaltavel.baselibrary.base;

public interface LoadingHost {
    void dismissLoadingDialog();

    void showLoadingDialog();
}
