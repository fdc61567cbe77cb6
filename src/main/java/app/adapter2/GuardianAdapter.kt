/*
 * Binds each guard record to a row with avatar, name, guarded days, age, a city or job line and
 * the remaining days. The name is first written from item.name, then AppUtil.getRemarkName may
 * replace it in all three name views through applyRemarkName. Whether city or job shows depends on
 * the current user's sex from UserInfoStore. A tap on guardLayout is reported as a child click.
 */
package app.adapter2

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.GuardRecordInfo

import app.util.LogUtil
import app.util.ImageLoader
import app.util.UserInfoStore

import zyxd.ycm.live.utils.AppUtil

class GuardianAdapter(list: MutableList<GuardRecordInfo>) :
        BaseQuickAdapter<GuardRecordInfo, BaseViewHolder>(
            R.layout.comyuai_holder_item_guardian_view,
            list
        ) {


    /**
     * Leaves the three name views untouched when the remark is null, empty, or equal to item.name.
     */
    private fun applyRemarkName(
        item: GuardRecordInfo,
        holder: BaseViewHolder,
        remarkName: Any?
    ) {
        remarkName?.let {
            val name = it as String
            if (!TextUtils.isEmpty(name)) {
                if (item.name != name) {
                    holder.setText(R.id.guardNick, name)
                        .setText(R.id.guardNick2, name)
                        .setText(R.id.guardNick3, name)
                }
            }
        }
    }


    override fun convert(holder: BaseViewHolder, item: GuardRecordInfo) {

        LogUtil.log("守护列表 adapter：", item.toString())

        ImageLoader.loadCircleAvatar(
            holder.getView<ImageView>(R.id.guardUserIcon),
            item.icon
        )

        // Set before the remark lookup so the row shows item.name even if the remark callback
        // never replaces it.
        holder.setText(R.id.guardNick, item.name)
            .setText(R.id.guardNick2, item.name)
            .setText(R.id.guardNick3, item.name)

        //备注名
        AppUtil.getRemarkName(item.userId, item.name) {
            applyRemarkName(item, holder, it)
        }

        holder.setText(R.id.guardTime, "已守护${item.guardDays}天")
        holder.setText(R.id.guardAge, item.age.toString() + "岁")

        val guard_job = holder.getView<TextView>(R.id.guardJob)
        // Sex 0 shows the record's city; any other value shows its job. The view is hidden when
        // the chosen field is empty.
        if (UserInfoStore.instance.getSex() == 0) {
            if (!TextUtils.isEmpty(item.city)) {
                guard_job.visibility = View.VISIBLE
                guard_job.text = "${item.city}"
            } else guard_job.visibility = View.GONE
        } else {
            if (!TextUtils.isEmpty(item.job)) {
                guard_job.visibility = View.VISIBLE
                guard_job.text = "${item.job}"
            } else guard_job.visibility = View.GONE
        }

        val mPriceTxt = holder.getView<TextView>(R.id.guardOver)
        // guardSurplusDays is checked as text: a value of 7 reads 本次还可以守护7天, and null or empty
        // hides the line.
        if (!TextUtils.isEmpty(item.guardSurplusDays)) {
            mPriceTxt.visibility = View.VISIBLE
            mPriceTxt.text = "本次还可以守护" + item.guardSurplusDays + "天"
        } else mPriceTxt.visibility = View.GONE

        addChildClickViewIds(R.id.guardLayout)
        bindViewClickListener(holder, R.id.guardLayout)
    }


}
