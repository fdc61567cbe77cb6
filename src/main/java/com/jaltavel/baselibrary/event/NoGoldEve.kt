/*
 * Event carrying one integer, balanceTime; equality compares that value.
 */
package com.jaltavel.baselibrary.event

data class NoGoldEve(val balanceTime: Int)
