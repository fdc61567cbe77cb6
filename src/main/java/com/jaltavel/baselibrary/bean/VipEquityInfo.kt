/*
 * Describes one equity entry: icon, icon text, title and content, all optional.
 */
package com.jaltavel.baselibrary.bean

data class VipEquityInfo(
    val icon: String? = null,
    val iconDesc: String? = null,
    val title: String? = null,
    val content: String? = null,
)
