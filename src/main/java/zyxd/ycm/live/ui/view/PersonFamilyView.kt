/*
 * A card showing a user's family group, filled by bindGroup from a MyFamilyGroup. The title
 * depends on whether userId is the current user, and tapping the card opens the family page of the
 * bound group. The group's lev drives the level badge text, its stroke color and the level icon
 * through ChatNavigator.
 */
package zyxd.ycm.live.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import chat.ui.ChatNavigator
import chat.ui.NavigationHelper
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.MyFamilyGroup
import com.jaltavel.baselibrary.widget.StrokeTextView
import com.jaltavel.baselibrary.widget.round.RoundConstraintLayout
import com.jaltavel.baselibrary.widget.round.RoundTextView
import app.common.RemarkNameCache
import config.FeatureFlags
import app.option.StringUtils
import app.option.ViewUtils
import app.option.loadImage
import zyxd.ycm.live.R as LiveR
import zyxd.ycm.live.data.CacheData

class PersonFamilyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.comyuai_include_user_person_family, this, true)
    }

    fun bindGroup(userId: Long, group: MyFamilyGroup?) {
        if (FeatureFlags.isFamilyFeatureOn()) {
            // When the family feature flag is on, the content layout's padding is cleared to zero
            // on every bind.
            findViewById<RoundConstraintLayout>(LiveR.id.rootContentLayout).setPadding(0, 0, 0, 0)
        }
        if (RemarkNameCache.isCurrentUser(userId)) {
            ViewUtils.setText(findViewById(LiveR.id.familyTitleTv), "我的家族")
        } else {
            ViewUtils.setText(findViewById(LiveR.id.familyTitleTv), "Ta的家族")
        }
        // The listener is set before the null check, so a null group leaves a card whose taps do
        // nothing; the group is captured at bind time.
        setOnClickListener {
            group?.let {
                NavigationHelper.openFamily(it.familyId)
            }
        }
        // With a null group, visibility and the fields keep whatever the previous bind or the
        // layout left.
        if (group == null) {
            return
        }
        // Shown only when the group has members and CacheData.showFamily is true; a memberCount of
        // 0 hides the card, but the lines below still fill it.
        ViewUtils.setVisible(this, group.memberCount > 0 && CacheData.showFamily)
        ViewUtils.setText(findViewById(LiveR.id.familyNameTv), group.name)
        ViewUtils.setText(findViewById<RoundTextView>(LiveR.id.peopleCountTv), group.memberCount.toString())
        ViewUtils.setText(findViewById(LiveR.id.descTv), group.publicize)
        ViewUtils.setVisible(findViewById(LiveR.id.descTv), StringUtils.isNotEmptyOrNull(group.publicize))
        findViewById<ImageView>(LiveR.id.familyAvatarIv).loadImage(group.icon, 8f, R.mipmap.comyuai_app_ic_family_icon)
        // The level text is always set, but the badge shows only for lev > 0; at lev 0 the badge
        // is hidden while levelIconIv still gets levelIconRes(0).
        findViewById<StrokeTextView>(LiveR.id.personTv)?.text = group.lev.toString()
        ViewUtils.setVisible(findViewById(LiveR.id.personTv), group.lev > 0)
        findViewById<StrokeTextView>(LiveR.id.personTv).setStrokeColor(ViewUtils.getColor(ChatNavigator.levelColorRes(group.lev)))
        findViewById<ImageView>(LiveR.id.levelIconIv).setImageResource(ChatNavigator.levelIconRes(group.lev))
    }
}
