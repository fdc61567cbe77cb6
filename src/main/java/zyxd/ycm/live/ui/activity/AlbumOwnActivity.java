/*
 * Shows the current user's own album in the layout used by AlbumActivity. Each onResume sets this
 * page as top activity and then asks AlbumOwnManager to refresh the photos into it, so returning
 * from another page reloads them. The title bar back button and the system back key both close it.
 */
package zyxd.ycm.live.ui.activity;

import android.os.Bundle;

import com.dravario.ku.R;

import com.jaltavel.baselibrary.widget.TitleBarView;

import app.util.AppContext;

import zyxd.ycm.live.base.BasePage;
import zyxd.ycm.live.utils.AppUtil;

public class AlbumOwnActivity extends BasePage {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comyuai_album_layout);
        AppContext.setTopActivity(this);
        initBackView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppContext.setTopActivity(this);
        AlbumOwnManager.getInstance().updatePhoto(this); //页面加载完之后，进行一次照片数据更新
    }

    private void initBackView() {
        AppUtil.initBackView(this, "相册", 0, false, type -> {
            if (type == TitleBarView.TOP_VIEW_BACK) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
