/*
 * Shows a dialog pinned to the top of the screen with two option rows, and reports the tapped
 * option as 0 or 1 through onVisibilityChanged of the hosting activity when that activity
 * implements ChatEventListener. initView tints the window and rounds the content corners, then
 * wires each row to its own debounced listener. Height, gravity, theme and animation come from the
 * overrides that the base dialog fragment reads.
 */
package zyxd.ycm.av.dialog

import android.view.Gravity
import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import chat.ChatEventListener
import com.blankj.utilcode.util.LogUtils
import app.option.ViewUtils
import app.util.WindowUtils
import binding.VoiceRoomFinishBinding
import zyxd.ycm.av.R
import zyxd.ycm.basic.core.BaseVBDialogFragment

class LantaRenFinishDialog : BaseVBDialogFragment<VoiceRoomFinishBinding>() {

	override fun initView(view: View) {
		super.initView(view)
		dialog?.window?.let {
			WindowUtils.setWindowColor(it, ViewUtils.getColor(R.color.color_19152E))
		}
		ViewUtils.roundCorners(binding.contentLayout)
		// Null when the host activity does not implement ChatEventListener; clicks are then still
		// debounced, but nothing is reported.
		val listener: ChatEventListener? = activity as? ChatEventListener
		binding.firstOption?.setOnClickListener(FirstOptionClickListener(binding.firstOption, 800, listener))
		binding.secondOption?.setOnClickListener(SecondOptionClickListener(binding.secondOption, 800, listener))
	}

	override fun getThemeResId(): Int {
		return R.style.FullScreenDialogTheme
	}

	override fun getGravity(): Int {
		return Gravity.TOP
	}

	/**
	 * Adds the navigation bar height to 150dp; for example, 450 px plus a 130 px bar gives 580 px.
	 */
	override fun getDialogHeight(): Int {
		return ViewUtils.dp2px(150) + WindowUtils.getNavBarHeight()
	}

	override fun getAnimationStyle(): Int {
		return R.style.TopDialogAnimation
	}

	override fun createBinding(): VoiceRoomFinishBinding {
		return VoiceRoomFinishBinding.inflate(layoutInflater)
	}

	/**
	 * Handles clicks on the first row and reports option 0.
	 */
	class FirstOptionClickListener(
		private val target: View,
		private val interval: Long,
		private val listener: ChatEventListener?
	) : View.OnClickListener {
		override fun onClick(v: View) {
			val now = System.currentTimeMillis()
			// A click is accepted only when more than interval ms have passed since the last
			// accepted click on target, or whenever target is Checkable. With 800 ms, clicks at
			// 1000 and 1500 accept only the first, and a click at 1900 is accepted again.
			if (now - ViewUtils.getLastClickTime(target) > interval || target is Checkable) {
				ViewUtils.setLastClickTime(target, now)
				// A failed cast or listener call is logged under "singleClick" and does not
				// propagate.
				try {
					val view = target as LinearLayout
					listener?.onVisibilityChanged(0)
				} catch (t: Throwable) {
					LogUtils.e("singleClick", t, false)
				}
			}
		}
	}

	/**
	 * Uses the same debounce and error logging as FirstOptionClickListener, but reports option 1.
	 */
	class SecondOptionClickListener(
		private val target: View,
		private val interval: Long,
		private val listener: ChatEventListener?
	) : View.OnClickListener {
		override fun onClick(v: View) {
			val now = System.currentTimeMillis()
			if (now - ViewUtils.getLastClickTime(target) > interval || target is Checkable) {
				ViewUtils.setLastClickTime(target, now)
				try {
					val view = target as LinearLayout
					listener?.onVisibilityChanged(1)
				} catch (t: Throwable) {
					LogUtils.e("singleClick", t, false)
				}
			}
		}
	}

}
