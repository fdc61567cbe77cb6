/*
 * Message that EventTask routes by action alone; msgType and data pass through unread by it.
 */
package com.jaltavel.baselibrary.event.task

data class EventMsg(val msgType: Int, val action: Int, val data: Any? = null)
