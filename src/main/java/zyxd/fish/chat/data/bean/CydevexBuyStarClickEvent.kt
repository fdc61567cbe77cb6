/*
 * Two event types; only the click event carries data, a flag read through isClick.
 */
package zyxd.fish.chat.data.bean

class CydevexBuyStarClickEvent(private val fromMyStar: Boolean) {
    fun isClick(): Boolean = fromMyStar
}

class CydevexBuyStarSuccess
