/*
 * Inflates a like layout, and in bindLike fills its count text, selected state and heart icon from
 * a PersonaRespond. For any user other than the current one, it sets a debounced click listener
 * that sends the like request. The SVGA view gets a callback that restores the liked icon when an
 * animation ends.
 */
package com.jaltavel.baselibrary.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.opensource.svgaplayer.SVGAImageView
import com.jaltavel.baselibrary.R
import com.jaltavel.baselibrary.bean.PersonaRespond
import app.common.RemarkNameCache

class CommonLikeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.comyuai_layout_common_like, this)
    }

    /**
     * 初始化点赞视图
     */
    fun bindLike(info: PersonaRespond, userId: Long) {
        // Views are looked up on each bind and may be missing. Without the container, nothing
        // below runs except setting the SVGA callback.
        val likeContainer: View? = findViewById(R.id.like_container)
        val likeCount: TextView? = findViewById(R.id.rtv_like_count)
        val likeSvg: SVGAImageView? = findViewById(R.id.like_svg)
        likeSvg?.setCallback(LikeAnimationCallback(likeSvg))
        likeContainer?.let { container ->
            // 设置点赞数和状态

            likeCount?.text = if (info.voiceCanLike) {
                "点赞"
            } else {
                info.voiceLikeCount
            }

            // Selected means already liked, the inverse of voiceCanLike.
            container.isSelected = !info.voiceCanLike

            // 设置点赞图标
            likeSvg?.scaleType = ImageView.ScaleType.CENTER_INSIDE

            if(info.voiceCanLike){
                // 未点赞状态
                likeSvg?.setImageResource(R.mipmap.comyuai_base_ic_heart_unlike_small)
            }else{
                // 已点赞状态
                likeSvg?.setImageResource(R.mipmap.comyuai_base_ic_heart_liked_small)
            }

            // 设置点击事件 - 本人资料不处理点击
            if (!RemarkNameCache.isCurrentUser(userId)) {
                // An 800 ms debounce. The container acts both as the debounce key and as the view
                // whose selected state the request callback updates. For the current user no
                // listener is set, so one from an earlier bind stays.
                container.setOnClickListener(
                    SingleClickListener(
                        container,
                        800L,
                        userId,
                        info,
                        container,
                        likeCount,
                        likeSvg
                    )
                )
            }
        }
    }
}
