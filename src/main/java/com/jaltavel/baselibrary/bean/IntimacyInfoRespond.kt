/*
 * Optional list a of IntimacyLevelInfo entries, null when not sent.
 */
package com.jaltavel.baselibrary.bean

data class IntimacyInfoRespond(val a: List<IntimacyLevelInfo>? = null)
