/*
 * Hosts an IntimateFragment under a status-bar-fitted title bar whose back button finishes the
 * screen. The caller picks the fragment's starting index through the INTIMATE_INDEX extra. A
 * fragment that the system restored into the container is reused rather than created again.
 */
package zyxd.ycm.live.ui.activity

import app.util.StatusBarUtils
import app.util.fitStatusBar
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import config.FeatureFlags
import config.isAddressBookVariant
import config.isContactsVariant
import config.isDirectoryVariant
import zyxd.ycm.live.R
import zyxd.ycm.live.ui.main.chat.IntimateFragment
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.initBackView

class IntimateActivity : BaseSimpleActivity() {

    private var intimateFragment: IntimateFragment? = null

    companion object {
        const val INTIMATE_INDEX = "intimate_index"
    }

    override fun attachLayoutRes(): Int = com.dravario.ku.R.layout.comyuai_activity_intimate

    override fun initViews() {
        StatusBarUtils.fitStatusBar(findViewById(R.id.stateBar))
        // The first title is used only when none of the three variant flags is set; any one of
        // them switches to the second title.
        val titleText = if (!FeatureFlags.isContactsVariant() && !FeatureFlags.isAddressBookVariant()
            && !FeatureFlags.isDirectoryVariant()) "亲密关系" else "通讯录"
        AppUtil.initBackView(this, titleText, 0, false) { finish() }

        // Falls back to 0 when the caller passed no index.
        val selectIndex = intent.getIntExtra(INTIMATE_INDEX, 0)

        val restoredFragment = supportFragmentManager
            .findFragmentById(com.dravario.ku.R.id.fl_intimate_fragment_container) as? IntimateFragment
        // On this path the restored fragment keeps its own arguments, so the index from the intent
        // is not applied.
        if (restoredFragment != null) {
            intimateFragment = restoredFragment
            return
        }
        intimateFragment = IntimateFragment.newInstance(selectIndex)
        // The fragment is added only when the container does not already hold one.
        supportFragmentManager.beginTransaction()
            .add(com.dravario.ku.R.id.fl_intimate_fragment_container, intimateFragment!!)
            .commit()
    }

}
