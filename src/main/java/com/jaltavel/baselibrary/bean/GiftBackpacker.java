package com.jaltavel.baselibrary.bean;

/** A gift of the gift panel's backpack tab: id, name, icon, count owned and selection. */
public class GiftBackpacker {
    private long id;
    private String name;
    private String icon;
    private int num;
    private boolean select;

    public long getId() { return id; }
    public String getName() { return name; }
    public String getIcon() { return icon; }
    public int getNum() { return num; }
    public boolean isSelect() { return select; }
    public void setSelect(boolean select) { this.select = select; }
}
