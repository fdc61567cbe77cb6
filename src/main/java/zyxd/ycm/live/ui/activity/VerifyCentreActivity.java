/*
 * Shows the verification centre behind a placeholder that starts in its loading state. It asks
 * VerifyCentrePageManager to load the page's data on every resume and on each retry from the
 * placeholder. The cached verify type decides whether the new or the old loader is used, and back
 * navigation, by button or back key, also goes through the manager.
 */
package zyxd.ycm.live.ui.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dravario.ku.R;
import com.jaltavel.baselibrary.widget.PlaceholderView;

import app.util.StatusBarUtils;

import zyxd.ycm.live.base.BasePage;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.utils.AppUtil;

public class VerifyCentreActivity extends BasePage {


    private PlaceholderView mPlaceholderView;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comyuai_verify_centre_layout);
        StatusBarUtils.setDarkModeFor(this, false);
        mPlaceholderView = findViewById(R.id.mPlaceholderView);
        // The loading state stays until showContent or showError replaces it.
        mPlaceholderView.showLoading(false);
        AppUtil.initStateBarHeight(this);
        findViewById(R.id.backIv).setOnClickListener(view -> {
            VerifyCentrePageManager.getInstance().backOut(this);
        });
        mPlaceholderView.setOnPlaceholderListener(() -> {
            loadData();
            return null;
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super handles the back press before the manager's back handling runs.
        VerifyCentrePageManager.getInstance().backOut(this);
    }

    /**
     * 显示内容层
     */
    public void showContent() {
        if (mPlaceholderView != null) {
            mPlaceholderView.hideStates();
        }
    }

    private void loadData() {
        int verifyType=CacheData.INSTANCE.getVerifyType();
        // Only type 1 uses the new loader; every other value, including 0, uses the old one.
        if (verifyType == 1) {
            VerifyCentrePageManager.getInstance().loadVerifyInfoNew(this);
        } else {
            VerifyCentrePageManager.getInstance().loadVerifyInfoOld(this);
        }
    }


    @Override
    public void showError(String msg) {
        super.showError(msg);
        // Besides the base handling, the message is shown in the placeholder's error state, whose
        // retry reloads the data.
        if (mPlaceholderView != null) {
            mPlaceholderView.showError(msg, false);
        }
    }

}
