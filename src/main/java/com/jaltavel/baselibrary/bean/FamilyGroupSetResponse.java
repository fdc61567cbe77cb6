package com.jaltavel.baselibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** Family settings: the icon and the review state of the last name, publicity, icon and notice edits (0 = in review). */
public class FamilyGroupSetResponse implements Parcelable {
    private String icon;
    private int lastNameApproveStatus = -1;
    private int lastPublicizeApproveStatus = -1;
    private int lastIconApproveStatus = -1;
    private int lastNoticeApproveStatus = -1;

    public FamilyGroupSetResponse() {}

    protected FamilyGroupSetResponse(Parcel in) {
        icon = in.readString();
        lastNameApproveStatus = in.readInt();
        lastPublicizeApproveStatus = in.readInt();
        lastIconApproveStatus = in.readInt();
        lastNoticeApproveStatus = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(icon);
        dest.writeInt(lastNameApproveStatus);
        dest.writeInt(lastPublicizeApproveStatus);
        dest.writeInt(lastIconApproveStatus);
        dest.writeInt(lastNoticeApproveStatus);
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<FamilyGroupSetResponse> CREATOR = new Creator<FamilyGroupSetResponse>() {
        @Override
        public FamilyGroupSetResponse createFromParcel(Parcel in) { return new FamilyGroupSetResponse(in); }

        @Override
        public FamilyGroupSetResponse[] newArray(int size) { return new FamilyGroupSetResponse[size]; }
    };

    public String getIcon() { return icon; }
    public int getLastNameApproveStatus() { return lastNameApproveStatus; }
    public int getLastPublicizeApproveStatus() { return lastPublicizeApproveStatus; }
    public int getLastIconApproveStatus() { return lastIconApproveStatus; }
    public int getLastNoticeApproveStatus() { return lastNoticeApproveStatus; }
}
