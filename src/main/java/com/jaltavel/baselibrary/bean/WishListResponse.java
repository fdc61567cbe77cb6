/*
 * Holder for one entry of the list that wishListGet returns. It has getters and no setters or
 * constructor arguments, so its fields are filled by Gson's reflection while parsing. Any field
 * missing from the JSON keeps its Java default: null, 0 or 0L.
 */
package com.jaltavel.baselibrary.bean;

/** One gift wish of a user, as "wishListGet" returns it. */
public class WishListResponse {
    private String wishId;
    private long userId;
    private long giftId;
    private String giftName;
    private String giftIcon;
    private int num;
    private int finishNum;
    private String thanks;

    public String getWishId() { return wishId; }
    public long getUserId() { return userId; }
    public long getGiftId() { return giftId; }
    public String getGiftName() { return giftName; }
    public String getGiftIcon() { return giftIcon; }
    public int getNum() { return num; }
    public int getFinishNum() { return finishNum; }
    public String getThanks() { return thanks; }
}
