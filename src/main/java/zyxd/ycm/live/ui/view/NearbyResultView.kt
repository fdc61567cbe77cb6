/*
 * Builds a centred column in code: a row with two avatars, then a name and text block that starts
 * hidden. setResult fills the other avatar and both texts. myAvatar is public, so callers load it
 * through showAvatars themselves and decide when showResultContent reveals the block.
 */
package zyxd.ycm.live.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.jaltavel.baselibrary.bean.OnlyOneMatchRsp
import com.jaltavel.baselibrary.widget.AvatarView

/** The nearby match result: the user's and the match's avatars side by side, then the match's name and text. */
class NearbyResultView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    val myAvatar = AvatarView(context)
    private val otherAvatar = AvatarView(context)
    private val content = LinearLayout(context).apply { orientation = VERTICAL; gravity = Gravity.CENTER }
    private val nameTv = TextView(context)
    private val textTv = TextView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(LinearLayout(context).apply {
            addView(myAvatar)
            addView(otherAvatar)
        })
        content.addView(nameTv)
        content.addView(textTv)
        addView(content)
        // The block stays hidden until showResultContent is called, even after setResult.
        hideResultContent()
    }

    fun showAvatars(avatar: AvatarView, url: String?, showLivingBadge: Boolean = false) {
        // showLivingBadge is passed on as loadAvatar's usePlaceholder flag, and setResult leaves
        // it false.
        avatar.loadAvatar(url, usePlaceholder = showLivingBadge)
    }

    fun setResult(result: OnlyOneMatchRsp) {
        showAvatars(otherAvatar, result.targetHeadImg)
        nameTv.text = result.targetUserName
        textTv.text = result.content
    }

    fun showResultContent() {
        content.visibility = View.VISIBLE
    }

    fun hideResultContent() {
        content.visibility = View.GONE
    }
}
