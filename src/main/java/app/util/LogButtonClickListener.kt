/*
 * Each click opens a new LogDialog through the activity's support fragment manager; showLogButton
 * attaches this listener to its button.
 */
package app.util

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.jaltavel.baselibrary.dialog.LogDialog

internal class LogButtonClickListener(private val activity: AppCompatActivity) :
    View.OnClickListener {
    override fun onClick(v: View) {
        val dialog = LogDialog()
        dialog.showDialog(activity.supportFragmentManager)

    }
}
