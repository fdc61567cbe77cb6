/*
 * Wraps Dialog with no title bar, a transparent window background and an optional layout, and adds
 * id-based view lookups and a bottom-anchored show.
 */
package zyxd.ycm.live.ui.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window

open class CommonDialog @JvmOverloads constructor(context: Context, layoutId: Int = 0) : Dialog(context) {
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // With layoutId 0 no content is set, so the lookups below find nothing until content is
        // set some other way.
        if (layoutId != 0) setContentView(layoutId)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun getView(id: Int): View? = findViewById(id)

    fun setOnClick(id: Int, listener: View.OnClickListener?) {
        // An id that is not in the content is silently ignored.
        findViewById<View>(id)?.setOnClickListener(listener)
    }

    fun getItemView(id: Int): View? = findViewById(id)

    fun fromBottom() {
        // Gravity and full-width layout are applied to the window before show.
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        show()
    }
}
