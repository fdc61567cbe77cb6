package app.callback

/** The outcome of a verification request (code, server message). */
interface ApproveCallback {
    fun onSuccess(code: Int, msg: String?)
    fun onFail(code: Int, msg: String?)
}
