/*
 * Single-method listener that is handed the TitleBarView it concerns.
 */
package com.jaltavel.baselibrary.callback;

import com.jaltavel.baselibrary.widget.TitleBarView;

public interface AuthListener {
    void callback(TitleBarView view);
}
