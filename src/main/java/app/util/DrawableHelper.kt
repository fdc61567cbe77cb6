package app.util

import android.widget.TextView

object DrawableHelper {
    /** Puts [res] at the right of [view]'s text (0 clears it); [padding] is the gap in px. */
    @JvmStatic fun setRightDrawable(view: TextView?, res: Int, padding: Int) {
        DrawableUtils.setDrawable(view, res, 2)
        view?.compoundDrawablePadding = padding
    }
}
