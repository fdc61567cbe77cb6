package app.event

/** Posted with the new remark name after it was saved. */
data class RemarkNameEvent(val name: String)
