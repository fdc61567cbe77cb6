/*
 * Connects another user's dynamics list in a RecyclerView to the list held in
 * DynamicOtherPageData. loadData must run first: it builds the adapter over that list, hooks the
 * like and open clicks, and registers a callback that ends the refresh and redraws when a page
 * arrives, then requests the first page. Likes made here and like events from elsewhere both edit
 * the same items in place. recycleRes drops the data and adapter, after which playVideo and
 * updateLikeStatus do nothing.
 */
package zyxd.ycm.live.ui.activity;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltavel.baselibrary.bean.PersonaDynamicRespond;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import android.text.TextUtils;

import app.api.ApiRequests;
import app.api.CallbackAdapter;
import app.event.DynamicLikeEvent;
import app.util.CommonUtil;
import com.jaltavel.baselibrary.bean.LikeDynamicRequest;
import zyxd.ycm.live.utils.AppLaunchHelper;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.main.dynamic.DynamicAdapter;

/** Another user's dynamics page: the list over the page data, its refresh end, likes, opening a dynamic and video playback. */
public class DynamicOtherPageManager {
    private DynamicAdapter adapter;
    private DynamicOtherPageData pageData;

    public void loadData(Activity activity, SmartRefreshLayout refreshLayout, RecyclerView recyclerView, long userId, DynamicOtherPageData data) {
        pageData = data;
        // The adapter reads data.dataList directly, so changes to that list show after a notify
        // without any copying.
        adapter = new DynamicAdapter(data.dataList, userId, CacheData.INSTANCE.getMOssPath(), null, activity, null);
        recyclerView.setAdapter(adapter);
        // The feed's clicks (DynamicListFragment): the like button, and the row opening the dynamic.
        adapter.addChildClickViewIds(com.dravario.ku.R.id.likeTv);
        adapter.setOnItemChildClickListener((a, view, position) -> likeDynamic(data.dataList.get(position), position));
        adapter.setOnItemClickListener((a, view, position) -> AppLaunchHelper.toDynamicDetailActivity(activity, data.dataList.get(position)));
        data.setCallback((list, hasMore) -> {
            refreshLayout.finishRefresh();
            if (adapter != null) adapter.notifyDataSetChanged();
        });
        // The callback is set before the request, so the first page already reaches it.
        data.getRefresh(userId, true);
    }

    /** 2 when the dynamic is already liked, 1 when not; the state and count change once the server agrees. */
    private void likeDynamic(PersonaDynamicRespond bean, int position) {
        LikeDynamicRequest request = new LikeDynamicRequest(CommonUtil.getMyUserId(), bean.getA(), bean.getN() ? 2 : 1);
        ApiRequests.likeDynamic(request, new CallbackAdapter() {
            @Override
            public void onSuccess(Object obj, String msg, int code, int requestId) {
                super.onSuccess(obj, msg, code, requestId);
                // Nothing changes until the server agrees, so a failed request leaves the like
                // state and count as they were.
                bean.setN(!bean.getN());
                int count = CommonUtil.toIntSafe(bean.getH());
                // A count that toIntSafe gives as -1 is left as it is; otherwise it moves by one
                // with the new state: "12" becomes "13" on a like and "11" on an unlike.
                if (count != -1) bean.setH(String.valueOf(bean.getN() ? count + 1 : count - 1));
                // Offset by the header count to address the adapter row.
                if (adapter != null) adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
            }
        });
    }

    public void playVideo(SmartRefreshLayout refreshLayout, RecyclerView recyclerView) {
        // Does nothing before loadData or after recycleRes.
        if (adapter != null) DynamicVideoScroll.attach(recyclerView, adapter);
    }

    public void updateLikeStatus(DynamicLikeEvent event) {
        if (pageData == null || adapter == null) return;
        for (int i = 0; i < pageData.dataList.size(); i++) {
            PersonaDynamicRespond item = pageData.dataList.get(i);
            // Matched by dynamic id; only the first match changes.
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
        // With both fields cleared, later like callbacks and events skip their redraw.
        pageData = null;
    }
}
