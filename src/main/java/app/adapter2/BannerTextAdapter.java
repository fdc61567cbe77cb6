/*
 * Banner adapter whose pages are image URL strings: every page inflates the same item layout and
 * hands its string to the avatar image loader, which draws it into the banner image view.
 */
package app.adapter2;

import android.widget.ImageView;

import com.dravario.ku.R;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;


import app.util.ImageLoader;

public final class BannerTextAdapter extends BaseBannerAdapter<String> {
    @Override public int getLayoutId(int viewType) {
        return R.layout.comyuai_banner_item;
    }

    @Override protected void bindData(BaseViewHolder<String> holder, String data,
                                 int position, int pageSize) {
        // A null holder leaves the view null, and that null is still passed on to the loader.
        ImageView imageView = holder !=null ? (ImageView) holder.findView(R.id.banner_img) : null;
        ImageLoader.loadAvatarImage(imageView,data);
    }
}
