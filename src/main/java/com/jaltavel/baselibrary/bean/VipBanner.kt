/*
 * Holds a VIP type, an optional icon and expiry text for one banner.
 */
package com.jaltavel.baselibrary.bean

data class VipBanner(val vipType: Int, val icon: String?, val expireTime: String?)
