package app.util

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Builds default-locale formatters and formats either a given time or the current time with them.
 * The today check is left to TimeUtils.
 */
object DateUtils {
    @JvmStatic fun formatter(pattern: String): DateFormat = SimpleDateFormat(pattern, Locale.getDefault())
    /**
     * Returns a formatter, the same as formatter does, not the current time.
     */
    @JvmStatic fun now(pattern: String): DateFormat = formatter(pattern)
    @JvmStatic fun format(format: DateFormat): String = format(System.currentTimeMillis(), format)
    @JvmStatic fun format(millis: Long, format: DateFormat): String = format.format(Date(millis))
    @JvmStatic fun isToday(millis: Long): Boolean = TimeUtils.isToday(millis)
}
