/*
 * The two values that PageEvent.eventType may hold.
 */
package com.jaltavel.baselibrary.event

enum class PageEventType { FINISH_LOGIN_PAGE, FINISH_PHONE_PAGE }
