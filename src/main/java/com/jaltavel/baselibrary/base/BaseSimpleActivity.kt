/*
 * Provides a base activity that runs a fixed setup and teardown for each screen. onCreate styles
 * the status bar through initPre, then sets the content from attachLayoutRes or, when that returns
 * 0, from layoutResView. It registers with EventBus when useEventBus is true and finally calls
 * initViews. Subclasses hand over Rx disposables, dialogs and animators through addDisposable,
 * addDialog and addAnimator, and onDestroy disposes, dismisses or cancels them before
 * unregistering. Activities started through startNewActivityLaunch report back to result through a
 * single launcher.
 */
package com.jaltavel.baselibrary.base

import android.animation.Animator
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.jaltavel.baselibrary.event.NetWorkErrorEve
import com.jaltavel.baselibrary.event.OnResumeEvent
import com.jaltavel.baselibrary.widget.PlaceholderView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import app.dialog.LoadingDialog
import app.dialog.SvgaLoadingDialog
import app.option.None
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.util.ActivityTracker
import app.util.AppConfig
import app.util.AppContext
import app.util.AppDialogUtils
import app.util.StatusBarUtils
import app.util.ToastUtil
import app.util.TouchOutsideHelper

abstract class BaseSimpleActivity : AppCompatActivity(), BaseHost {

    /**
     * True from onResume until onPause; callers read it only through isActivityResumed.
     */
    private var resumed: Boolean = false
    /**
     * Disposed in onDestroy via clearDisposable; a disposed CompositeDisposable disposes anything
     * added later at once, so addDisposable after destroy does not keep work running.
     */
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()
    /**
     * Filled by addDialog and emptied by clearDialog on destroy.
     */
    private val pageDialog:ArrayList<Dialog> = ArrayList()
    val inputHelper = TouchOutsideHelper()

    /**
     * Created lazily, but hideLoadingDialog in onDestroy touches it, so it is built at destroy
     * even if it was never shown.
     */
    private val loadingDialog: SvgaLoadingDialog by lazy {
        SvgaLoadingDialog(this)
    }
    private val loadingCancelDialog: LoadingDialog by lazy {
        LoadingDialog(this)
    }
    /**
     * Entries may be null because addAnimator accepts null; clearAnimator skips them with a safe
     * call.
     */
    private val animatorList: ArrayList<Animator?> = ArrayList()

    /**
     * Returning 0 makes onCreate use layoutResView instead.
     */
    open fun attachLayoutRes(): Int {
        return 0
    }

    open fun barTranslucent(): Boolean {
        return true
    }

    open fun barForegroundColorIsBlack(): Boolean {
        return true
    }

    /**
     * Runs before setContentView: a translucent bar when barTranslucent is true, otherwise a white
     * status bar, then dark icons according to barForegroundColorIsBlack.
     */
    open fun initPre() {
        barTranslucent().let {
            if (it) {
                StatusBarUtils.setTranslucent(this)
            } else {
                StatusBarUtils.setStatusBarColor2(this, Color.WHITE)
            }
        }
        StatusBarUtils.setDarkModeFor(this, barForegroundColorIsBlack())
    }

    open fun useEventBus(): Boolean {
        return true
    }

    abstract fun initViews()

    open fun clearDisposable() {
        compositeDisposable.dispose()
    }

    /**
     * Registered in a property initializer so it exists before the activity is STARTED, which the
     * Activity Result API requires; every returned result is passed to result.
     */
    private val launcher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
            result(activityResult)
        }

    open  fun result(activityResult: ActivityResult) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityTracker.onCreated(this)
        AppContext.setCurrentActivity(this)
        initPre()
        // A subclass returning a layout id gets it inflated; one returning 0 must override
        // layoutResView, whose default is null.
        val layoutRes = attachLayoutRes()
        if (layoutRes != 0) {
            setContentView(layoutRes)
        } else {
            setContentView(layoutResView)
        }
        if (useEventBus()) {
            // The isRegistered check keeps the same subscriber from being registered twice.
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this)
        }
        AppDialogUtils.showLogButton(this)
        // Runs last, so the content view and the EventBus subscription already exist when
        // subclasses set up views.
        initViews()
    }

    open val layoutResView: View?
        get() = null


    /**
     * Releases everything collected by this activity before super.onDestroy; EventBus is
     * unregistered only under the same useEventBus condition used in onCreate.
     */
    override fun onDestroy() {
        clearDisposable()
        hideLoadingDialog()
        hideLoadingCancelDialog()
        ToastUtil.cancel()
        clearDialog()
        clearAnimator()
        inputHelper.release()
        super.onDestroy()
        if (useEventBus())
            EventBus.getDefault().unregister(this)
    }

    open fun clearAnimator(){
        for ( animator in animatorList){
            animator?.cancel()
        }
        animatorList.clear()
    }

    open fun clearDialog(){
        try {
            // Only dialogs still showing are dismissed; hidden ones are simply dropped, and the
            // try keeps a failing dismiss from escaping onDestroy.
            pageDialog.forEach { dialog ->
                dialog.takeIf { dialog.isShowing }?.let {
                    dialog.dismiss()
                } ?: None
            }
            pageDialog.clear()
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    fun hideLoadingDialog() {
        try {
            loadingDialog.dismiss()
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * The id is handed to the dialog before it is shown.
     */
    fun showLoadingCancelDialog(id:Int) {
        loadingCancelDialog.setLoadingId(id)
        loadingCancelDialog.show()
    }

    fun hideLoadingCancelDialog() {
        try {
            loadingCancelDialog.dismiss()
        }catch (e:Exception){
            e.printStackTrace()
        }
    }


    fun showLoadingDialog() {
        loadingDialog.show()
    }

    /**
     * Null is ignored; adding the same dialog twice stores it twice, and removeDialog removes one
     * occurrence per call.
     */
    override fun addDialog(dialog: Dialog?) {
        dialog?.let {
            pageDialog.add(it)
        }
    }

    override fun removeDialog(dialog: Dialog?) {
        dialog?.let {
            pageDialog.remove(it)
        }
    }

    open val refreshLayout: SmartRefreshLayout?
        get() = null

    open val placeholderView: PlaceholderView?
        get() = null

    val isActivityResumed: Boolean
        get() = resumed


    /**
     * Builds an explicit intent for clz and copies bundle into its extras when one is given, so
     * the outcome arrives in result.
     */
    fun startNewActivityLaunch(context: Context, clz: Class<*>, bundle: Bundle? = null) {
        val intent = Intent(context, clz)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        launcher.launch(intent)
    }

    fun startNewActivityLaunch(intent: Intent) {
        launcher.launch(intent)
    }

    /**
     * Returns the first tracked dialog that is an instance of clazz, subclasses included, or null
     * when none matches.
     */
    fun <T : Dialog> getDialogByType(clazz: Class<T>): T? {
        pageDialog.find { clazz.isInstance(it) }?.let { dialog ->
            return clazz.cast(dialog)
        }
        return null
    }

    /**
     * Every resume marks this activity as current again, posts OnResumeEvent to all subscribers
     * and sets AppConfig.interacted.
     */
    override fun onResume() {
        super.onResume()
        resumed = true
        ActivityTracker.onResumed(this)
        AppContext.setCurrentActivity(this)
        EventBus.getDefault().post(OnResumeEvent())
        AppConfig.interacted = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetWorkErrorEve(event: NetWorkErrorEve) {
        showError(null)
    }

    override fun addAnimator(animator: Animator?) {
        animatorList.add(animator)
    }

    /**
     * Empty by default; subclasses override it to display the error.
     */
    open fun showError(errorInfo: String?) {

    }

    override fun onStop() {
        super.onStop()
        ActivityTracker.onStopped(this)
    }

    override fun addDisposable(disposable: Disposable?) {
        if (disposable != null) {
            compositeDisposable.add(disposable)
        }
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    /**
     * On ACTION_DOWN, inputHelper.dismiss runs when isTouchOutside reports true for the event. An
     * exception during dispatch is printed and the event is reported as not consumed.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        AppConfig.interacted = true
        try {
            if (event?.action == MotionEvent.ACTION_DOWN) {
                if (inputHelper.isTouchOutside(event)) {
                    inputHelper.dismiss(this)
                }
            }
            return super.dispatchTouchEvent(event)
        }catch (e:Exception){
            e.printStackTrace()
            return false
        }
    }

}
