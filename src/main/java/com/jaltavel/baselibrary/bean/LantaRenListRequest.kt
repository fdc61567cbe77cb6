/*
 * Query for a LantaRenListData page; snapshotId and cursor default to null and 0.
 */
package com.jaltavel.baselibrary.bean

data class LantaRenListRequest(val scene: String, val snapshotId: String? = null, val cursor: Int = 0)
