/*
 * Receives a batch of MsgBean chat messages in one call.
 */
package app.chat.ui;

import java.util.List;

import zyxd.fish.chat.data.bean.MsgBean;

public interface MessageCallback {
    void onMessageBack(List<MsgBean> messages);
}
