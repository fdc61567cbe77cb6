package com.jaltavel.baselibrary.event

class PageEvent {
    var eventType: PageEventType? = null
}
