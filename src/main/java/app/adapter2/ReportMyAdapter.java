/*
 * Lists the signed-in user's own reports. Every field is filled by the ReportManager singleton,
 * which receives the holder and one ReportDetail per call. The adapter only inflates rows, guards
 * against an empty list and hands each item to six ReportManager methods. The holder exposes its
 * views publicly so ReportManager can write to them directly.
 */
package app.adapter2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dravario.ku.R;
import com.jaltavel.baselibrary.bean.ReportDetail;

import java.util.Arrays;
import java.util.List;

import app.bootstrap.ReportManager;

import app.util.LogUtil;

public class ReportMyAdapter extends RecyclerView.Adapter<ReportMyAdapter.ReportMyViewHolder>{

    private final Activity activity;
    private final List<ReportDetail> reports;
    private final LayoutInflater inflater;

    private final String logTag = "ReportMyAdapter_";

    public ReportMyAdapter(Activity activity, List<ReportDetail> reports) {
        this.activity = activity;
        this.reports = reports;
        // The inflater comes from the activity once, at construction, and is reused for every row.
        this.inflater = activity.getLayoutInflater();
        LogUtil.log(logTag);
    }

    @NonNull
    @Override
    public ReportMyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LogUtil.log(logTag);
        View view = inflater.inflate(R.layout.comyuai_report_centre_my_item,parent,false);
        return new ReportMyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ReportMyAdapter.ReportMyViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // A null or empty list skips binding entirely, guarding reports.get when positions and
        // data fall out of step.
        if (reports == null || reports.size() == 0) {
            return;
        }
       ReportDetail detail =  reports.get(position);
        ReportManager.getInstance().loadMyReportName(holder,detail);
        ReportManager.getInstance().loadMyReportState(holder,detail);
        ReportManager.getInstance().loadMyReportContent(holder,detail);
        // Image loading and the detail button also receive the activity, unlike the text fields.
        ReportManager.getInstance().loadMyReportImage(activity,holder,detail);
        ReportManager.getInstance().checkReportDetail(activity,holder.detailButton,detail);
        ReportManager.getInstance().loadMyReportTime(holder,detail);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        if (reports != null){
            return reports.size();
        }
        return 0;
    }

    public static class ReportMyViewHolder extends RecyclerView.ViewHolder{


        public TextView reportName;
        public TextView reportState;
        public TextView reportContent;
        public ImageView reportImage1;
        public ImageView reportImage2;
        public ImageView reportImage3;
        public TextView reportTime;
        public ImageView detailButton;

        /**
         * A fixed-size list of the three image views in order, so code can loop over slots 1 to 3
         * instead of naming each one. Its size cannot change.
         */
        public List<ImageView> reportImages;
        /**
         * The container of the three report images.
         */
        public LinearLayout imageParent;

        public ReportMyViewHolder(@NonNull View itemView) {
            super(itemView);
            reportName = itemView.findViewById(R.id.reportName);
            reportState = itemView.findViewById(R.id.reportState);
            reportContent = itemView.findViewById(R.id.reportContent);
            reportImage1 = itemView.findViewById(R.id.reportImage1);
            reportImage2 = itemView.findViewById(R.id.reportImage2);
            reportImage3 = itemView.findViewById(R.id.reportImage3);
            reportTime = itemView.findViewById(R.id.reportTimeTv);
            detailButton = itemView.findViewById(R.id.reportDetailBt);
            reportImages = Arrays.asList(reportImage1,reportImage2,reportImage3);
            imageParent = itemView.findViewById(R.id.reportImageParent);
        }
    }
}
