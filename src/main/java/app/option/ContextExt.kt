/*
 * Shortcuts to the application-wide Context from AppContext and to its package name.
 */
package app.option

import android.content.Context
import app.util.AppContext

fun getContext(): Context = AppContext.getContext()

fun appPackageName(): String = getContext().packageName
