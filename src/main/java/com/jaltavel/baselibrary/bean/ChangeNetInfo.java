package com.jaltavel.baselibrary.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The cached domain list: a holds the lines. */
public class ChangeNetInfo {
    @SerializedName("a")
    private List<ChangeNetItem> a;

    public List<ChangeNetItem> getA() {
        return a;
    }

    public void setA(List<ChangeNetItem> a) {
        this.a = a;
    }
}
