package com.jaltavel.baselibrary.bean;

/** A family red packet carried in a custom IM message ("Custom_Red_Packet"). */
public class GetRedResponse {
    private String uuId;
    private String content;

    public String getUuId() { return uuId; }
    public void setUuId(String uuId) { this.uuId = uuId; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
}
