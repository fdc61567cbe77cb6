package com.jaltavel.baselibrary.bean;

/** A voice room to open from chat: the page to jump to (104 the room, 114 the family chat) and the room id. */
public class RoomInfo {
    private final int jumpPage;
    private final long roomId;

    public RoomInfo(int jumpPage, long roomId) {
        this.jumpPage = jumpPage;
        this.roomId = roomId;
    }

    public int getJumpPage() {
        return jumpPage;
    }

    public long getRoomId() {
        return roomId;
    }
}
