/*
 * Reacts to external media-preview events: a long press opens a report dialog, with report type 8
 * for videos and the constructor's type otherwise, while deletion does nothing.
 */
package app.util

import android.app.Activity
import android.content.Context
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener

 class ActionHandler(private val type: Int) : OnExternalPreviewEventListener{
    override fun onPreviewDelete(level: Int) {
    }

    override fun onLongPressDownload(context: Context?, localMedia: LocalMedia?): Boolean {
        if(localMedia == null){
            return true
        }
        val reportType = if (localMedia.chooseModel == SelectMimeType.TYPE_VIDEO){8}else{type}
        // Without an Activity context the dialog is skipped, and true is still returned.
        AppDialogUtils.showReportDialog(context as? Activity ?: return true, AppDialogUtils.lastShowTime, reportType)
        return true
    }
}
