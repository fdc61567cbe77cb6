package app.option

inline fun Boolean.ifTrue(block: () -> Unit): Boolean {
    if (this) block()
    return this
}

fun String?.isNotEmptyOrNull(): Boolean = isNotEmptyOrNull(this)
