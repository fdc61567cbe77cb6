/*
 * Hosts one DynamicFragment in the layout's container. initViews reuses a fragment that the
 * FragmentManager has already restored there, so a recreated activity does not add a second copy
 * on top.
 */
package zyxd.ycm.live.ui.activity

import com.dravario.ku.R
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import zyxd.ycm.live.ui.main.dynamic.DynamicFragment

/**
 * 动态展示页
 */
class DynamicActivity : BaseSimpleActivity() {
    /**
     * Points to whichever instance is in the container, restored or newly added.
     */
    private var dynamicFragment: DynamicFragment? = null

    override fun initViews() {
        // A new DynamicFragment is created and put into the container when none was restored there.
        dynamicFragment = supportFragmentManager.findFragmentById(R.id.fl_dynamic_fragment_container) as? DynamicFragment
        if (dynamicFragment == null) {
            dynamicFragment = DynamicFragment()
            supportFragmentManager.beginTransaction()
                .add(R.id.fl_dynamic_fragment_container, dynamicFragment!!)
                .commit()
        }
    }

    override fun attachLayoutRes(): Int {
        return R.layout.comyuai_activity_dynamic
    }



}
