/*
 * Runs a screen where the user draws a secret paper at random or picks one from a CydevexPanel,
 * and sees paper and star counts. Every onResume reloads the main data and the star config. A
 * failed main load schedules itself again after 5 seconds, and the pending retry is kept in
 * disposable so it can be cancelled. Draw requests send type 1 for random or type 2 with an id for
 * a picked item. On success the result is handed to NavigationHelper.navCache and the picked item
 * is removed from the panel. Buying stars is signalled out through CydevexBuyStarClickEvent, and
 * CydevexBuyStarSuccess brings back a star refresh.
 */
package zyxd.ycm.live.ui.cydevex

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView

import app.api.ApiRequests
import app.api.CallbackAdapter
import app.option.None
import app.option.Some
import app.option.ViewUtils
import app.option.postDelayed
import app.option.showToast
import app.util.CommonUtil
import app.util.StatusBarUtils

import chat.ui.NavigationHelper

import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.CydevexDetailData
import com.jaltavel.baselibrary.bean.CydevexMainData
import com.jaltavel.baselibrary.bean.StarConfigRep
import com.jaltavel.baselibrary.widget.round.RoundLinearLayout
import com.jaltavel.baselibrary.widget.round.RoundTextView

import io.reactivex.disposables.Disposable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import zyxd.fish.chat.data.bean.CydevexBuyStarClickEvent
import zyxd.fish.chat.data.bean.CydevexBuyStarSuccess
import zyxd.ycm.live.R
import zyxd.ycm.live.utils.SettingUtil

class CydevexActivity : BaseSimpleActivity(), CydevexPanel.PaperPickListener {

    // pending retry of loadData after a failed request
    private var disposable: Disposable? = null

    override fun attachLayoutRes(): Int {
        return com.dravario.ku.R.layout.comyuai_activity_cydevex
    }

    override fun barForegroundColorIsBlack(): Boolean {
        return false
    }

    /**
     * Each button is guarded by a 1000 ms fast-click check. The Some/None value is only the
     * lambda's last expression; the click listener does not use it.
     */
    override fun initViews() {
        StatusBarUtils.applyStatusBarPadding(findViewById(R.id.stateBar))


        findViewById<ImageView>(R.id.backIv)?.setOnClickListener {
            onBackPressed()
        }
        findViewById<RoundLinearLayout>(R.id.catchOneLayout)?.setOnClickListener {
            if (CommonUtil.isNotFastClick(1000)) {
                requestPaper(1, 0L)
                Some(Unit)
            } else {
                None
            }
        }
        findViewById<RoundLinearLayout>(R.id.myTagList)?.setOnClickListener {
            if (CommonUtil.isNotFastClick(1000)) {
                startActivity(Intent(this, CydevexMyListActivity::class.java))
                Some(Unit)
            } else {
                None
            }
        }
        findViewById<RoundTextView>(R.id.sendOneLayout)?.setOnClickListener {
            if (CommonUtil.isNotFastClick(1000)) {
                startActivity(Intent(this, CydevexSendActivity::class.java))
                Some(Unit)
            } else {
                None
            }
        }
        findViewById<RoundLinearLayout>(R.id.myStarLayout)?.setOnClickListener {
            postBuyStarClick(true)
        }
    }


    /**
     * Reloading on every resume refreshes the counts after returning from the list or send
     * screens.
     */
    override fun onResume() {
        super.onResume()
        loadData()
    }

    /**
     * Any pending retry is disposed first, so at most one stays scheduled. The panel is filled
     * only while it has no items, which keeps already shown and already removed items as they are.
     * The receivePaper badge appears only when its count is above 0, and star counts show with an
     * x prefix, for example 3 becomes "x3". loadStarConfig runs after the main request is made and
     * can overwrite secretStarTv when its response arrives.
     */
    private fun loadData() {
        disposable?.dispose()
        addDisposable(ApiRequests.getSecretPaperMain(object : CallbackAdapter() {
            override fun onSuccess(obj: Any?, msg: String?, code: Int, extra: Int) {
                super.onSuccess(obj, msg, code, extra)
                val item = (obj as? CydevexMainData) ?: return
                findViewById<CydevexPanel>(R.id.tagPanel)?.let {
                    if (!it.hasItems()) {
                        it.setData(item.secretPaperVOS, this@CydevexActivity)
                    }
                }
                findViewById<RoundTextView>(R.id.receivePaperTv).let {
                    ViewUtils.setText(it, item.receivePaper.toString())
                    ViewUtils.visibleOrGone(it, item.receivePaper > 0)
                }
                ViewUtils.setText(findViewById<TextView>(R.id.secretStarTv), "x${item.secretStar}")
                ViewUtils.setText(findViewById<TextView>(R.id.costStarTv), "x${item.costStar}")
            }

            override fun onFail(msg: String?, code: Int, extra: Int) {
                super.onFail(msg, code, extra)
                // Failure keeps retrying every 5000 ms until a load succeeds or the retry is
                // disposed.
                disposable = postDelayed(5 * 1000L) {
                    loadData()
                }
            }
        }))
        loadStarConfig()
    }


    /**
     * id is added only when non-zero, so a random draw sends {type=1} and a pick of item 42 sends
     * {type=2, id=42}.
     */
    private fun requestPaper(type: Int, id: Long) {
        val data = hashMapOf<String, Any>()
        data["type"] = type
        if (id != 0L) {
            data["id"] = id
        }
        showLoadingDialog()

        addDisposable(ApiRequests.fetchSecretPaper(data, object : CallbackAdapter() {
            override fun onSuccess(obj: Any?, msg: String?, code: Int, extra: Int) {
                super.onSuccess(obj, msg, code, extra)
                hideLoadingDialog()
                // The panel removal waits 500 ms after navCache is called.
                val secretPaper = (obj as? CydevexDetailData?) ?: return
                secretPaper.secretPaperVO?.let {
                    NavigationHelper.navCache(secretPaper)
                    postDelayed(500) {
                        findViewById<CydevexPanel>(R.id.tagPanel)?.removeById(it.id)
                    }
                }
            }

            override fun onFail(msg: String?, code: Int, extra: Int) {
                super.onFail(msg, code, extra)
                hideLoadingDialog()
                showToast(msg)
                // The toast is shown in every failure. Code 107 then triggers the buy-star event
                // with fromMyStar false, and every other code is passed to
                // SettingUtil.dealWithError.
                if (code == 107) {
                    postBuyStarClick(false)
                } else {
                    SettingUtil.dealWithError(code, 0, this@CydevexActivity, msg)
                }
            }
        }))
    }

    /**
     * Called by CydevexPanel when an item is tapped, with the same 1000 ms fast-click guard as the
     * buttons.
     */
    override fun onPick(id: Long) {
        if (CommonUtil.isNotFastClick(1000)) {
            requestPaper(2, id)
            Some(Unit)
        } else {
            None
        }
    }

    /**
     * Clears the panel and cancels a pending retry, so no delayed loadData runs after leaving.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        findViewById<CydevexPanel>(R.id.tagPanel)?.clearAll()
        disposable?.dispose()
    }


    /**
     * Repeats the back-press cleanup for exits that do not go through onBackPressed.
     */
    override fun onDestroy() {
        super.onDestroy()
        findViewById<CydevexPanel>(R.id.tagPanel)?.clearAll()
        disposable?.dispose()
    }


    /**
     * After a purchase only the secret star count is refreshed, not the full main data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCydevexBuyStarSuccess(event: CydevexBuyStarSuccess) {
        loadStarConfig()
    }

    /**
     * Only the secretStarTv text is updated from StarConfigRep.
     */
    private fun loadStarConfig() {
        addDisposable(ApiRequests.getStarConfig2(object : CallbackAdapter() {
            override fun onSuccess(obj: Any?, msg: String?, code: Int, extra: Int) {
                super.onSuccess(obj, msg, code, extra)
                val item = (obj as? StarConfigRep) ?: return
                ViewUtils.setText(findViewById<TextView>(R.id.secretStarTv), "x${item.secretStar}")
            }
        }))
    }

    /**
     * fromMyStar is true for a tap on the star layout and false when a draw fails with code 107.
     */
    private fun postBuyStarClick(fromMyStar: Boolean) {
        EventBus.getDefault().post(CydevexBuyStarClickEvent(fromMyStar))
    }
}
