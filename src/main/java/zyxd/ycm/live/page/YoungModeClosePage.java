package zyxd.ycm.live.page;

import android.content.Intent;
import android.os.Bundle;

import com.dravario.ku.R;

import app.util.AppExit;
import zyxd.ycm.live.base.BasePage;
import zyxd.ycm.live.utils.AppUtil;

/**
 * Shown while minor mode is on: the only way on is to close the mode with its key; back leaves
 * the app.
 */
public class YoungModeClosePage extends BasePage {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comyuai_young_mode_close_page_layout);
        AppUtil.initBackView(this, "未成年人模式", 0, false, view -> AppExit.exitApp());
        findViewById(R.id.youngModeCloseButton)
                .setOnClickListener(v -> startActivity(new Intent(this, YoungModeInputKeyPage.class)));
    }

    @Override
    public void onBackPressed() {
        AppExit.exitApp();
    }
}
