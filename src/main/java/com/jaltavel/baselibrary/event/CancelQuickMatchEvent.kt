/*
 * Marker event with no fields; its type alone is the signal.
 */
package com.jaltavel.baselibrary.event

class CancelQuickMatchEvent
