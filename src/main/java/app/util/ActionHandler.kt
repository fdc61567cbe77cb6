package app.util

import android.app.Activity
import android.content.Context
import app.ad.AdInterceptor
import app.media.LocalMedia

 class ActionHandler(private val type: Int) : AdInterceptor{
    override fun onLevelChanged(level: Int) {
    }

    /**
     * Always returns true, even for null media. Media whose type equals DEF_VALUE is reported with
     * type 8 instead of the constructor's type.
     */
    override fun handle(context: Context?, localMedia: LocalMedia?): Boolean {
        if(localMedia == null){
            return true
        }
        val reportType = if (localMedia.type == AppDialogUtils.DEF_VALUE){8}else{type}
        AppDialogUtils.showReportDialog(context as? Activity, AppDialogUtils.lastShowTime, reportType)
        return true
    }
}
