package com.jaltavel.baselibrary.bean;

/** A voice room to open: its id and the page that opens it (104 enter, 114 resume). */
public class RoomInfo {
    private int jumpPage;
    private long roomId;

    public RoomInfo(int jumpPage, long roomId) {
        this.jumpPage = jumpPage;
        this.roomId = roomId;
    }

    public int getJumpPage() { return jumpPage; }
    public void setJumpPage(int jumpPage) { this.jumpPage = jumpPage; }
    public long getRoomId() { return roomId; }
    public void setRoomId(long roomId) { this.roomId = roomId; }
}
