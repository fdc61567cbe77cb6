/*
 * DialogFragment that reads this process's last 500 logcat lines once, when its view is created,
 * and shows them as small selectable text inside a scroll view.
 */
package com.jaltavel.baselibrary.dialog

import android.os.Bundle
import android.os.Process
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

class LogDialog : DialogFragment() {

    fun showDialog(manager: FragmentManager) {
        // Calling show after the manager has saved its state would throw IllegalStateException, so
        // the call is skipped instead.
        if (!manager.isStateSaved) show(manager, "LogDialog")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val text = TextView(requireContext())
        text.textSize = 10f
        text.setTextIsSelectable(true)
        text.text = readLog()
        return ScrollView(requireContext()).apply { addView(text) }
    }

    private fun readLog(): String = try {
        // The -d flag dumps and exits, -t 500 caps the lines and --pid keeps only this process;
        // the read blocks the main thread until logcat ends.
        val proc = Runtime.getRuntime().exec(arrayOf("logcat", "-d", "-t", "500", "--pid=" + Process.myPid()))
        proc.inputStream.bufferedReader().use { it.readText() }
    } catch (e: Exception) {
        // On any failure, such as logcat being unavailable, the exception text is shown in place
        // of the log.
        e.toString()
    }
}
