/*
 * Adds a like bar for one user's media to a picture-selector preview page. newInstance stores the
 * user id in the arguments, and onCreate reads it back. onViewCreated then binds the bar and
 * registers a page callback that redraws the bar from each item's custom JSON data. A tap (offered
 * only when the user is not the current user) sends a like request. LikeRequestCallback updates
 * the item's JSON on success, sets likeChanged and calls updateLikeView, and onStop posts an
 * UpdatePersonalEve event once likeChanged is set.
 */
package com.jaltavel.baselibrary.utils.preview;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.luck.picture.lib.PictureSelectorPreviewFragment;
import com.opensource.svgaplayer.SVGAImageView;
import com.jaltavel.baselibrary.R;
import com.jaltavel.baselibrary.bean.VideoImageLikeInfo;
import com.jaltavel.baselibrary.event.UpdatePersonalEve;

import com.luck.picture.lib.entity.LocalMedia;

import app.common.RemarkNameCache;

import org.greenrobot.eventbus.EventBus;

import app.util.JsonUtils;
import app.util.LikeRepository;
import app.util.LogUtil;
import app.util.CommonUtil;
import app.util.ToastUtil;
import app.util.UserSession;

public class CustomPreviewFragment extends PictureSelectorPreviewFragment {
    FrameLayout flLikeContainer;
    TextView likeCountView;
    ImageView likeHeartView;
    LinearLayout likeContainer;
    /**
     * Read from the arguments in onCreate; 0 (also the value when no arguments exist) turns the
     * like feature off.
     */
    long userId;
    /**
     * Set only by LikeRequestCallback after a successful like and never cleared here, so every
     * later onStop posts again.
     */
    boolean likeChanged = false;

    public static CustomPreviewFragment newInstance(long userId) {
        CustomPreviewFragment fragment = new CustomPreviewFragment();
        Bundle args = new Bundle();
        // The key must match the one onCreate reads, or userId stays 0 and no like views are
        // bound.
        args.putLong("userId", userId);
        fragment.setArguments(args);
        return fragment;
    }

    private void initLikeViews(View view) {
        // Returning here leaves the view fields null and the page callback unregistered, so
        // updateLikeView is not reached from this fragment.
        if (userId == 0) {
            return; // 没有用户时不处理点赞
        }
        // Paired with the unregister call in onDestroy.
        viewPager.registerOnPageChangeCallback(pageChangeListener);
        flLikeContainer = view.findViewById(R.id.fl_like_container);
        likeContainer = view.findViewById(R.id.like_container);
        likeCountView = view.findViewById(R.id.tv_like_count);
        likeHeartView = view.findViewById(R.id.iv_like_heart);
        SVGAImageView svgImageView = view.findViewById(R.id.like_svg);
        if (RemarkNameCache.isCurrentUser(userId)) { // 本人只显示收到的赞，非本人才能点赞
            View infoView = view.findViewById(R.id.received_like);
            infoView.setVisibility(View.VISIBLE);
        } else {
            // The animation view is passed through so the success callback can play the heart over
            // the photo.
            flLikeContainer.setOnClickListener(clickedView -> onLikeClick(svgImageView, clickedView));
        }
        // Fills the bar for the page open at start; the size check keeps curPosition inside mData.
        if (mData.size() > curPosition) updateLikeView(mData.get(curPosition).getCustomData());
    }

    private void onLikeClick(SVGAImageView heartView, View clickedView) {
        // Taps that CommonUtil.isFastClick(1000) rejects are dropped before any parsing or
        // request.
        if (!CommonUtil.isFastClick(1000)) return;
        LocalMedia item;
        try {
            if (mData.size() > curPosition) item = mData.get(curPosition);
            else return;
            VideoImageLikeInfo info = JsonUtils.INSTANCE.fromJson2(item.getCustomData(), VideoImageLikeInfo.class);
            // A null parse result and an already-used like are both treated as already liked, so
            // no request is sent.
            if ((info == null) || (!info.getCanLike())) {
                ToastUtil.show("今天你已经对这照片点过赞了");
                return;
            }
            // An id of 0 sends type 2 with a null content id; id 57 would send type 3 with "57".
            int contentType = info.getId() == 0 ? 2 : 3;
            String contentId = info.getId() == 0 ? null : info.getId() + "";
            // The callback receives the parsed info and the item itself and changes both on
            // success.
            LikeRepository.sendLike(UserSession.Instance.getUserId(), userId, contentType, contentId,
                new LikeRequestCallback(this, info, item, heartView));
        } catch (Exception e) {
        }
    }

    /**
     * Package-private so LikeRequestCallback can redraw after a like; it expects initLikeViews to
     * have bound the views.
     */
    final void updateLikeView(String customData) {
        if (customData == null) return;
        try {
            VideoImageLikeInfo info = JsonUtils.INSTANCE.fromJson2(customData, VideoImageLikeInfo.class);
            if (info != null) {
                boolean showPage = true;
                // The bar is hidden when headUrl holds the literal 审核中 instead of an image URL.
                if (TextUtils.equals("审核中", info.getHeadUrl())) {
                    showPage = false;
                }
                flLikeContainer.setVisibility(showPage ? View.VISIBLE : View.GONE);
                if (!showPage) return;
                // Selected means this item can no longer be liked.
                likeContainer.setSelected(!info.getCanLike());
                likeCountView.setText(info.getLike() + "");
            }
        } catch (Exception e) {
            // Any parse or view error only logs, so the bar keeps whatever it showed before.
            LogUtil.error("updateLikeView error");
        }
    }

    @Override
    public String getFragmentTag() {
        return CustomPreviewFragment.class.getSimpleName();
    }

    @Override
    public int getResourceId() {
        return R.layout.comyuai_fragment_custom_preview;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            userId = getArguments().getLong("userId");
        }
    }

    @Override
    public void onDestroy() {
        // viewPager can be null when the view was never created; unregistering covers the
        // registration made in initLikeViews.
        if (viewPager != null) {
            viewPager.unregisterOnPageChangeCallback(pageChangeListener);
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Tells other screens that like counts changed, with no reference to which item.
        if (likeChanged) {
            EventBus.getDefault().post(new UpdatePersonalEve(0, true));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initLikeViews(view);
    }

    /**
     * Only onPageSelected does work; the other two overrides just call super.
     */
    private final ViewPager2.OnPageChangeCallback pageChangeListener = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // Guards positions past the end of mData.
            if (mData.size() > position) {
                LocalMedia item = mData.get(position);
                updateLikeView(item.getCustomData());
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
        }
    };
}
