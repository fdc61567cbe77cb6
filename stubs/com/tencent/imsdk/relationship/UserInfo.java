// Stands in for the Tencent IM SDK (com.tencent.imsdk): a user's profile.
package com.tencent.imsdk.relationship;

public class UserInfo {
    private String userID;
    private String nickname;
    private int role;
    private int gender;

    public String getUserID() { return userID; }
    public void setUserID(String userID) { this.userID = userID; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public int getRole() { return role; }
    public void setRole(int role) { this.role = role; }
    public int getGender() { return gender; }
    public void setGender(int gender) { this.gender = gender; }
}
