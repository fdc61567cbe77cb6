/*
 * Wraps a single Boolean flag that defaults to false when omitted.
 */
package com.jaltavel.baselibrary.bean

data class ShowOptionPopupWindow(
    val show: Boolean = false
)
