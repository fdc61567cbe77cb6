/*
 * Shows one user's posts as a paged vertical list with pull-to-refresh and load-more, and
 * auto-plays the video of the post left on screen when scrolling stops. initView reads the target
 * user from the launching Intent, sets up the list and refresh layout, then requests page
 * currentPage; each response goes through initDynamic, which stores the paging state, fills the
 * shared dataList and creates the adapter once. The scroll listener, playMyVideo and closeVideo
 * share playPosition, isPlayVideo and weak references to the current video view and its cover
 * container. The video callback given to the adapter and the player opens the URL in a separate
 * video page.
 */
package zyxd.ycm.live.ui.activity;

import app.login.VideoPageOpener;
import app.util.AppContext;
import app.util.CommonUtil;
import app.util.LogUtil;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dravario.ku.R;
import com.jaltavel.baselibrary.bean.BannerList;
import com.jaltavel.baselibrary.bean.HelloCfgList;
import com.jaltavel.baselibrary.bean.ImSig;
import com.jaltavel.baselibrary.bean.LikeDynamicRequest;
import com.jaltavel.baselibrary.bean.PersonaDynamicRespond;
import com.jaltavel.baselibrary.bean.PersonaDynamicRespondList;
import com.jaltavel.baselibrary.bean.QuickAccostUserResult;
import com.jaltavel.baselibrary.bean.RefreshHello;
import com.jaltavel.baselibrary.callback.MyVideoCallback;
import com.jaltavel.baselibrary.widget.FixedTextureVideoView;

import app.api.ApiRequests;
import app.api.CallbackAdapter;
import com.jaltavel.baselibrary.bean.PersonaDynamicRequest;
import zyxd.ycm.live.ui.main.dynamic.DynamicAdapter;
import app.refresh.LoginView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.video.ProxyManager;

import app.refresh.HomeView;
import app.callback.RequestCallback2;

import zyxd.ycm.live.base.BaseActivity;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.mvp.presenter.HomePresenter;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.BusinessHelper;
import zyxd.ycm.live.utils.DataUtil;
import zyxd.ycm.live.utils.RefreshFooter;

/**
 * 他人的动态列表
 */
public class DynamicPersonActivity extends BaseActivity implements HomeView, LoginView {

    /**
     * Used only by onUpdate to send likes; it is created after the first page request is sent,
     * because request() does not use it.
     */
    private HomePresenter homePresenter;
    /**
     * The same list instance is handed to the adapter, so it is cleared and appended in place,
     * never replaced; the scroll listener indexes it by adapter position.
     */
    private List<PersonaDynamicRespond> dataList = new ArrayList<>();

    private WeakReference<FrameLayout> videoBgContainerRef;
    private DynamicAdapter adapter;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private WeakReference<FixedTextureVideoView> videoRef;
    /**
     * totalPage comes from the response's c value; currentPage is the next page to ask for and
     * starts at 1.
     */
    private int totalPage = 0, currentPage = 1;
    private long userId;
    private boolean isPlayVideo;
    /**
     * Adapter position of the inline video that is playing, or -1 when none is.
     */
    private int playPosition = -1;


    @Override
    protected int attachLayoutRes() {
        return R.layout.comyuai_persona_dynamic_layout;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        initTitle();
        initRecycleView();
        initRefreshLayout();
        request();
        homePresenter = new HomePresenter();
        homePresenter.attachView(this);

    }

    /**
     * Sends a like through the presenter, built from the signed-in user's id with the given time
     * and type.
     */
    @Override
    public void onUpdate(Long event, String time, int type) {
        LikeDynamicRequest request = new LikeDynamicRequest(CacheData.INSTANCE.getMUserId(), time,
                type);
        homePresenter.likeDynamic(request);
    }

    @Override
    public void getdynamicPlazaSuccess(PersonaDynamicRespondList data) {

    }

    private void initTitle() {
        Intent intent = getIntent();
        String nickName = "";
        if (intent != null) {
            // Defaults to 0 when the extra is missing.
            userId = intent.getLongExtra("userId", 0);
            nickName = intent.getStringExtra("nickName");
        }
        // TextUtils.isEmpty also covers a null extra, so a missing nickname shows the loading
        // placeholder instead of "null的动态".
        String title = TextUtils.isEmpty(nickName) ? "加载中..." : nickName + "的动态";
        AppUtil.initBackView(this, title, 0, true, view -> finish());
    }

    private void request() {
        // Sends the signed-in user's id, the viewed user's id and currentPage; failures are only
        // logged, and on success the result is cast to PersonaDynamicRespondList and handed to
        // initDynamic.
        ApiRequests.requestPersonaDynamic(new PersonaDynamicRequest(CacheData.INSTANCE.getMUserId(), userId,
                currentPage), new CallbackAdapter() {
                    @Override
                    public void onFail(String msg, int code, int subCode) {
                        LogUtil.debug("动态数据:" + msg);
                    }

                    @Override
                    public void onSuccess(Object data, String msg, int code, int subCode) {
                        PersonaDynamicRespondList dynamicRespond = (PersonaDynamicRespondList) data;
                        initDynamic(dynamicRespond);
                    }
                });
    }

    /**
     * Paging trace: a reply with b=1, c=3 and 10 items clears the list, adds the 10 and sets
     * currentPage to 2; later replies for pages 2 and 3 push it to 4, which is above totalPage, so
     * load-more then only shows "no more".
     */
    private void initDynamic(PersonaDynamicRespondList dynamicRespond) {
        totalPage = dynamicRespond.getC();
        currentPage = dynamicRespond.getB();
        List<PersonaDynamicRespond> item = dynamicRespond.getA();
        // An empty page shows the empty placeholder only while nothing has been loaded; otherwise
        // it hides it and keeps the list.
        if (item.size() == 0) {
            if (dataList.size() == 0) {
                // 没有数据
                ImageView nullIcon = findViewById(R.id.nullIcon);
                nullIcon.setImageResource(com.dravario.ku.R.mipmap.comyuai_lib_icon_null_home_empty);
                TextView nullTip = findViewById(R.id.nullTip);
                nullTip.setText(getString(com.dravario.ku.R.string.dynamic_other_null));
                View nullBtn = findViewById(R.id.nullBtn);
                findViewById(R.id.nullLl).setVisibility(View.VISIBLE);
                // The placeholder's action button has no use on this page, so it is hidden.
                nullBtn.setVisibility(View.GONE);
            } else {
                findViewById(R.id.nullLl).setVisibility(View.GONE);
            }
        } else {
            // A reply for page 1 (first load or pull-to-refresh) replaces the items instead of
            // appending.
            if (currentPage == 1) {
                // 第一页
                dataList.clear();
            }
            // Advanced past the page just received, so the next load-more asks for the following
            // page.
            currentPage++;
            dataList.addAll(item);
            // The adapter is built once over dataList; later pages only need a notify.
            if (adapter == null) {
                adapter = new DynamicAdapter(dataList, userId, CacheData.INSTANCE.getMOssPath(),
                        getVideoCallback(), this, this);
                recyclerView.setAdapter(adapter);
            }
            adapter.notifyDataSetChanged();
        }
    }


    private void initRecycleView() {
        // Guards against setting up the list twice.
        if (recyclerView != null)
            return;
        recyclerView = findViewById(R.id.dynamicPersonaRecycler);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(AppContext.getContext(), RecyclerView.VERTICAL, false));
    }

    private void initRefreshLayout() {
        // Guards against registering listeners and the footer twice.
        if (refreshLayout != null) {
            return;
        }
        RefreshFooter footer = new RefreshFooter(this);
        footer.setNoMore(false);
        refreshLayout = findViewById(R.id.dynamicPersonaRefresh);
        BusinessHelper.getSmartRefreshLayout(refreshLayout, this);
        // Refresh resets to page 1; the spinner is closed after 1000 ms whether or not the reply
        // has arrived.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            currentPage = 1;
            request();
            footer.setNoMore(false);
            refreshLayout.finishRefresh(1000);
        });
        // The load-more spinner is closed after 500 ms up front; a request goes out only while
        // currentPage is at most totalPage, otherwise the footer switches to "no more".
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            refreshLayout.finishLoadMore(500);
            LogUtil.debug("当前下拉的页码数:" + currentPage + " 总页码：" + totalPage);
            if (currentPage <= totalPage) {
                footer.setNoMore(false);
                request();
            } else {
                footer.setNoMore(true);
                LogUtil.debug("首页数据 没有更多了");
            }
        });
        // Needs recyclerView, so initView must call initRecycleView before this method.
        scrollListener();
        footer.setNoMore(false);
        refreshLayout.setRefreshFooter(footer);
    }


    /**
     * Each call returns a new callback that forwards to playVideo.
     */
    private MyVideoCallback getVideoCallback() {
        return (view, videoUrl, position) -> playVideo(view, videoUrl,
                position);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void playVideo(FixedTextureVideoView videoView, String videoUrl, int position) {
        AppUtil.trackEvent(AppContext.getApplication(), "click_ViewV_InUserMomentsList");
        VideoPageOpener.getInstance().open(AppContext.getContext(), videoUrl);
    }


//============================自动播放视频==================================================

    /**
     * 关闭视频
     */
    private void closeVideo() {
        // Stops and hides the current video view if it is still alive, shows its cover container
        // again and drops both references; it does nothing when nothing was playing.
        if (videoRef != null) {
            final FixedTextureVideoView fixedTextureVideoView = videoRef.get();
            if (fixedTextureVideoView != null) {
                isPlayVideo = false;
                fixedTextureVideoView.pause();
                fixedTextureVideoView.stopPlayback();
                fixedTextureVideoView.setVisibility(View.GONE);
            }
            videoRef.clear();
            videoRef = null;
        }
        if (videoBgContainerRef != null) {
            FrameLayout bgContainer = videoBgContainerRef.get();
            if (bgContainer != null) {
                bgContainer.setVisibility(View.VISIBLE);
            }
            videoBgContainerRef.clear();
            videoBgContainerRef = null;
        }
    }

    /**
     * Stops any earlier video first, then records the new view and cover; if the proxy has no
     * player it returns with isPlayVideo and the references already set, so nothing plays.
     */
    private void playMyVideo(View itemView, FixedTextureVideoView videoView, PersonaDynamicRespond bean,
                             int videoWidth, int videoHeight) {
        //关闭视频
        closeVideo();
        isPlayVideo = true;
        FrameLayout bgContainer =
                itemView.findViewById(R.id.dynamicPersonVideoBgContainer);
        if (bgContainer != null) {
            videoBgContainerRef = new WeakReference<>(bgContainer);
        }
        videoRef = new WeakReference<>(videoView);
        // 没有可用的播放器时不播放
        if (ProxyManager.getInstance().getPlayer(DynamicPersonActivity.this) == null) {
            return;
        }
        // Takes the first entry of the post's d list as the video path, so that list must hold at
        // least one entry.
        String videoUrl = getPicUrl(bean.getD().get(0));
        LogUtil.debug("可见的第一个视图:" + videoUrl);
        ProxyManager.getInstance().play(DynamicPersonActivity.this, videoView, videoUrl,
                getVideoCallback(), videoWidth, videoHeight, bgContainer);
    }


    private void scrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                // Works only once scrolling has settled and only with a LinearLayoutManager.
                if ((newState == RecyclerView.SCROLL_STATE_IDLE) && manager instanceof LinearLayoutManager) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) manager;
                    //获取视频可见的第一项
                    int minPosition = layoutManager.findFirstVisibleItemPosition();
                    //获取视频可见的最后一项
                    int maxPosition = layoutManager.findLastVisibleItemPosition();
                    // cursor tracks the adapter position of child i: with min 3 and max 5, count
                    // is 2 and children 0, 1 and 2 map to positions 3, 4 and 5.
                    int count = maxPosition - minPosition;
                    int cursor = minPosition;
                    cursor = cursor - 1;
                    boolean visibleBoy = false;
                    LogUtil.debug("视频状态 min:" + minPosition + " max:" + maxPosition);
                    // Cleared before the scan so that the first visible, not yet playing video in
                    // this pass can start.
                    isPlayVideo = false;
                    for (int i = 0; i <= count; i++) {
                        cursor = cursor + 1;
                        ViewGroup itemView = (ViewGroup) layoutManager.getChildAt(i);
                        if (itemView == null) {
                            LogUtil.debug("视频状态 当前视图等于1 nuLL" + cursor);
                            continue;
                        }
                        FixedTextureVideoView videoView =
                                itemView.findViewById(R.id.dynamicPersonVideoIv);
                        if (videoView == null) {
                            LogUtil.debug("视频状态 当前视图等于2 nuLL" + cursor);
                            continue;
                        }
                        visibleBoy = true;
                        // An item counts as on screen when its top lies between minus half its
                        // height and the screen height minus the top bar minus half its height.
                        // For height 600, screen 2000 and top bar 200 that is y from -300 to 1500,
                        // so at least half of it shows.
                        int minHeight = -(itemView.getMeasuredHeight() / 2);
                        int location[] = new int[2];

                        itemView.getLocationOnScreen(location);
                        int y = location[1] - AppUtil.getTopHeight(DynamicPersonActivity.this);
                        int maxHeight =
                                CommonUtil.getScreenHeight(DynamicPersonActivity.this) - AppUtil.getTopHeight(DynamicPersonActivity.this) - itemView.getMeasuredHeight() / 2;
                        LogUtil.debug("视频状态位置：" + y + " 最大位置：" + maxHeight +
                                " 高：");
                        // An off-screen item is marked stopped in the adapter; if it was the
                        // playing one, the video is closed as well.
                        if (y < minHeight || y > maxHeight) {
                            if (playPosition == cursor) {
                                playPosition = -1;
                                isPlayVideo = false;
                                closeVideo();
                            }
                            adapter.setStopped(cursor);
                            continue;
                        }
                        // Any visible item the adapter already marks as playing ends the scan.
                        if (adapter.isPlaying(cursor)) {
                            LogUtil.debug("视频状态 第一项视频正在播放");
                            return;
                        }
                        // The remembered item is still visible, so its view is shown again and
                        // marked playing without restarting.
                        if (cursor == playPosition) {
                            isPlayVideo = true;
                            videoView.setVisibility(View.VISIBLE);
                            LogUtil.debug("视频状态：视频正在播放");
                            adapter.setPlaying(playPosition);
                            return;
                        }
                        // Another item was already started earlier in this pass, so the scan ends.
                        if (isPlayVideo) {
                            LogUtil.debug("视频状态：视频已经加载播放");
                            adapter.setPlaying(playPosition);
                            return;
                        }
                        // Skips positions that the data list does not cover.
                        if (dataList == null || cursor >= dataList.size()) {
                            continue;
                        }
                        PersonaDynamicRespond mData = dataList.get(cursor);
                        if (mData == null) {
                            continue;
                        }
                        // The first visible item with a video view and a data entry becomes the
                        // one that plays.
                        playPosition = cursor;
                        LogUtil.debug("视频状态：加载播放新视频");
                        adapter.setPlaying(playPosition);
                        playMyVideo(itemView, videoView, mData, adapter.getVideoSize()[0],
                                adapter.getVideoSize()[1]);
                    }

                    // No visible item had a video view, so any playing video is stopped.
                    if (!visibleBoy) {
                        playPosition = -1;
                        isPlayVideo = false;
                        closeVideo();
                    }


                }

            }
        });
    }

    /**
     * Prefixes the path with the cached OSS path, or with the source domain from DataUtil when
     * that is empty; the two parts are joined as-is, with no separator added.
     */
    private String getPicUrl(String url) {
        String backUrl;
        if (TextUtils.isEmpty(CacheData.INSTANCE.getMOssPath())) {
            String oss = DataUtil.getSourceDomain(AppContext.getApplication());
            backUrl = oss + url;
        } else {
            backUrl = CacheData.INSTANCE.getMOssPath() + url;
        }
        LogUtil.debug("加载的图片哈哈哈:" + backUrl);
        return backUrl;
    }

    /**
     * The HomeView and LoginView callbacks below are left empty on this page.
     */
    @Override
    public void start() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(int errorCode, int mothedId, String msg) {

    }

    @Override
    public void getbannerListSuccess(BannerList bannerList, int type) {

    }

    @Override
    public void getVideoEffectCfgSuccess(HelloCfgList success) {

    }

    @Override
    public void getHelloCfgSuccess(HelloCfgList success) {

    }

    @Override
    public void getHelloCfgV2Success(HelloCfgList success) {

    }
    @Override
    public void followSuccess() {

    }

    @Override
    public void uploadHeartFail() {

    }

    @Override
    public void getrefreshHelloSuccess(RefreshHello refreshHello) {

    }

    @Override
    public void getrefreshVideoEffectSuccess(RefreshHello videoEffect) {

    }

    @Override
    public void getImSigSuccess(ImSig imSig) {

    }

    @Override
    public void getQuickAccostUserSuccess(QuickAccostUserResult data) {

    }

}
