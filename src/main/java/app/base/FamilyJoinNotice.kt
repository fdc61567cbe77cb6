/*
 * Shows family join notices one at a time through the AnimationQueue base class. enqueueJoin puts
 * each non-null FamilyJoinBody on the queue and calls showNext on the main thread. onShow inflates
 * a layout for one body and fills the avatar, background, level view and HTML text. It can also
 * set the display time, then adds the view to rootGroup and plays enterAnimate.
 */
package app.base

import android.annotation.SuppressLint
import android.text.Html
import android.widget.ImageView
import android.widget.TextView
import app.option.StringUtils
import app.option.dp2px
import app.option.loadImage
import app.option.loadImageWithTransform
import app.option.postOnMainThread
import app.option.setViewText
import app.util.AppConfig
import app.util.LogUtil
import com.jaltavel.baselibrary.bean.FamilyJoinBody
import zyxd.fish.chat.R
import zyxd.fish.chat.widget.LevelView

class FamilyJoinNotice(
    private val showInLantaRen: Boolean = false
) : AnimationQueue<FamilyJoinBody>() {

    @SuppressLint("InflateParams")
    override fun onShow(data: FamilyJoinBody) {
        // Matches on a substring of the class name, so any activity whose name contains it is
        // skipped unless showInLantaRen is set.
        if (!showInLantaRen && getActivity()?.localClassName?.contains("FamilyLantaRenActivity") == true) {
            return
        }
        // The view is inflated with no parent and attached later by addView; if there is no
        // activity, onShow returns and nothing is shown.
        val content =
            getActivity()?.layoutInflater?.inflate(R.layout.comyuai_chat_layout_family_user_join, null)
                ?: return

        val backgroundIv = content.findViewById<ImageView>(R.id.backgroundIv)
        val avatarIv = content.findViewById<ImageView>(R.id.avatarIv)
        val nicknameTv = content.findViewById<TextView>(R.id.nicknameTv)
        val levelView = content.findViewById<LevelView>(R.id.levelView)

        // A wealthLev of zero or below turns on noFrame.
        val noFrame = data.wealthLev <= 0
        // Inverts the sex code for setLevel: sex 1 becomes 0 with a true flag, and any other value
        // becomes 1 with a false flag.
        val sex = if (data.sex == 1) 0 else 1
        levelView.setLevel(data.wealthLev, sex,data.sex == 1, noFrame)


        loadImageWithTransform(
            avatarIv,
            data.userIcon,
            AppConfig.defaultAvatar(),
            dp2px(1),
            -1
        )
        backgroundIv.loadImage(data.url, placeholder = 0)
        LogUtil.log(">>>>url:${data.url}")
        // When content is null or empty, nicknameTv keeps the text from the layout.
        if (StringUtils.isNotEmptyOrNull(data.content)) {
            nicknameTv.setViewText(Html.fromHtml(data.content))
        }

        // A time of zero or less leaves the queue's delay untouched.
        if (data.time > 0) {
            setDelaySeconds(data.time)
        }

        rootGroup?.addView(content, getLayoutParams())
        enterAnimate(content, 12)
    }

    fun enqueueJoin(join: FamilyJoinBody?) {
        if (join == null) return
        // A null join is dropped before this point. The put and showNext run through postOnMainThread
        // rather than on the caller's thread.
        postOnMainThread {
            getQueue().put(join)
            showNext()
        }
    }
}
