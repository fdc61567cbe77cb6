/*
 * Shows the signed-in user's own posts and passes loading, paging, publishing and video playback
 * to DynamicSelfPageManager, with state kept in DynamicSelfPageData. onCreate resets fields
 * through recycle, reads the user id, creates the manager and builds the views; onResume calls
 * initView again, whose null checks keep the setup from repeating while the fields are set.
 * recycle detaches the adapter, lets the manager release its resources and clears the view fields;
 * it runs on back press and from the title's back action.
 */
package zyxd.ycm.live.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dravario.ku.R;
import com.jaltavel.baselibrary.manager.MyLinearLayoutManager;

import app.util.CommonUtil;
import app.util.LogUtil;

import zyxd.ycm.live.base.BasePage;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.BusinessHelper;

public class DynamicSelfActivity extends BasePage {

    private final String TAG = "DynamicSelfPage_";
    private RecyclerView recyclerView;
    private TextView clickRefreshView;
    private SmartRefreshLayout refreshLayout;

    /**
     * Final, so it outlives recycle; the manager, by contrast, is only created in onCreate.
     */
    private final DynamicSelfPageData selfPageData = new DynamicSelfPageData();
    private DynamicSelfPageManager selfPageManager;
    private long userId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comyuai_dynamic_self_layout);
        // Runs before the manager exists, so here it only resets the fields.
        recycle();
        userId = CommonUtil.getUserId();
        selfPageManager = new DynamicSelfPageManager();
        initTitle();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void initTitle() {
        AppUtil.initBackView(this, "我的动态", 0, false,
                view -> {
                    recycle();
                    finish();
                });
    }


    private void initRecycleView() {
        if (recyclerView != null)
            return;
        recyclerView = findViewById(R.id.dynamicSelfRecycler);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        // Change animations are turned off on the default animator, then the next step removes the
        // item animator altogether.
        if (animator != null) {
            ((DefaultItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        recyclerView.setItemAnimator(null);

    }

    /**
     * Also starts the manager's publishing, loading and playback setup, so it must run after
     * initRecycleView has set recyclerView. Refresh and load-more ask selfPageData for data, and
     * the spinners close after 500 ms whatever the result.
     */
    private void initRefreshLayout() {
        if (refreshLayout != null) {
            return;
        }
        refreshLayout = findViewById(R.id.dynamicSelfRefresh);
        BusinessHelper.getSmartRefreshLayout(refreshLayout, this);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            LogUtil.info(TAG + "onRefresh");
            refreshLayout.finishRefresh(500);
            selfPageData.getRefresh(userId);
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            LogUtil.info(TAG + "onLoadMore");
            refreshLayout.finishLoadMore(500);
            selfPageData.getMore(userId);
        });
        selfPageManager.publishDynamic(this);
        selfPageManager.loadData(this, recyclerView, userId, selfPageData);
        selfPageManager.playVideo(refreshLayout, recyclerView);
    }

    private void recycle() {
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }
        if (selfPageManager != null) {
            selfPageManager.recycleRes(selfPageData);
            selfPageManager = null;
        }
        // The id is reset to 0; only onCreate reads it again.
        userId = 0;
        recyclerView = null;
        refreshLayout = null;
        clickRefreshView = null;
    }

    public void initView() {
        if (clickRefreshView == null) {
            clickRefreshView = findViewById(R.id.homeClickRefresh);
        }
        initRecycleView();
        initRefreshLayout();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The page finishes first, then its resources are released.
        super.onBackPressed();
        recycle();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with request code 100 and result code 101 asks selfPageData to refresh for this
        // user; any other result is only logged.
        if (requestCode == 100 && resultCode == 101) {
            selfPageData.getRefresh(userId);
        }
        LogUtil.info(TAG + "返回的信息发布：" + requestCode + "_" + resultCode + "_");
    }
}
