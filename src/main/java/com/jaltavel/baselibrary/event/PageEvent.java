/*
 * Mutable holder for one PageEventType; eventType stays null until setEventType is called, so
 * receivers must allow for null.
 */
package com.jaltavel.baselibrary.event;

public class PageEvent {
    private PageEventType eventType;

    public PageEventType getEventType() {
        return eventType;
    }

    public void setEventType(PageEventType eventType) {
        this.eventType = eventType;
    }
}
