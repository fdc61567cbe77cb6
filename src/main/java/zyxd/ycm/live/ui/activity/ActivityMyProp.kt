/*
 * Hosts two MyPropFragment pages, indexed 0 and 1, in a ViewPager linked to a tab layout. The
 * title bar's right icon opens the prop record list, and any other title bar tap closes the
 * screen.
 */
package zyxd.ycm.live.ui.activity

import android.content.Intent

import androidx.viewpager.widget.ViewPager

import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.widget.tab.XTabLayout

import app.chat.ui.ChatFragmentPagerAdapter

import com.jaltavel.baselibrary.widget.TitleBarView

import zyxd.ycm.live.R
import zyxd.ycm.live.ui.fragment.MyPropFragment
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.initBackView

public class ActivityMyProp : BaseSimpleActivity() {

    private fun initViewPager() {
        val fragmentList = mutableListOf<androidx.fragment.app.Fragment>()
        // The index order must match the two tab titles passed to setupWithViewPager below.
        for (index in 0 until 2) {
            val fragment = MyPropFragment.newInstance(index)
            fragmentList.add(fragment)
        }
        findViewById<ViewPager>(R.id.mPropViewPager).adapter = ChatFragmentPagerAdapter(supportFragmentManager, fragmentList)
        // Setting the limit equal to the page count, here 2, keeps both fragments alive while
        // switching tabs.
        findViewById<ViewPager>(R.id.mPropViewPager).offscreenPageLimit = fragmentList.size
        findViewById<XTabLayout>(R.id.mPropXTabLayout)
            .setupWithViewPager(findViewById<ViewPager>(R.id.mPropViewPager), listOf("未过期", "已过期"))
    }

    override fun attachLayoutRes() = com.dravario.ku.R.layout.comyuai_activity_my_prop

    override fun initViews() {
        AppUtil.initStateBarHeight(this)
        // Opens PropListActivity when the tap is on the right icon, and finishes for any other
        // title bar tap.
        AppUtil.initBackView(this, "我的道具", 0, true, "道具记录") {
            if (it == TitleBarView.TOP_VIEW_RIGHT_ICON)
                startActivity(Intent(this, PropListActivity::class.java))
            else finish()
        }
        initViewPager()
    }
}
