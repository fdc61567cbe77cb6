/*
 * Shows a dialog that cannot be cancelled by the back key or an outside touch, listing the given
 * families as a grid of avatars and names. Tapping an avatar opens that family's page. The apply
 * button sends the id of every listed family to the listener and then closes the dialog. The
 * constructor's type picks between two layouts, and the title is rendered as HTML.
 */
package app.dialog2

import android.app.Activity
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.dialog.BaseDialog
import app.chat.ui.FamilyApplyListener
import app.option.StringUtils
import app.option.ViewUtil
import app.option.loadImage
import chat.ui.NavigationHelper
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.FamilySquareResponse
import com.jaltavel.baselibrary.view.GridLayoutFactory
import zyxd.ycm.live.R.id

class FamilyApplyDialog(
    activity: Activity,
    private val type: Int,
    private val title: String?,
    private val familyList: List<FamilySquareResponse>,
    private val applyListener: FamilyApplyListener?
) : BaseDialog(activity) {

    override fun getLayoutId(): Int {
        // A type of 0 picks the old layout; any other value picks the newer one.
        return if (type == 0) R.layout.comyuai_dialog_family_apply_old else R.layout.comyuai_dialog_family_apply
    }

    override fun isCancelOnTouchOutside(): Boolean {
        return false
    }

    override fun onAfterInit() {
        super.onAfterInit()
        // Together with isCancelOnTouchOutside returning false, this leaves only the close icon
        // and the apply button to dismiss the dialog.
        setCancelable(false)
        findViewById<ImageView?>(id.closeIv)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                this@FamilyApplyDialog.dismiss()
            }
        })
        // A null or empty title keeps the layout's own text; otherwise the title is parsed as
        // HTML, so tags in it are rendered rather than shown.
        if (!TextUtils.isEmpty(title)) {
            ViewUtil.setText(findViewById<TextView?>(id.contentTv), Html.fromHtml(title))
        }
        // One or two families get exactly that many columns so they fill the row; zero or three
        // and more get 3 columns, e.g. 5 families give rows of 3 and 2.
        val column = if (familyList.size in 1..2) familyList.size else 3
        val mFamilyListView = findViewById<RecyclerView>(id.familyListView)
        mFamilyListView.layoutManager = GridLayoutFactory.createGrid(context, column)
        mFamilyListView.adapter = adapter
        adapter.setList(familyList)
        adapter.setOnItemClickListener { quickAdapter, view, i ->
            onFamilyItemClick(quickAdapter, view, i)
        }
        findViewById<TextView?>(id.applyJoinTv)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val familyIds = ArrayList<Long>()
                // The ids come from the whole constructor list in its order, not from any
                // selection, so an empty list still results in a call with an empty id list.
                for (family: FamilySquareResponse in getFamilyList()) {
                    familyIds.add(family.id)
                }
                // With a null listener nothing is sent, but the dialog still closes.
                applyListener?.applyJoin(familyIds)
                this@FamilyApplyDialog.dismiss()
            }
        })
    }

    inner class FamilyApplyAdapter() : BaseQuickAdapter<FamilySquareResponse, BaseViewHolder>(R.layout.comyuai_holder_item_dialog_family_apply) {
        override fun convert(holder: BaseViewHolder, item: FamilySquareResponse) {
            val familyAvatarIcon = holder.getView<ImageView>(R.id.familyAvatarIv)
            // A null or empty icon shows the bundled family icon directly; otherwise the remote
            // image is loaded with 8f and the same icon passed as fallback.
            if (StringUtils.isEmptyOrNull(item.icon)) {
                familyAvatarIcon.setImageResource(R.mipmap.comyuai_app_ic_family_icon)
            } else {
                familyAvatarIcon.loadImage(item.icon, 8f, R.mipmap.comyuai_app_ic_family_icon)
            }
            holder.setText(R.id.familyNameTv, item.name)
        }
    }

    fun getFamilyList(): List<FamilySquareResponse> {
        return familyList
    }

    private val adapter = FamilyApplyAdapter()

    private fun onFamilyItemClick(quickAdapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        // The position indexes the adapter's data, which is the familyList set in onAfterInit.
        val item: FamilySquareResponse = adapter.getItem(i)
        NavigationHelper.openFamily(item.id, item.tx_group_id)
    }
}
