/*
 * Entry screen for minor mode; its one button opens the password-setting page, and it keeps no
 * state of its own.
 */
package zyxd.ycm.live.page;

import android.content.Intent;
import android.os.Bundle;

import com.dravario.ku.R;

import zyxd.ycm.live.base.BasePage;
import zyxd.ycm.live.utils.AppUtil;

public class YoungModelPage extends BasePage {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comyuai_young_model_page_layout);
        AppUtil.initBackView(this, "未成年人模式开启", 0, false, null);
        findViewById(R.id.youngModelButton)
                .setOnClickListener(v -> startActivity(new Intent(this, YoungModelSetKeyPage.class)));
    }
}
