/*
 * Shows the memorial wall shared with another user: a header, a rules link and the diary fragment.
 * initViews reads the other user's id from the intent, adds the fragment and shows a loading
 * placeholder. onResume reloads the data each time the screen comes back, and a retry from the
 * placeholder reloads after 300ms. On success the response is pushed into the header, the rules
 * button and the fragment. On failure the placeholder shows the error message.
 */
package zyxd.ycm.live.ui.memorial

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.api.ApiRequests
import app.api.CallbackAdapter
import app.dialog.CommonDialog
import app.util.FragmentHelper
import app.option.fitStatusBarHeight as fitStatusBar
import app.option.orDefault
import app.option.postDelayed
import app.util.AnalyticsTracker
import com.dravario.ku.R
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.WishListRequest
import com.jaltavel.baselibrary.widget.PlaceholderView
import zyxd.ycm.live.R as LiveR
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.data.MemorialWall

class MemorialWallActivity : BaseSimpleActivity() {

    /**
     * Stays 0 when the intent has no "key_user_id" extra, and 0 is then sent in the request.
     */
    private var userId = 0L
    private val diaryFragment = MemorialFragment()

    private fun bindWall(wall: MemorialWall?) {
        // A null wall skips all binding, but the caller still hides the placeholder afterwards.
        wall ?: return
        findViewById<MemorialWallHeadView>(LiveR.id.headView)?.bind(wall)
        findViewById<TextView>(LiveR.id.ruleTv)
            .setOnClickListener { showRuleDialog(wall.ruleContent.orDefault()) }
        diaryFragment.setDiaries(wall.diaryLevelVOList)
    }

    private fun showRuleDialog(rule: String) {
        // The dialog cannot be cancelled, so the close icon is the only way to dismiss it.
        val dialog = CommonDialog.DialogBuilder(this, R.style.theme_dialog)
            .setContentLayout(R.layout.comyuai_dialog_memorial_rule)
            .setCancelable(false)
            .setDefaults()
            .build()
        addDialog(dialog)
        dialog.setText(R.id.rateTv, rule)
        dialog.setOnClickListener(R.id.closeIv) { dialog.dismiss() }
        dialog.show()
    }

    override fun initViews() {
        AnalyticsTracker.logEventWithUserInfo("click_MemorialWall_InMsgPage")
        findViewById<View>(LiveR.id.stateBar).fitStatusBar()
        // This must be set before loadData builds its request from it.
        userId = intent.getLongExtra("key_user_id", 0L)
        findViewById<ImageView>(LiveR.id.backIv).setOnClickListener { finish() }
        FragmentHelper.add(supportFragmentManager, diaryFragment, R.id.contentLayout)
        findViewById<PlaceholderView>(LiveR.id.mPlaceholderView).apply {
            showLoading(false)
            setOnPlaceholderListener { postDelayed(300L) { loadData() } }
        }
    }

    override fun onResume() {
        super.onResume()
        loadData()
    }

    private fun loadData() {
        val request = WishListRequest(CacheData.mUserId, userId)
        // The call is registered through addDisposable together with the callback, which handles
        // both outcomes.
        addDisposable(ApiRequests.loadIntimacyMedal(request, object : CallbackAdapter() {
            override fun onFail(msg: String?, code: Int, type: Int) {
                super.onFail(msg, code, type)
                findViewById<PlaceholderView>(LiveR.id.mPlaceholderView)?.showError(msg)
            }

            override fun onSuccess(data: Any?, msg: String?, code: Int, type: Int) {
                super.onSuccess(data, msg, code, type)
                // A response that is not a MemorialWall becomes null here, so nothing is bound but
                // the placeholder is still hidden.
                bindWall(data as? MemorialWall)
                findViewById<PlaceholderView>(LiveR.id.mPlaceholderView)?.hideStates()
            }
        }))
    }

    override fun attachLayoutRes(): Int {
        return R.layout.comyuai_activity_memorial_wall
    }
}
