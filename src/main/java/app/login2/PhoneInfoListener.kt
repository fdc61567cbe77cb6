package app.login2

/** Gets the one-key login SDK's answer about this phone's number. */
fun interface PhoneInfoListener {
    fun getPhoneInfoStatus(code: Int, result: String?)
}
