/*
 * Adjusts the status bar of an Activity window: its height, transparency, color, and whether its
 * icons are drawn dark. Dark icons are set either through the standard light-status-bar visibility
 * flag or through two vendor-specific reflective paths, chosen by the STATUS_BAR_TYPE constants in
 * setDarkMode. Each vendor path swallows its failures and reports success as a Boolean.
 * setTranslucent overwrites the decor view's visibility flags, so dark-icon changes must come
 * after it.
 */
package app.util

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.Window
import android.view.WindowManager

object StatusBarUtils {
    @JvmStatic
    fun getStatusBarHeight(): Int {
        val resources = ContextHolder.context.resources
        // Looks up the platform's status_bar_height dimension by name. When the id is missing, 0
        // is returned, and callers treat that as no change.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        var height = 0
        if (resourceId > 0) {
            height = resources.getDimensionPixelSize(resourceId)
        }
        return height
    }

    private fun setLightStatusBarFlag(w: Window, dark: Boolean) {
        val decorView = w.decorView
        // Passing dark as true sets SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which draws the icons dark on
        // a light bar. Passing false clears only that bit and keeps all the others.
        var vis = decorView.systemUiVisibility
        if (dark) {
            vis = vis or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            vis = vis and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
        decorView.systemUiVisibility = vis
    }

    private fun setMeizuDarkIcon(win: Window?, dark: Boolean): Boolean {
        var result = false
        if (win != null) {
            try {
                val lp = win.attributes
                val darkFlag =
                    WindowManager.LayoutParams::class.java.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
                val meizuFlags = WindowManager.LayoutParams::class.java
                    .getDeclaredField("meizuFlags")
                darkFlag.isAccessible = true
                meizuFlags.isAccessible = true
                // The bit value comes from a static field and is then set or cleared in this
                // window's own flag field. Reassigning attributes makes the window apply it.
                // Devices without these fields throw, which returns false.
                val bit = darkFlag.getInt(null)
                var value = meizuFlags.getInt(lp)
                value = if (dark) {
                    value or bit
                } else {
                    value and bit.inv()
                }
                meizuFlags.setInt(lp, value)
                win.attributes = lp
                result = true
            } catch (e: Exception) {
            }
        }
        return result
    }

    @SuppressLint("PrivateApi")
    private fun setMiuiDarkIcon(activity: Activity, dark: Boolean): Boolean {
        var result = false
        val win = activity.window
        if (win != null) {
            val winClass: Class<*> = win.javaClass
            try {
                val layoutParams =
                    Class.forName("android.view.MiuiWindowManager\$LayoutParams")
                val darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
                val bit = darkModeFlag.getInt(layoutParams)
                val extraFlagField =
                    winClass.getMethod("setExtraFlags", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                val clearBit = 0
                if (dark) {
                    // setExtraFlags takes a value and a mask: passing the bit as the value sets
                    // the flag, and passing 0 with the same mask clears it.
                    extraFlagField.invoke(win, bit, bit)
                } else {
                    extraFlagField.invoke(win, clearBit, bit)
                }
                try {
                    // The standard flag is applied as well, and any failure here is ignored
                    // without changing the result.
                    setLightStatusBarFlag(activity.window, dark)
                } catch (e: Exception) {
                }
                result = true
            } catch (e: Exception) {
            }
        }
        return result
    }


    @JvmStatic
    fun adaptStatusBarView(view: View?) = applyStatusBarPadding(view)

    // 将 view 的高度设为状态栏高度
    @JvmStatic
    fun applyStatusBarPadding(view: View?) {
        if (view != null) {
            val params = view.layoutParams
            val statusBarHeight = getStatusBarHeight()
            if (statusBarHeight > 0) {
                params.height = statusBarHeight
            }
            // Reassigning the params requests a new layout. With a zero status bar height, the
            // view keeps its old height.
            view.layoutParams = params
        }
    }

    @SuppressLint("SwitchIntDef")
    private fun setDarkMode(activity: Activity, type: Int, dark: Boolean) {
        // Types other than the three constants do nothing.
        when (type) {
            STATUS_BAR_TYPE_MIUI -> {
                setMiuiDarkIcon(activity, dark)
            }

            STATUS_BAR_TYPE_MEIZU -> {
                setMeizuDarkIcon(activity.window, dark)
            }

            STATUS_BAR_TYPE_ANDROID -> {
                setLightStatusBarFlag(activity.window, dark)
            }
        }
    }

    @JvmStatic
    fun setTranslucent(activity: Activity) {
        clearTranslucentFlag(activity)
        activity.window.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // Assigning rather than or-ing drops earlier flags, such as the light status bar bit.
            // Translucent status must be cleared and bar backgrounds drawn for the transparent
            // color to take effect, and content then lays out under the bar.
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            setStatusBarColor(Color.TRANSPARENT)
        }
    }

    fun clearTranslucentFlag(activity: Activity) {
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    fun setStatusBarColor2(activity: Activity, color: Int) {
        activity.window.statusBarColor = color
    }

    @JvmStatic
    fun setDarkModeFor(activity: Activity?, dark: Boolean) {
        // Only the standard flag path is used here, and a null activity does nothing.
        activity?.let { setDarkMode(it, STATUS_BAR_TYPE_ANDROID, dark) }
    }

    const val STATUS_BAR_TYPE_MIUI = 1
    const val STATUS_BAR_TYPE_MEIZU = 2
    const val STATUS_BAR_TYPE_ANDROID = 3
}
