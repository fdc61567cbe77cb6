/*
 * When invoked, opens the first href of the message and clears the stored message so it is not
 * handled again.
 */
package zyxd.ycm.live.ui.main

import chat.ui.NavigationHelper
import zyxd.fish.chat.data.bean.OfflineMessageBean
import zyxd.ycm.live.utils.BusinessHelper

class OfflineMessageCallAction(private val bean: OfflineMessageBean) : () -> Unit {
    override fun invoke() {
        NavigationHelper.openHref(bean.getContentHrefList()!![0])
        BusinessHelper.setMessageBean(null)
    }
}
