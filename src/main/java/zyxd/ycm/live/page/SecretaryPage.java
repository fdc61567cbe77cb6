package zyxd.ycm.live.page;

import app.login.SecretaryManager;
import app.login.SystemInfoManager;

import android.os.Bundle;

import com.dravario.ku.R;

import zyxd.ycm.live.base.BasePage;

/**
 * 系统消息
 */
public class SecretaryPage extends BasePage {

    @Override
    public void onBackPressed() {
        super.onBackPressed();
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

    private void backOut() {
        finish();
    }

}
