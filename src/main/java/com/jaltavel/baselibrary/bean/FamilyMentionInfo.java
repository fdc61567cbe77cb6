/*
 * Holds a member's id and name, both as Strings, taken at construction and changeable through
 * setters.
 */
package com.jaltavel.baselibrary.bean;

import java.io.Serializable;

/** A family member @-mentioned in a group message. */
public class FamilyMentionInfo implements Serializable {
    /**
     * The id is kept as a String, not a number. Implementing Serializable lets instances travel
     * inside Java-serialized data.
     */
    private String userId;
    private String name;

    public FamilyMentionInfo(String userId, String name) {
        this.userId = userId;
        this.name = name;
    }

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
