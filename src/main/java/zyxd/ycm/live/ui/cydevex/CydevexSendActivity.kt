/*
 * Lets the user write a short note, pick one of eight tags and send it. initViews wires the back
 * button, a four-column tag grid, the send button and a rotating tips banner, then opens the
 * keyboard on the text field. TagAdapter holds the selected position; its click handler and item
 * drawing use it, and submitPaper turns it into a tag code. submitPaper rejects empty text,
 * registers the request with addDisposable, and closes the screen only when the server answers
 * with code 0.
 */
package zyxd.ycm.live.ui.cydevex

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.KeyboardUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import com.dravario.ku.R
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.WritePaperReq
import com.jaltavel.baselibrary.widget.round.RoundTextView

import app.api.ApiRequests
import app.api.CallbackAdapter

import app.option.None
import app.option.Some
import app.option.StringUtils
import app.option.ViewUtils
import app.option.runSafely

import app.util.CommonUtil
import app.util.StatusBarUtils
import app.util.UserSession

import cydevex.TagStyles

import com.jaltavel.baselibrary.view.GridLayoutFactory

import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.SettingUtil

class CydevexSendActivity : BaseSimpleActivity() {

    /**
     * One adapter instance is shared by the grid and by submitPaper, so the selection read at send
     * time is the one the user last tapped.
     */
    private val tagAdapter: TagAdapter = TagAdapter()

    override fun barForegroundColorIsBlack(): Boolean {
        return false
    }

    override fun attachLayoutRes(): Int {
        return R.layout.comyuai_activity_cydevex_send
    }

    override fun initViews() {
        StatusBarUtils.applyStatusBarPadding(findViewById<View>(zyxd.ycm.live.R.id.stateBar))

        findViewById<ImageView>(zyxd.ycm.live.R.id.backIv)?.setOnClickListener {
            onBackPressed()
        }

        inputHelper.addViews(
            findViewById<RecyclerView>(zyxd.ycm.live.R.id.tagListView),
            findViewById<EditText>(zyxd.ycm.live.R.id.tagInputEt)
        )

        findViewById<RecyclerView>(zyxd.ycm.live.R.id.tagListView).apply {
            // Four columns with eight items give two rows of tags.
            layoutManager = GridLayoutFactory.create(this@CydevexSendActivity, 4)
            adapter = tagAdapter
            // Items are the values 1 to 8 at positions 0 to 7, so each item equals its position
            // plus one.
            tagAdapter.setList((1..8).map { it })
            tagAdapter.setOnItemClickListener { _: BaseQuickAdapter<*, *>, _: View, position: Int ->
                tagAdapter.setSelectedPosition(position)
                // A full refresh is needed because the old and the new selected items must both
                // redraw their colors.
                tagAdapter.notifyDataSetChanged()
            }
        }

        findViewById<RoundTextView>(zyxd.ycm.live.R.id.sendTv)?.setOnClickListener {
            // Submission runs only when isFastClick(1000) returns true. The Some and None values
            // are discarded by the listener.
            if (CommonUtil.isFastClick(1000)) {
                submitPaper()
                Some(Unit)
            } else {
                None
            }
        }

        initTipsBanner()

        // The keyboard call is wrapped so a failure there does not stop the screen from opening.
        runSafely {
            KeyboardUtils.showSoftInput(findViewById<EditText>(zyxd.ycm.live.R.id.tagInputEt))
        }
    }

    private fun initTipsBanner() {
        val banner = findViewById<Banner<String, TipsBannerAdapter>>(R.id.tipsBanner)
        val tipsAdapter = TipsBannerAdapter(
            listOf(
            "请善待他人，违规发言将被关小黑屋哦~",
            "保持在线会有更多人看到哦~",
            "纸片超过48小时就不会有人看到了",
            "你的好友不会收到纸片哦"
        ))
        banner.setAdapter(tipsAdapter)
    }

    private fun submitPaper() {
        // Tags are numbered from 1 while adapter positions start at 0
        val tagCode = tagAdapter.getSelectedPosition() + 1
        val content = findViewById<EditText>(zyxd.ycm.live.R.id.tagInputEt).text.toString()
        // Empty text shows a prompt and returns before any request is made.
        if (StringUtils.isEmptyOrNull(content)) {
            AppUtil.showToast("请输入纸条内容")
            return
        }
        None
        addDisposable(ApiRequests.writePaper2(WritePaperReq(UserSession.Instance.getUserId(),
            tagCode,
            content), object : CallbackAdapter() {
            override fun onFail(errorCode: String, responseCode: Int, flag: Int) {
                super.onFail(errorCode, responseCode, flag)
                // Failures go to the shared error handler with this activity as context.
                SettingUtil.dealWithError(responseCode, 0, this@CydevexSendActivity, errorCode)
            }

            override fun onSuccess(any: Any?, msg: String, responseCode: Int, flag: Int) {
                super.onSuccess(any, msg, responseCode, flag)
                // A success callback with a nonzero code still leaves the screen open and shows
                // the server message.
                if (responseCode == 0) {
                    AppUtil.showToast("发布成功，等待遇到有缘人")
                    finish()
                } else {
                    AppUtil.showToast(msg)
                }
            }
        }))
    }

    inner class TipsBannerAdapter(list: List<String>) : BannerAdapter<String, BaseViewHolder>(list) {

        override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
            // Inflating with a null parent drops the root's layout params, so match-parent params
            // are set by hand below.
            val bannerView =
                View.inflate(parent?.context, R.layout.comyuai_holder_cydevex_tips_banner_item, null)
            val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            bannerView?.layoutParams = params
            return BaseViewHolder(bannerView)
        }

        override fun onBindView(holder: BaseViewHolder?, data: String?, position: Int, size: Int) {
            holder?.setText(R.id.tipsTv, data)
        }
    }

    inner class TagAdapter : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.comyuai_holder_item_cydevex_tag) {

        /**
         * Starts at 0, so the first tag is selected before any tap.
         */
        private var selectedPosition: Int = 0

        override fun convert(holder: BaseViewHolder, item: Int) {
            val tagTv = holder.getView<RoundTextView>(R.id.tagTv)
            ViewUtils.setTextSafely(tagTv, TagStyles.labelFor(item))
            // An item is highlighted when its adapter position equals the stored selection; all
            // others get the grey background and white text.
            if (selectedPosition == holder.absoluteAdapterPosition) {
                tagTv.delegate.backgroundColor = TagStyles.backgroundFor(item)
                tagTv.setTextColor(getColor(R.color.main_color2))
            } else {
                tagTv.delegate.backgroundColor = getColor(R.color.color_999999)
                tagTv.setTextColor(getColor(R.color.white))
            }
        }

        fun getSelectedPosition(): Int {
            return selectedPosition
        }

        fun setSelectedPosition(selectedPosition: Int) {
            this.selectedPosition = selectedPosition
        }
    }
}
