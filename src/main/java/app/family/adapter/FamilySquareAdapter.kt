/*
 * Binds each FamilySquareResponse to one family-square list row whose layout is chosen from
 * FeatureFlags when the adapter is constructed. convert fills level, name, description, member
 * count, prestige score, avatar, frame, join button and medals, and hands the status badge to
 * bindStatus. The sortType given at construction decides whether the score line shows weekly or
 * daily prestige. Several UI variant flags pick colors, drawables and spannable text, so the same
 * item can look different per variant.
 */
package app.family.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.FamilySquareResponse
import com.jaltavel.baselibrary.widget.round.RoundLinearLayout
import com.jaltavel.baselibrary.widget.round.RoundTextView
import zyxd.ycm.live.ui.family.square.FamilyLevelView
import zyxd.ycm.live.ui.family.square.FamilyMedalPanel
import app.option.StringUtils
import app.option.ViewUtils
import app.option.loadImage
import app.option.toggleBackgroundAnimation
import app.util.CommonUtil
import app.util.DrawableUtils
import app.util.FamilyCache
import config.FeatureFlags
import config.UiStyle

/**
 * @Description: 家族广场列表Adapter
 */
class FamilySquareAdapter(private val sortType: Int) : BaseQuickAdapter<FamilySquareResponse, BaseViewHolder>(
    layoutRes
) {

    /**
     * Read once when the adapter is created, so a later change in FamilyCache does not affect rows
     * bound by this instance.
     */
    private val liveEnabled = FamilyCache.isLantaRenEntrance()

    companion object {
        // Evaluated when the constructor passes it to BaseQuickAdapter. bdxy takes precedence over
        // fjcl/axy, and any other variant gets the default layout.
        val layoutRes: Int
            get() {
                return if (FeatureFlags.isBdxy()) {
                    R.layout.comyuai_holder_item_family_square_bdxy
                } else if (FeatureFlags.isFjcl() || FeatureFlags.isAxy()) {
                    R.layout.comyuai_holder_item_family_square_fjcl
                } else {
                    R.layout.comyuai_holder_item_family_square
                }
            }
    }

    /**
     * Draws the status badge. It is hidden when familyStatus is 0 or negative, shown with the
     * "chatting" style for 1 and the "full" style for 2; each style sets gradient, text, text
     * color and icon together.
     */
    private fun bindStatus(holder: BaseViewHolder, item: FamilySquareResponse) {
        val familyStatusRl = holder.getView<RoundLinearLayout>(R.id.familyStatusRl)
        val familyStatusTv = holder.getView<TextView>(R.id.familyStatusTv)
        holder.setGone(R.id.familyStatus, item.familyStatus <= 0)
        val familyLiveIv = holder.getView<ImageView>(R.id.familyLiveIv)
        // The live icon animates only when liveEnabled is true and roomId is positive. A null
        // roomId counts as 0, so null or 0 both stop the animation.
        familyLiveIv.toggleBackgroundAnimation(
            liveEnabled && (item.roomId ?: 0L) > 0
        )
        when (item.familyStatus) {
            1 -> {
                familyStatusRl.delegate.setGradientColors(
                    intArrayOf(
                        ViewUtils.getColor(R.color.color_cdf4fd),
                        ViewUtils.getColor(R.color.color_ebe2ff),
                    )
                )
                holder.setText(R.id.familyStatusTv, "热聊中")
                familyStatusTv.setTextColor(ViewUtils.getColor(R.color.color_7A47E5))
                holder.setImageResource(R.id.familyStatusIcon, R.mipmap.comyuai_app_ic_family_status_chat)
            }

            2 -> {
                familyStatusRl.delegate.setGradientColors(
                    intArrayOf(
                        ViewUtils.getColor(R.color.color_ffd8c4),
                        ViewUtils.getColor(R.color.color_fdfea9),
                    )
                )
                holder.setText(R.id.familyStatusTv, "已爆满")
                familyStatusTv.setTextColor(ViewUtils.getColor(R.color.color_E8240B))
                holder.setImageResource(R.id.familyStatusIcon, R.mipmap.comyuai_app_ic_family_status_hot)
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: FamilySquareResponse) {
        holder.getView<FamilyLevelView>(R.id.levelView).setLevel(item.lev)
        // The family name is passed through StringUtils.truncateCodePoints with a limit of 6
        // before display.
        holder.setText(R.id.familyNameTv, StringUtils.truncateCodePoints(item.name, 6))
        holder.setText(R.id.descTv, item.publicize)
        // Hides the description line when publicize is empty or null, so the row collapses that
        // line.
        holder.setGone(R.id.descTv, StringUtils.isEmptyOrNull(item.publicize))
        holder.setText(R.id.peopleCountTv, "${item.memberCount}人")

        bindStatus(holder ,item)

        // sortType 3 shows weekScore; any other value shows dayScore. For example, weekScore 120
        // renders "周威望值:120". Under bdxy the number alone is passed to buildSpannableText with
        // color_888888, so the digits are styled apart from the label.
        if (sortType == 3) {
            if (FeatureFlags.isBdxy()) {
                holder.setText(
                    R.id.expTv, StringUtils.buildSpannableText(
                        "周威望值:${item.weekScore}", arrayOf<String?>(item.weekScore.toString()),
                        colorRes = R.color.color_888888
                    )
                )
            } else {
                holder.setText(R.id.expTv, "周威望值:${item.weekScore}")
            }
        } else {
            if (FeatureFlags.isBdxy()) {
                holder.setText(
                    R.id.expTv, StringUtils.buildSpannableText(
                        "日威望值:${item.dayScore}", arrayOf<String?>(item.dayScore.toString()),
                        colorRes = R.color.color_888888
                    )
                )
            } else {
                holder.setText(R.id.expTv, "日威望值:${item.dayScore}")
            }
        }

        val familyAvatarView = holder.getView<ImageView>(R.id.familyAvatarIv)
        // With no icon URL the default family icon is set directly. Otherwise loadImage uses an 8f
        // corner radius with that same icon as placeholder.
        if (StringUtils.isEmptyOrNull(item.icon)) {
            familyAvatarView.setImageResource(R.mipmap.comyuai_app_ic_family_icon)
        } else {
            familyAvatarView.loadImage(
                item.icon,
                8f,
                R.mipmap.comyuai_app_ic_family_icon)
        }
        val familyFrameView = holder.getView<ImageView>(R.id.familyFrameIv)
        // The literal "default_head" means no frame, and setImageResource(0) clears whatever frame
        // a recycled row showed. Any other value is resolved through CommonUtil.resolveUrl and
        // loaded with no placeholder.
        if (item.familyHeadIcon != "default_head") {
            familyFrameView.loadImage(CommonUtil.resolveUrl(item.familyHeadIcon), placeholder = 0)
        } else {
            familyFrameView.setImageResource(0)
        }

        val joinTv = holder.getView<RoundTextView>(R.id.joinTv)
        // The drawable and stroke are cleared first because only some branches below set them
        // again. For example, a row bound in state 2 (outlined) and rebound in state 0 would
        // otherwise keep the main_color stroke.
        DrawableUtils.setJoinDrawable(joinTv, 0)
        joinTv.setStrokeColor(ViewUtils.getColor(R.color.transparent))
        // applyButtonStatus 0 shows "加入" (join), 1 shows "已申请" (applied), 2 shows "进入聊天" (enter
        // chat).
        when (item.applyButtonStatus) {
            // 加入
            0 -> {
                // The add icon is shown only for variants outside the five listed UI styles.
                if (!FeatureFlags.isAnyOf(
                        UiStyle.UI_BDXY, UiStyle.UI_FJCL, UiStyle.UI_AXY, UiStyle.UI_FJZNYA, UiStyle.UI_FJJY
                    )
                ) {
                    DrawableUtils.setJoinDrawable(joinTv, R.mipmap.comyuai_app_ic_family_add)
                }
                ViewUtils.setText(joinTv, "加入")
                // fjcl gets a flat main_color fill with dynamic_main_color text. Every other
                // variant gets a main_color_btn2-to-main_color_btn gradient with white text.
                if (FeatureFlags.isFjcl()) {
                    joinTv.setTextColor(ViewUtils.getColor(R.color.dynamic_main_color))
                    joinTv.delegate.setGradientColors(
                        intArrayOf(
                            ViewUtils.getColor(R.color.main_color),
                            ViewUtils.getColor(R.color.main_color)
                        )
                    )
                } else {
                    joinTv.setTextColor(ViewUtils.getColor(R.color.white))
                    joinTv.delegate.setGradientColors(
                        intArrayOf(
                            ViewUtils.getColor(R.color.main_color_btn2),
                            ViewUtils.getColor(R.color.main_color_btn)
                        )
                    )
                }
            }
            // 已申请
            1 -> {
                ViewUtils.setText(joinTv, "已申请")
                // bdxy, then fjcl/axy, then all other variants each get their own flat fill. The
                // first two use white text; the rest use main_color text on main_color_t10.
                if (FeatureFlags.isBdxy()) {
                    joinTv.setTextColor(ViewUtils.getColor(R.color.white))
                    joinTv.delegate.setGradientColors(
                        intArrayOf(
                            ViewUtils.getColor(R.color.color_BBBBBB),
                            ViewUtils.getColor(R.color.color_BBBBBB)
                        )
                    )
                } else if (FeatureFlags.isFjcl() || FeatureFlags.isAxy()) {
                    joinTv.setTextColor(ViewUtils.getColor(R.color.white))
                    joinTv.delegate.setGradientColors(
                        intArrayOf(
                            ViewUtils.getColor(R.color.color_DADADA),
                            ViewUtils.getColor(R.color.color_DADADA)
                        )
                    )
                } else {
                    joinTv.setTextColor(ViewUtils.getColor(R.color.main_color))
                    joinTv.delegate.setGradientColors(
                        intArrayOf(
                            ViewUtils.getColor(R.color.main_color_t10),
                            ViewUtils.getColor(R.color.main_color_t10)
                        )
                    )
                }
            }

            // 进入聊天
            2 -> {
                // Text color is set up front. The fjcl branch sets it again with a main_color
                // fill, while other variants keep it and get a white fill outlined by a main_color
                // stroke.
                joinTv.setTextColor(ViewUtils.getColor(R.color.dynamic_main_color))
                ViewUtils.setText(joinTv, "进入聊天")
                if (FeatureFlags.isFjcl()) {
                    joinTv.setTextColor(ViewUtils.getColor(R.color.dynamic_main_color))
                    joinTv.delegate.setGradientColors(
                        intArrayOf(
                            ViewUtils.getColor(R.color.main_color),
                            ViewUtils.getColor(R.color.main_color)
                        )
                    )
                } else {
                    joinTv.delegate.setGradientColors(
                        intArrayOf(
                            ViewUtils.getColor(R.color.white),
                            ViewUtils.getColor(R.color.white)
                        )
                    )
                    joinTv.setStrokeColor(ViewUtils.getColor(R.color.main_color))
                }
            }
        }

        val medalPanel = holder.getView<FamilyMedalPanel>(R.id.medalPanel)
        // Taps on a medal are forwarded to the row's itemView, so touching the inner medal list
        // acts as a click on the whole row. The listener is set on every bind so it refers to the
        // holder currently bound.
        medalPanel.adapter.setOnItemClickListener(
            OnItemClickListener { _: BaseQuickAdapter<*, *>, _: View, _: Int ->
                holder.itemView.performClick()
            }
        )
        medalPanel.setMedals(item.medalList)
        // setMedals is called with the list even when it is null or empty; the panel is then
        // hidden.
        val medalListValid = !item.medalList.isNullOrEmpty()
        val medalPanelCover = holder.getView<View>(R.id.medalPanelCover)
        ViewUtils.setVisible(medalPanel, medalListValid)
    }
}
