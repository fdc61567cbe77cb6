package chat.ui

import app.util.LogUtil

/** Logs the numbered steps of a multi-step flow (e.g. reporting a sent gift) under one tag. */
object StepLogger {
    @JvmStatic
    fun log(step: String) = LogUtil.logTag("StepLogger", step)
}
