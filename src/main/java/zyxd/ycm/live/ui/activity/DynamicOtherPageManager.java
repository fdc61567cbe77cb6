package zyxd.ycm.live.ui.activity;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltavel.baselibrary.bean.PersonaDynamicRespond;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import android.text.TextUtils;

import app.event.DynamicLikeEvent;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.main.dynamic.DynamicAdapter;

/** Another user's dynamics page: the list over the page data, its refresh end, likes and video playback. */
public class DynamicOtherPageManager {
    private DynamicAdapter adapter;
    private DynamicOtherPageData pageData;

    public void loadData(Activity activity, SmartRefreshLayout refreshLayout, RecyclerView recyclerView, long userId, DynamicOtherPageData data) {
        pageData = data;
        adapter = new DynamicAdapter(data.dataList, userId, CacheData.INSTANCE.getMOssPath(), null, activity, null);
        recyclerView.setAdapter(adapter);
        data.setCallback((list, hasMore) -> {
            refreshLayout.finishRefresh();
            if (adapter != null) adapter.notifyDataSetChanged();
        });
        data.getRefresh(userId, true);
    }

    public void playVideo(SmartRefreshLayout refreshLayout, RecyclerView recyclerView) {
        if (adapter != null) DynamicVideoScroll.attach(recyclerView, adapter);
    }

    public void updateLikeStatus(DynamicLikeEvent event) {
        if (pageData == null || adapter == null) return;
        for (int i = 0; i < pageData.dataList.size(); i++) {
            PersonaDynamicRespond item = pageData.dataList.get(i);
            if (TextUtils.equals(item.getA(), event.getDynamicId())) {
                item.setN(event.isLike());
                item.setH(event.getLikeCount());
                adapter.notifyItemChanged(i);
                return;
            }
        }
    }

    public void recycleRes(DynamicOtherPageData data) {
        data.recycleRes();
        if (adapter != null) adapter.resumeVideo();
        adapter = null;
        pageData = null;
    }
}
