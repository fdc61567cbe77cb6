package com.jaltavel.baselibrary.widget.tab

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.jaltavel.baselibrary.R

typealias TabStyleCallback = (selected: Boolean, position: Int, tabView: View?, iconResId: Int, titleResId: Int) -> Unit

open class XTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    HorizontalScrollView(context, attrs) {

    private val container = LinearLayout(context)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val density = resources.displayMetrics.density
    private var viewPager: ViewPager? = null
    private var current = 0
    private var textSelectColor = Color.BLACK
    private var textUnselectColor = Color.GRAY
    private var textSizeSp = 15f
    private var textScale = 1.2f
    private var indicatorHeight = 3 * density
    private var indicatorWidth = 16 * density
    private var indicatorMarginBottom = 2 * density
    private var indicatorIcon: Drawable? = null
    private var tabPadding = intArrayOf((10 * density).toInt(), 0, (10 * density).toInt(), 0)
    private var perPaddingEnd = 0f
    private var tabSpaceEqual = false

    var tabStyleCallback: TabStyleCallback? = null
        set(value) {
            field = value
            if (container.childCount > 0) select(current)
        }

    init {
        isHorizontalScrollBarEnabled = false
        isFillViewport = true
        setWillNotDraw(false)
        paint.color = Color.BLACK
        addView(container, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
    }

    fun setupWithViewPager(pager: ViewPager?, titles: Array<String>) = setupWithViewPager(pager, titles.toList())

    fun bindPager(pager: ViewPager?, titles: List<String>) = setupWithViewPager(pager, titles)

    fun setupWithViewPager(pager: ViewPager?, titles: List<String>) {
        viewPager = pager
        container.removeAllViews()
        titles.forEachIndexed { index, title -> container.addView(createTab(index, title)) }
        pager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = select(position)
        })
        select(pager?.currentItem ?: 0)
    }

    private fun createTab(index: Int, title: String): View {
        val tab = FrameLayout(context)
        val tv = TextView(context)
        tv.id = R.id.tv_tab_title
        tv.text = title
        tv.gravity = Gravity.CENTER
        tab.addView(tv, FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        val badge = ImageView(context)
        badge.id = R.id.tab_badge
        badge.visibility = View.GONE
        tab.addView(badge, FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
        val count = TextView(context)
        count.id = R.id.tab_unread
        count.setTextColor(Color.WHITE)
        count.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
        count.setBackgroundColor(Color.RED)
        count.visibility = View.GONE
        tab.addView(count, FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
        tab.setPadding(tabPadding[0], tabPadding[1], tabPadding[2] + perPaddingEnd.toInt(), tabPadding[3])
        tab.layoutParams = if (tabSpaceEqual) LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f) else LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
        tab.setOnClickListener { viewPager?.currentItem = index; select(index) }
        return tab
    }

    private fun select(position: Int) {
        current = position
        for (i in 0 until container.childCount) {
            val tab = container.getChildAt(i)
            val selected = i == position
            tab.findViewById<TextView>(R.id.tv_tab_title)?.apply {
                setTextColor(if (selected) textSelectColor else textUnselectColor)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, if (selected) textSizeSp * textScale else textSizeSp)
            }
            tabStyleCallback?.invoke(selected, i, tab, 0, 0)
        }
        container.getChildAt(position)?.let { smoothScrollTo(it.left - (width - it.width) / 2, 0) }
        invalidate()
    }

    private fun refresh() {
        for (i in 0 until container.childCount) {
            val tab = container.getChildAt(i)
            tab.setPadding(tabPadding[0], tabPadding[1], tabPadding[2] + perPaddingEnd.toInt(), tabPadding[3])
            tab.layoutParams = if (tabSpaceEqual) LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f) else LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
        }
        if (container.childCount > 0) select(current) else invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val tab = container.getChildAt(current) ?: return
        val center = (tab.left + tab.right) / 2f
        val bottom = height - indicatorMarginBottom
        val icon = indicatorIcon
        if (icon != null) {
            val w = icon.intrinsicWidth.coerceAtLeast(1)
            val h = icon.intrinsicHeight.coerceAtLeast(1)
            icon.setBounds((center - w / 2f).toInt(), (bottom - h).toInt(), (center + w / 2f).toInt(), bottom.toInt())
            icon.draw(canvas)
        } else if (indicatorHeight > 0) {
            canvas.drawRect(center - indicatorWidth / 2, bottom - indicatorHeight, center + indicatorWidth / 2, bottom, paint)
        }
    }

    fun setTabStyle(callback: TabStyleCallback?) {
        tabStyleCallback = callback
    }

    fun showBadge(position: Int, show: Boolean, resId: Int) {
        container.getChildAt(position)?.findViewById<ImageView>(R.id.tab_badge)?.apply {
            setImageResource(resId)
            visibility = if (show) View.VISIBLE else View.GONE
        }
    }

    fun setUnreadCount(position: Int, count: Int) {
        container.getChildAt(position)?.findViewById<TextView>(R.id.tab_unread)?.apply {
            text = if (count > 99) "99+" else count.toString()
            visibility = if (count > 0) View.VISIBLE else View.GONE
        }
    }

    fun setTextSelectColor(color: Int) { textSelectColor = color; refresh() }
    fun setTextUnselectColor(color: Int) { textUnselectColor = color; refresh() }
    fun setTextSize(sp: Float) { textSizeSp = sp; refresh() }
    fun setTextScale(scale: Float) { textScale = scale; refresh() }
    fun setIndicatorHeight(dp: Float) { indicatorHeight = dp * density; invalidate() }
    fun setIndicatorWidth(dp: Float) { indicatorWidth = dp * density; invalidate() }
    fun setIndicatorMarginBottom(dp: Float) { indicatorMarginBottom = dp * density; invalidate() }
    fun setIndicatorColor(color: Int) { paint.color = color; invalidate() }
    fun setIndicatorStyle(style: Int) { if (style == 1) setIndicatorHeight(0f) }
    fun setIndicatorIcon(resId: Int) { indicatorIcon = if (resId == 0) null else ContextCompat.getDrawable(context, resId); invalidate() }
    fun setCheckedIcon(resId: Int) = setIndicatorIcon(resId)
    fun setTabSpaceEqual(equal: Boolean) { tabSpaceEqual = equal; refresh() }
    fun setPerPaddingEnd(dp: Float) { perPaddingEnd = dp * density; refresh() }

    fun setTabPadding(left: Float, top: Float, right: Float, bottom: Float) {
        tabPadding = intArrayOf((left * density).toInt(), (top * density).toInt(), (right * density).toInt(), (bottom * density).toInt())
        refresh()
    }

    /** Disabled tabs ignore taps, so the page cannot be switched from the tab row. */
    fun setCanEnabled(enabled: Boolean) {
        for (i in 0 until container.childCount) container.getChildAt(i).isEnabled = enabled
    }
}
