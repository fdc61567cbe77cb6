package app.refresh

/** Screens that send an SMS code or bind a phone (RegisterPresenter). */
interface RegisterView : BaseView {
    fun showError(msg: String?) {}
}
