/*
 * A marker event with no fields; its class alone carries meaning.
 */
package zyxd.fish.chat.data.bean

class ToChatEvent
