package com.jaltavel.baselibrary.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** A bottom sheet built from [getLayoutId], sized by [getDialogWidth]/[getDialogHeight] when shown. */
abstract class BaseBottomSheetDialogFragment : BottomSheetDialogFragment() {
    abstract fun getLayoutId(): Int

    open fun getDialogWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    open fun getDialogHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    open fun initView() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(getDialogWidth(), getDialogHeight())
        // Shown whole: collapsed, a sized sheet showed only its peek (its lists cut off).
        (dialog as? com.google.android.material.bottomsheet.BottomSheetDialog)?.behavior?.state =
            com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
    }

    /** Shows the sheet under its class name, once. */
    fun showDialog(manager: FragmentManager) {
        if (isAdded || manager.findFragmentByTag(javaClass.simpleName) != null) return
        show(manager, javaClass.simpleName)
    }

    /** Started and not yet stopped: safe to update its views. */
    val isStarted: Boolean
        get() = lifecycle.currentState.isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED)
}
