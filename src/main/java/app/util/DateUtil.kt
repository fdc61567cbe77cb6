/*
 * Formats dates, converts date text between patterns, splits dash-separated dates and draws random
 * birthdays.
 */
package app.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.random.Random

object DateUtil {
    @JvmStatic fun formatTime(date: Date): String = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date)
    @JvmStatic fun formatDate(date: Date): String = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date)

    @JvmStatic fun randomBirthday(fromYear: Int, toYear: Int, format: java.text.DateFormat): String {
        val c = Calendar.getInstance()
        // The year comes from fromYear to toYear inclusive, and the month from 0 to 11. The day is
        // first set to 1 so a lenient calendar cannot roll a day such as 31 into the next month
        // before the month's length is read. A toYear below fromYear makes nextInt throw.
        c.set(Random.nextInt(fromYear, toYear + 1), Random.nextInt(0, 12), 1)
        // The day runs from 1 to that month's length, e.g. 1 to 28 for February in a non-leap
        // year.
        c.set(Calendar.DAY_OF_MONTH, Random.nextInt(1, c.getActualMaximum(Calendar.DAY_OF_MONTH) + 1))
        return format.format(c.time)
    }

    /**
     * Parses with from and formats with to. Any failure, including null input, returns the input
     * unchanged, or "" for null.
     */
    @JvmStatic fun convertDate(date: String?, from: String, to: String): String =
        runCatching { SimpleDateFormat(to, Locale.getDefault()).format(SimpleDateFormat(from, Locale.getDefault()).parse(date!!)!!) }
            .getOrDefault(date ?: "")

    @JvmStatic fun splitDate(date: String?): Triple<String, String, String>? {
        val parts = date?.split("-") ?: return null
        // Only exactly three parts count; "a-b" or "a-b-c-d" give null.
        return if (parts.size == 3) Triple(parts[0], parts[1], parts[2]) else null
    }
}
