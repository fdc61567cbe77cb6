/*
 * Handles Xiaomi push SDK callbacks. A tapped notification opens SplashActivity and passes along
 * the message's "ext" extra. A registration result stores the device registration id in
 * LocalStore. The arrival, pass-through and command callbacks only log or defer to the superclass.
 */
package zyxd.ycm.live.receiver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import app.util.ActivityUtils;
import app.util.LocalStore;

import zyxd.ycm.live.ui.activity.SplashActivity;

/* MIUI Push Service Receiver */
public class XiaomiMsgReceiver extends PushMessageReceiver {

    private static final String TAG = "XiaomiMsgReceiver";
    /**
     * Updated only by a successful register command and otherwise keeps its previous value, which
     * starts as null.
     */
    private String regId; //注册id, 用于标识设备

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        super.onCommandResult(context, message);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        Log.d(TAG, "onNotificationMessageClicked miPushMessage " + message.toString());

        // A missing "ext" key gives null, and that null is put into the intent unchanged.
        String ext = message.getExtra().get("ext");
        Log.d(TAG, "onNotificationMessageClicked miPushMessage " + ext);
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra("ext", ext);
        // NEW_TASK is needed because the activity is started from a receiver context rather than
        // from an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityUtils.startIntent(intent);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        Log.d(TAG, "onNotificationMessageArrived is called. ");
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        Log.d(TAG, "onReceivePassThroughMessage is called. ");

    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        Log.d(TAG, "onReceiveRegisterResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Uses the first command argument, or null when the argument list is null or empty.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        Log.d(TAG, "cmd: " + command + " | arg: "+ cmdArg1 + " | result: " + message.getResultCode() + " | reason: " + message.getReason());

        if ("register".equals(command)) {
            // Only a result code of 0 for the register command replaces regId, so a failed
            // registration leaves the earlier value in place.
            if (message.getResultCode() == 0L) {
                regId = cmdArg1;
            }
        }
        Log.d(TAG, "regId: "+regId);
        // This save runs on every register result, including failures and other commands, so the
        // store receives whatever regId currently holds, possibly null.
        LocalStore.INSTANCE.savePushRegId(regId);
    }

}
