/*
 * Text-change callback that shows the target view only while the incoming text is non-null and
 * non-empty.
 */
package zyxd.fish.chat.ui

import android.view.View
import app.option.ViewUtils

internal class InputTextVisibility(
    private val target: View
) : (CharSequence?) -> Unit {
    override fun invoke(from: CharSequence?) {
        ViewUtils.setVisible(target, !from.isNullOrEmpty())
    }
}
