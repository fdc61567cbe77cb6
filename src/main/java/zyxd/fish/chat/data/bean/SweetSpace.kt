/*
 * Wraps a SweetBodySpace that may be null, so readers must check body first.
 */
package zyxd.fish.chat.data.bean

data class SweetSpace(
    val body: SweetBodySpace?
)
