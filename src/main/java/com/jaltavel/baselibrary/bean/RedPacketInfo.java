/*
 * Plain mutable bean: each private field has a matching getter and setter with no checks, so any
 * value, including a null string, is stored as given. Until a setter runs, the strings are null
 * and userId and status are 0.
 */
package com.jaltavel.baselibrary.bean;

/** A family red packet: its uuid, sender, greeting and state (status 0 = can still be opened). */
public class RedPacketInfo {
    private String uuId;
    private long userId;
    private String userName;
    private String userIcon;
    private String redMsg;
    private String msg;
    private int status;

    public String getUuId() { return uuId; }
    public void setUuId(String uuId) { this.uuId = uuId; }
    public long getUserId() { return userId; }
    public void setUserId(long userId) { this.userId = userId; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getUserIcon() { return userIcon; }
    public void setUserIcon(String userIcon) { this.userIcon = userIcon; }
    public String getRedMsg() { return redMsg; }
    public void setRedMsg(String redMsg) { this.redMsg = redMsg; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public int getStatus() { return status; }
    /**
     * Accepts any int; nothing limits status to the states named in the class comment.
     */
    public void setStatus(int status) { this.status = status; }
}
