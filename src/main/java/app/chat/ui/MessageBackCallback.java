/*
 * Receives a list of SystemMessage objects in one call.
 */
package app.chat.ui;

import java.util.List;

import zyxd.fish.chat.data.bean.SystemMessage;

public interface MessageBackCallback {
    void onMessageBack(List<SystemMessage> list);
}
