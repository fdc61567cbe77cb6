/*
 * Pairs a fixed string with a select flag that can change in place.
 */
package zyxd.ycm.live.data

data class StringSelect(val string: String,var select:Boolean)
