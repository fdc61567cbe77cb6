/*
 * Shows a bottom dialog, 570dp tall and closed by an outside touch, that lists one user's family
 * gift wall in a four-column grid under a header with the avatar and the lit count. onAfterInit
 * wires up the list and header, then requests data from an activity-scoped view model. Each result
 * feeds both the adapter and the header text, and switches the placeholder between hidden and an
 * error message. Tapping a gift opens a send dialog for that gift and user.
 */
package family.giftwall

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.dialog.BaseDialog
import com.jaltavel.baselibrary.view.GridLayoutFactory
import app.option.ViewUtils
import app.option.buildSpannableText
import app.option.loadImageWithTransform
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dravario.ku.R
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.FamilyGiftUser
import com.jaltavel.baselibrary.bean.GiftWallVOList
import com.jaltavel.baselibrary.widget.PlaceholderView
import zyxd.ycm.live.R as LiveR
import zyxd.ycm.live.ui.family.giftwall.FamilyGiftWallViewModel
import zyxd.ycm.live.utils.BusinessHelper

class GiftWallDialog(
    val activity: BaseSimpleActivity,
    private val userInfo: FamilyGiftUser
) : BaseDialog(activity) {

    private val adapter: GiftWallAdapter = GiftWallAdapter()
    private var headerView: View? = null

    /**
     * Obtained through the activity's ViewModelProvider, so the instance is shared with the
     * activity and not tied to this dialog.
     */
    private val viewModel: FamilyGiftWallViewModel by lazy {
        ViewModelProvider(activity).get(FamilyGiftWallViewModel::class.java)
    }

    override fun isCancelOnTouchOutside(): Boolean = true

    override fun getLayoutId(): Int = R.layout.comyuai_activity_family_gift_wall

    override fun getWindowHeight(): Int {
        return ViewUtils.dpToPx(570)
    }

    override fun isBottomPosition(): Boolean {
        return true
    }

    @SuppressLint("InflateParams")
    override fun onAfterInit() {
        super.onAfterInit()
        findViewById<ImageView>(LiveR.id.topBackgroundIv).setImageResource(R.mipmap.comyuai_bg_family_gift_wall2)
        findViewById<View>(LiveR.id.bottomBackground).setBackgroundColor(ViewUtils.getColor(R.color.color_101435))

        ViewUtils.setText(findViewById<TextView>(LiveR.id.nicknameTv), userInfo.name)
        ViewUtils.setText(findViewById<TextView>(LiveR.id.titleTv), "的家族礼物墙")

        findViewById<ImageView>(LiveR.id.backIv).setOnClickListener { onBackClick(it) }

        findViewById<RecyclerView>(LiveR.id.giftWallListView).layoutManager = GridLayoutFactory.createGrid(context, 4)
        findViewById<RecyclerView>(LiveR.id.giftWallListView).adapter = adapter
        findViewById<RecyclerView>(LiveR.id.giftWallListView).isNestedScrollingEnabled = false
        adapter.setOnItemClickListener(this::onItemClick)

        // The header is added only when the adapter has none, so running init again on the same
        // adapter does not stack headers. headerView is assigned only on this path.
        if (adapter.headerLayoutCount == 0) {
            headerView = layoutInflater.inflate(R.layout.comyuai_include_family_gift_wall_head, null)
            adapter.addHeaderView(headerView!!)
        }

        headerView?.findViewById<ImageView>(R.id.avatarIv).loadImageWithTransform(userInfo.avatar)
        loadGiftWall()
    }

    private fun loadGiftWall() {
        val result = viewModel.familyGiftWall(userInfo.userId)
        // The list is updated from every result, including failures, before the placeholder state
        // is chosen.
        result.observe(activity) {
            updateGiftList(it.data)
            if (it.isSuccess) {
                findViewById<PlaceholderView>(LiveR.id.mPlaceholderView)?.hideStates()
            } else {
                findViewById<PlaceholderView>(LiveR.id.mPlaceholderView)?.showError(it.msg)
            }
        }
    }

    private fun updateGiftList(list: List<GiftWallVOList>?) {
        // setList runs before the null check, so a null list clears the grid while the header text
        // keeps its previous value.
        adapter.setList(list)
        if (list == null) return

        // For 10 gifts with 3 at status 1, the text becomes 已点亮 3/10. Only the "3" is passed in
        // for white, bold, size-18 styling.
        val lightenCount = list.filter { it.status == 1 }.size
        val text = "已点亮 " + lightenCount + "/" + list.size
        val spannableText = text.buildSpannableText(
            arrayOf(lightenCount.toString()),
            colorFull = R.color.white,
            useBold = true,
            spSize = 18
        )
        ViewUtils.setText(headerView?.findViewById<TextView>(R.id.lightenTv), spannableText)
    }

    private fun onBackClick(v: View) {
        dismiss()
    }

    private fun onItemClick(baseAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.getItem(position)
        // The item is looked up by position in this adapter. The callback passed along clears the
        // activity's dialogs.
        BusinessHelper.showMemorialGiftSendDialog(item, userInfo, {
            activity.clearDialog()
        })
    }
}
