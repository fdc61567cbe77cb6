/*
 * Handles the reply to a like request. On success it shows a toast that includes the reward text
 * when there is any, and tells the PersonaRespond to update its like count. It then refreshes the
 * count view and plays the SVGA animation. Failure only defers to the base class.
 */
package app.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGAImageView;
import com.jaltavel.baselibrary.bean.PersonaRespond;
import com.jaltavel.baselibrary.utils.http.RequestBack;

import app.util.ToastUtil;

import zyxd.ycm.live.utils.AppUtil;

/**
 * 点赞 回调
 */
class LikeRequestBack extends RequestBack {
    final PersonaController controller;
    final PersonaRespond respond;
    final TextView likeCountView;
    final SVGAImageView animView;

    LikeRequestBack(PersonaController controller, PersonaRespond respond, TextView likeCountView, SVGAImageView animView) {
        this.controller = controller;
        this.respond = respond;
        this.likeCountView = likeCountView;
        this.animView = animView;
    }

    @Override
    public void onSuccess(Object data, String msg, int code, int source) {
        super.onSuccess(data, msg, code, source);
        ToastUtil.show(TextUtils.isEmpty(respond.getLikeReward()) ? "点赞成功" : "点赞成功，奖励" + respond.getLikeReward());
        respond.updateHomeLikeCount();
        likeCountView.setText(respond.getLikeCount());
        // The view is selected once getHomepageCanLike reports that no further like is allowed.
        likeCountView.setSelected(!respond.getHomepageCanLike());
        animView.setVisibility(View.VISIBLE);
        AppUtil.playAnimation(animView);
    }

    @Override
    public void onFail(String msg, int code, int source) {
        super.onFail(msg, code, source);
    }
}
