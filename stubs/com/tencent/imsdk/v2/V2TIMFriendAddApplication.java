// Stands in for the Tencent IM SDK (com.tencent.imsdk.v2): a request to add a friend, with a remark.
package com.tencent.imsdk.v2;

public class V2TIMFriendAddApplication {
    private String userID;
    private String friendRemark;

    public V2TIMFriendAddApplication(String userID) {
        this.userID = userID;
    }

    public String getUserID() { return userID; }
    public void setUserID(String userID) { this.userID = userID; }
    public String getFriendRemark() { return friendRemark; }
    public void setFriendRemark(String friendRemark) { this.friendRemark = friendRemark; }

    @Override
    public String toString() {
        return "V2TIMFriendAddApplication{userID=" + userID + ", friendRemark=" + friendRemark + "}";
    }
}
