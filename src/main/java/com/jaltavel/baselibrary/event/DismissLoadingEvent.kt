/*
 * Immutable event holding one integer type; as a data class, two instances are equal when their
 * types match.
 */
package com.jaltavel.baselibrary.event

data class DismissLoadingEvent(val type: Int)//0-隐藏"加载动画"
