/*
 * Event carrying one nullable text in its warring field.
 */
package com.jaltavel.baselibrary.eventbus

data class EventVideoWarring(val warring: String?)
