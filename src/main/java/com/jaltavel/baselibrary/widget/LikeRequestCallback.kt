/*
 * Handles a successful like response by updating the PersonaRespond, showing the change on the
 * views passed in from bindLike, and playing the like animation.
 */
package com.jaltavel.baselibrary.widget

import android.view.View
import android.widget.TextView
import com.opensource.svgaplayer.SVGAImageView
import com.jaltavel.baselibrary.bean.PersonaRespond
import com.jaltavel.baselibrary.utils.http.RequestBack
import app.util.SvgaUtils
import app.util.ToastUtil

/**
 * 点赞请求回调
 */
class LikeRequestCallback(
    private val info: PersonaRespond,
    private val selectedView: View?,
    private val likeCount: TextView?,
    private val likeSvg: SVGAImageView?
) : RequestBack() {
    
    override fun onSuccess(type: Any?, message: String?, errCode: Int, all: Int) {
        // Only success is overridden; super runs first, and failures keep RequestBack's behaviour.
        super.onSuccess(type, message, errCode, all)
        ToastUtil.show("点赞成功")
        
        // Update the like state
        info.updateVoiceLikeCount()
        // Reads voiceCanLike after updateVoiceLikeCount, so the selected state matches the updated
        // data.
        selectedView?.isSelected = !info.voiceCanLike
        likeCount?.text = info.voiceLikeCount
        
        // Play the like animation on success
        SvgaUtils.playAsset(likeSvg, "dianzan.svga")
    }
}
