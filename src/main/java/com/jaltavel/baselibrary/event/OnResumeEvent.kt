/*
 * Empty marker event; its delivery is the whole message.
 */
package com.jaltavel.baselibrary.event

class OnResumeEvent
