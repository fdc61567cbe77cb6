/*
 * Fragment that inflates the report centre layout and hands the rest to the ReportManager
 * singleton. Once its view exists, it asks the manager to set up the list inside that view. Each
 * time it resumes, it asks the manager to check the "my report" tab, passing the host activity
 * both times.
 */
package zyxd.ycm.live.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dravario.ku.R;

import app.bootstrap.ReportManager;

public class ReportMyFra extends Fragment {
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not just the first, so the tab is checked again whenever the user
        // returns to this page.
        ReportManager.getInstance().checkMyReportTab(getActivity());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ReportManager.getInstance().initMyReportRecycleView(getActivity(), view);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
	// attachToRoot is false because the fragment manager adds the returned view to the container
	// itself.
	return inflater.inflate(R.layout.comyuai_report_centre_fra_view, container, false);
    }
}
