package com.jaltavel.baselibrary.bean;

/** A family member as "familyUserInfo" returns it: role 1 owner, 2 admin, 0 member. */
public class FamilyUserInfo {
    private long userId;
    private String nickName;
    private int role;
    private int like;

    public long getUserId() { return userId; }
    public String getNickName() { return nickName; }
    public int getRole() { return role; }
    public int getLike() { return like; }
    public void setLike(int like) { this.like = like; }
}
