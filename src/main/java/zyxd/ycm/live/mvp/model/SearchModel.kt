/*
 * Forwards a HomeSearch request to the service's searchUserList call and returns its Observable
 * with SchedulerUtils.ioToMain() composed on, leaving subscribing and disposing to the caller.
 */
package zyxd.ycm.live.mvp.model

import com.jaltavel.baselibrary.base.BaseModel
import com.jaltavel.baselibrary.bean.HomeSearch
import com.jaltavel.baselibrary.bean.HomeSearchList
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils
import io.reactivex.Observable
import zyxd.ycm.live.http.RetrofitHelper

class SearchModel : BaseModel() {

    fun searchUserList2(homeSearch: HomeSearch): Observable<HttpResult<HomeSearchList>> {
        return RetrofitHelper.service().searchUserList(homeSearch).compose(SchedulerUtils.ioToMain())
    }

}
