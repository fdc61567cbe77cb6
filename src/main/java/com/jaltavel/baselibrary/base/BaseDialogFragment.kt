/*
 * Base for dialog fragments. Subclasses supply content through getContentView or a layout id, and
 * tune theme, gravity, size, animation and outside-touch cancelling by overriding the open
 * getters. Content is built in onCreateView after initPre, views are set up in initView, and the
 * window settings are reapplied on every onStart. Both registered dismiss listeners are called
 * after the dialog closes.
 */
package com.jaltavel.baselibrary.base

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

abstract class BaseDialogFragment : DialogFragment() {

    /**
     * Both this listener and DialogCallback are kept and are notified together on dismiss.
     */
    interface OnDismissListener {
        fun onDismiss()
    }

    interface DialogCallback {
        fun onDismiss()
    }

    private var dismissListener: OnDismissListener? = null
    private var dialogCallback: DialogCallback? = null

    /**
     * 0 means there is no layout; see onCreateView.
     */
    open fun getLayoutId(): Int = 0

    open fun getContentView(): View? = null

    open fun initPre() {}

    open fun initView(view: View) {}

    open fun getThemeResId(): Int = 0

    open fun getGravity(): Int = Gravity.CENTER

    open fun getDialogWidth(): Int = WindowManager.LayoutParams.MATCH_PARENT

    open fun getDialogHeight(): Int = WindowManager.LayoutParams.WRAP_CONTENT

    open fun getAnimationStyle(): Int = 0

    open fun isTouchOutsideCancelable(): Boolean = true

    fun setOnDismissListener(listener: OnDismissListener?) {
        dismissListener = listener
    }

    fun setDialogCallback(callback: DialogCallback?) {
        dialogCallback = callback
    }

    fun show(manager: FragmentManager) = show(manager, javaClass.simpleName)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is applied with STYLE_NO_TITLE only when it is non-zero. setStyle has to run
        // here, before the dialog itself is created.
        if (getThemeResId() != 0) setStyle(STYLE_NO_TITLE, getThemeResId())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // initPre runs before content is chosen, so a subclass can prepare what getContentView
        // will return.
        initPre()
        // A view from getContentView takes precedence; otherwise the layout is inflated. With
        // neither, null leaves the dialog without content.
        return getContentView() ?: if (getLayoutId() != 0) inflater.inflate(getLayoutId(), container, false) else null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    override fun onStart() {
        super.onStart()
        dialog?.setCanceledOnTouchOutside(isTouchOutsideCancelable())
        dialog?.window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setLayout(getDialogWidth(), getDialogHeight())
            window.setGravity(getGravity())
            // 0 keeps the default window animation.
            if (getAnimationStyle() != 0) window.setWindowAnimations(getAnimationStyle())
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The listeners are never cleared, so each dismissal calls them again.
        dismissListener?.onDismiss()
        dialogCallback?.onDismiss()
    }
}
