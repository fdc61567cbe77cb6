/*
 * Event with an optional SystemMsg, null by default. It is a plain class, so equality is by
 * identity.
 */
package zyxd.fish.chat.data.bean

import com.jaltavel.baselibrary.bean.SystemMsg

class SystemMessageUpdateEvent(val sysMsg: SystemMsg? = null)
