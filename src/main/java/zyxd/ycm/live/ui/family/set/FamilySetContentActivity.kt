/*
 * One layout edits four family text settings. type indexes both TITLES, for the page title, and
 * KEYS, for the request field. FamilySetJoinActivity fixes type at 3. save sends the user id, the
 * cached family id and the trimmed text in one updateFamilyGroupSet call, and closes only on
 * success.
 */
package zyxd.ycm.live.ui.family.set

import android.widget.EditText
import android.widget.TextView
import app.api.ApiRequests
import app.api.CallbackAdapter
import app.option.showToast
import app.util.FamilyCache
import app.util.UserSession
import com.dravario.ku.R
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import zyxd.ycm.live.utils.BusinessHelper

/** Edits one family text ("key_type": 0 name, 1 declaration, 2 notice) and sends it for review. */
open class FamilySetContentActivity : BaseSimpleActivity() {
    /**
     * open so a subclass can fix the type instead of reading the key_type extra, which defaults to
     * 0.
     */
    protected open val type: Int get() = intent.getIntExtra("key_type", 0)

    override fun attachLayoutRes(): Int = R.layout.comyuai_activity_family_set_content

    override fun initViews() {
        // An out-of-range type, e.g. 7 or -1, falls back to index 0 in both arrays, so the page
        // edits the name.
        BusinessHelper.initBackView(this, TITLES.getOrElse(type) { TITLES[0] })
        findViewById<TextView>(R.id.saveTv)?.setOnClickListener { save() }
    }

    private fun save() {
        val text = findViewById<EditText>(R.id.contentEt)?.text?.toString()?.trim().orEmpty()
        // Trim makes "   " count as empty, so blank text never reaches the server.
        if (text.isEmpty()) {
            showToast("内容不能为空")
            return
        }
        val params = HashMap<String, Any>()
        params["userId"] = UserSession.getUserId()
        // The family id comes from FamilyCache, not the intent, so the page edits whichever family
        // that cache holds.
        params["family_group_id"] = FamilyCache.getGroupEntrance().familyId
        params[KEYS.getOrElse(type) { KEYS[0] }] = text
        addDisposable(ApiRequests.updateFamilyGroupSet(params, object : CallbackAdapter() {
            override fun onSuccess(data: Any?, msg: String?, code: Int, extra: Int) {
                super.onSuccess(data, msg, code, extra)
                showToast(msg)
                finish()
            }

            override fun onFail(msg: String?, code: Int, extra: Int) {
                super.onFail(msg, code, extra)
                // On failure the page stays open with the typed text for another try.
                showToast(msg)
            }
        }))
    }

    companion object {
        private val TITLES = arrayOf("家族名称", "家族宣言", "家族公告", "入群要求")
        private val KEYS = arrayOf("name", "publicize", "notice", "applyRequire")
    }
}

/** Edits the family's join requirement. */
class FamilySetJoinActivity : FamilySetContentActivity() {
    override val type: Int get() = 3
}
