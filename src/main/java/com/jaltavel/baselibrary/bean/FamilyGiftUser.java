/*
 * Parcelable record whose userId, name and avatar are fixed at construction, while mic number,
 * seat name, owner flag and room id can be set later. writeToParcel and the Parcel constructor
 * must write and read the same seven values in the same order. Otherwise every value read after
 * the first mismatch lands in the wrong field.
 */
package com.jaltavel.baselibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A family member a gift goes to, with the mic seat the member holds in a voice room. */
public class FamilyGiftUser implements Parcelable {
    private final long userId;
    private final String name;
    private final String avatar;
    /**
     * Starts at -1 until setMicNum runs; a parcel round trip carries the current value.
     */
    private int micNum = -1;
    private String micSeatName;
    private boolean owner;
    private String roomId;

    public FamilyGiftUser(long userId, String name, String avatar) {
        this.userId = userId;
        this.name = name;
        this.avatar = avatar;
    }

    /**
     * Reads in writeToParcel's order. The three final fields go through the public constructor
     * first, and then the Parcel supplies micNum, seat name, owner and room id.
     */
    protected FamilyGiftUser(Parcel in) {
        this(in.readLong(), in.readString(), in.readString());
        micNum = in.readInt();
        micSeatName = in.readString();
        // owner travels as an int, 1 for true and 0 for false, matching how writeToParcel writes
        // it.
        owner = in.readInt() == 1;
        roomId = in.readString();
    }

    public long getUserId() { return userId; }
    public String getName() { return name; }
    public String getAvatar() { return avatar; }
    public int getMicNum() { return micNum; }
    public void setMicNum(int micNum) { this.micNum = micNum; }
    public String getMicSeatName() { return micSeatName; }
    public void setMicSeatName(String micSeatName) { this.micSeatName = micSeatName; }
    public boolean isOwner() { return owner; }
    public void setOwner(boolean owner) { this.owner = owner; }
    public String getRoomId() { return roomId; }
    public void setRoomId(String roomId) { this.roomId = roomId; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(userId);
        dest.writeString(name);
        dest.writeString(avatar);
        dest.writeInt(micNum);
        dest.writeString(micSeatName);
        dest.writeInt(owner ? 1 : 0);
        dest.writeString(roomId);
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<FamilyGiftUser> CREATOR = new Creator<FamilyGiftUser>() {
        @Override public FamilyGiftUser createFromParcel(Parcel in) { return new FamilyGiftUser(in); }
        @Override public FamilyGiftUser[] newArray(int size) { return new FamilyGiftUser[size]; }
    };
}
