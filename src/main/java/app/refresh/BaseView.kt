package app.refresh

/** What a presenter reports to any screen; every outcome has an empty default. */
interface BaseView {
    fun showLoading() {}
    fun hideLoading() {}
    fun showError(code: Int, msgCode: Int, msg: String) {}
    fun showError2(code: Int, msg: String) {}
    fun sureExitRoom() {}
    fun followOther(userId: Long) {}
}
