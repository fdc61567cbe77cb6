package zyxd.ycm.live.ui.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window

class CommonDialog(context: Context, layoutId: Int) : Dialog(context) {
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(layoutId)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun getView(id: Int): View? = findViewById(id)

    fun setOnClick(id: Int, listener: View.OnClickListener?) {
        findViewById<View>(id)?.setOnClickListener(listener)
    }
}
