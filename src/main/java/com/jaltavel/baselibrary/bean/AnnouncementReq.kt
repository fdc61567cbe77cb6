/*
 * Pairs a Long room id with a non-null announcement String.
 */
package com.jaltavel.baselibrary.bean

data class AnnouncementReq(val roomId: Long, val announcement: String)
