/*
 * Binds each banner entry to its image view by loading the entry's image with ImageLoader. A click
 * on the image records a tracking event and opens the entry's URL and title in the in-app web
 * page. Entries with no image get their view blanked instead.
 */
package app.adapter2;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dravario.ku.R;
import com.jaltavel.baselibrary.bean.BannerBean;

import java.util.List;

import app.util.AppContext;
import app.util.ImageLoader;
import app.util.ImageScaleType;

import zyxd.ycm.live.utils.AppUtil;

public class BannerAdapter2 extends BaseQuickAdapter<BannerBean, BaseViewHolder> {


    public BannerAdapter2(int layoutResId, List<BannerBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BannerBean item) {

        // Binding stops when no activity is current. The captured activity is the one the click
        // later navigates from.
        Activity activity = AppContext.getCurrentActivity();
        if (activity == null) {
            return;
        }
        String ivUrl = item.getImg();
        // A recycled view may still hold an earlier banner's image and listener, so both are
        // cleared when an entry has no image URL.
        if (TextUtils.isEmpty(ivUrl)) {
            ImageView emptyView = helper.getView(R.id.find_banner);
            if (emptyView != null) {
                emptyView.setImageDrawable(null);
                emptyView.setOnClickListener(null);
            }
            return;
        }
        ImageView imageView = helper.getView(R.id.find_banner);
        if (imageView == null) {
            return;
        }
        ImageLoader.loadWithConfigDefault(imageView,ivUrl, ImageScaleType.ALL,8);
        imageView.setOnClickListener(v -> handleBannerClick(activity, item, v));
    }

    private static void handleBannerClick(Activity activity, BannerBean item, View v) {
        AppUtil.trackEvent(activity, "click_OperatingPosition_InMsgListpage");
        AppUtil.jumpToMyWebPage(activity, item.getUrl(), item.getTitle(), false);
    }
}
