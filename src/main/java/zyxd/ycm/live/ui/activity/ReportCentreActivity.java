/*
 * Sets up a report centre page whose view pager, back action and tabs for the user's own reports
 * and for other users' reports are all configured by ReportManager.
 */
package zyxd.ycm.live.ui.activity;

import android.os.Bundle;

import com.dravario.ku.R;

import app.bootstrap.ReportManager;

import zyxd.ycm.live.base.BasePage;

public class ReportCentreActivity extends BasePage {
    /**
     * Runs after setContentView, because each ReportManager call is passed this activity with its
     * layout.
     */
    private void initView() {
        ReportManager.getInstance().initViewPaper(this);
        ReportManager.getInstance().onBack(this);
        ReportManager.getInstance().initMyReportTab(this);
        ReportManager.getInstance().initOtherReportTab(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comyuai_report_centre_layout);
        initView();
    }
}
