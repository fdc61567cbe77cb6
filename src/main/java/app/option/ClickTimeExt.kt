package app.option

import android.view.View

var View.lastClickTime: Long
    get() = ViewUtils.getLastClickTime(this)
    set(value) = ViewUtils.setLastClickTime(this, value)
