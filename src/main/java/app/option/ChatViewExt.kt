package app.option

import android.view.View

fun View?.visibleIf(visible: Boolean) = ViewUtils.setVisible(this, visible)
