/*
 * Renders TaskInfo rows of the friend-making task list using the same item layout and the same
 * steps as DailyRewardTaskAdapter, except that the fallback button text reads CacheData.mSex.
 * convert fills the title, label icon, description, reward line, image and button, then wires taps
 * on the button and title to the adapter's child click listener.
 */
package app.adapter2

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import config.FeatureFlags
import app.util.BackgroundUtil
import app.util.CommonUtil
import app.util.DrawableUtils
import app.util.ImageLoader
import app.util.LogUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.TaskInfo
import zyxd.ycm.live.data.CacheData

class FriendRewardTaskAdapter(data: MutableList<TaskInfo>?) : BaseQuickAdapter<TaskInfo, BaseViewHolder>(
    R.layout.comyuai_reward_check_in_task_item_view, data) {

    private val type = 3

    override fun convert(helper: BaseViewHolder, item: TaskInfo) {
        LogUtil.debug("每日奖励-真实交友：convert $item")
        val iconTv = helper.getView<TextView>(R.id.reward_task_title)
        // Blank titles become empty text, so the holder never keeps an earlier row's title.
        if (item.b.isNullOrBlank()) {
            iconTv.text = ""
        } else {
            iconTv.text = item.b
        }

        // A null or empty label clears the title's drawable through DrawableUtils; otherwise the
        // question-mark icon is attached.
        if (item.label.isNullOrEmpty()) {
            //去掉右侧图标
            DrawableUtils.instance.setDrawable(iconTv, null, 2)
        } else {
            DrawableUtils.instance.setDrawableRes(iconTv, R.mipmap.comyuai_app_ic_question_mark_black, 2)
        }

        val gldTv = helper.getView<TextView>(R.id.reward_task_gold)
        val descTv = helper.getView<TextView>(R.id.reward_task_desc)

        if (!TextUtils.isEmpty(item.c)) {
            descTv.visibility = View.VISIBLE
            descTv.text = item.c
        } else descTv.visibility = View.GONE

        //描述，也就是金币或是钻石奖励
        if (!TextUtils.isEmpty(item.d)) {
            // bindRewardText can still set GONE after this when item.d does not contain exactly
            // one colon.
            gldTv.visibility = View.VISIBLE
            bindRewardText(gldTv, item.d)
        } else {
            gldTv.visibility = View.GONE
        }

        // 图标
        if (item.h.isNullOrBlank()) {
            // A blank item.h uses the default gift image directly; a URL goes to ImageLoader with
            // that image as the placeholder.
            helper.setImageResource(R.id.reward_task_icon, R.mipmap.comyuai_lib_iv_bg_tv_gift_default)
        } else {
            ImageLoader.loadImageWithPlaceholder(helper.getView(R.id.reward_task_icon),item.h , R.mipmap.comyuai_lib_iv_bg_tv_gift_default)
        }

        // 处理按钮
        val btnTv = helper.getView<TextView>(R.id.rewardTaskDoTv)

        // 按钮文案
        val btnTxt = if (item.m.isNullOrEmpty()){
            LogUtil.debug("任务列表---按钮文案为空= "+item.m)
            // Fallback when item.m is empty: CacheData.mSex equal to 1 selects daily_get_gold, and
            // anything else selects daily_get_diamond.
            CommonUtil.getString(if (CacheData.mSex == 1) R.string.daily_get_gold else R.string.daily_get_diamond)
        } else item.m

        // Button state follows item.g: 0 and 1 use btnTxt with different colors and backgrounds, 2
        // replaces the text with daily_reward_finish, and values outside 0..2 change nothing.
        when (item.g) {
            0 -> {
                LogUtil.info("真实交友列表 去完成 ${item.g}")
                styleButton(btnTv, btnTxt, R.color.dynamic_main_color, R.drawable.comyuai_reward_btn_get_bg)
            }
            1 -> {
                LogUtil.info("真实交友列表 领取 ${item.g}")
                styleButton(btnTv, btnTxt, R.color.white, R.drawable.comyuai_reward_btn_get_gold_bg)
            }
            2 -> {
                LogUtil.info("真实交友列表 已完成 ${item.g}")
                val txt = CommonUtil.getString(R.string.daily_reward_finish)
                val resColor = if (FeatureFlags.isEnabled()) R.color.white else R.color.main_color_default
                styleButton(btnTv, txt, resColor, R.drawable.comyuai_reward_btn_finish_bg)
            }
        }
        addChildClickViewIds(R.id.rewardTaskDoTv, R.id.reward_task_title)
        bindViewClickListener(helper, R.id.rewardTaskDoTv)
        bindViewClickListener(helper, R.id.reward_task_title)
    }

    /**
     * Splits desc on ':' and needs exactly two parts. "4:20" gives "+20 钻石" with color_366CFD and
     * the diamond icon, "3:100" gives "+100 金币" with color_F8BD5A and the coin icon, and "4:20:1"
     * hides the view. Unknown types show empty text yet still take the coin color and icon.
     */
    private fun bindRewardText(textView: TextView, desc: String) {
        val parts = desc.split(":")
        if (parts.size != 2) {
            textView.visibility = View.GONE
            return
        }

        val type = parts[0]
        val amount = parts[1]

        val label = when (type) {
            "1", "3", "5" -> "+${amount} 金币"
            "6" -> "+${amount} 天VIP"
            "4" -> "+${amount} 钻石"
            else -> ""
        }

        textView.text = label

        if (label.contains("钻石")) {
            BackgroundUtil.setTextColor(textView, context.resources.getColor(R.color.color_366CFD))
            DrawableUtils.instance.setDrawableRes(textView, R.mipmap.comyuai_app_ic_like_diamond, 2)
        } else {
            BackgroundUtil.setTextColor(textView, context.resources.getColor(R.color.color_F8BD5A))
            DrawableUtils.instance.setDrawableRes(textView, R.mipmap.comyuai_app_ic_like_coin, 2)
        }

    }

    private fun styleButton(tv: TextView, text: String, colorRes: Int, background: Int) {
        tv.text = text
        BackgroundUtil.setTextColor(tv, context.resources.getColor(colorRes))
        BackgroundUtil.setBackgroundResource(tv, background)
    }

}
