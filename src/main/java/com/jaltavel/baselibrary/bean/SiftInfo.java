package com.jaltavel.baselibrary.bean;

/** A home filter entry: a its id, b its name. */
public class SiftInfo {
    private int a;
    private String b;

    public int getA() { return a; }
    public String getB() { return b; }
}
