/*
 * Pairs a tag icon id with an optional title and subtitle.
 */
package com.jaltavel.baselibrary.bean

data class VipTag(val tagIconId: Int, val tagTitle: String?, val tagSubtitle: String?)
