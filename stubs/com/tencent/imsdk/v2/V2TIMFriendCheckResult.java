// Stands in for the Tencent IM SDK (com.tencent.imsdk.v2): a user's relation to the logged-in user (0 none, 1 in my list, 2 in theirs, 3 both).
package com.tencent.imsdk.v2;

public class V2TIMFriendCheckResult {
    private final String userID;
    private final int resultType;

    V2TIMFriendCheckResult(String userID, int resultType) {
        this.userID = userID;
        this.resultType = resultType;
    }

    public String getUserID() { return userID; }
    public int getResultCode() { return 0; }
    public String getResultInfo() { return ""; }
    public int getResultType() { return resultType; }

    @Override
    public String toString() {
        return "V2TIMFriendCheckResult{userID=" + userID + ", resultType=" + resultType + "}";
    }
}
