/*
 * Lists reports about other users with a single text field per row. Binding passes each
 * ReportDetail and the holder to ReportManager.loadOtherReportContent, which writes into the
 * holder's public text view. A null list gives zero rows, and a null or empty list skips binding.
 */
package app.adapter2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dravario.ku.R;
import com.jaltavel.baselibrary.bean.ReportDetail;

import java.util.List;

import app.bootstrap.ReportManager;

public class ReportOtherAdapter extends RecyclerView.Adapter<ReportOtherAdapter.ReportOtherViewHolder> {

    private final List<ReportDetail> reports;
    private final LayoutInflater inflater;

    public ReportOtherAdapter(Activity activity, List<ReportDetail> reports) {
        this.reports = reports;
        // Only the activity's inflater is kept; the activity itself is not stored.
        this.inflater = activity.getLayoutInflater();
    }

    @NonNull
    @Override
    public ReportOtherViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.comyuai_report_centre_other_item,parent,false);
        return new ReportOtherViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ReportOtherViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Returns early on a null or empty list so reports.get is never reached without data.
        if (reports == null || reports.size() == 0) {
            return;
        }
        ReportDetail detail =  reports.get(position);
        ReportManager.getInstance().loadOtherReportContent(holder,detail);
    }

    @Override
    public int getItemCount() {
        if (reports != null){
            return reports.size();
        }
        return 0;
    }

    /**
     * Exposes its one text view publicly for ReportManager to fill.
     */
    public static class ReportOtherViewHolder extends RecyclerView.ViewHolder{


        public TextView otherContent;

        public ReportOtherViewHolder(@NonNull View itemView) {
            super(itemView);
            otherContent = itemView.findViewById(R.id.reportOtherContent);
        }
    }
}
