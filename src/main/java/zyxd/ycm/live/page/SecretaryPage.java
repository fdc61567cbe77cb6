/*
 * Shows system messages. onCreate calls SystemInfoManager.load and has SecretaryManager set up the
 * title bar and bind the list. Each SystemMessageUpdateEvent received on the main thread binds the
 * list again.
 */
package zyxd.ycm.live.page;

import app.login.SecretaryManager;
import app.login.SystemInfoManager;

import android.os.Bundle;

import com.dravario.ku.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zyxd.fish.chat.data.bean.SystemMessageUpdateEvent;

import zyxd.ycm.live.base.BasePage;

/**
 * 系统消息
 */
public class SecretaryPage extends BasePage {

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish runs after the default back handling has already run.
        backOut();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comyuai_activity_system_info_layout);
        SystemInfoManager.getInstance().load();
        SecretaryManager.getInstance().initTitleBar(this);
        SecretaryManager.getInstance().bindList(this);
    }

    /** A notice that arrives while the page is open shows on it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSystemMessageUpdate(SystemMessageUpdateEvent event) {
        SecretaryManager.getInstance().bindList(this);
    }

    private void backOut() {
        finish();
    }

}
