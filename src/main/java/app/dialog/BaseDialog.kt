/*
 * A dialog base on a full-screen theme, where subclasses supply content and placement through
 * overridable hooks. onCreate calls onPreCreate, loads a shared wrapper layout and puts either
 * getCustomView() or the inflated getLayoutId() into its contentParent frame. It then applies the
 * outside-touch setting and calls onAfterInit. show() does nothing for a destroyed or finishing
 * Activity. Otherwise, after super.show(), it sets gravity, animation, size, dim and background on
 * the window, so the position and dim hooks are read again on every show.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import app.option.None
import app.option.Some
import com.jaltavel.baselibrary.R

abstract class BaseDialog(
    activity: Activity,
    theme: Int = R.style.FullScreenDialogTheme
) : Dialog(activity, theme) {

    /**
     * Holds what inflate returns with attachToRoot true, which is the contentParent frame itself
     * and not the layout's own root; it stays null when a custom view was used.
     */
    private var contentView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onPreCreate()
        // Must come before setContentView, because Android rejects window features requested after
        // content is added; onPreCreate runs before both.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val inflater = LayoutInflater.from(getContext())
        setContentView(R.layout.comyuai_base_dialog)
        val frameLayout = findViewById<FrameLayout>(R.id.contentParent)
        val customView = getCustomView()
        // A non-null custom view wins, and getLayoutId is only consulted when it is null, so a
        // subclass must override one of the two.
        if (customView != null) {
            frameLayout.addView(customView)
        } else {
            contentView = inflater.inflate(getLayoutId(), frameLayout, true)
        }
        setCanceledOnTouchOutside(isCancelOnTouchOutside())
        onAfterInit()
    }

    override fun show() {
        val ctx = getContext()
        if (ctx is Activity) {
            val act = ctx
            // Showing a dialog on a finishing or destroyed Activity raises a window-token error,
            // so the call just returns.
            if (act.isDestroyed || act.isFinishing) return
        }
        super.show()
        val dialogWindow = getWindow()
        val windowParams = dialogWindow?.attributes
        // Bottom is checked first, so it wins when both hooks return true; only the bottom case
        // sets the slide-in animation.
        val position = when {
            isBottomPosition() -> {
                windowParams?.gravity = Gravity.BOTTOM
                Some(dialogWindow?.setWindowAnimations(R.style.dialog_from_bottom_anim))
            }
            isTopPosition() -> {
                windowParams?.gravity = Gravity.TOP
                Some(Unit)
            }
            else -> None
        }
        // Some means gravity was already set; None, meaning neither position was chosen, falls
        // back to centred gravity.
        when (position) {
            is Some -> position.value
            None -> windowParams?.gravity = Gravity.CENTER
        }
        dialogWindow?.let { window ->
            window.setLayout(getWindowWidth(), getWindowHeight())
            window.decorView.setPadding(0, 0, 0, 0)
            // Writes back the attributes whose gravity was changed above.
            window.setAttributes(windowParams)
            val dimResult = when {
                isTransparentDim() -> {
                    window.attributes.dimAmount = 0F
                    Some(Unit)
                }
                else -> None
            }
            when (dimResult) {
                is Some -> dimResult.value
                // Transparent dim gives 0, and any other case gets 0.4.
                None -> window.attributes.dimAmount = 0.4F
            }
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // ColorDrawable(0) is fully transparent, so only the layout's own backgrounds are
            // visible.
            window.setBackgroundDrawable(ColorDrawable(0))
            window.setStatusBarColor(Color.TRANSPARENT)
        }
    }

    open fun isCancelOnTouchOutside(): Boolean = false

    open fun getLayoutId(): Int = 0

    open fun getCustomView(): View? = null

    open fun getWindowWidth(): Int = -1

    open fun getWindowHeight(): Int = -1

    fun getContentView(): View? = contentView

    open fun onPreCreate() {}

    open fun onAfterInit() {}

    open fun isBottomPosition(): Boolean = false

    open fun isTopPosition(): Boolean = false

    open fun isTransparentDim(): Boolean = false
}
