/*
 * Callback that delivers a list of strings in one call.
 */
package com.jaltavel.baselibrary.callback;

import java.util.List;

public interface CallbackListString {
    void onCallback(List<String> list);
}
