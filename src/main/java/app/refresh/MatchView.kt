/*
 * Results of quick matching and of managing the user's video covers; each method does nothing by
 * default, so a screen overrides just the ones it needs.
 */
package app.refresh

import com.jaltavel.baselibrary.bean.MyVideoCoverList
import com.jaltavel.baselibrary.bean.RefreshHello
import com.jaltavel.baselibrary.bean.StartMatch

interface MatchView : BaseView {
    fun getstartQuickMatchSuccess(userInfo: StartMatch) {}
    fun getcancelQuickMatchSuccess(userInfo: RefreshHello) {}
    fun getdelVideoCoverSuccess(userInfo: RefreshHello) {}
    fun getuseVideoCoverSuccess(userInfo: RefreshHello) {}
    fun getuploadVideoCoverSuccess(userInfo: RefreshHello) {}
    fun getmyVideoCoverListSuccess(userInfo: MyVideoCoverList) {}
}
