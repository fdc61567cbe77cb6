/*
 * Binds a self-introduction state to the `comyuai_layout_introduce_self` layout, which it passes
 * to `IntroduceView`. `bind` stores the state and the `isMe` flag. It copies content and image
 * path into `ic` and `im` only when both are present, calls `refreshViews`, then sets a status
 * label from `state.status`.
 */
package zyxd.ycm.live.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import app.option.StringUtils
import app.option.ViewUtils
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.IntroduceState
import zyxd.ycm.live.R as LiveR

class IntroduceSelfView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : IntroduceView(context, attrs, defStyleAttr, R.layout.comyuai_layout_introduce_self) {

    /**
     * Caches views by id, filled by `findTypedView`; a missing view is never stored.
     */
    private val viewCache = mutableMapOf<Int, View>()

    override fun bind(
        state: IntroduceState?,
        forceRefresh: Boolean,
        isMe: Boolean
    ) {
        this.state = state
        me = isMe
        // With a null state, only `state` and `me` are updated; the views and the status label
        // keep what they showed before.
        state?.let {
            // Both fields must be non-empty; if either is missing, `ic` and `im` keep their
            // earlier values while `refreshViews` still runs.
            if (StringUtils.isNotEmptyOrNull(it.content) && StringUtils.isNotEmptyOrNull(it.imagePath)) {
                ic = it.content
                im = it.imagePath
            }
            refreshViews(forceRefresh)
            // Status 0 shows "审核中" and 2 shows "审核不通过", each in its own colour resource; every
            // other value, such as 1, hides the label.
            when (state.status) {
                0 -> {
                    findTypedView<TextView>(LiveR.id.introduceStatusTv).apply {
                        ViewUtils.show(this)
                        ViewUtils.setText(this, "审核中")
                        this!!.setTextColor(ViewUtils.resolveColor(R.color.color_FF9500))
                    }
                }
                2 -> {    
                    findTypedView<TextView>(LiveR.id.introduceStatusTv).apply {
                        ViewUtils.show(this)
                        ViewUtils.setText(this, "审核不通过")
                        this!!.setTextColor(ViewUtils.resolveColor(R.color.color_FF2B4D))
                    }
                } else -> {
                   findTypedView<TextView>(LiveR.id.introduceStatusTv).apply {
                       ViewUtils.hide(this)
                   }
                }
            }
        }
    }

    /**
     * Same caching as `HeartLikeView2.findCachedView`: a missing id returns null uncached, and the
     * cast to `T` is unchecked.
     */
    fun <T : View> findTypedView(id: Int): T? {
        @Suppress("UNCHECKED_CAST")
        return viewCache.getOrPut(id) { findViewById<View>(id) ?: return null } as T
    }
}
