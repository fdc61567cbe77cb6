/*
 * Binds one paper's avatar, name, tag and content. The data comes from a JSON extra parsed with
 * Gson, or otherwise from a fetchSecretPaper request. The bound item is kept in paper for the
 * reply path. The input dialog is built lazily on the first reply tap, and its send callback
 * passes the text with the writer's id and icon to ChatNavigator.openChat.
 */
package zyxd.ycm.live.ui.cydevex

import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.api.ApiRequests
import app.api.CallbackAdapter
import app.option.loadImage
import app.util.CommonUtil
import app.util.StatusBarUtils
import chat.ui.ChatNavigator
import com.dravario.ku.R
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.CydevexDetailData
import com.jaltavel.baselibrary.bean.CydevexMainDataOv
import com.jaltavel.baselibrary.widget.round.RoundTextView
import cydevex.CydevexInputDialog
import cydevex.TagStyles

/** One opened paper (passed whole as [KEY_PAPER_JSON], or fetched by [KEY_PAPER_ID]): its writer, tag and text; a reply opens the private chat with the writer, whose send takes the text to them. */
class CydevexDetailsActivity : BaseSimpleActivity(), CydevexInputDialog.InputSendListener {
    /**
     * Stays null until bind runs, so a send tapped before the paper arrives is ignored.
     */
    private var paper: CydevexMainDataOv? = null
    private val inputDialog by lazy { CydevexInputDialog(this) }

    override fun attachLayoutRes(): Int = R.layout.comyuai_activity_cydevex_details

    override fun initViews() {
        StatusBarUtils.applyStatusBarPadding(findViewById(R.id.stateBar))
        findViewById<ImageView>(R.id.backIv)?.setOnClickListener { finish() }
        findViewById<TextView>(R.id.replyTv)?.setOnClickListener { inputDialog.show() }
        // The JSON extra wins: when present, the return skips the network fetch entirely, even if
        // an id was also passed.
        intent.getStringExtra(KEY_PAPER_JSON)?.let { json ->
            bind(com.google.gson.Gson().fromJson(json, CydevexMainDataOv::class.java))
            return
        }
        // With neither extra, getLongExtra yields 0 and the request still goes out with that id.
        val data = hashMapOf<String, Any>("type" to 2, "id" to intent.getLongExtra(KEY_PAPER_ID, 0L))
        addDisposable(ApiRequests.fetchSecretPaper(data, object : CallbackAdapter() {
            override fun onSuccess(obj: Any?, msg: String?, code: Int, extra: Int) {
                (obj as? CydevexDetailData)?.secretPaperVO?.let { bind(it) }
            }
        }))
    }

    private fun bind(item: CydevexMainDataOv) {
        paper = item
        // The icon goes through toFullUrl for display, but openChat later receives the raw
        // item.icon.
        findViewById<ImageView>(R.id.avatarIv).loadImage(CommonUtil.toFullUrl(item.icon))
        findViewById<TextView>(R.id.nameTv).text = item.name ?: ""
        findViewById<RoundTextView>(R.id.tagTv).apply {
            text = TagStyles.labelFor(item.tag)
            // Label and background both derive from the same tag, so they always match.
            delegate.backgroundColor = TagStyles.backgroundFor(item.tag)
        }
        findViewById<TextView>(R.id.contentTv).text = item.content ?: ""
    }

    /** The send button of the reply box is enabled only while the box holds text (refreshed by the input dialog on every edit). */
    fun refreshInputButton(button: RoundTextView?) {
        // The EditText is looked up among the button's siblings. If it isn't there, input is null,
        // isNullOrBlank is true and the button ends up disabled.
        val input = (button?.parent as? ViewGroup)?.findViewById<EditText>(R.id.inputContentEt)
        button?.isEnabled = !input?.text.isNullOrBlank()
    }

    override fun onSendClick(content: String) {
        // Without a bound paper the dialog is left as it is and no chat opens.
        val writer = paper ?: return
        inputDialog.submitInput()
        ChatNavigator.openChat(writer.userId, writer.icon, text = content)
    }

    companion object {
        const val KEY_PAPER_ID = "key_paper_id"
        const val KEY_PAPER_JSON = "key_paper_json"
    }
}
