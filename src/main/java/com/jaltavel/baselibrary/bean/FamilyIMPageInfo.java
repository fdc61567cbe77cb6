/*
 * A plain Java bean with one private field and a getter/setter pair for each of its 28 fields. A
 * caller or a reflection-based mapper fills it through those accessors. No method validates,
 * derives or links values, so related fields, such as the pinned-message group, stay consistent
 * only if whoever fills them sets them together.
 */
package com.jaltavel.baselibrary.bean;

/** The family group chat page (familyImPageInfo): the member's identity and badges, the room, the pinned message and red-packet limits. */
public class FamilyIMPageInfo {
    private String familyIdentityIcon;
    /**
     * The getter returns this same list reference rather than a copy, so a caller that changes the
     * returned list changes this object.
     */
    private java.util.List<String> iconCfg;
    private String qipao;
    private RoomInfo roomInfo;
    /**
     * Primitive fields such as this start as false, and the numbers start at 0, until something
     * assigns them, so an unset value looks the same as a real false or 0.
     */
    private boolean inRoom;
    private boolean inFamilyRoom;
    private boolean addFamily;
    private boolean patriarch;
    /**
     * Stored as an int rather than a boolean, and reached through getIsOpenVisit/setIsOpenVisit,
     * so its bean property name keeps the "is" prefix.
     */
    private int isOpenVisit;
    private int userIdentityType;
    private String familyIcon;
    private String rankUrl;
    private String reportUrl;
    private String welcomeTip;
    private int noticeNum;
    private String familyNotice;
    /**
     * The pinned* fields from here on describe a single pinned message, but each is an independent
     * field with its own setter, and nothing clears or updates the others when one changes.
     */
    private long pinnedPrice;
    private int pinnedLeftSec;
    private long pinnedUserId;
    private String pinnedUserHeadImg;
    private String pinnedUserName;
    private String pinnedTimeStr;
    private String pinnedMsg;
    /**
     * pinnedMsgUuid and pinnedUuId are two separate fields with separate accessors, so writing one
     * leaves the other unchanged.
     */
    private String pinnedMsgUuid;
    private String pinnedUuId;
    /**
     * The three red-packet fields are ints with no range check, and they read 0 when never set.
     */
    private int redPacketLowestPrice;
    private int redMainNum;
    private int redMaxNum;

    /**
     * Every accessor below only reads or writes its field, with no null or range checks, so the
     * String, List and RoomInfo getters can return null.
     */
    public String getFamilyIdentityIcon() { return familyIdentityIcon; }
    public void setFamilyIdentityIcon(String v) { familyIdentityIcon = v; }
    public java.util.List<String> getIconCfg() { return iconCfg; }
    public void setIconCfg(java.util.List<String> v) { iconCfg = v; }
    public String getQipao() { return qipao; }
    public void setQipao(String v) { qipao = v; }
    public RoomInfo getRoomInfo() { return roomInfo; }
    public void setRoomInfo(RoomInfo v) { roomInfo = v; }
    public boolean isInRoom() { return inRoom; }
    public void setInRoom(boolean v) { inRoom = v; }
    public boolean isInFamilyRoom() { return inFamilyRoom; }
    public void setInFamilyRoom(boolean v) { inFamilyRoom = v; }
    public boolean isAddFamily() { return addFamily; }
    public void setAddFamily(boolean v) { addFamily = v; }
    public boolean isPatriarch() { return patriarch; }
    public void setPatriarch(boolean v) { patriarch = v; }
    public int getIsOpenVisit() { return isOpenVisit; }
    public void setIsOpenVisit(int v) { isOpenVisit = v; }
    public int getUserIdentityType() { return userIdentityType; }
    public void setUserIdentityType(int v) { userIdentityType = v; }
    public String getFamilyIcon() { return familyIcon; }
    public void setFamilyIcon(String v) { familyIcon = v; }
    public String getRankUrl() { return rankUrl; }
    public void setRankUrl(String v) { rankUrl = v; }
    public String getReportUrl() { return reportUrl; }
    public void setReportUrl(String v) { reportUrl = v; }
    public String getWelcomeTip() { return welcomeTip; }
    public void setWelcomeTip(String v) { welcomeTip = v; }
    public int getNoticeNum() { return noticeNum; }
    public void setNoticeNum(int v) { noticeNum = v; }
    public String getFamilyNotice() { return familyNotice; }
    public void setFamilyNotice(String v) { familyNotice = v; }
    public long getPinnedPrice() { return pinnedPrice; }
    public void setPinnedPrice(long v) { pinnedPrice = v; }
    public int getPinnedLeftSec() { return pinnedLeftSec; }
    public void setPinnedLeftSec(int v) { pinnedLeftSec = v; }
    public long getPinnedUserId() { return pinnedUserId; }
    public void setPinnedUserId(long v) { pinnedUserId = v; }
    public String getPinnedUserHeadImg() { return pinnedUserHeadImg; }
    public void setPinnedUserHeadImg(String v) { pinnedUserHeadImg = v; }
    public String getPinnedUserName() { return pinnedUserName; }
    public void setPinnedUserName(String v) { pinnedUserName = v; }
    public String getPinnedTimeStr() { return pinnedTimeStr; }
    public void setPinnedTimeStr(String v) { pinnedTimeStr = v; }
    public String getPinnedMsg() { return pinnedMsg; }
    public void setPinnedMsg(String v) { pinnedMsg = v; }
    public String getPinnedMsgUuid() { return pinnedMsgUuid; }
    public void setPinnedMsgUuid(String v) { pinnedMsgUuid = v; }
    public String getPinnedUuId() { return pinnedUuId; }
    public void setPinnedUuId(String v) { pinnedUuId = v; }
    public int getRedPacketLowestPrice() { return redPacketLowestPrice; }
    public void setRedPacketLowestPrice(int v) { redPacketLowestPrice = v; }
    public int getRedMainNum() { return redMainNum; }
    public void setRedMainNum(int v) { redMainNum = v; }
    public int getRedMaxNum() { return redMaxNum; }
    public void setRedMaxNum(int v) { redMaxNum = v; }
}
