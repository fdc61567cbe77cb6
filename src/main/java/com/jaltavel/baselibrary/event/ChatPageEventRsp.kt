/*
 * Open answer to a ChatPageEventRes, with the same four fields.
 */
package com.jaltavel.baselibrary.event

open class ChatPageEventRsp {
    var flag: Int = 0
    var code: Int = 0
    var msg: String? = null
    var data: Any? = null
}
