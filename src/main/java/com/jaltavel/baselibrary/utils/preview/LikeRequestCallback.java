/*
 * Handles the reply to a like request sent from CustomPreviewFragment. On success it marks the
 * item's like info as used, adds one to its count and writes it back as the item's custom JSON. If
 * the host activity is still alive, it then sets the fragment's likeChanged flag, redraws the bar
 * and plays the heart animation, which HideOnFinishCallback hides at the end.
 */
package com.jaltavel.baselibrary.utils.preview;

import android.view.View;

import com.opensource.svgaplayer.SVGAImageView;
import com.jaltavel.baselibrary.bean.VideoImageLikeInfo;
import com.jaltavel.baselibrary.utils.http.RequestBack;

import com.luck.picture.lib.entity.LocalMedia;

import app.util.JsonUtils;
import app.util.CommonUtil;

class LikeRequestCallback extends RequestBack {
    final CustomPreviewFragment fragment;
    final VideoImageLikeInfo info;
    final LocalMedia item;
    final SVGAImageView heartView;

    @Override
    public void onSuccess(Object result, String msg, int flag, int stateCode) {
        super.onSuccess(result, msg, flag, stateCode);
        info.setCanLike(false);
        info.setLike(info.getLike() + 1);
        item.setCustomData(JsonUtils.INSTANCE.toJsonNoNulls(info));
        // The item's data is updated before this check, so the new count survives even when the
        // screen is closing.
        if ((fragment.getActivity() == null) ||
                (fragment.getActivity().isDestroyed() || fragment.getActivity().isFinishing()))
            return;
        fragment.likeChanged = true;
        fragment.updateLikeView(item.getCustomData());
        if (heartView != null) {
            heartView.setVisibility(View.VISIBLE);
            heartView.setCallback(new HideOnFinishCallback(this));
            CommonUtil.playSvga(heartView, "xiangce.svga");
        }
    }

    @Override
    public void onFail(String msg, int flag, int stateCode) {
        super.onFail(msg, flag, stateCode);
    }

    LikeRequestCallback(CustomPreviewFragment fragment, VideoImageLikeInfo info,
                               LocalMedia item, SVGAImageView svgImageView) {
        super();
        this.fragment = fragment;
        this.info = info;
        this.item = item;
        heartView = svgImageView;
    }
}
