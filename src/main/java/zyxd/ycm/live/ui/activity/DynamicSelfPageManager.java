package zyxd.ycm.live.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravario.ku.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.main.dynamic.DynamicAdapter;

/** My dynamics page: a "发布" entry to the publish page, the list over the page data, and video playback while scrolling. */
public class DynamicSelfPageManager {
    private DynamicAdapter adapter;

    public void publishDynamic(Activity activity) {
        TextView right = activity.findViewById(R.id.topViewBackRightText);
        if (right == null) return;
        right.setText("发布");
        right.setVisibility(View.VISIBLE);
        ((View) right.getParent()).setVisibility(View.VISIBLE);
        right.setOnClickListener(v -> activity.startActivity(new Intent(activity, SendActivity.class)));
    }

    public void loadData(Activity activity, RecyclerView recyclerView, long userId, DynamicSelfPageData data) {
        adapter = new DynamicAdapter(data.dataList, userId, CacheData.INSTANCE.getMOssPath(), null, activity, null);
        recyclerView.setAdapter(adapter);
        data.setCallback((list, hasMore) -> {
            if (adapter != null) adapter.notifyDataSetChanged();
        });
        data.getRefresh(userId);
    }

    public void playVideo(SmartRefreshLayout refreshLayout, RecyclerView recyclerView) {
        if (adapter != null) DynamicVideoScroll.attach(recyclerView, adapter);
    }

    public void recycleRes(DynamicSelfPageData data) {
        data.recycleRes();
        if (adapter != null) adapter.resumeVideo();
        adapter = null;
    }
}
