/*
 * Routes a request's list result to the chat activity's search dialog or to its input layout,
 * picked by a flag fixed at construction.
 */
package zyxd.fish.chat.base

import com.jaltavel.baselibrary.utils.http.RequestBack
import zyxd.fish.chat.R
import zyxd.fish.chat.widget.ChatInputLayout

class ChatListCallback(
    private val isSearch: Boolean,
    private val activity: BaseChatActivity
) : RequestBack() {
    override fun onSuccess(obj: Any?, msg: String?, code: Int, actionType: Int) {
        super.onSuccess(obj, msg, code, actionType)
        // A result that is not a List is passed on as null.
        val datas = obj as? List<*>
        if (isSearch) {
            activity.searchDialog?.updateList(datas)
        } else {
            activity.findViewById<ChatInputLayout>(R.id.inputLayout)?.showResults(datas)
        }
    }
}
