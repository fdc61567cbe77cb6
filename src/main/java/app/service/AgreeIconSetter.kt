/*
 * Implementers supply the two icon setters; showChecked and showUnchecked simply forward to them.
 */
package app.service

import android.widget.ImageView

interface AgreeIconSetter {
    fun setAgreeUncheckedIcon(checkIcon: ImageView)
    fun setAgreeCheckedIcon(checkIcon: ImageView)
    fun showChecked(view: ImageView) = setAgreeCheckedIcon(view)
    fun showUnchecked(view: ImageView) = setAgreeUncheckedIcon(view)
}
