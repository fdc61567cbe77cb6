/*
 * Event carrying one integer type; data class equality compares it.
 */
package com.jaltavel.baselibrary.event

data class RechargeSuccessEvent(val type: Int)
