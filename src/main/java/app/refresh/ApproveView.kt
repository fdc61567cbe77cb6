package app.refresh

/** Verification screens: the submit result of ApprovePresenter. */
interface ApproveView : BaseView {
    fun approveSuccess(data: Any) {}
}
