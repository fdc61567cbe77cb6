/*
 * On any input panel visibility change, either way, counts one event and dismisses the activity's
 * speak dialog if present.
 */
package zyxd.fish.chat.base

import ui.InputPanel
import app.util.EventCounter

class OneSecondListener(private val activity: BaseChatActivity) : InputPanel.Listener {
    override fun onVisibilityChanged(isVisible: Boolean) {
        EventCounter.increment("key_time_1s_event")
        activity.speakDialog?.dismissDialog()
    }
}
