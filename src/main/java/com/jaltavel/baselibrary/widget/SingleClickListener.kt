/*
 * A debounced click listener that sends a like request for one user and passes the result to
 * LikeRequestCallback.
 */
package com.jaltavel.baselibrary.widget

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.blankj.utilcode.util.LogUtils
import com.opensource.svgaplayer.SVGAImageView
import com.jaltavel.baselibrary.bean.PersonaRespond
import app.option.lastClickTime
import app.util.LikeRepository
import app.util.UserSession

class SingleClickListener(
    private val container: View,
    private val minInterval: Long,
    private val userId: Long,
    private val info: PersonaRespond,
    private val selectedView: View?,
    private val likeCount: TextView?,
    private val likeSvg: SVGAImageView?
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val current = System.currentTimeMillis()
        //debounce时间间隔内，不进行点击事件
        if ((current - container.lastClickTime > minInterval) || container is Checkable) {
            container.lastClickTime = current
            // Exceptions thrown by the call are logged and dropped. The timestamp is already
            // updated, so the debounce still applies.
            try {
                LikeRepository.like(
                    UserSession.token,
                    userId,
                    4,
                    null,
                    LikeRequestCallback(info, selectedView, likeCount, likeSvg)
                )
            } catch (e: Throwable) {
                LogUtils.e("singleClick", e, false)
            }
        }
    }
}
