/*
 * Shows a user's gift wall in a four-column grid, under a header that holds an avatar and a count
 * of lit gifts. initViews sets up the list and header, then starts loadData. Each result replaces
 * the adapter's list, recounts the header total, and then hides the placeholder or shows its
 * error. The placeholder's retry calls loadData again.
 */
package zyxd.ycm.live.ui.family.giftwall

import family.giftwall.GiftWallAdapter
import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.GiftWallVOList
import kotlinx.android.synthetic.main.comyuai_activity_family_gift_wall.*
import app.option.bindText
import app.option.buildSpannableText
import app.option.loadImage
import app.option.showToast
import com.jaltavel.baselibrary.view.GridLayoutFactory
import app.util.StatusBarUtils
import zyxd.ycm.basic.viewmodel.BaseVMActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.BusinessHelper

/**
 * 家族礼物墙
 */
class FamilyGiftWallActivity : BaseVMActivity<FamilyGiftWallViewModel>() {

    private val adapter = GiftWallAdapter()
    /**
     * Kept so the avatar and count can be written into the header later; it stays null if the
     * adapter already had a header, and those updates are then skipped.
     */
    private var headerView: View? = null

    override fun getViewModelClass(): Class<FamilyGiftWallViewModel> {
        return FamilyGiftWallViewModel::class.java
    }

    override fun barForegroundColorIsBlack(): Boolean {
        return false
    }

    override fun attachLayoutRes(): Int {
        return R.layout.comyuai_activity_family_gift_wall
    }

    @SuppressLint("InflateParams")
    override fun initViews() {
        super.initViews()
        StatusBarUtils.applyStatusBarPadding(stateBar)
        backIv?.setOnClickListener {
            finish()
        }
        giftWallListView.layoutManager = GridLayoutFactory.createGridLayoutManager(this, 4)
        giftWallListView.adapter = adapter
        giftWallListView.isNestedScrollingEnabled = false
        // Adds the header only once, so the adapter never gets a second header.
        if (adapter.headerLayoutCount == 0) {
            headerView = layoutInflater.inflate(R.layout.comyuai_include_family_gift_wall_head, null)
            adapter.addHeaderView(headerView!!)
        }
        // Tapping a cell opens the memorial gift send dialog for that item, and sending from it
        // only shows a toast.
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            BusinessHelper.showMemorialGiftSendDialog(item, onSend = {
                showToast("前往家族中赠送")
            })
        }
        val avatar = intent.getStringExtra("key_avatar")
        headerView?.findViewById<ImageView>(R.id.avatarIv).loadImage(avatar)
        mPlaceholderView.setOnPlaceholderListener {
            loadData()
        }
        mPlaceholderView.showLoading()
        loadData()
    }

    /**
     * 加载数据
     */
    private fun loadData() {
        // Falls back to the cached current user id when no key_user_id extra was passed. Each call
        // observes a new LiveData.
        viewModel.familyGiftWall(intent.getLongExtra("key_user_id", CacheData.mUserId)).observe(this) {
            // The list is applied before success is checked, so a failed result still replaces the
            // adapter data, possibly with null.
            updateGiftList(it.data)
            if (it.isSuccess) {
                mPlaceholderView?.hideStates()
            } else {
                mPlaceholderView?.showError(it.msg)
            }
        }
    }

    /**
     * 显示礼物墙列表
     */
    private fun updateGiftList(list: List<GiftWallVOList>?) {
        adapter.setList(list)
        // A null list leaves the header count as it was.
        if (list == null) return
        // Status 1 counts as lit: statuses [1, 0, 1] give "已点亮 2/3", with "2" styled white, bold
        // and 18sp.
        val count: Int = list.count {
            it.status == 1
        }
        val content = "已点亮 $count/${list.size}"
        val text = content.buildSpannableText(arrayOf("$count"), colorFull = R.color.white, useBold = true, spSize = 18)
        headerView?.findViewById<TextView>(R.id.lightenTv).bindText(text)
    }

}
