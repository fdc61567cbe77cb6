/*
 * Shows the call-record screen. It sets up a back header with the caption shown and places a
 * single CallListFragment in the layout's contentLayout container.
 */
package zyxd.ycm.live.ui.main.chat

import com.dravario.ku.R
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import app.util.FragmentHelper
import zyxd.ycm.live.utils.BusinessHelper

class CallListActivity : BaseSimpleActivity() {

    private val callListFragment = CallListFragment()

    override fun initViews() {
        BusinessHelper.initBackView(this, "通话记录")
        FragmentHelper.showFragment(supportFragmentManager, callListFragment, R.id.contentLayout)
    }

    override fun attachLayoutRes(): Int {
        return R.layout.comyuai_activity_call_list
    }
}
