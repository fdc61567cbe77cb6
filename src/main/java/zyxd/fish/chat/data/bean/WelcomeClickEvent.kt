package zyxd.fish.chat.data.bean

import com.jaltavel.baselibrary.bean.FamilyMentionInfo

/** A tap on "welcome" for a new family member: the family chat opens with a mention of them. */
class WelcomeClickEvent(private val info: FamilyMentionInfo) {
    fun getInfo(): FamilyMentionInfo = info
}
