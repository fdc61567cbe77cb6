/*
 * Shows a group's decorations on two pages, owned and not owned, and lets the user wear an owned
 * one or follow a link to get an unowned one. The group id comes from the intent. loadData asks
 * the view model for the dress list, and bindDressList splits that list by userStatus into two
 * FamilyDressFragment pages. The selected item of the visible page, found through currentPosition,
 * drives the header preview and the action button. Fragments report taps back through
 * showDressInfo, and a successful wear first clears the worn flag on the current page and then
 * marks the chosen item as worn.
 */
package zyxd.ycm.live.ui.family.dress

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import chat.ui.NavigationHelper
import com.jaltavel.baselibrary.bean.MyDressInfoData
import com.jaltavel.baselibrary.bean.MyDressInfoResponse
import com.jaltavel.baselibrary.widget.PlaceholderView
import com.jaltavel.baselibrary.widget.tab.XTabLayout
import family.FamilyDressListener
import app.option.ViewUtils
import app.option.loadImage
import app.option.showToast
import app.chat.ui.ChatFragmentPagerAdapter
import app.ui.tab.MainTabTheme
import app.util.CommonUtil
import app.util.FamilyCache
import app.util.groupSet
import app.util.StatusBarUtils
import zyxd.ycm.basic.viewmodel.BaseVMActivity
import zyxd.ycm.live.R

/**
 * 家族装扮
 */
class FamilyDressActivity : BaseVMActivity<FamilyDressViewModel>(), FamilyDressListener {
    /**
     * Read from the "key_group_id" extra in initViews, 0 when absent, and passed to both
     * view-model calls.
     */
    private var groupId: Long = 0

    /**
     * Index of the visible page; the pager listener in bindDressList keeps it in step, and each
     * bind resets it to 0.
     */
    private var currentPosition = 0

    private val fragments = ArrayList<Fragment>()
    /**
     * Null before any pages exist, or when the page's adapter has no item at its selected
     * position.
     */
    private val currentDressInfo: MyDressInfoData?
        get() {
            val fragment = fragments.getOrNull(currentPosition)
            return (fragment as? FamilyDressFragment)?.currentDress
        }

    override fun attachLayoutRes(): Int {
        return com.dravario.ku.R.layout.comyuai_activity_family_dress
    }

    override fun getViewModelClass(): Class<FamilyDressViewModel> {
        return FamilyDressViewModel::class.java
    }

    override fun initViews() {
        StatusBarUtils.applyStatusBarPadding(findViewById(R.id.stateBar))
        groupId = intent.getLongExtra("key_group_id", 0)
        findViewById<ImageView>(R.id.backIv)?.setOnClickListener { finish() }
        findViewById<ImageView>(R.id.avatarIv).loadImage(FamilyCache.groupSet.icon, 10f)
        findViewById<ImageView>(R.id.backgroundIv).setBackgroundColor(MainTabTheme().tabBarColor)
        // Tapping the placeholder, for example after an error, runs the load again.
        findViewById<PlaceholderView>(R.id.mPlaceholderView).setOnPlaceholderListener { loadData() }
        findViewById<TextView>(R.id.useTv)?.setOnClickListener {
            onUseClicked()
        }
        loadData()
    }

    override fun onLoadFinished() {
        super.onLoadFinished()
        findViewById<PlaceholderView>(R.id.mPlaceholderView)?.hideStates()
    }

    override fun showError(msg: String?) {
        super.showError(msg)
        findViewById<PlaceholderView>(R.id.mPlaceholderView)?.showError(msg)
    }

    override fun showLoading() {
        super.showLoading()
        findViewById<PlaceholderView>(R.id.mPlaceholderView).showLoading(false)
    }

    private fun loadData() {
        // Success hides the placeholder and failure shows the message; either way the data goes to
        // bindDressList, which returns early when there is no list.
        viewModel.loadDressInfo(groupId).observe(this) { tRequest ->
            if (tRequest.isSuccess) {
                onLoadFinished()
            } else {
                showError(tRequest.msg)
            }
            bindDressList(tRequest.data)
        }
    }

    private fun bindDressList(response: MyDressInfoResponse?) {
        // A missing response or list leaves the existing pages as they are.
        val dressList = response?.familyGroupDressList ?: return
        // Cleared first so a reload rebuilds the two pages instead of appending more.
        fragments.clear()
        // 已拥有
        fragments.add(
            FamilyDressFragment.create(dressList.filter { it.userStatus != 0 }, this)
        )
        // 未拥有
        fragments.add(
            FamilyDressFragment.create(dressList.filter { it.userStatus == 0 }, this)
        )

        findViewById<ViewPager>(R.id.mViewPager).adapter = ChatFragmentPagerAdapter(supportFragmentManager, fragments)
        // Keeps both pages alive so currentDressInfo can read the selected item of either page.
        findViewById<ViewPager>(R.id.mViewPager).offscreenPageLimit = fragments.size
        findViewById<ViewPager>(R.id.mViewPager).setCurrentItem(0)
        currentPosition = 0
        findViewById<XTabLayout>(R.id.mXTabLayout).setupWithViewPager(
            findViewById<ViewPager>(R.id.mViewPager),
            arrayOf("已拥有", "未拥有")
        )
        findViewById<ViewPager>(R.id.mViewPager).addOnPageChangeListener(object :
            ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                currentPosition = position
                // On a tab switch the header shows the new page's selected item; if that page has
                // none, the header keeps its previous content.
                refreshHeader()
            }
        })
        // The first header fill uses page 0, the owned list.
        refreshHeader()
    }

    private fun refreshHeader() {
        currentDressInfo?.let {
            showDressInfo(it)
        }
    }

    /**
     * 穿戴或获取
     */
    private fun onUseClicked() {
        val dress = currentDressInfo ?: return
        // Example: status 1 sends the icon to be worn, status 2 does nothing, and status 0 opens
        // the first href only when hrefStatus is 0.
        when (dress.userStatus) {
            1 -> { // 可以穿戴
                val icon = dress.icon ?: return
                viewModel.updateFamilyDressInfo(groupId, icon, 8).observe(this) { result ->
                    if (result.isSuccess) {
                        (fragments.getOrNull(currentPosition) as? FamilyDressFragment)?.resetWornStatus()
                        dress.userStatus = 2 // 已佩戴
                        updateUseButton(dress)
                        showToast("佩戴成功")
                    } else {
                        showToast(result.msg)
                    }
                }
            }

            2 -> {
                // 已经佩戴

            }

            else -> {
                if (dress.hrefStatus == 0) {
                    // Null when the list is missing or empty; it is passed to openHref unchanged.
                    val href = dress.hrefList?.getOrNull(0)
                    NavigationHelper.openHref(href)
                }
            }
        }
    }

    /**
     * Status 1 gives an opaque "wear" label and 2 a dimmed "worn" label. Any other status gives a
     * "get" label, which is opaque only when hrefStatus is 0, the same case in which onUseClicked
     * acts.
     */
    private fun updateUseButton(data: MyDressInfoData) {
        when (data.userStatus) {
            1 -> { // 可佩戴
                ViewUtils.setText(findViewById(R.id.useTv), "佩戴")
                findViewById<TextView>(R.id.useTv)?.alpha = 1f
            }
            2 -> {
                ViewUtils.setText(findViewById(R.id.useTv), "已佩戴")
                findViewById<TextView>(R.id.useTv)?.alpha = 0.3f
            }
            else -> {
                ViewUtils.setText(findViewById(R.id.useTv), "去获取")
                if (data.hrefStatus == 0) {
                    findViewById<TextView>(R.id.useTv)?.alpha = 1f
                } else {
                    findViewById<TextView>(R.id.useTv)?.alpha = 0.3f
                }
            }
        }
    }

    /**
     * Called by refreshHeader and by fragments on item taps; it sets the button state and loads
     * the icon into the preview.
     */
    override fun showDressInfo(data: MyDressInfoData) {
        updateUseButton(data)
        findViewById<ImageView>(R.id.avatarCoverIv).loadImage(CommonUtil.getImageUrl(data.icon), placeholder = 0)
    }
}
