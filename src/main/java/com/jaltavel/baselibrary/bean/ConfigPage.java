/*
 * Read-only page entry with getters and no setters. pageSwitch starts true, so the page counts as
 * switched on unless its field is set to false.
 */
package com.jaltavel.baselibrary.bean;

public class ConfigPage {
    private int type;
    private String name;
    private String icon;
    private String url;
    private boolean pageSwitch = true;

    public int getType() { return type; }
    public String getName() { return name; }
    public String getIcon() { return icon; }
    public String getUrl() { return url; }
    public boolean getPageSwitch() { return pageSwitch; }
}
