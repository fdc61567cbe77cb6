package com.jaltavel.baselibrary.bean;

/** A family medal: its title and how its label is drawn (colours as #RRGGBB, frame width, graph 1 rounded / else square). */
public class MedalListItem {
    private String title;
    private String backColor;
    private String fontColor;
    private String frameColor;
    private int frameWide;
    private int graph;

    public String getTitle() { return title; }
    public String getBackColor() { return backColor; }
    public String getFontColor() { return fontColor; }
    public String getFrameColor() { return frameColor; }
    public int getFrameWide() { return frameWide; }
    public int getGraph() { return graph; }
}
