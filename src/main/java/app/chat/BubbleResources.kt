/*
 * Maps decoration keys to local avatar-frame and chat-bubble resource ids, using three tables
 * filled once in the init block. Each getter lets a positive vipGuardLevel override the key with
 * the guard resource, and otherwise falls back to a default for empty or unknown keys.
 * findChatResource searches the ChatResource list held by FamilyCache instead.
 */
package app.chat

import android.text.TextUtils
import app.util.CommonUtil
import app.util.FamilyCache
import app.util.LogUtil
import com.jaltavel.baselibrary.R.mipmap
import com.jaltavel.baselibrary.bean.ChatResource
import zyxd.fish.chat.R.drawable

object BubbleResources {
    /**
     * Frame ids by key; "default" maps to 0, which is also what getHeadIcon returns for null,
     * empty or unknown keys.
     */
    private val headIcons = HashMap<String, Int>()
    private val leftBubbles = HashMap<String, Int>()
    private val rightBubbles = HashMap<String, Int>()

    /**
     * The guard frame here is chosen by gender once, when the object is first used, while
     * getHeadIcon checks gender again on every call.
     */
    init {
        // 默认头像
        headIcons["default"] = 0

        // vip 头像
        headIcons["vip_head_01"] = mipmap.comyuai_lib_icon_cover_vip_1
        headIcons["vip_head_02"] = mipmap.comyuai_lib_icon_cover_vip_2

        // svip 头像
        headIcons["svip_head_01"] = mipmap.comyuai_lib_icon_cover_vip_s_1
        headIcons["svip_head_02"] = mipmap.comyuai_lib_icon_cover_vip_s_2

        // 守护 头像
        headIcons["guard_head_01"] =
            if (CommonUtil.getGender() == 0) mipmap.comyuai_lib_icon_cover_guard_girl else mipmap.comyuai_lib_icon_cover_guard_boy

        rightBubbles["default"] = drawable.comyuai_chat_msg_bg_default_right
        // vip 气泡
        rightBubbles["vip_chatbox_01"] = drawable.comyuai_chat_msg_bg_vip_1_right
        rightBubbles["vip_chatbox_02"] = drawable.comyuai_chat_msg_bg_vip_2_right
        // svip 气泡
        rightBubbles["svip_chatbox_01"] = drawable.comyuai_chat_msg_bg_vip_s_1_right
        rightBubbles["svip_chatbox_02"] = drawable.comyuai_chat_msg_bg_vip_s_2_right
        // 守护 气泡
        rightBubbles["guard_chatbox_01"] = drawable.comyuai_chat_msg_bg_guard_1_right

        // 左边 气泡
        leftBubbles["default"] = drawable.comyuai_chat_msg_bg_default_left
        // vip 气泡
        leftBubbles["vip_chatbox_01"] = drawable.comyuai_chat_msg_bg_vip_1_left
        leftBubbles["vip_chatbox_02"] = drawable.comyuai_chat_msg_bg_vip_2_left
        // svip 气泡
        leftBubbles["svip_chatbox_01"] = drawable.comyuai_chat_msg_bg_vip_s_1_left
        leftBubbles["svip_chatbox_02"] = drawable.comyuai_chat_msg_bg_vip_s_2_left
        // 守护 气泡
        leftBubbles["guard_chatbox_01"] = drawable.comyuai_chat_msg_bg_guard_1_left
    }

    /**
     * A null path returns 0 before the guard check, so a guard user with a null path gets no
     * frame, while ("", 1) still gets the guard cover; ("vip_head_02", 0) gives
     * comyuai_lib_icon_cover_vip_2.
     */
    fun getHeadIcon(path: String?, vipGuardLevel: Int): Int {
        if (path == null) return 0
        LogUtil.log("当前的装扮路径:$path")
        if (vipGuardLevel > 0) {
            return if (CommonUtil.getGender() == 0) mipmap.comyuai_lib_icon_cover_guard_girl else mipmap.comyuai_lib_icon_cover_guard_boy
        }
        return if (TextUtils.isEmpty(path)) {
            0
        } else if (headIcons.containsKey(path)) {
            headIcons[path] ?: 0
        } else {
            0
        }
    }

    /**
     * Returns null for a null or empty cache. A positive guard level ignores id and takes the
     * first resource whose icon is "guard_chatbox_01"; otherwise the first whose icon equals id,
     * so a null id only matches a null icon.
     */
    fun findChatResource(id: String?, vipGuardLevel: Int): ChatResource? {
        val chatResources = FamilyCache.getChatResources()

        if (chatResources == null || chatResources.isEmpty()) {
            return null
        }
        return if (vipGuardLevel > 0) {
            chatResources.firstOrNull {
                "guard_chatbox_01" == it.icon
            }
        } else chatResources.firstOrNull {
            id == it.icon
        }
    }

    /**
     * Guard level above zero wins, then a known key, else the default left drawable;
     * ("svip_chatbox_01", 0) gives comyuai_chat_msg_bg_vip_s_1_left.
     */
    fun getLeftBubble(path: String?, vipGuardLevel: Int): Int {
        if (vipGuardLevel > 0) {
            return drawable.comyuai_chat_msg_bg_guard_1_left
        }
        return if (TextUtils.isEmpty(path)) {
            drawable.comyuai_chat_msg_bg_default_left
        } else if (rightBubbles.containsKey(path)) {
            leftBubbles[path] ?: drawable.comyuai_chat_msg_bg_default_left
        } else {
            drawable.comyuai_chat_msg_bg_default_left
        }
    }

    /**
     * Same order as getLeftBubble with the right-side table; ("x", 0) and (null, 0) both give
     * comyuai_chat_msg_bg_default_right.
     */
    fun getRightBubble(path: String?, vipGuardLevel: Int): Int {
        if (vipGuardLevel > 0) {
            return drawable.comyuai_chat_msg_bg_guard_1_right
        }
        return if (TextUtils.isEmpty(path)) {
            drawable.comyuai_chat_msg_bg_default_right
        } else if (rightBubbles.containsKey(path)) {
            rightBubbles[path] ?: drawable.comyuai_chat_msg_bg_default_right
        } else {
            drawable.comyuai_chat_msg_bg_default_right
        }
    }


}
