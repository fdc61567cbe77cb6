/*
 * Binds chat-list banner entries to an image view, loading the image from getA() and choosing the
 * click action by getB(). A value of 7 opens EditMyInfoActivity, and 15 opens an activity looked
 * up by the name RealPersonVerifyActivity. A value of 3 opens a chat with the fourth entry of the
 * shared conversation list. Every click first records the same tracking event, and any other
 * getB() value does nothing further. The view is cleared when there is no current activity or no
 * image URL, so a recycled row keeps no stale image or listener.
 */
package app.adapter2;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tencent.imsdk.conversation.IMConversation;
import com.tencent.imsdk.conversation.NewConversationTask;
import com.dravario.ku.R;
import com.jaltavel.baselibrary.bean.ChatRedBadBanner;

import java.util.List;

import app.util.AppContext;
import app.util.CommonUtil;
import app.util.ImageLoader;
import app.util.ImageScaleType;

import chat.ui.ChatNavigator;

import zyxd.ycm.live.ui.activity.EditMyInfoActivity;
import zyxd.ycm.live.utils.AppUtil;

public class ChatRedBadBannerAdapter extends BaseQuickAdapter<ChatRedBadBanner, BaseViewHolder> {


    public ChatRedBadBannerAdapter(int layoutResId, List<ChatRedBadBanner> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatRedBadBanner item) {
        // Binding is skipped and the banner is cleared when no activity is current. The activity
        // captured here is the one a later click navigates from.
        Activity activity = AppContext.getCurrentActivity();
        ImageView imageView = helper.getView(R.id.find_banner);
        if (activity == null) {
            // clearBanner checks for null itself, so it can run here before the imageView null
            // check below.
            clearBanner(imageView);
            return;
        }
        String ivUrl = item.getA();
        if (TextUtils.isEmpty(ivUrl)) {
            clearBanner(imageView);
            return;
        }
        if (imageView == null) {
            return;
        }
        ImageLoader.loadWithConfigDefault(imageView,ivUrl, ImageScaleType.ALL,8);
        imageView.setOnClickListener(v -> handleBannerClick(activity, item, v));
    }

    /**
     * Removes both the click listener and the drawable, so a recycled row neither shows nor reacts
     * to the previous banner.
     */
    private static void clearBanner(ImageView imageView) {
        if (imageView != null) {
            imageView.setOnClickListener(null);
            imageView.setImageDrawable(null);
        }
    }

    private static void handleBannerClick(Activity activity, ChatRedBadBanner item, View v) {
        AppUtil.trackEvent(activity, "click_OperatingPosition_InMsgListpage");
        // getB() is read at click time from the item captured when the row was bound.
        if (item.getB() == 7) {
            //跳转编辑资料
            CommonUtil.openActivity(activity, EditMyInfoActivity.class, false);
        } else if (item.getB() == 15) {
            CommonUtil.openActivityByName(activity, null, "RealPersonVerifyActivity");
        } else if (item.getB() == 3) {
            // Index 3 needs at least four conversations. With a list of size 3, this click does
            // nothing beyond the tracking event.
            if (NewConversationTask.getInstance().getConversationList().size() > 3) {
                // The conversation's user ID string is converted with AppUtil.toLong and passed
                // along with that conversation's face URL.
                ChatNavigator.INSTANCE.openChat(AppUtil.toLong(NewConversationTask.getInstance().getConversationList().get(3).getC2cUserID()), NewConversationTask.getInstance().getConversationList().get(3).getC2cFaceUrl());
            }
        }
    }
}
