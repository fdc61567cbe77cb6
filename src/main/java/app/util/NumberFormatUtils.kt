/*
 * Shortens counts: 25000 becomes "2.5w", 250000000 becomes "2.5亿", and anything below 10000 stays
 * as plain digits.
 */
package app.util

object NumberFormatUtils {
    @JvmStatic
    fun format(value: Long): String = when {
        value >= 100_000_000 -> String.format("%.1f亿", value / 100_000_000.0)
        value >= 10_000 -> String.format("%.1fw", value / 10_000.0)
        else -> value.toString()
    }
}
