/*
 * Holds the single Int day value used as SystemCMDUploadClientLog's body.
 */
package zyxd.fish.chat.data.bean

data class SystemCMDUploadClientLogBody(val day: Int)
