/*
 * Wires three toggle images on a notification settings page. The app push and message notification
 * switches start from their LocalStore flags. Each click calls the matching CommonUtil handler,
 * reads the flag again, and stores and shows its inverse through a setter that picks the open or
 * close background. The floating window switch keeps its state only in the view's selected flag,
 * and turning it on opens the system overlay permission screen.
 */
package app.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.dravario.ku.R;

import app.util.CommonUtil;
import app.util.LocalStore;
import app.util.LogUtil;

import zyxd.ycm.live.utils.BusinessHelper;

public class PushSettingsManager {

    private static PushSettingsManager instance;

    public static PushSettingsManager getInstance() {
        if (instance == null) {
            synchronized (PushSettingsManager.class) {
                instance = new PushSettingsManager();
            }
        }
        return instance;
    }

    private PushSettingsManager() {
    }

    /**
     * 初始化消息通知页面的返回栏
     */
    public void initBackBar(Activity activity) {
        BusinessHelper.initBackView(activity, "消息通知", null);
    }

    /**
     * 绑定推送开关
     */
    public void bindPushSwitch(Activity activity) {
        ImageView appPushSwitch = activity.findViewById(R.id.appPushSwitch);
        // The initial draw also writes the value it read back to LocalStore through setPushSwitch.
        setPushSwitch(appPushSwitch, LocalStore.INSTANCE.isAppPushOn());

        appPushSwitch.setOnClickListener(v -> onPushSwitchClick(appPushSwitch, v));
    }

    private void onPushSwitchClick(ImageView appPushSwitch, View v) {
        LogUtil.log("应用内消息推送,click");
        CommonUtil.handlePushSwitch();
        // The flag is read after handlePushSwitch returns, and its inverse is stored and drawn;
        // for example true becomes false with the close image.
        boolean isSelected = LocalStore.INSTANCE.isAppPushOn();
        setPushSwitch(appPushSwitch, !isSelected);
    }

    public void bindMessageSwitch(Activity activity) {
        ImageView messageSwitch = activity.findViewById(R.id.messageNotifySwitch);
        setMessageSwitch(messageSwitch, LocalStore.INSTANCE.isMessageNotifyOn());

        messageSwitch.setOnClickListener(v -> onMessageSwitchClick(messageSwitch, v));
    }

    private void onMessageSwitchClick(ImageView messageSwitch, View v) {
        CommonUtil.handleMessageSwitch();
        // Same order as the push switch: the handler runs first, then the inverse of the stored
        // flag is applied.
        boolean isSelected = LocalStore.INSTANCE.isMessageNotifyOn();
        setMessageSwitch(messageSwitch, !isSelected);
    }

    public void bindFloatingSwitch(Activity activity) {
        ImageView floatingWindow = activity.findViewById(R.id.floatingWindowIv);
        floatingWindow.setOnClickListener(v -> onFloatingSwitchClick(floatingWindow, activity, v));
    }

    private void onFloatingSwitchClick(ImageView floatingWindow, Activity activity, View v) {
        try {
            // The next state is the inverse of the view's selected flag; nothing is read from or
            // written to LocalStore.
            boolean isSelected = !floatingWindow.isSelected();
            if (isSelected) {
                // Only turning the switch on opens the overlay permission settings for this
                // package, using request code 122; the switch shows as on at once, without waiting
                // for the result.
                activity.startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                        Uri.parse("package:" + activity.getPackageName())), 122);
            }
            setFloatingSwitch(activity, isSelected);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other two switches, this one uses the selected state and the image source rather
     * than the background.
     */
    public void setFloatingSwitch(Activity activity, boolean isSelected) {
        ImageView floatingWindow = activity.findViewById(R.id.floatingWindowIv);
        floatingWindow.setSelected(isSelected);
        if (isSelected) {
            floatingWindow.setImageResource(R.mipmap.comyuai_av_app_ic_setting_open);
        } else {
            floatingWindow.setImageResource(R.mipmap.comyuai_av_app_ic_setting_close);
        }
    }

    private void setPushSwitch(ImageView appPushSwitch, boolean isSelected) {
        LogUtil.log("应用内消息推送：" + isSelected);
        LocalStore.INSTANCE.setAppPushOn(isSelected);
        if (isSelected) {
            appPushSwitch.setBackgroundResource(R.mipmap.comyuai_av_app_ic_setting_open);
        } else {
            appPushSwitch.setBackgroundResource(R.mipmap.comyuai_av_app_ic_setting_close);
        }
    }

    private void setMessageSwitch(ImageView messageSwitch, boolean isSelected) {
        LogUtil.log("点击啊消息通知：" + isSelected);
        LocalStore.INSTANCE.setMessageNotifyOn(isSelected);
        if (isSelected) {
            messageSwitch.setBackgroundResource(R.mipmap.comyuai_av_app_ic_setting_open);
        } else {
            messageSwitch.setBackgroundResource(R.mipmap.comyuai_av_app_ic_setting_close);
        }
    }
}
