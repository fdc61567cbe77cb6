/*
 * Extension shortcuts that hand a status bar fit, the current activity and the family group set to
 * existing helpers.
 */
package app.util

import android.view.View
import app.option.ViewUtils

fun StatusBarUtils.fitStatusBar(view: View?) = ViewUtils.fitStatusBar(view)

fun ActivityUtils.currentActivity(): android.app.Activity? = findCurrentActivity()

val FamilyCache.groupSet: com.jaltavel.baselibrary.bean.FamilyGroupSetResponse get() = getGroupSet()
