/*
 * Helpers for booleans, nullable strings, float formatting and text-view selection, plus a sealed
 * two-case result type.
 */
package app.option

import android.widget.TextView

inline fun Boolean.ifTrue(block: () -> Unit): Boolean {
    if (this) block()
    return this
}

fun String?.isNotEmptyOrNull(): Boolean = isNotEmptyOrNull(this)

sealed class BooleanExt<out T>

object Otherwise : BooleanExt<Nothing>()

class WithData<T>(val data: T) : BooleanExt<T>()

/**
 * Formats in the default locale, so 2.5f.format(2) gives 2.50 or 2,50.
 */
fun Float.format(digits: Int): String = String.format("%.${digits}f", this)

fun TextView?.initTextView() {
    this?.isSelected = true
}
