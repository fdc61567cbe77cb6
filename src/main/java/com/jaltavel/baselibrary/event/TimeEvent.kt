/*
 * Empty event class, delivered for its type alone.
 */
package com.jaltavel.baselibrary.event

class TimeEvent
