package app.refresh

import com.jaltavel.baselibrary.bean.NextUserList

/** The profile page (FindPresenter): the next user to show after this one. */
interface FindView : BaseView {
    fun getNextUserListSuccess(nextUserList: NextUserList) {}
}
