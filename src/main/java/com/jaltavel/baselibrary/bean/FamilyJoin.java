package com.jaltavel.baselibrary.bean;

/** A family join custom message; live marks one sent in the voice room. */
public class FamilyJoin {
    public boolean live;
    public FamilyJoinBody body;

    public boolean isLive() { return live; }
    public FamilyJoinBody getBody() { return body; }
}
