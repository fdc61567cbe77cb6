package com.jaltavel.baselibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** The user's family entrance: which family (0 = none) and whether they may blacklist members. */
public class FamilyGroupEntrance implements Parcelable {
    private long familyId;
    private boolean canBlack;

    public FamilyGroupEntrance() {}

    protected FamilyGroupEntrance(Parcel in) {
        familyId = in.readLong();
        canBlack = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(familyId);
        dest.writeByte((byte) (canBlack ? 1 : 0));
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<FamilyGroupEntrance> CREATOR = new Creator<FamilyGroupEntrance>() {
        @Override
        public FamilyGroupEntrance createFromParcel(Parcel in) { return new FamilyGroupEntrance(in); }

        @Override
        public FamilyGroupEntrance[] newArray(int size) { return new FamilyGroupEntrance[size]; }
    };

    public long getFamilyId() { return familyId; }
    public boolean isCanBlack() { return canBlack; }
}
