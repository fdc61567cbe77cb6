/*
 * Builds a FamilyMemberAdapter from the arguments set by newInstance and fills it from
 * queryFamilyMembers, once in initViews and again on each refresh call. Selection lives on the
 * items themselves: tapping a row's check icon flips isSelect and notifies the Listener, and the
 * host reads the items through memberAdapter. A plain row tap is forwarded with the adapter and
 * position. The listener is held only in a field, so a fragment the system re-creates reports
 * nothing to its host.
 */
package zyxd.ycm.live.ui.family.member

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiRequests
import app.api.CallbackAdapter
import app.family.adapter.FamilyMemberAdapter
import app.util.JsonUtils
import com.google.gson.reflect.TypeToken
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.FamilyMemberRequest
import com.jaltavel.baselibrary.bean.FamilyMemberUser
import com.dravario.ku.R

/** One tab of the member list: members (type 0) or visitors (type 1); gift mode (page type 2) lists gift receivers. */
class FamilyMemberFragment : BaseSimpleFragment() {
    interface Listener {
        /**
         * Called after each check toggle and after each successful load, so the host can recount
         * selections.
         */
        fun onSelectionChanged()
        /**
         * The empty default lets hosts that care only about selection skip it.
         */
        fun onMemberClick(adapter: FamilyMemberAdapter, position: Int) {}
    }

    /**
     * Readable but not settable from outside; null until initViews runs.
     */
    var memberAdapter: FamilyMemberAdapter? = null
        private set
    private var listener: Listener? = null

    override fun attachLayoutRes(): Int = R.layout.comyuai_fragment_family_member

    override fun initViews(view: View) {
        // Throws when the fragment was given no arguments, e.g. when built without newInstance.
        val args = requireArguments()
        val adapter = FamilyMemberAdapter(args.getInt(KEY_PAGE))
        adapter.setAddFamily(args.getBoolean(KEY_ADD))
        adapter.addChildClickViewIds(R.id.checkIv)
        adapter.setOnItemChildClickListener { _, _, position ->
            val item = adapter.getItem(position) as? FamilyMemberUser ?: return@setOnItemChildClickListener
            item.isSelect = !item.isSelect
            adapter.notifyItemChanged(position)
            listener?.onSelectionChanged()
        }
        adapter.setOnItemClickListener { _, _, position -> listener?.onMemberClick(adapter, position) }
        memberAdapter = adapter
        view.findViewById<RecyclerView>(R.id.mListView).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        refresh()
    }

    /**
     * Redraws every row from the items' current isSelect values, for selection changes made
     * outside this fragment's own toggle.
     */
    fun updateSelectState() {
        memberAdapter?.notifyDataSetChanged()
    }

    fun refresh() {
        // Without arguments refresh does nothing, whereas initViews would throw.
        val args = arguments ?: return
        addDisposable(ApiRequests.queryFamilyMembers(
            FamilyMemberRequest(args.getLong(KEY_GROUP)), args.getInt(KEY_TYPE), args.getInt(KEY_PAGE) == 2,
            object : CallbackAdapter() {
                override fun onSuccess(data: Any?, msg: String?, code: Int, type: Int) {
                    super.onSuccess(data, msg, code, type)
                    // A null payload clears the list. Otherwise the data is re-serialised and
                    // parsed into new FamilyMemberUser objects, so selections made before the
                    // reload are not carried over.
                    val users: List<FamilyMemberUser> = if (data == null) emptyList()
                    else JsonUtils.fromJsonType(JsonUtils.toJson2(data), object : TypeToken<List<FamilyMemberUser>>() {}.type)
                    memberAdapter?.setList(users)
                    // The listener hears about the reload too, since the set of selected items may
                    // have changed with the new list.
                    listener?.onSelectionChanged()
                }
            }))
    }

    companion object {
        private const val KEY_ADD = "is_add_family"
        private const val KEY_TYPE = "member_type"
        private const val KEY_GROUP = "group_id"
        private const val KEY_PAGE = "page_type"

        @JvmStatic
        fun newInstance(isAddFamily: Boolean, type: Int, groupId: Long, pageType: Int, listener: Listener?) =
            FamilyMemberFragment().apply {
                // Set directly on the instance, so it lives only as long as this object.
                this.listener = listener
                arguments = Bundle().apply {
                    putBoolean(KEY_ADD, isAddFamily)
                    putInt(KEY_TYPE, type)
                    putLong(KEY_GROUP, groupId)
                    putInt(KEY_PAGE, pageType)
                }
            }
    }
}
