/*
 * One shared instance serves every call, and each call builds a new DatePickerView and lays it
 * full size over the activity's content. The picker's callback removes the picker before the date
 * reaches the caller.
 */
package app.bootstrap

import android.app.Activity
import android.view.ViewGroup
import android.widget.TextView
import app.util.CommonUtil
import com.jaltavel.baselibrary.callback.CallbackString
import zyxd.ycm.live.ui.view.DatePickerView

/** Shows the birthday picker over an activity; a confirmed date goes into the text view and to the callback. */
class DatePickerManager private constructor() {
    fun showDatePicker(activity: Activity, target: TextView?, callback: CallbackString?) {
        val picker = DatePickerView(activity, target)
        picker.setDateCallback { ints, p ->
            val date = if (p == 4) picker.formatDate(ints) else ""
            if (date.isNotEmpty()) target?.text = date
            CommonUtil.removeView(activity, picker, null)
            callback?.onBack(date)
        }
        activity.addContentView(picker, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    companion object {
        private val instance = DatePickerManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
