/*
 * Wraps a list of PropListBean records in one data field.
 */
package zyxd.ycm.live.data

data class PropListResponse(val data: List<PropListBean>)
