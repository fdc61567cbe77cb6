/*
 * Groups view helpers: compound drawables on TextViews, fonts from assets, visibility and enabled
 * state, progress bars, an activity's root and content views, and screen metrics. Most named
 * variants forward to setDrawableAt or to ViewUtils, so a change there reaches every alias.
 * Drawable resources load through the application context.
 */
package app.util

import android.app.Activity
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.option.ViewUtils

object DrawableUtils {
    /**
     * Gives Java callers a static field holding this object.
     */
    @JvmField val instance = this

    /**
     * Resource id 0 means no drawable, so callers pass 0 to clear the slot.
     */
    @JvmStatic fun getDrawable(res: Int): Drawable? = if (res == 0) null else ContextCompat.getDrawable(AppContext.getContext(), res)

    @JvmStatic @JvmOverloads fun setDrawableAt(view: TextView?, drawable: Drawable?, position: Int = 0) {
        view ?: return
        // setCompoundDrawables draws nothing unless bounds are set, so the drawable gets its
        // intrinsic size here.
        drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        val d = arrayOfNulls<Drawable>(4)
        // Slots run left, top, right, bottom. An out-of-range position is clamped: 7 becomes 3
        // (bottom) and -1 becomes 0 (left). The other three slots are cleared.
        d[position.coerceIn(0, 3)] = drawable
        view.setCompoundDrawables(d[0], d[1], d[2], d[3])
    }
    @JvmStatic @JvmOverloads fun setDrawable(view: TextView?, res: Int, position: Int = 0) = setDrawableAt(view, getDrawable(res), position)
    @JvmStatic fun setDrawable(view: TextView?, drawable: Drawable?, position: Int) = setDrawableAt(view, drawable, position)
    @JvmStatic @JvmOverloads fun setDrawableRes(view: TextView?, res: Int, position: Int = 0) = setDrawable(view, res, position)
    @JvmStatic @JvmOverloads fun setTextDrawable(view: TextView?, res: Int, position: Int = 0) = setDrawable(view, res, position)
    @JvmStatic @JvmOverloads fun setTextViewDrawable(view: TextView?, res: Int, position: Int = 0) = setDrawable(view, res, position)
    @JvmStatic @JvmOverloads fun setTextIcon(view: TextView?, res: Int, position: Int = 0) = setDrawable(view, res, position)
    @JvmStatic @JvmOverloads fun setCompoundDrawable(view: TextView?, res: Int, position: Int = 0) = setDrawable(view, res, position)
    @JvmStatic @JvmOverloads fun applyDrawable(view: TextView?, res: Int, position: Int = 0) = setDrawable(view, res, position)
    @JvmStatic @JvmOverloads fun updateStartEndDrawable(view: TextView?, res: Int, position: Int = 0) = setDrawable(view, res, position)
    /**
     * These fixed-side variants all use position 0, the left slot.
     */
    @JvmStatic fun applyIcon(view: TextView?, res: Int) = setDrawable(view, res, 0)
    @JvmStatic fun setLeftDrawable(view: TextView?, res: Int) = setDrawable(view, res, 0)
    @JvmStatic fun setDrawableStart(view: TextView?, res: Int) = setDrawable(view, res, 0)
    @JvmStatic fun setJoinDrawable(view: TextView?, res: Int) = setDrawable(view, res, 0)
    /**
     * Unlike setDrawable, id 0 leaves the current image in place.
     */
    @JvmStatic fun applyFiltrateIcon(view: ImageView?, res: Int) { if (res != 0) view?.setImageResource(res) }

    @JvmStatic fun setFont(view: TextView?, asset: String) {
        view ?: return
        // A missing or unreadable asset is ignored, and the typeface stays as it was.
        runCatching { view.typeface = Typeface.createFromAsset(view.context.assets, asset) }
    }

    @JvmStatic fun show(view: View?) = ViewUtils.show(view)
    @JvmStatic fun hide(view: View?) = ViewUtils.hide(view)
    @JvmStatic fun hideView(view: View?) = ViewUtils.hide(view)
    @JvmStatic fun setGone(view: View?) = ViewUtils.hide(view)
    @JvmStatic fun setVisible(view: View?) = ViewUtils.show(view)
    @JvmStatic fun setVisible(view: View?, visible: Boolean) = ViewUtils.setVisible(view, visible)
    @JvmStatic fun setVisibleOrGone(view: View?, visible: Boolean) = ViewUtils.setVisible(view, visible)
    /**
     * INVISIBLE keeps the view's space in the layout, unlike hide.
     */
    @JvmStatic fun setInvisible(view: View?) { view?.visibility = View.INVISIBLE }
    @JvmStatic fun setEnabledState(view: View?, enabled: Boolean) = ViewUtils.setEnabledState(view, enabled)
    /**
     * Indeterminate mode makes the bar animate without a progress value. Stopping turns the mode
     * off and hides the bar.
     */
    @JvmStatic fun startProgressAnimation(bar: ProgressBar?) { bar?.isIndeterminate = true; show(bar) }
    @JvmStatic fun stopProgressAnimation(bar: ProgressBar?) { bar?.isIndeterminate = false; hide(bar) }
    /**
     * This bar only has its visibility switched.
     */
    @JvmStatic fun startProgressAnimation(bar: com.jaltavel.baselibrary.widget.SmoothProgressBar?) = show(bar)
    @JvmStatic fun stopProgressAnimation(bar: com.jaltavel.baselibrary.widget.SmoothProgressBar?) = hide(bar)

    /**
     * Null when there is no activity or window, or when the decor view is not a ViewGroup.
     */
    @JvmStatic fun getDecorGroup(activity: Activity?): ViewGroup? = activity?.window?.decorView as? ViewGroup
    @JvmStatic fun getRootView(activity: Activity?): View? = activity?.window?.decorView
    @JvmStatic fun rootView(activity: Activity?): View? = getRootView(activity)
    /**
     * The activity's content frame, which holds its layout; null without an activity.
     */
    @JvmStatic fun getContentGroup(activity: Activity?): FrameLayout? = activity?.findViewById(android.R.id.content)
    @JvmStatic fun getContentLayout(activity: Activity?): FrameLayout? = getContentGroup(activity)
    @JvmStatic fun getRootLayout(activity: Activity?): FrameLayout? = getContentGroup(activity)
    @JvmStatic fun getContentView(activity: Activity?): FrameLayout? = getContentGroup(activity)

    @JvmStatic fun getScreenHeight(): Int = AppContext.getContext().resources.displayMetrics.heightPixels
    /**
     * 0 when no window is given.
     */
    @JvmStatic fun getNavigationBarHeight(window: Window?): Int = window?.let { CommonUtil.getNavigationBarHeight(it.context) } ?: 0
    /**
     * A status bar taller than 24dp counts as a notch.
     */
    @JvmStatic fun isNotchDevice(): Boolean = CommonUtil.getStatusBarHeight() > ViewUtils.dp(24)
}
