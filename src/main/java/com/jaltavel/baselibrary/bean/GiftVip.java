package com.jaltavel.baselibrary.bean;

/** A gift of the gift panel's VIP tab: id, name, icon, price and selection. */
public class GiftVip {
    private long id;
    private String name;
    private String icon;
    private int price;
    private boolean select;

    public long getId() { return id; }
    public String getName() { return name; }
    public String getIcon() { return icon; }
    public int getPrice() { return price; }
    public boolean isSelect() { return select; }
    public void setSelect(boolean select) { this.select = select; }
}
