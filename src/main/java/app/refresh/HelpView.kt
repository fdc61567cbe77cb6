package app.refresh

/** The report/feedback screen (ReportPresenter): the reasons to pick from and the sent report. */
interface HelpView : BaseView {
    fun loadReportList(list: List<String>) {}
    fun reportSuccess() {}
}
