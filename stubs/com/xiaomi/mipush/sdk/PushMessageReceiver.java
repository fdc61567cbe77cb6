// Stand-in for the Xiaomi MiPush SDK (com.xiaomi.mipush.sdk), not on Maven Central: there is no MiPush service here.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The MiPush service's broadcasts reach the app's receiver as in the SDK: a message under "key_message";
 * MESSAGE_ARRIVED tells of a shown notification, RECEIVE_MESSAGE of a tapped one (notified) or a
 * pass-through message.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        Object message = intent.getSerializableExtra("key_message");
        if (!(message instanceof MiPushMessage)) return;
        MiPushMessage push = (MiPushMessage) message;
        if ("com.xiaomi.mipush.MESSAGE_ARRIVED".equals(intent.getAction())) {
            onNotificationMessageArrived(context, push);
        } else if (push.isNotified()) {
            onNotificationMessageClicked(context, push);
        } else {
            onReceivePassThroughMessage(context, push);
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
