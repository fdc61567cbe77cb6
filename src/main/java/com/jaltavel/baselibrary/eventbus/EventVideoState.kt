/*
 * Field-less event class, meaningful only through its type.
 */
package com.jaltavel.baselibrary.eventbus

class EventVideoState
