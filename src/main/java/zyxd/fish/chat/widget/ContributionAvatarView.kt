/*
 * Inflates its layout once and, on each bind, fills the avatar image and the rank text from a
 * TopUserData.
 */
package zyxd.fish.chat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.option.loadImage
import com.jaltavel.baselibrary.bean.TopUserData
import zyxd.fish.chat.R

/** A top contributor's avatar with the rank badge, stacked in the family task sheet. */
class ContributionAvatarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    init {
        LayoutInflater.from(context).inflate(R.layout.comyuai_layout_contribution_avatar, this, true)
    }

    fun bind(user: TopUserData) {
        findViewById<ImageView>(R.id.contributionAvatarIv).loadImage(user.avatar, 20f)
        // The rank is shown as plain digits, e.g. rank 3 shows "3".
        findViewById<TextView>(R.id.contributionRankTv).text = user.rank.toString()
    }
}
