/*
 * Caches the display metrics of the context given to init and converts dp to pixels with their
 * density. Until init runs, the size fields are null and dpToPx throws.
 */
package app.util

import android.content.Context
import android.util.DisplayMetrics

/**
 * 屏幕参数工具类
 * 用于管理和获取屏幕相关信息以及尺寸转换
 */
object ScreenMetrics {
    // ==================== 屏幕信息 ====================
    
    private var displayMetrics: DisplayMetrics? = null
    
    /** 屏幕宽度（像素） */
    var screenWidth: Int? = null
        private set
    
    /** 屏幕高度（像素） */
    var screenHeight: Int? = null
        private set
    
    /** 屏幕密度DPI */
    private var screenDensityDpi: Int? = null

    // ==================== 设计稿参数 ====================
    
    /** UI设计稿宽度 */
    private val DESIGN_WIDTH = 1080
    
    /** UI设计稿高度 */
    private val DESIGN_HEIGHT = 1920

    // ==================== 核心方法 ====================
    
    /**
     * 初始化屏幕参数
     */
    fun init(context: Context) {
        displayMetrics = context.resources.displayMetrics
        screenWidth = displayMetrics?.widthPixels
        screenHeight = displayMetrics?.heightPixels
        screenDensityDpi = displayMetrics?.densityDpi
    }

    /**
     * 将dp转换为像素
     * 使用当前屏幕的密度进行转换，需先调用 init
     */
    fun dpToPx(dp: Float): Int? {
        val density = displayMetrics!!.density
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (dp * density + 0.5f).toInt()
    }
}
