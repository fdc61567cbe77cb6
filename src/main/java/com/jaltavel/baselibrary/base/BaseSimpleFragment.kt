/*
 * Gives fragments the same setup pattern as the activity base. onCreateView calls initViewPre and
 * inflates attachLayoutRes, or returns layoutResView when that is 0. onViewCreated registers with
 * EventBus when useEventBus is true and then calls initViews. onDestroyView clears disposables,
 * cancels animators and unregisters, which ties all three to the view's lifetime rather than the
 * fragment's.
 */
package com.jaltavel.baselibrary.base

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.jaltavel.baselibrary.event.NetWorkErrorEve
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import app.dialog.SvgaLoadingDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseSimpleFragment : Fragment() {
    /**
     * onDestroyView uses clear, not dispose, so the same container still accepts disposables when
     * the view is recreated.
     */
    protected var compositeDisposable = CompositeDisposable()
    val animatorList = ArrayList<ObjectAnimator>()

    abstract fun initViews(view: View)

    open fun attachLayoutRes(): Int {
        return 0
    }

    open val layoutResView: View?
        get() = null


    open fun useEventBus(): Boolean {
        return true
    }

    open fun showError(errorInfo: String?) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetWorkErrorEve(event: NetWorkErrorEve) {
        showError(null)
    }

    /**
     * Built on first use; if activity is null at that moment the value stays null for good, and
     * show and hide then do nothing.
     */
    private val loadingDialog by lazy<SvgaLoadingDialog?> {
        activity?.let {
            SvgaLoadingDialog(it)
        }
    }

    open fun initViewPre() {}

    open val refreshLayout: SmartRefreshLayout?
        get() = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        initViewPre()
        val layoutRes = attachLayoutRes()
        return if (layoutRes != 0) {
            // Inflated with a null root, so layout params declared on the layout's root element
            // are not resolved against container.
            inflater.inflate(layoutRes, null)
        } else {
            layoutResView
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (useEventBus()) {
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this)
        }
        initViews(view)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        compositeDisposable.clear()
        for ( animator in animatorList){
            animator.takeIf { it != null}?.cancel()
        }
        animatorList.clear()
        // Unregistering on every view destruction allows onViewCreated to register again when the
        // view is recreated.
        if (useEventBus()) {
            EventBus.getDefault().unregister(this)
        }
    }

    fun hideLoadingDialog() {
        try {
            loadingDialog?.dismiss()
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    fun showLoadingDialog() {
        loadingDialog?.show()
    }


    fun addDisposable(disposable: Disposable?) {
        if (disposable != null) {
            compositeDisposable.add(disposable)
        }
    }

}
