package com.jaltavel.baselibrary.bean;

/** A home tab: a the tab id, b the title, c 1 when it opens first, d whether its list refreshes by itself. */
public class HomeTabObject {
    private int a;
    private String b;
    private int c;
    private boolean d = true;

    public int getA() { return a; }
    public String getB() { return b; }
    public int getC() { return c; }
    public boolean getD() { return d; }
}
