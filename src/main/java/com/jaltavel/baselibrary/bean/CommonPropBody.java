package com.jaltavel.baselibrary.bean;

import java.util.List;

/** A prop the user was given: name, count, type, picture, the texts of its pop-up and where its button leads. */
public class CommonPropBody {
    private String name;
    private String title;
    private int num;
    private int type;
    private String picUrl;
    private String content;
    private String contentV1;
    private List<TipsHrefListBean> hrefs;

    public String getName() { return name; }
    public String getTitle() { return title; }
    public int getNum() { return num; }
    public int getType() { return type; }
    public String getPicUrl() { return picUrl; }
    public String getContent() { return content; }
    public String getContentV1() { return contentV1; }
    public List<TipsHrefListBean> getHrefs() { return hrefs; }
}
