/*
 * Shows another user's album two photos per row. onCreate reads userId and sex from the intent and
 * calls requestData, which fetches the album list. One URL is built for each getB() key, and
 * initContentView inflates the rows. Tapping a photo opens the preview at its index with the full
 * URL list. An UpdatePersonalEve with type 0 triggers a fresh request; other types are ignored.
 */
package zyxd.ycm.live.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dravario.ku.R;
import com.jaltavel.baselibrary.bean.PicOrVideoList;
import com.jaltavel.baselibrary.bean.VideoImageLikeInfo;
import com.jaltavel.baselibrary.event.UpdatePersonalEve;

import app.api.ApiRequests;
import app.api.CallbackAdapter;
import com.jaltavel.baselibrary.widget.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

import app.util.LogUtil;
import app.util.CommonUtil;
import app.util.ToastUtil;
import app.util.AppContext;
import app.util.ImageScaleType;
import app.util.ActionHandler;
import app.util.ImageLoader;

import zyxd.ycm.live.base.BasePage;
import zyxd.ycm.live.utils.AppUtil;

/**
 * 相册页
 */
public class AlbumActivity extends BasePage {
    /**
     * Both fields default to 0 when the intent extra is missing; sex is only passed on to the
     * photo preview.
     */
    long userId;
    int sex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comyuai_album_layout);
        // The page registers as top activity here and again in onResume, so it is set again on
        // return from the preview.
        AppContext.setTopActivity(this);
        userId = getIntent().getLongExtra("userId", 0);
        sex = getIntent().getIntExtra("sex", 0);
        initBackView();
        requestData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppContext.setTopActivity(this);
    }

    private void initBackView() {
        AppUtil.initBackView(this, "相册", 0, false, type -> {
            if (type == TitleBarView.TOP_VIEW_BACK) {
                finish();
            }
        });
    }

    private void requestData() {
        // The logged-in user is the viewer and userId is the album owner.
        ApiRequests.getAlbumList(CommonUtil.getMyUserId(), userId, null, new CallbackAdapter() {
            @Override
            public void onFail(String errInfo, int type, int code) {
                super.onFail(errInfo, type, code);
                ToastUtil.showToast(errInfo);
            }

            @Override
            public void onSuccess(Object object, String msg, int model, int service) {
                super.onSuccess(object, msg, model, service);
                PicOrVideoList list = (PicOrVideoList) object;
                // getA() is the URL prefix: prefix "P", userId 42 and key "k1" give "P42_k1".
                String urlShare = list.getA();
                List<String> urls = new ArrayList<>();
                List<String> noPublicList = list.getB();

                // With no entries, nothing is built and any rows shown before are cleared.
                if (noPublicList == null || noPublicList.size() == 0) {
                    LinearLayout layout = findViewById(R.id.albumContainer);
                    layout.removeAllViews();
                    return;
                }
                LogUtil.logInfo("获取相册成功："+noPublicList.size());
                if (noPublicList.size() > 0) {
                    for (String key : noPublicList) {
                        String url = urlShare + userId + "_" + key;
                        LogUtil.logDebug("相册图片连接："+url);
                        urls.add(url);
                    }
                }
                initContentView(urls, list);
            }
        });
    }

    private void initContentView(List<String> urls, PicOrVideoList list) {
        LinearLayout layout = findViewById(R.id.albumContainer);
        if (urls != null && urls.size() > 0) {
            int len = urls.size();
            int mod = len % 2;
            // The row count rounds up: 5 URLs give len/2 = 2 plus 1 for the odd one, so 3 rows.
            int rowCount = mod == 0 ? len / 2 : len / 2 + 1;
            // Old rows are removed before adding, so a refresh after an event does not duplicate
            // photos.
            layout.removeAllViews();
            for (int i = 0; i < rowCount; i++) {  //一次两个
                LogUtil.logDebug("相册图片加载中");
                View vi = getLayoutInflater().inflate(R.layout.comyuai_album_view_item, null, false);
                ImageView ivOne = vi.findViewById(R.id.albumOne);
                ImageView ivTwo = vi.findViewById(R.id.albumTwo);
                // The second slot stays hidden unless a second URL exists; INVISIBLE keeps its
                // space in the row.
                ivTwo.setVisibility(View.INVISIBLE); //先设置隐藏
                layout.addView(vi);
                // Row i shows indexes 2i and 2i+1; the local copies let each click lambda keep its
                // own index.
                int temp = i * 2; //i = 0：0      1：2   2：4
                String url = urls.get(temp);
                ImageLoader.loadWithConfigDefault(ivOne, url, ImageScaleType.ALL, 5);
                ivOne.setOnClickListener(view -> openAlbum(urls, temp, list.getData()));
                int tempOne = temp + 1;
                if (tempOne < len) {
                    ivTwo.setVisibility(View.VISIBLE);
                    String urlOne = urls.get(tempOne);
                    // Only the second slot chooses its loader by getImageLoadType(); the first
                    // slot always uses the default loader.
                    if (CommonUtil.getImageLoadType() == 1) {
                        ImageLoader.loadWithConfig(ivTwo, urlOne, ImageScaleType.ALL, 5);
                    } else {
                        ImageLoader.loadWithConfigDefault(ivTwo, urlOne, ImageScaleType.ALL, 5);
                    }
                    ivTwo.setOnClickListener(view -> openAlbum(urls, tempOne, list.getData())); //第二个
                }
            }
        } else {
            // An empty list closes the page; recycleRes only calls finish().
            recycleRes();
        }
    }

    private void openAlbum(List<String> urls, int position, List<VideoImageLikeInfo> data) {
        // The preview gets the tapped index and list.getData() alongside the URLs;
        // ActionHandler(9) is passed as it stands.
        CommonUtil.openPhotoPreview(urls, position, sex, userId, data, new ActionHandler(9));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        recycleRes();
    }

    private void recycleRes() {
        finish();
    }

    /**
     * 主线程响应EventBus发来的消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UpdatePersonalEve(UpdatePersonalEve event) {
        LogUtil.logDebug("pageHome 刷新页面数据 UpdatePersonalEve AlbumActivity");
        // ActivitySignTrueLove posts type 1, which this page ignores.
        if (event.getUpdateType() == 0) {
            requestData();
        }
    }
}
