/*
 * Shows the current user's dress-up items in a three-tab pager, with one MyDressShowFragment built
 * from each tab title. onCreate sets up the title bar and pager first. initData then listens to
 * the view model's loading state to show or hide a loading dialog, and asks the view model to load
 * the user's data. An optional intent extra picks the tab that opens first.
 */
package zyxd.ycm.live.page

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.chat.ui.ChatFragmentPagerAdapter
import app.dialog.SvgaLoadingDialog
import app.util.UserSession
import com.jaltavel.baselibrary.widget.TitleBarView
import com.dravario.ku.R
import dress.MyDressViewModel
import kotlinx.android.synthetic.main.comyuai_activity_my_dress_show.*
import zyxd.ycm.live.base.BasePage
import zyxd.ycm.live.ui.fragment.MyDressShowFragment
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.initBackView

class MyDressShowActivity : BasePage() {
    /**
     * The order of these titles sets the tab order and the index that key_tab_index refers to.
     * Each title goes both to its fragment and to the tab strip, so adding a title adds a page.
     */
    private val titles = arrayListOf("聊天气泡", "头像框", "入场特效")
    private val fragments = ArrayList<Fragment>()
    /**
     * Created lazily on first use in initData. ViewModelProvider(this) scopes it to this activity,
     * so it outlives configuration changes.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(MyDressViewModel::class.java) }
    private val loadingDialog by lazy { SvgaLoadingDialog(this) }

    private class PageChangeListener : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(i: Int) {
            super.onPageSelected(i)
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.comyuai_activity_my_dress_show)
        initViews()
        initData()
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        // 订阅加载状态
        viewModel.loadingState.observe(this, Observer { loading ->
            if (loading) {
                showLoadingDialog()
            } else {
                hideLoadingDialog()
            }
        })
        // Starts the load for the signed-in user. The dialog only changes through the loadingState
        // observer above.
        viewModel.loadUserDressData(UserSession.Instance.getUserId())
    }

    /**
     * 初始化view
     */
    private fun initViews() {
        initTitleView()
        initViewPager()
    }

    /**
     * 初始化titleview
     */
    private fun initTitleView() {
        AppUtil.initBackView(this, "我的装扮", null, 0, false) { type ->
            if (type == TitleBarView.TOP_VIEW_BACK) {
                finish()
            }
        }
    }

    /**
     * 初始化viewPager
     */
    private fun initViewPager() {
        // Clearing first keeps exactly one fragment per title if this method runs again.
        fragments.clear()
        val size = titles.size
        for (s in 0 until size) {
            fragments.add(MyDressShowFragment.newInstance(titles[s]))
        }
        mViewPager.adapter = ChatFragmentPagerAdapter(supportFragmentManager, fragments)
        // The limit equals the page count, so once created, all pages stay alive and are not
        // rebuilt while swiping.
        mViewPager.offscreenPageLimit = fragments.size
        mViewPager.addOnPageChangeListener(PageChangeListener())
        // Example: 2 opens the third tab; 5 fails the size check and leaves tab 0; -1 passes the
        // check and is clamped to 0 by max.
        val intExtra = intent.getIntExtra("key_tab_index", 0)
        if (intExtra < titles.size) {
            mViewPager.currentItem = Math.max(0, intExtra)
        }
        // Tab labels come from titles, so titles and fragments must keep the same length and
        // order.
        mXTabLayout.setupWithViewPager(mViewPager, titles)
    }

    /**
     * 显示加载dialog
     */
    fun showLoadingDialog() {
        loadingDialog.show()
    }

    /**
     * 隐藏加载dialog
     */
    fun hideLoadingDialog() {
        // Any exception from dismiss is only printed, so hiding the dialog never crashes the
        // caller.
        try {
            loadingDialog.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object
}
