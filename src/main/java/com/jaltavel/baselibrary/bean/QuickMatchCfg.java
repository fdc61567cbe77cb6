package com.jaltavel.baselibrary.bean;

import java.util.List;

/** Quick match state: a the price a minute, b the match id, whether a match runs, whether it is free for now, the avatars to show. */
public class QuickMatchCfg {
    private int a;
    private long b;
    private String msg;
    private boolean matching;
    private boolean timeLimitFree;
    private List<String> otherHeadImg;

    public int getA() { return a; }
    public long getB() { return b; }
    public String getMsg() { return msg; }
    public boolean isMatching() { return matching; }
    public boolean isTimeLimitFree() { return timeLimitFree; }
    public List<String> getOtherHeadImg() { return otherHeadImg; }
}
