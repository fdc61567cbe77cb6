/*
 * Shows a paged, pull-to-refresh list for the user id passed in the launching Intent. A
 * DynamicOtherPageManager binds the list and refresh layout to a DynamicOtherPageData, and the
 * refresh and load-more gestures ask that data object for page one or the next page. initView runs
 * from both onCreate and onResume, so each init step guards itself against repeating work.
 * recycle() tears the page down by releasing the manager's resources and clearing the cached views
 * and user id; it runs on back press, on the title bar's back action and when a person-page event
 * arrives. EventBus like events are passed on to the manager.
 */
package zyxd.ycm.live.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dravario.ku.R;
import com.jaltavel.baselibrary.manager.MyLinearLayoutManager;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

import app.event.LaunchPersonPageEvent;
import app.event.DynamicLikeEvent;

import app.util.LogUtil;

import config.FeatureFlags;

import zyxd.ycm.live.base.BasePage;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.BusinessHelper;

public class DynamicOtherActivity extends BasePage {

    private final String TAG = "DynamicOtherPage_";
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView clickRefreshView;//网络异常时加载view
    /**
     * Zero means the id has not yet been read from the Intent; initTitle uses it as its guard and
     * recycle() resets it.
     */
    private long userId;
    private final DynamicOtherPageData pageData = new DynamicOtherPageData();
    /**
     * Created in onCreate and nulled by recycle(); data loading and like updates are skipped while
     * it is null.
     */
    private DynamicOtherPageManager pageManager;

    private void initBottomView() {
        if (FeatureFlags.isLeleFlavor()) {
            findViewById(R.id.dynamicOtherDaBtn).setBackgroundResource(R.drawable.comyuai_chat_button_bg_lele);
        }
    }

    private void initRecycleView() {
        // Makes repeat calls from onResume do nothing once the list is set up, while recycle()
        // nulls the field so the next setup runs in full.
        if (recyclerView != null) {
            return;
        }
        recyclerView = findViewById(R.id.dynamicPersonaRecycler);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator != null) {
            ((DefaultItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        TextView chatTextView = findViewById(R.id.dynamicChatTv);
        if (FeatureFlags.isBlueChatFlavor()) {
            chatTextView.setTextColor(getColor(R.color.color_1466FF));
        }
        //移除item动画
        recyclerView.setItemAnimator(null);
    }

    private void initRefreshLayout() {

        if (refreshLayout != null) {
            return;
        }
        refreshLayout = findViewById(R.id.dynamicPersonaRefresh);
        BusinessHelper.getSmartRefreshLayout(refreshLayout, this);

        refreshLayout.setOnRefreshListener(
                refreshLayout -> {
                    LogUtil.print(TAG + "onRefresh");
                    // Passing false means no loading dialog; the data object resets its page
                    // counter to 1 and clears the list before fetching.
                    pageData.getRefresh(userId, false);
                }
        );
        refreshLayout.setOnLoadMoreListener(
                refreshLayout -> {
                    LogUtil.print(TAG + "onLoadMore");
                    // Ends the footer's loading state after 500 ms, whether or not the next page
                    // has arrived.
                    refreshLayout.finishLoadMore(500);
                    pageData.getMore(userId);
                }
        );

        // Reached only on first setup because of the early return above, and it needs
        // recyclerView, which initView guarantees by calling initRecycleView first.
        if (pageManager != null && recyclerView != null) {
            pageManager.loadData(this, refreshLayout, recyclerView, userId, pageData);
            pageManager.playVideo(refreshLayout, recyclerView);
        }

    }

    private void initTitle() {
        // A nonzero id means the title was already built. If the Intent gave no id, it stays 0 and
        // the title is rebuilt on every initView.
        if (userId != 0) {
            return;
        }
        String nickName = "";
        Intent intent = getIntent();
        if (intent != null) {
            userId = intent.getLongExtra("userId", 0);
            nickName = intent.getStringExtra("nickName");
        }
        // Example: a nickName of "x" gives the title "x的动态", and a missing or empty name shows the
        // loading text.
        if (TextUtils.isEmpty(nickName)) {
            nickName = "加载中...";
        } else {
            nickName += "的动态";
        }
        AppUtil.initBackView(this, nickName, 0, false, titleBarView -> {
            recycle();
            finish();
        });
    }

    /**
     * Detaches the adapter and lets the manager release pageData, then nulls the views and id so a
     * later initView repeats its full setup.
     */
    private void recycle() {
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }
        if (pageManager != null) {
            pageManager.recycleRes(pageData);
            pageManager = null;
        }
        userId = 0;
        recyclerView = null;
        refreshLayout = null;
        clickRefreshView = null;
    }

    public void initView() {
        if (clickRefreshView == null) {//没网点击重新加载view
            clickRefreshView = findViewById(R.id.homeClickRefresh);
        }
        initTitle();
        initRecycleView();
        initRefreshLayout();
        initBottomView();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        recycle();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comyuai_dynamic_other_layout);
        // Clears any leftover state before the new manager exists, so initView reads the Intent
        // and builds every view.
        recycle();
        pageManager = new DynamicOtherPageManager();
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats onCreate's initView call; the guards make it change nothing except the bottom
        // button background.
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //点赞更新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicLike(DynamicLikeEvent event) {
        // Like updates that arrive after recycle() are dropped because the manager is null by
        // then.
        if (pageManager != null) {
            pageManager.updateLikeStatus(event);
        }
    }

    //跳转到他人主页
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLaunchDynamicPersonPageEvent(LaunchPersonPageEvent event) {
        // Before opening the other person's page, this page is torn down and closed.
        recycle();
        finish();
    }
}
