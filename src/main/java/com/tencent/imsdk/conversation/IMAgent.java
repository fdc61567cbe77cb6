/*
 * Static chat-state flags plus read-state actions that forward to IMMessageUtil.
 */
package com.tencent.imsdk.conversation;

import com.tencent.imsdk.message.IMMessageUtil;
import com.tencent.imsdk.v2.IMFriendsInfoManager2;

import app.util.LogUtil;

//聊天入口
public class IMAgent {

    //正在通话
    public static boolean isCalling;
    //正在聊天
    public static boolean isChatIng;
    //通话类型
    public static int callingType;
    public static boolean isUpdateConversation;

    public static void recycle() {
        IMFriendsInfoManager2.recycle();
        SystemConversationManager.getInstance().recycleRes();
    }

    //设置全部会话已读
    public static void setAllRead() {
        IMMessageUtil.setAllRead();
        // After the global read, each id from ConversationAppHelper.getAllFamilyIds is also marked
        // read as a group.
        ConversationAppHelper.getAllFamilyIds().forEach(IMMessageUtil::setReadGroup);
    }

    //设置会话已读
    public static void setRead(String cid, final int id) {
        // id is only logged; the read state is set through cid alone.
        LogUtil.log("设置消息已读状态 更新会话消息:" + id);
        IMMessageUtil.setRead(cid);
    }
    
}
