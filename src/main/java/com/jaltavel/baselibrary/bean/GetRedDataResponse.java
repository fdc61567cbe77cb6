package com.jaltavel.baselibrary.bean;

/** The data of "familyGetRed": the coins the user grabbed. */
public class GetRedDataResponse {
    private int gold;

    public int getGold() { return gold; }
}
