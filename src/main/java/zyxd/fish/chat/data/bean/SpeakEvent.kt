/*
 * Immutable event value holding an x, y position and an action code.
 */
package zyxd.fish.chat.data.bean

data class SpeakEvent(val x: Float, val y: Float, val action: Int)
