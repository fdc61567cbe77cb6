/*
 * Base screen that wraps subclass content in a shared frame made of a status bar, a title bar and
 * a content container. createBinding inflates the frame, and initViews then sets which bars show
 * and whether the back button shows. It next inflates the subclass binding into contentContainer
 * and fills in the title and subtitle. Subclasses supply their content through
 * createContentBinding and shape the bar through the open hooks.
 */
package zyxd.ycm.basic.core

import androidx.viewbinding.ViewBinding
import app.option.ifTrue
import app.option.isNotEmptyOrNull
import app.option.setTextSafe
import app.option.setVisible
import app.option.setVisibleOrGone
import com.jaltavel.baselibrary.widget.PlaceholderView
import databinding.NavActivityBinding

abstract class BaseNavActivity<VB : ViewBinding> : BaseVBActivity<NavActivityBinding>() {

    /**
     * Content binding from createContentBinding. It is assigned only inside initViews, so reading
     * it earlier throws.
     */
    lateinit var navBinding: VB

    // 显示/隐藏导航栏区域
    private fun setBarsVisible(visible: Boolean) {
        setVisibleOrGone(binding.statusBarView, visible)
        setVisibleOrGone(binding.navBar, visible)
    }

    override fun createBinding(): NavActivityBinding = NavActivityBinding.inflate(layoutInflater)

    abstract fun createContentBinding(): VB

    // 是否显示顶部导航栏（可复写）
    protected open fun isNavVisible(): Boolean = true

    // 是否显示顶部栏返回按钮（可复写）
    protected open fun showBackButton(): Boolean = true

    // 标题设置
    protected open fun getTitleText(): String = ""
    open fun getSubtitle(): String {
        return ""
    }

    override val placeholderView: PlaceholderView?
        get() = binding.placeholderView

    override fun initViews() {
        setBarsVisible(isNavVisible())
        showBackButton().ifTrue {
            setVisible(binding.titleBar.backButton)
            binding.titleBar.backButton.setOnClickListener { goBack() }
        }
        // Removes any earlier content, so a repeated initViews call does not stack a second
        // content view.
        if (binding.contentContainer.childCount > 0) {
            binding.contentContainer.removeAllViews()
        }
        navBinding = createContentBinding()
        binding.contentContainer.addView(navBinding.root)
        if (isNavVisible()) {
            val subtitle = getSubtitle()
            // An empty subtitle leaves the subtitle view as the layout defines it.
            subtitle.isNotEmptyOrNull().ifTrue {
                setVisible(binding.titleBar.subtitleText)
                setTextSafe(binding.titleBar.subtitleText, subtitle)
            }
            showTitle(getTitleText())
        }
    }

    // 设置标题文字（清空 Toolbar 自带标题）
    protected fun showTitle(s: String) {
        binding.titleBar.toolbar.setTitle("")
        setTextSafe(binding.titleBar.titleText, s)
    }

    protected open fun goBack() {
        finish()
    }
}
