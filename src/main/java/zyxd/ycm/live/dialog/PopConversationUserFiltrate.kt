/*
 * Shows an overlay of three conversation filter options and reports the one chosen. Tapping an
 * option stores its number, passes that number and the option's current text to the listener,
 * recolors the options and hides the overlay. Tapping the root layout reports a cancel and hides
 * the overlay without changing the selection.
 */
package zyxd.ycm.live.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.dravario.ku.R

import app.option.ViewUtils
import app.util.FamilyCache

import zyxd.ycm.live.R as LiveR

/**
 * 用户筛选悬浮窗
 */
class PopConversationUserFiltrate @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {
    // 当前选中的筛选类型（1~3 对应 filtrateUserTv1~3）
    private var filtrateType: Int = 0
    /**
     * Stays null until setOnFiltrateClickListener is called. Taps before that still update the
     * selection and hide the overlay.
     */
    private var filtrateListener: FiltrateClickListener? = null

    // 子 View 缓存，须在 init 中首次查找前创建
    val viewCache by lazy { mutableMapOf<Int, View?>() }

    /**
     * onCancel fires on a root layout tap. onFiltrateSelected receives option number 1, 2 or 3 and
     * that option's displayed text.
     */
    interface FiltrateClickListener {
        fun onCancel()

        fun onFiltrateSelected(filtrateType: Int, text: String)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.comyuai_dialog_conversation_manager_user_filtrate, this, true)
        initView()
    }

    fun initView() {
        getCachedView(LiveR.id.rootLayout)?.setOnClickListener {
            filtrateListener?.onCancel()
            ViewUtils.gone(this)
        }

        (getCachedView(LiveR.id.filtrateUserTv1) as TextView?)?.run {
            // This label is built once, from the cached day count and intimacy threshold. A later
            // tap sends whatever text the view holds at that moment.
            ViewUtils.setText(this, "${FamilyCache.getImClearDay()}天前亲密度不足${FamilyCache.getImClearIntimacy()}的对话")
            setOnClickListener {
                filtrateType = 1
                filtrateListener?.onFiltrateSelected(filtrateType, (getCachedView(LiveR.id.filtrateUserTv1) as TextView?)?.text.toString())
                updateFiltrateView()
            }
        }

        getCachedView(LiveR.id.filtrateUserTv2)?.run {
            setOnClickListener {
                filtrateType = 2
                filtrateListener?.onFiltrateSelected(filtrateType, (getCachedView(LiveR.id.filtrateUserTv2) as TextView?)?.text.toString())
                updateFiltrateView()
            }
        }

        getCachedView(LiveR.id.filtrateUserTv3)?.run {
            setOnClickListener {
                filtrateType = 3
                filtrateListener?.onFiltrateSelected(filtrateType, (getCachedView(LiveR.id.filtrateUserTv3) as TextView?)?.text.toString())
                updateFiltrateView()
            }
        }
        refreshFiltrateColors()
    }

    private fun updateFiltrateView() {
        refreshFiltrateColors()
        ViewUtils.gone(this)
    }

    /**
     * All three options are reset to the normal color first, so at most one is highlighted. A type
     * of 0, or any value outside 1 to 3, leaves none highlighted.
     */
    private fun refreshFiltrateColors() {
        // 先重置所有按钮颜色为普通状态
        findViewById<TextView>(LiveR.id.filtrateUserTv1)?.setTextColor(ViewUtils.getColor(R.color.color_666666))
        findViewById<TextView>(LiveR.id.filtrateUserTv2)?.setTextColor(ViewUtils.getColor(R.color.color_666666))
        findViewById<TextView>(LiveR.id.filtrateUserTv3)?.setTextColor(ViewUtils.getColor(R.color.color_666666))

        // 根据当前类型设置选中状态
        when (filtrateType) {
            1 -> findViewById<TextView>(LiveR.id.filtrateUserTv1)?.setTextColor(ViewUtils.getColor(R.color.main_color))
            2 -> findViewById<TextView>(LiveR.id.filtrateUserTv2)?.setTextColor(ViewUtils.getColor(R.color.main_color))
            3 -> findViewById<TextView>(LiveR.id.filtrateUserTv3)?.setTextColor(ViewUtils.getColor(R.color.main_color))
        }
    }

    /**
     * Sets the highlighted option from outside without calling the listener or hiding the overlay.
     */
    fun setFiltrateUserType(type: Int) {
        filtrateType = type
        refreshFiltrateColors()
    }

    fun setOnFiltrateClickListener(onFiltrateClickListener: FiltrateClickListener) {
        this.filtrateListener = onFiltrateClickListener
    }

    /**
     * Only found views are stored, so a missing id is searched again on every call rather than
     * cached as null.
     */
    fun getCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

}
