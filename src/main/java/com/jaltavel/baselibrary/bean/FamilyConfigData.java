package com.jaltavel.baselibrary.bean;

/** Family chat page config (familyImPageConfig): whether the online member list starts expanded. */
public class FamilyConfigData {
    private int onlineExpandStatus;

    public int getOnlineExpandStatus() { return onlineExpandStatus; }
}
