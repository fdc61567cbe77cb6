// Stands in for the Tencent IM SDK (com.tencent.imsdk.v2): a friend and the remark given to them.
package com.tencent.imsdk.v2;

public class V2TIMFriendInfo {
    private String userID;
    private String friendRemark;

    public String getUserID() { return userID; }
    public void setUserID(String userID) { this.userID = userID; }
    public String getFriendRemark() { return friendRemark; }
    public void setFriendRemark(String friendRemark) { this.friendRemark = friendRemark; }

    @Override
    public String toString() {
        return "V2TIMFriendInfo{userID=" + userID + ", friendRemark=" + friendRemark + "}";
    }
}
