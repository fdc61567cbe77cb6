package com.jaltavel.baselibrary.bean;

import java.util.List;

/** The home tabs (a) and the filter entries (b) of the home page. */
public class HomeTabObjectList {
    private List<HomeTabObject> a;
    private List<SiftInfo> b;

    public List<HomeTabObject> getA() { return a; }
    public List<SiftInfo> getB() { return b; }
}
