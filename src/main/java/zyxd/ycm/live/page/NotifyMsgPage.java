/*
 * Shows notification settings. The layout comes from attachLayoutRes, and the shared
 * PushSettingsManager binds the back bar and the message, push and floating switches.
 */
package zyxd.ycm.live.page;

import app.login.PushSettingsManager;

import android.provider.Settings;

import com.jaltavel.baselibrary.base.BaseSimpleActivity;

public class NotifyMsgPage extends BaseSimpleActivity {

    @Override
    public void initViews() {
        findViewById(com.dravario.ku.R.id.topLayoutRoot).setBackgroundColor(getColor(com.dravario.ku.R.color.color_F8F8F8));
        PushSettingsManager.getInstance().initBackBar(this);
        PushSettingsManager.getInstance().bindMessageSwitch(this);
        PushSettingsManager.getInstance().bindPushSwitch(this);
        PushSettingsManager.getInstance().bindFloatingSwitch(this);
    }

    @Override
    public int attachLayoutRes() {
        return com.dravario.ku.R.layout.comyuai_notify_msg_layout;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked again on every resume, because overlay permission can be changed in system
        // settings while the page is away, and this keeps the floating switch in step.
        PushSettingsManager.getInstance().setFloatingSwitch(this, Settings.canDrawOverlays(this));
    }

}
