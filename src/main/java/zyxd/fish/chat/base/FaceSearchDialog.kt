/*
 * A dialog for searching emotes. Each text change goes to the owning chat activity's
 * onInputChange, and the activity fills the grid back through updateList. Tapping an emote sends
 * it through onFaceGifSend and closes the dialog.
 */
package zyxd.fish.chat.base

import android.app.Dialog
import android.text.Editable
import android.widget.EditText
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.SimpleTextWatcher
import chat.media.EmoteHotAdapter
import com.jaltavel.baselibrary.bean.EmoteHotImgData
import zyxd.fish.chat.R

class FaceSearchDialog(private val activity: BaseChatActivity) : Dialog(activity) {
    private val emoteAdapter = EmoteHotAdapter(R.layout.comyuai_holder_item_emote_hot)

    init {
        val input = EditText(activity)
        input.hint = "搜索表情"
        input.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) = activity.onInputChange(s?.toString().orEmpty(), 1)
        })
        val list = RecyclerView(activity)
        list.layoutManager = GridLayoutManager(activity, 4)
        list.adapter = emoteAdapter
        emoteAdapter.setOnItemClickListener { _, _, position ->
            activity.onFaceGifSend(emoteAdapter.getItem(position))
            // The dialog closes after each send, so one tap sends exactly one emote.
            dismiss()
        }
        setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(input)
            addView(list)
        })
    }

    /**
     * Non-emote items are dropped, and a null list clears the grid.
     */
    fun updateList(list: List<*>?) = emoteAdapter.setList(list.orEmpty().filterIsInstance<EmoteHotImgData>())

    fun resetSearch() = emoteAdapter.setList(emptyList())
}
