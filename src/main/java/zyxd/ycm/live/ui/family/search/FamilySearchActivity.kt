/*
 * Loads the type-0 square list once into families and filters it locally on each text change, with
 * no request per keystroke. When the list arrives, the current search text is applied again, so
 * text typed during loading still gets results.
 */
package zyxd.ycm.live.ui.family.search

import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiRequests
import app.api.CallbackAdapter
import app.family.adapter.FamilySquareAdapter
import app.option.ViewUtils
import app.util.JsonUtils
import chat.ui.NavigationHelper
import com.dravario.ku.R
import com.google.gson.reflect.TypeToken
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.FamilyListRequest
import com.jaltavel.baselibrary.bean.FamilySquareResponse

/** Finds families of the square list by name (or id) as the user types; a tap opens the family. */
class FamilySearchActivity : BaseSimpleActivity() {
    private val resultAdapter = FamilySquareAdapter(0)
    /**
     * Empty until the load succeeds; searches before then show nothing.
     */
    private var families: List<FamilySquareResponse> = emptyList()

    override fun attachLayoutRes(): Int = R.layout.comyuai_activity_family_search

    override fun initViews() {
        findViewById<android.view.View>(R.id.backIv)?.setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.mListView).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = resultAdapter
        }
        resultAdapter.setOnItemClickListener { _, _, position ->
            val item = resultAdapter.getItem(position)
            NavigationHelper.openFamily(item.id, item.tx_group_id)
        }
        // A null Editable is treated as empty text.
        ViewUtils.onTextChanged(findViewById<EditText>(R.id.searchEt)) { search(it?.toString().orEmpty()) }
        addDisposable(ApiRequests.listFamilyGroup(FamilyListRequest(0), object : CallbackAdapter() {
            override fun onSuccess(data: Any?, msg: String?, code: Int, extra: Int) {
                super.onSuccess(data, msg, code, extra)
                // A null payload keeps the current list rather than clearing it.
                if (data != null) families = JsonUtils.fromJsonType(JsonUtils.toJson2(data), object : TypeToken<List<FamilySquareResponse>>() {}.type)
                search(findViewById<EditText>(R.id.searchEt)?.text?.toString().orEmpty())
            }
        }))
    }

    private fun search(text: String) {
        val key = text.trim()
        // Blank input shows no results rather than the whole list. Name matching is a
        // case-sensitive substring match; the id must match exactly. So "12" finds id 12, but
        // finds id 123 only if its name contains "12".
        resultAdapter.setList(if (key.isEmpty()) emptyList() else families.filter { it.name.orEmpty().contains(key) || it.id.toString() == key })
    }
}
