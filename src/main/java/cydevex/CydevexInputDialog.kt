/*
 * Private-message input dialog whose bottom spacer is sized to the soft keyboard height. The
 * height is read from MmkvStore at init and saved back each time the keyboard opens, so later
 * dialogs start at that height. A KeyboardVisibilityDetector dismisses the dialog when the
 * keyboard closes. Sending goes through the activity if it implements InputSendListener, and the
 * send button is refreshed through CydevexDetailsActivity when that is the host. The host calls
 * submitInput after a send to empty the field and close, and hideKeyboardPopup to clear the
 * detector.
 */
package cydevex

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import app.dialog.BaseDialog
import app.option.afterTextChanged
import app.option.isNotEmptyOrNull
import app.option.postDelayed
import app.option.show
import app.util.MmkvStore
import chat.ui.KeyboardVisibilityDetector
import com.blankj.utilcode.util.KeyboardUtils
import com.dravario.ku.R
import com.dravario.ku.R.id as IdRes
import com.jaltavel.baselibrary.widget.round.RoundTextView
import zyxd.ycm.live.ui.cydevex.CydevexDetailsActivity

/**
 * 私信输入框
 *
 */
class CydevexInputDialog(private val activity: Activity) : BaseDialog(activity) {

    interface InputSendListener {
        fun onSendClick(content: String)
    }

    private var keyboardPopup: KeyboardVisibilityDetector? = null
    private var keyboardHeight = 0
    private var contentLayout: View? = null
    private var bottomLayout: View? = null
    private var inputButton: RoundTextView? = null
    private var bottomView: View? = null
    private var inputEt: EditText? = null

    override fun getLayoutId(): Int {
        return R.layout.comyuai_include_cydevex_input
    }

    override fun onAfterInit() {
        super.onAfterInit()

        getContentView()?.run {
            contentLayout = findViewById<View?>(IdRes.contentLayout)
            bottomLayout = findViewById<View?>(IdRes.bottomLayout)
            bottomView = findViewById<View?>(IdRes.bottomView)
            inputEt = findViewById<EditText?>(IdRes.inputContentEt)
            inputButton = findViewById<RoundTextView?>(IdRes.inputButton)
        }

        // Returning true consumes every touch event, so any touch on the content area, not only a
        // tap, hides the keyboard and closes the dialog.
        contentLayout?.setOnTouchListener(object : View.OnTouchListener {
            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                v.performClick()
                hideAndDismiss()
                return true
            }
        })

        // The empty handler makes the bottom panel consume its own taps, so they are not passed on
        // to the views beneath it.
        bottomLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                //do nothing
            }
        })

        // A stored height of 0 leaves the layout unchanged, because updateBottomHeight ignores
        // values that are not positive.
        keyboardHeight = MmkvStore.getInt("soft_key_board_height")
        updateBottomHeight(keyboardHeight)
        keyboardPopup = KeyboardVisibilityDetector(activity).attach(activity)
            .setOnClosedListener {
                hideAndDismiss()
            }.setOnOpenedListener { height ->
                if (height != keyboardHeight) {
                    updateBottomHeight(height)
                }
                MmkvStore.putInt("soft_key_board_height", keyboardHeight)
            }

        setOnShowListener { onShowEvent(it) }
        inputEt?.afterTextChanged { getDetailsActivity()?.refreshInputButton(inputButton) }
        setOnDismissListener { onDismissEvent(it) }

        inputButton?.setOnClickListener {
            val content = inputEt?.text.toString()
            if(content.isNotEmptyOrNull()){
                (activity as? InputSendListener)?.onSendClick(content)
            }
        }

    }

    fun getActivity(): Activity {
        return activity
    }

    private fun onShowEvent(dialog: DialogInterface) {
        // The isShowing check skips the keyboard and button work if the dialog is dismissed within
        // the 100 ms delay.
        postDelayed(100) {
            if (isShowing) {
                bottomView.show()
                inputEt?.let { KeyboardUtils.showSoftInput(it) }
                getDetailsActivity()?.refreshInputButton(inputButton)
            }
        }
    }

    private fun onDismissEvent(dialog: DialogInterface) {
        KeyboardUtils.hideSoftInput(activity)
    }

    private fun updateBottomHeight(height: Int) {
        if (height > 0) {
            val layoutParams = bottomView?.layoutParams as? LinearLayout.LayoutParams
            layoutParams?.height = height
            bottomView?.layoutParams = layoutParams
            keyboardHeight = height
        }
    }

    private fun hideAndDismiss() {
        inputEt?.let { KeyboardUtils.hideSoftInput(it) }
        dismiss()
    }

    private fun getDetailsActivity(): CydevexDetailsActivity? {
        return activity as? CydevexDetailsActivity
    }

    fun hideKeyboardPopup() {
        keyboardPopup?.clear()
    }

    fun submitInput(){
        inputEt?.setText("")
        getDetailsActivity()?.refreshInputButton(inputButton)
        hideAndDismiss()
    }

}
