/*
 * Shows the chat page's operation strip: a next-conversation control, an unread marker and a
 * closable wish area, all inflated from one layout in init. Callers set the ChatPanelCallback,
 * then call setupClickAndAnimation to wire the clicks. That call also schedules a delayed
 * scale-out of the next-conversation text, but only while the shared shouldAnimate flag allows it.
 * showUnRead arms the unread marker so later setUnReadVisible calls can toggle it, and any pending
 * delayed task is disposed when the view detaches.
 */
package zyxd.fish.chat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import io.reactivex.disposables.Disposable
import app.option.ViewUtils
import app.option.postDelayed
import kotlinx.android.synthetic.main.comyuai_layout_chat_operation.view.*
import app.chat.ui.ChatPanelCallback
import app.util.AnimationAdapter
import app.util.ClickThrottle
import zyxd.fish.chat.R

internal class ChatOperationLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {
    /**
     * Set only by showUnRead and never cleared; it gates setUnReadVisible.
     */
    private var hasUnread = false
    private var chatHandle: ChatPanelCallback? = null
    /**
     * 设置聊天操作接口
     *
     * @param oIChatHandle 回调接口实现
     */
    fun setOnIChatHandle(oIChatHandle: ChatPanelCallback) {
        chatHandle = oIChatHandle
    }

    /**
     * 设置未读消息可见性
     *
     * @param visible 是否可见
     */
    fun setUnReadVisible(visible: Boolean) {
        // Until showUnRead has run, this call does nothing, whatever the value of visible.
        if (hasUnread) {
            newUnReadLayout?.let {
                ViewUtils.setVisible(it, visible)
            }
        }
    }

    /**
     * 初始化点击事件和动画
     */
    fun setupClickAndAnimation() {
        nextConversationTv?.setOnClickListener(this)
        nextConversationIv?.setOnClickListener(this)
        // shouldAnimate lives in the companion object, so the first instance to reach this point
        // consumes it. Later instances hide the text at once until setAnimationEnabled(true) is
        // called again.
        if (shouldAnimate) {
            shouldAnimate = false
            // After 3000 ms the scale animation plays, and the text is hidden when it ends. The
            // returned task is kept so that detaching can cancel it.
            delayTask = postDelayed(3000L) {
                val rightScalAnimation = AnimationUtils.loadAnimation(
                    context,
                    R.anim.chat_page_right_scal
                )
                rightScalAnimation.setAnimationListener(object : AnimationAdapter() {
                    override fun onAnimationEnd(animation: Animation) {
                        nextConversationTv?.let { ViewUtils.hide(it) }
                    }
                })
                nextConversationTv?.startAnimation(rightScalAnimation)
            }
        } else {
            nextConversationTv?.let { ViewUtils.hide(it) }
        }
        // 关闭功能按钮点击事件
        closeIv.setOnClickListener { v: View -> this.onCloseClick(v) }
    }

    /**
     * 显示未读消息
     */
    fun showUnRead() {
        hasUnread = true
        newUnReadLayout?.let { ViewUtils.show(it) }
    }

    override fun onClick(v: View) {
        // Both next-conversation views share this handler; a click within 300 ms of the previous
        // one, as judged by ClickThrottle, is ignored.
        if (ClickThrottle.isWithinInterval(300L)) return
        chatHandle?.onOperationClick()
    }

    /**
     * 关闭按钮点击处理
     *
     * @param v 点击的视图
     */
    private fun onCloseClick(v: View) = ViewUtils.hide(wishLayout)

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancels the delayed animation if the view leaves the window before the 3000 ms have
        // passed.
        delayTask?.dispose()
    }

    /**
     * Inflating with this as the attached root lets the synthetic view references used above
     * resolve inside this view.
     */
    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.comyuai_layout_chat_operation, this, true)
    }

    companion object {
        private var shouldAnimate = true  // 标记是否显示动画

        /**
         * 设置是否启用动画
         *
         * @param enable 是否启用动画
         */
        fun setAnimationEnabled(enable: Boolean) {
            shouldAnimate = enable
        }
    }

    /**
     * Declared after init, so its null initializer runs after inflation; it holds the task
     * scheduled by setupClickAndAnimation.
     */
    private var delayTask: Disposable? = null // 延迟任务
}
