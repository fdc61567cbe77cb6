package app.util

/**
 * Debug log line: log(msg) under the default tag, log(tag, msg) under the given one.
 */
fun log(vararg args: Any?) {
    if (args.size > 1) LogUtil.logTag(*args) else LogUtil.log(*args)
}
