/*
 * Holds the latest IntimacyBean and, while the bottom sheet is open, writes it into two labels
 * through bind. attach must come first, because showSweetSpace needs the activity. loadInfo
 * fetches a bean from the server, and updateIntimacy replaces it from chat traffic. Button taps
 * are passed to Callback, except the rules button, which opens the bean's h5Url page itself.
 */
package presenter

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.util.JsonUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.jaltavel.baselibrary.bean.IntimacyBean
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference
import zyxd.ycm.live.utils.AppUtil

/**
 * The chat page's "sweet space": a sheet with the intimacy level and temperature, the daily
 * "miss you" check-in, the couple's memorial wall and the intimacy rules page. A level rise from a
 * chat message opens it.
 */
class SweetSpacePresenter(private val callback: Callback) {

    /**
     * Actions the sheet hands back to its host. openIntimacy is also called when a chat message
     * raises the level.
     */
    interface Callback {
        fun openIntimacy()
        fun signIntimacy()
        fun onMemorialWallClick()
    }

    /**
     * Held weakly so the presenter does not keep a finished activity alive.
     */
    private var activityRef: WeakReference<Activity>? = null
    private var bean: IntimacyBean? = null
    private var dialog: Dialog? = null
    /**
     * These labels are non-null only while the sheet is shown. The dismiss listener clears them,
     * so bind stops writing into a closed sheet.
     */
    private var levelTv: TextView? = null
    private var tipTv: TextView? = null
    private var loading: Disposable? = null

    fun attach(activity: Activity) {
        activityRef = WeakReference(activity)
    }

    fun loadInfo(userId: Long) {
        // Any earlier request is disposed first, so only the latest one can deliver.
        loading?.dispose()
        loading = RequestManagerNew.getIntimacy(userId) { data, _, _, _ ->
            val loaded = data as? IntimacyBean ?: data?.let {
                runCatching { JsonUtils.fromJson2(JsonUtils.toJson2(it), IntimacyBean::class.java) }.getOrNull()
            }
            // The server answer is used only if no bean has arrived from chat in the meantime. As
            // a refresh (type 0), it never calls openIntimacy.
            if (loaded != null && bean == null) updateIntimacy(loaded, 0)
        }
    }

    /** [type]: 0 a refresh, 1 a message sent by self, 2 one received. */
    fun updateIntimacy(bean: IntimacyBean, type: Int) {
        // With no earlier bean, the new level is the baseline, so the first update never counts as
        // a rise. For example, stored Lv.3 and received Lv.4 with type 1 calls openIntimacy; the
        // same with type 0 does not.
        val before = this.bean?.intimacyLevel ?: bean.intimacyLevel
        this.bean = bean
        bind()
        if (type != 0 && bean.intimacyLevel > before) callback.openIntimacy()
    }

    fun showSweetSpace() {
        val activity = activityRef?.get() ?: return
        if (activity.isFinishing || dialog?.isShowing == true) return
        val root = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(48, 48, 48, 48)
        }
        root.addView(TextView(activity).apply { text = "甜蜜空间"; textSize = 18f })
        levelTv = TextView(activity).also { root.addView(it) }
        tipTv = TextView(activity).also { root.addView(it) }
        root.addView(Button(activity).apply {
            text = "打卡想你"
            setOnClickListener { callback.signIntimacy() }
        })
        root.addView(Button(activity).apply {
            text = "纪念墙"
            setOnClickListener { dialog?.dismiss(); callback.onMemorialWallClick() }
        })
        root.addView(Button(activity).apply {
            text = "亲密度说明"
            setOnClickListener { AppUtil.jumpToMyWebPage(activity, bean?.h5Url, false) }
        })
        dialog = BottomSheetDialog(activity).apply {
            setContentView(root)
            setOnDismissListener { levelTv = null; tipTv = null }
            show()
        }
        bind()
    }

    private fun bind() {
        val info = bean ?: return
        levelTv?.text = "亲密等级 Lv.${info.intimacyLevel}  ${info.intimacy}°C"
        // For example, intimacy 120 and nextIntimacy 200 shows 80 still needed. At or past the
        // threshold, it shows bubbleTip, or an empty string when that is null.
        tipTv?.text = if (info.nextIntimacy > info.intimacy) "距下一级还差${info.nextIntimacy - info.intimacy}°C" else info.bubbleTip.orEmpty()
    }
}
