/*
 * Tags naming each option a message's long-press menu can offer.
 */
package zyxd.fish.chat.data.bean

enum class MessageOptionItemTag {
    ADD_EMOTION, COPY, REPORT, RECALL, FORCE_RECALL, REPLY
}
