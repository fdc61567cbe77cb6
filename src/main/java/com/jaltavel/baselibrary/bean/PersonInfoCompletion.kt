/*
 * Holds an Int progress, default 0, and an optional tip text.
 */
package com.jaltavel.baselibrary.bean

data class PersonInfoCompletion(var progress: Int = 0, var tip: String? = null)
