/*
 * An event holding a single user id as a read-only property.
 */
package zyxd.fish.chat.data.bean

class WelcomeTipsEvent(val userId: Long)
