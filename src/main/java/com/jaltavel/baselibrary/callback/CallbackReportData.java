/*
 * Callback that delivers a list of ReportDetail entries.
 */
package com.jaltavel.baselibrary.callback;

import com.jaltavel.baselibrary.bean.ReportDetail;

import java.util.List;

public interface CallbackReportData {
    void onBack(List<ReportDetail> list);
}
