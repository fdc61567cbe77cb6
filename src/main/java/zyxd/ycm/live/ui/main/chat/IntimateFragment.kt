/*
 * Hosts four relationship lists in a swipeable pager with a matching tab bar and opens on the page
 * index passed through the fragment arguments. initViews builds the pages, binds them to the
 * pager, applies flag-dependent tab styling, wires the tabs and then moves to the start page. Each
 * time a page is selected it is told to refresh. newInstance is the way to pass the start index,
 * because intimateIndex reads it from arguments.
 */
package zyxd.ycm.live.ui.main.chat

import app.chat.ui.ChatFragmentPagerAdapter
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.widget.tab.XTabLayout
import config.FeatureFlags
import app.option.ViewUtils
import zyxd.ycm.live.R
import com.dravario.ku.R as AppR

/**
 * 亲密关系页：亲密、好友、我喜欢的、喜欢我的
 */
class IntimateFragment : BaseSimpleFragment() {

    /**
     * Falls back to 0 when there are no arguments or no "intimate_index" key. Being lazy, it reads
     * the arguments once and then keeps that value.
     */
    private val indexLazy = lazy { arguments?.getInt("intimate_index") ?: 0 }
    override fun attachLayoutRes() = AppR.layout.comyuai_fragment_intimate
    override fun initViews(view: View) {
        // Page order must match the title order at the setupWithViewPager call: the pages made
        // with 5, 1, 2 and 3 get "亲密", "好友", "我喜欢的" and "喜欢我的".
        val fragments = arrayListOf<Fragment>(
            IntimateItemFragment.FACTORY.createFragment(5),
            IntimateItemFragment.FACTORY.createFragment(1),  //好友关系
            IntimateItemFragment.FACTORY.createFragment(2), //我喜欢的
            IntimateItemFragment.FACTORY.createFragment(3), //喜欢我的

        )
        requireView().findViewById<ViewPager>(R.id.mIntimateViewPager).adapter = ChatFragmentPagerAdapter(childFragmentManager, fragments)

        // A limit equal to the page count (4) lets the pager keep every page alive instead of
        // destroying and rebuilding pages that scroll out of view.
        requireView().findViewById<ViewPager>(R.id.mIntimateViewPager).offscreenPageLimit = fragments.size

        configureTabLayout()

        requireView().findViewById<XTabLayout>(R.id.mIntimateXTabLayout).setupWithViewPager(
            requireView().findViewById(R.id.mIntimateViewPager),
            listOf("亲密", "好友", "我喜欢的", "喜欢我的")
        )

        // Registered before currentItem is set, so moving to a nonzero start page also refreshes
        // that page. The cast requires every page to be an IntimateItemFragment.
        requireView().findViewById<ViewPager>(R.id.mIntimateViewPager).addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                val frag = fragments[position] as IntimateItemFragment
                frag.refresh()
            }
        })

        requireView().findViewById<ViewPager>(R.id.mIntimateViewPager).currentItem = intimateIndex

    }

    /**
     * The three checks are independent. Fjcl matches both the second and the third, so it gets the
     * style callback and the text colours.
     */
    private fun configureTabLayout() {
        if (FeatureFlags.isCompactTabs()) {
            requireView().findViewById<XTabLayout>(R.id.mIntimateXTabLayout)?.let { tabLayout ->
                val layoutParams = tabLayout.layoutParams as LinearLayout.LayoutParams
                layoutParams.height = ViewUtils.dp(50f).toInt()
                tabLayout.layoutParams = layoutParams
                tabLayout.setIndicatorHeight(ViewUtils.dp(26f).toFloat())
                tabLayout.setPerPaddingEnd(0f)
                tabLayout.setTabSpaceEqual(true)
                tabLayout.setTabPadding(0f, 9f, 0f, 9f)
            }
        }
        if (FeatureFlags.isTabBgStyle() || FeatureFlags.isNoInformStyle() || FeatureFlags.isFjcl()) {
            requireView().findViewById<XTabLayout>(R.id.mIntimateXTabLayout)?.apply {
                tabStyleCallback = { isSelected, position, tabView, _, _ ->
                    updateTabStyle(isSelected, position, tabView)
                }
            }
        }
        if (FeatureFlags.isFjcl()) {
            requireView().findViewById<XTabLayout>(R.id.mIntimateXTabLayout)?.setTextSelectColor(ViewUtils.getColor(AppR.color.main_color2))
            requireView().findViewById<XTabLayout>(R.id.mIntimateXTabLayout)?.setTextUnselectColor(ViewUtils.getColor(AppR.color.color_8C8B99))
        }
    }

    /**
     * A selected tab's title gets resource 0, which clears its background. Unselected titles get
     * the unselected-tab drawable.
     */
    private fun updateTabStyle(isSelected: Boolean, position: Int, tabView: View?) {
        val mTvTabTitle = tabView?.findViewById<TextView>(AppR.id.tv_tab_title)
        val backgroundResId = if (isSelected) {
            0
        } else {
            AppR.drawable.comyuai_bg_main_tab_unselected_ui12
        }
        mTvTabTitle?.setBackgroundResource(backgroundResId)
    }


    val intimateIndex get() = indexLazy.value

    companion object {

        /**
         * The index goes into the arguments Bundle, so intimateIndex can read it later.
         */
        fun newInstance(index: Int): IntimateFragment {
            return IntimateFragment().apply {
                arguments = Bundle().apply {
                    putInt("intimate_index", index)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
