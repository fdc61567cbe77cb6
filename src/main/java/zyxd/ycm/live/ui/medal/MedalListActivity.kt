/*
 * Shows one user's medals in a three-column grid, with a header of avatar, name and lit count, and
 * opens MedalDetailsActivity when a medal is tapped. initViews sets up the list and placeholder,
 * then calls loadData. On success, loadData fills the header and list and starts a one-second
 * timer. Each tick, playRandomMedalAnimation plays an SVGA effect on one lit medal that is on
 * screen. The timer lives in its own field, apart from the screen's other subscriptions, so
 * onDestroy must dispose it and release SvgaUtils.
 */
package zyxd.ycm.live.ui.medal

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import app.api.ApiRequests
import app.api.CallbackAdapter
import app.common.RxTaskRunner
import com.jaltavel.baselibrary.view.GridLayoutFactory
import app.option.dpToPx
import app.option.loadImageWithTransform
import app.option.postDelayed
import app.option.setSafeText
import app.option.setStatusBarHeight
import app.util.DrawableUtils
import app.util.SvgaUtils
import app.option.trackEvent
import com.jaltavel.baselibrary.view.GridSpacingItemDecoration
import com.opensource.svgaplayer.SVGAImageView
import com.dravario.ku.R
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.MediaListRequest
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.comyuai_activity_my_medal.*
import medal.MedalListAdapter
import java.util.concurrent.TimeUnit
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.data.MedalItemResponse
import zyxd.ycm.live.data.MedalResponse

class MedalListActivity : BaseSimpleActivity() {

    /**
     * The user whose medals are listed, read from the "key_user_id" extra and 0 when it is absent.
     * It is sent as the request's second field and forwarded to the details screen.
     */
    private var userId: Long = 0L

    private val medalAdapter =
        MedalListAdapter<MedalItemResponse>(R.layout.comyuai_holder_item_my_medal)

    override fun attachLayoutRes(): Int {
        return R.layout.comyuai_activity_my_medal
    }

    override fun barForegroundColorIsBlack(): Boolean {
        return false
    }

    override fun initViews() {
        trackEvent("load_MedalPage")
        setStatusBarHeight(stateBar)
        userId = intent.getLongExtra("key_user_id", 0)
        backIv.setOnClickListener {
            finish()
        }
        DrawableUtils.setFont(medalCountTv, "PoppinsLatin-ExtraBold.otf")
        medalListView.layoutManager = GridLayoutFactory.gridLayoutManager(this, 3)
        // The span count given to the decoration must match the layout manager's 3 columns, or the
        // 10 dp gaps land on the wrong edges.
        medalListView.addItemDecoration(GridSpacingItemDecoration(3, dpToPx(10)))
        medalListView.adapter = medalAdapter
        val footerView = layoutInflater.inflate(R.layout.comyuai_footer_medal_hint, null)
        // The hint footer is added once here, and setList later replaces only the data rows, not
        // the footer.
        medalAdapter.addFooterView(footerView)

        medalAdapter.setOnItemClickListener { _, _, position ->
            val item = medalAdapter.getItem(position)
            val bundle = Bundle()
            bundle.putSerializable("key_bundle_data", item)
            bundle.putLong("key_user_id", userId)
            startActivity(
                Intent(this, MedalDetailsActivity::class.java)
                    .putExtras(bundle)
            )
        }
        mPlaceholderView.showLoading(false)
        // A retry from the error state waits 300 ms before requesting again.
        mPlaceholderView.setOnPlaceholderListener {
            postDelayed(300) {
                loadData()
            }
        }
        loadData()
    }

    private fun loadData() {
        addDisposable(
            ApiRequests.getUserMediaList(
                MediaListRequest(CacheData.mUserId, userId),
                object : CallbackAdapter() {
                    override fun onSuccess(
                        response: Any?,
                        msg: String?,
                        code: Int,
                        requestId: Int
                    ) {
                        super.onSuccess(response, msg, code, requestId)
                        showMedalInfo(response as? MedalResponse)
                        mPlaceholderView?.hideStates()

                        // Any earlier timer is disposed first, so a retry that succeeds does not
                        // leave two timers animating at once.
                        disposable?.dispose()
                        // The initial delay of 0 plays the first animation as soon as data
                        // arrives, then one every 1000 ms.
                        disposable = RxTaskRunner.startInterval(
                            0L, 1000L,
                            TimeUnit.MILLISECONDS,
                            {
                                playRandomMedalAnimation()
                            }
                        )
                    }

                    override fun onFail(msg: String?, code: Int, requestId: Int) {
                        super.onFail(msg, code, requestId)
                        mPlaceholderView?.showError(msg)
                    }
                })
        )
    }

    /**
     * Held apart from addDisposable so it can be replaced on each successful load.
     */
    private var disposable: Disposable? = null

    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
        SvgaUtils.release()
    }

    @SuppressLint("SetTextI18n")
    private fun showMedalInfo(response: MedalResponse?) {
        // A null or wrongly typed response leaves the header and list unchanged, but the caller
        // still hides the placeholder.
        response ?: return
        avatarIv.loadImageWithTransform(response.userHeadImg)
        medalCountTv.setSafeText(response.medialLighten.toString())
        nicknameTv.setSafeText(response.userName)
        // With 4 lit out of 10 this reads "已点亮4/10".
        lightenTv.setSafeText("${"已点亮"}${response.medialLighten}/${response.mediaTotal}")
        medalAdapter.setList(response.userMediaList)
    }

    private fun playRandomMedalAnimation() {
        // The timer can fire after the view is gone, so a missing list stops the tick here.
        medalListView ?: return
        // 随机播放一个已点亮的动画
        val curList = medalAdapter.data.filter {
            it.status == 1
        }
        if (curList.isEmpty()) return
        val curSize = curList.size

        // Math.random() is in [0, 1), so the index stays within the list. For example, 5 lit
        // medals and 0.73 give 3.65, which truncates to 3.
        val index = if (curSize == 1) 0 else (Math.random() * curSize).toInt()
        // Maps the chosen lit medal back to its adapter position by its first equal element.
        val position = medalAdapter.data.indexOf(curList[index])
        // Rows that are not laid out yield no view, and that null is passed on to SvgaUtils.play.
        val rvItemView = medalListView?.layoutManager?.findViewByPosition(position)
        SvgaUtils.play(rvItemView?.findViewById<SVGAImageView>(R.id.svgaView), "bg_medal_lighten.svga", 0)
    }
}
