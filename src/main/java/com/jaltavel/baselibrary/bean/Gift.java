package com.jaltavel.baselibrary.bean;

/** A gift of the gift catalogue: id, price (coins, as text), name, type, animation resource, achievement value and whether it is a prop. */
public class Gift {
    private long id;
    private String price;
    private String name;
    private int type;
    private String resourceUrl;
    private int achieve;
    private boolean select;
    private boolean prop;

    public static Gift create(long id, String price, String name, int type, String resourceUrl) {
        Gift gift = new Gift();
        gift.id = id;
        gift.price = price;
        gift.name = name;
        gift.type = type;
        gift.resourceUrl = resourceUrl;
        return gift;
    }

    public long getId() { return id; }
    public String getPrice() { return price; }
    public String getName() { return name; }
    public int getType() { return type; }
    public String getResourceUrl() { return resourceUrl; }
    public int getAchieve() { return achieve; }
    public void setAchieve(int achieve) { this.achieve = achieve; }
    public boolean isSelect() { return select; }
    public void setSelect(boolean select) { this.select = select; }
    /** A prop (not a gift): its effect plays instead of the gift animation. */
    public boolean isProp() { return prop; }

    /** The fields under the short names the call page's gift message uses: a id, c and g its resource, e type, f name. */
    public int getA() { return (int) id; }
    public String getC() { return resourceUrl; }
    public int getE() { return type; }
    public String getF() { return name; }
    public String getG() { return resourceUrl; }
}
