/*
 * Shows a loading placeholder, asks the view model for a list of integer tab codes, and turns each
 * known code into a fragment and a title for a ViewPager with a tab layout. The observer picks the
 * placeholder state: an empty list shows the empty view, a failure shows the error message, and
 * success hides the placeholder and builds the tabs. Tapping the placeholder runs the load again.
 * After the tabs are bound, tab changes come back to onTabChanged, which swaps the back icon.
 */
package zyxd.ycm.live.ui.onlyone

import app.chat.ui.ChatFragmentPagerAdapter
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.jaltavel.baselibrary.widget.PlaceholderView
import com.jaltavel.baselibrary.widget.tab.OnlyOneTabLayout
import app.util.StatusBarUtils
import zyxd.ycm.basic.viewmodel.BaseVMActivity
import zyxd.ycm.live.R

/**
 * 动态 Tab 页面：按配置展示同生缘、夫妻相、最合拍、附近的Ta 等 Tab。
 * 依赖：OnlyOneViewModel（获取 Tab 配置）、
 *       CohabitationFragment / YourMatchesFragment / MostCompatibleFragment / NearbyTaFragment。
 */
class OnlyOneActivity : BaseVMActivity<OnlyOneViewModel>(), OnlyOneTabLayout.OnTabChangeListener {

    override fun attachLayoutRes(): Int = com.dravario.ku.R.layout.comyuai_activity_only_one

    override fun getViewModelClass() = OnlyOneViewModel::class.java

    override fun initViews() {
        StatusBarUtils.applyStatusBarPadding(findViewById(R.id.stateBar))
        findViewById<ImageView>(R.id.backIv)?.setOnClickListener { finish() }

        findViewById<PlaceholderView>(R.id.mPlaceholderView).showLoading(false)
        // The placeholder's retry action runs the same load path as the first load.
        findViewById<PlaceholderView>(R.id.mPlaceholderView).setOnPlaceholderListener { loadData() }

        loadData()
    }

    override fun onTabChanged(position: Int) {
        // The position is the index in the built tab list, not the config code. For example, with
        // config [1, 3, 4], position 1 is the 最合拍 tab.
        if (position == 1 || position == 2) {
            findViewById<ImageView>(R.id.backIv)?.setImageResource(com.dravario.ku.R.mipmap.comyuai_lib_persona_home_back)
        } else {
            findViewById<ImageView>(R.id.backIv)?.setImageResource(com.dravario.ku.R.mipmap.comyuai_av_app_black_back_icon)
        }
    }

    /**
     * 拉取 Tab 配置，成功后绑定 TabLayout + ViewPager。
     */
    private fun loadData() {
        viewModel.observeMatchConfig().observe(this) { res ->
            if (res.isSuccess) {
                val config = res.data
                // An empty config returns early, so no adapter is set.
                if (config.isEmpty()) {
                    findViewById<PlaceholderView>(R.id.mPlaceholderView)?.showEmpty()
                    return@observe
                }
                findViewById<PlaceholderView>(R.id.mPlaceholderView)?.hideStates()
                setupTabs(config)
            } else {
                findViewById<PlaceholderView>(R.id.mPlaceholderView)?.showError(res.msg)
            }
        }
    }

    override fun showError(msg: String?) {
        super.showError(msg)
        // Errors reported through the base class also show in the placeholder, not only the
        // observer's failures.
        findViewById<PlaceholderView>(R.id.mPlaceholderView)?.showError(msg)
    }

    private fun setupTabs(config: List<Int>) {
        val tabFragments = arrayListOf<Fragment>()
        val titles = mutableListOf<String>()
        // Codes other than 1 to 4 add nothing, so fragments and titles stay in step by index. A
        // repeated code adds a repeated tab.
        config.forEach { code ->
            when (code) {
                1 -> { tabFragments.add(CohabitationFragment()); titles.add("同生缘") }
                2 -> { tabFragments.add(YourMatchesFragment()); titles.add("夫妻相") }
                3 -> { tabFragments.add(MostCompatibleFragment()); titles.add("最合拍") }
                4 -> { tabFragments.add(NearbyTaFragment()); titles.add("附近的Ta") }
            }
        }
        val adapter = ChatFragmentPagerAdapter(supportFragmentManager, tabFragments)
        findViewById<ViewPager>(R.id.mViewPager)?.adapter = adapter
        // The limit equals the tab count, so every page stays alive once created.
        findViewById<ViewPager>(R.id.mViewPager)?.offscreenPageLimit = tabFragments.size
        findViewById<ViewPager>(R.id.mViewPager)?.currentItem = 0
        findViewById<OnlyOneTabLayout>(R.id.mXTabLayout)?.setupWithViewPager(findViewById(R.id.mViewPager), titles)
        findViewById<OnlyOneTabLayout>(R.id.mXTabLayout)?.setOnTabChangeListener(this)
    }
}
