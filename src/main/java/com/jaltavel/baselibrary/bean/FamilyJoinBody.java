package com.jaltavel.baselibrary.bean;

/** The banner data of a family join message ("FAMILY_DRESS"/"LIVE_DRESS"). */
public class FamilyJoinBody {
    public String userIcon;
    public String url;
    public String content;
    public int sex;
    public int wealthLev;
    public int time;
}
