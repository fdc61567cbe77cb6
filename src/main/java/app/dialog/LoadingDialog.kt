/*
 * A cancellable loading dialog with a spinning image on an undimmed window. However it is
 * dismissed, by its cancel view or otherwise, it posts a DismissLoadingEvent carrying the id given
 * to setLoadingId, so listeners can tell which loading request ended.
 */
package app.dialog

import android.app.Activity
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.jaltavel.baselibrary.R
import com.jaltavel.baselibrary.event.DismissLoadingEvent
import org.greenrobot.eventbus.EventBus

class LoadingDialog(activity: Activity) : BaseDialog(activity) {

    /**
     * Stays 0 if setLoadingId is never called; it is read at dismiss time, so an id set any time
     * before dismissal is the one posted.
     */
    private var loadingId = 0
    override fun onAfterInit() {
        super.onAfterInit()
        val loadingAnim: Animation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_anim)
        val loadingIv = findViewById<View>(R.id.loadingIv)
        val cancelTv = findViewById<View>(R.id.cancelTv)
        // The rotation restarts on every show and is cleared in the dismiss listener.
        setOnShowListener { dialog -> loadingIv?.startAnimation(loadingAnim) }
        setOnDismissListener { dialog ->
            loadingIv?.clearAnimation()
            EventBus.getDefault().post(DismissLoadingEvent(loadingId))
        }
        cancelTv?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                  dismiss()
            }
        })

    }

    override fun isTransparentDim(): Boolean {
        return true
    }


    override fun getLayoutId(): Int {
        return R.layout.comyuai_dialog_loading_cancel
    }

    fun setLoadingId(id: Int) {
        this.loadingId = id
    }
}
