/*
 * Declares the operations behind a two-tab report page: one tab for the user's own reports and one
 * for reports made by others. Implementations set up the pager, tabs and lists, fill each
 * adapter's view holder from a ReportDetail, fetch each tab's data through a callback, and record
 * read state in a cache so unread marks can be shown.
 */
package zyxd.ycm.live.ui.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import app.adapter2.ReportMyAdapter;
import app.adapter2.ReportOtherAdapter;

import com.jaltavel.baselibrary.bean.ReportDetail;
import com.jaltavel.baselibrary.callback.CallbackBoolean;
import com.jaltavel.baselibrary.callback.CallbackReportData;

import java.util.List;

public interface ReportPageImpl {


    /**
     * 页面滑动
     */
    void initViewPaper(Activity activity);

    /**
     * 设置我的举报面板
     */
    void initMyReportTab(Activity activity);

    /**
     * 设置其他人面板的举报数据
     */
    void initOtherReportTab(Activity activity);

    /**
     * The two list setups match the two tabs; each one receives its content view from the caller
     * instead of looking it up.
     */
    void initMyReportRecycleView(Activity activity, View mReportContentRy);

    void initOtherReportRecycleView(Activity activity, View reportContentRy);

    /**
     * The loadMyReport methods each fill one field of a my-report row; only the image loader also
     * takes an Activity.
     */
    void loadMyReportImage(Activity mContext, ReportMyAdapter.ReportMyViewHolder holder, ReportDetail report);

    void loadMyReportName(ReportMyAdapter.ReportMyViewHolder holder, ReportDetail report);

    void loadMyReportContent(ReportMyAdapter.ReportMyViewHolder holder, ReportDetail report);

    /**
     * 加载举报的状态
     **/
    void loadMyReportState(ReportMyAdapter.ReportMyViewHolder holder, ReportDetail report);

    /**
     * 加载举报时间
     **/
    void loadMyReportTime(ReportMyAdapter.ReportMyViewHolder holder, ReportDetail report);

    /**
     * Rows for others' reports are filled through this single method, unlike the field-by-field
     * methods for my-report rows.
     */
    void loadOtherReportContent(ReportOtherAdapter.ReportOtherViewHolder holderContent, ReportDetail report);

    void onBack(Activity context);

    /**
     * 从缓存中判断是否有未读举报数据
     */
    void hasUnReadReport(Activity mContext, CallbackBoolean callbackBoolean);

    void checkMyReportTab(Activity mContext);

    /**
     * Each tab has its own updater, and each one receives a line view together with that tab's
     * whole report list.
     */
    void updateMyReportBg(View viewMyLine, List<ReportDetail> rep);

    void updateOtherReportBg(View viewLine, List<ReportDetail> rep);

    /**
     * This is one of three per-report boolean read checks, alongside hasUnReadMyReport and
     * hasUnReadOtherReport.
     */
    boolean hasRead(ReportDetail report);

    void checkOtherReportTab(Activity mContext);

    /**
     * 检查查看举报详情的状态
     */
    void checkReportDetail(Activity mContext, ImageView mReportDetailDone, ReportDetail report);


    /**
     * 获取我的举报的数据
     **/
    void getMyReportData(Activity mContext, CallbackReportData callback);

    /**
     * 判断举报是否是查看状态
     */
    boolean hasUnReadMyReport(ReportDetail datas);


    /**
     * 缓存单条已读状态
     */
    void cacheReadInfo(ReportDetail reportDetail);

    /**
     * 缓存单条我的举报为已读状态
     */
    void cacheMyReportReadInfo(ReportDetail reportDetail);


    /**
     * 获取其他人的举报数据
     */
    void getOtherReportData(Activity mContext, CallbackReportData callback);

    /**
     * 判断举报是否是 查看状态
     */
    boolean hasUnReadOtherReport(ReportDetail report);

    /**
     * 缓存其他人单的举报详情
     */
    void cacheOtherReportReadInfo(List<ReportDetail> datas);

}
