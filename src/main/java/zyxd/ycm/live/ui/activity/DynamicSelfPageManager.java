/*
 * Sets up the user's own dynamics page: it turns the title bar's right text into a "发布" link to
 * SendActivity, builds the adapter over DynamicSelfPageData's list, and offers deletion on long
 * press. loadData redraws whenever the data object reports a page, and finishes by requesting the
 * first page. recycleRes clears the data and drops the adapter, so late delete results and
 * playVideo skip the redraw.
 */
package zyxd.ycm.live.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravario.ku.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.jaltavel.baselibrary.bean.PersonaDynamicRespond;

import app.api.DynamicDeleter;
import app.callback.RequestCallback2;
import app.util.CommonUtil;
import app.util.ToastUtil;
import kotlin.Unit;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.utils.DialogHelper;
import zyxd.ycm.live.ui.main.dynamic.DynamicAdapter;

/** My dynamics page: a "发布" entry to the publish page, the list over the page data, and video playback while scrolling. */
public class DynamicSelfPageManager {
    private DynamicAdapter adapter;

    public void publishDynamic(Activity activity) {
        TextView right = activity.findViewById(R.id.topViewBackRightText);
        // Without the right text view in the layout, no publish entry is shown.
        if (right == null) return;
        right.setText("发布");
        right.setVisibility(View.VISIBLE);
        ((View) right.getParent()).setVisibility(View.VISIBLE);
        right.setOnClickListener(v -> activity.startActivity(new Intent(activity, SendActivity.class)));
    }

    public void loadData(Activity activity, RecyclerView recyclerView, long userId, DynamicSelfPageData data) {
        adapter = new DynamicAdapter(data.dataList, userId, CacheData.INSTANCE.getMOssPath(), null, activity, null);
        recyclerView.setAdapter(adapter);
        // Only redraws; nothing here ends a pull-to-refresh.
        data.setCallback((list, hasMore) -> {
            if (adapter != null) adapter.notifyDataSetChanged();
        });
        adapter.setOnItemLongClickListener((a, v, position) -> {
            // The item is captured at press time, so a confirmed delete removes that object even
            // if positions have shifted.
            PersonaDynamicRespond item = data.dataList.get(position);
            new DialogHelper().showCloseDialog(activity, "确定删除这条动态吗？", "取消", "删除", () -> {
                // The id text is parsed to a long, and the user id is passed as text.
                DynamicDeleter.getInstance().deleteDynamic(CommonUtil.parseLong(item.getA()), String.valueOf(userId), new RequestCallback2() {
                    @Override
                    public void onSuccess(Object result, String msg, int code, int flag) {
                        // Removed locally only after the server confirms the delete.
                        data.dataList.remove(item);
                        if (adapter != null) adapter.notifyDataSetChanged();
                        ToastUtil.show("删除成功");
                    }

                    @Override
                    public void onFail(String msg, int code, int flag) {
                        ToastUtil.show(msg);
                    }
                });
                // The confirm action is a Kotlin lambda returning Unit, hence the explicit return.
                return Unit.INSTANCE;
            });
            // Returning true consumes the long press.
            return true;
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
