/*
 * Formats second counts and epoch-millisecond timestamps into strings, and compares timestamps
 * with the current clock. The methods keep no state. formatMinutesSeconds depends on
 * normalizeMillis to decide the unit of its input, and isToday depends on getTodayStartMillis for
 * local midnight.
 */
package app.util

import android.text.TextUtils
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * 时间工具类
 */
object TimeUtils {
    /**
     * Gives Java callers a static getInstance() that returns the object itself.
     */
    @JvmStatic val instance: TimeUtils get() = this

    
    fun formatDuration(duration: Long): String {
        if (duration < 0) return ""
        
        // duration is in seconds: 3725 gives 1, 2 and 5, formatted "01:02:05", while 125 gives
        // "02:05".
        val hours = duration / 3600
        val minutes = (duration % 3600) / 60
        val seconds = duration % 60
        
        return if (hours > 0) {
            // 超过1小时，显示时:分:秒
            String.format("%02d:%02d:%02d", hours, minutes, seconds)
        } else {
            // 小于1小时，显示分:秒
            String.format("%02d:%02d", minutes, seconds)
        }
    }
    
    fun daysUntil(timestamp: Long): String {
        val diffMillis = timestamp - System.currentTimeMillis()
        // toDays truncates toward zero and the result is shown without sign. So 36 hours ahead and
        // 36 hours ago both give "1", and any gap under a day gives "0".
        val days = TimeUnit.MILLISECONDS.toDays(diffMillis)
        return when {
            days > 0 -> days.toString()
            days == 0L -> "0"
            else -> (-days).toString()
        }
    }
    
    @JvmStatic
    fun formatTime(time: Long): String {
        val date = Date(time)
        val format = com.blankj.utilcode.util.TimeUtils.getSafeDateFormat("HH:mm:ss")
        return com.blankj.utilcode.util.TimeUtils.date2String(date, format)
    }

    /**
     * 判断给定时间戳是否超过指定天数
     *
     * @param timestamp 需要判断的时间戳（毫秒）
     * @param days      要判断的天数
     */
    @JvmStatic
    fun isDaysPassed(timestamp: Long, days: Int = 1): Boolean {
        val currentTime = System.currentTimeMillis()
        // Counts only once the clock is strictly past timestamp plus the given number of days;
        // with days 1 the bound is timestamp + 86,400,000 ms.
        val daysInMillis = days * 24 * 60 * 60 * 1000L // 转换为毫秒
        return currentTime > timestamp + daysInMillis
    }


    /**
     * 格式化毫秒时间
     * @return 返回 mm:ss 格式的时间字符串
     */
    fun formatMinutesSeconds(timeMillis: Long): String {
        // After normalizing, the value is read as seconds and minutes are not wrapped at 60: 95
        // gives "01:35" and 3700 gives "61:40".
        val normalizeMs = normalizeMillis(timeMillis)
        val minute = normalizeMs / 60
        var minuteStr = minute.toString()
        var second = normalizeMs % 60
        var secondStr = second.toString()

        minuteStr = if (minuteStr.length == 1) "0$minuteStr" else minuteStr
        secondStr = if (secondStr.length == 1) "0$secondStr" else secondStr
        return "$minuteStr:$secondStr"
    }


    /**
     * 将13位的时间戳转成10位
     *
     * @param: ms
     * @return: Long
     */
    fun normalizeMillis(ms: Long): Long {
        val millis = Calendar.getInstance().timeInMillis
        // Divides by 1000 only when ms has as many digits as the current epoch milliseconds.
        // Shorter values are taken as seconds already and returned unchanged.
        return if (!TextUtils.isEmpty(millis.toString()) && millis.toString().length == ms.toString().length) {
            ms / 1000
        } else ms
    }

    /**
     * 获取今天零点的时间戳（毫秒）
     *
     * @return 今天零点的毫秒时间戳
     */
    private fun getTodayStartMillis(): Long {
        // Midnight is taken in the Calendar's default time zone.
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }


    /**
     * 判断给定的时间戳是否为今天的时间戳范围内。
     *
     * @param timestamp 待判断的时间戳
     * @return 如果给定时间戳在今天的时间戳范围内，则返回 true，否则返回 false。
     */
    fun isToday(timestamp: Long): Boolean {
        val startOfDay = getTodayStartMillis()
        val millisecondsOfDay = 24 * 60 * 60 * 1000
        // Uses a half-open range: local midnight is included and midnight plus 86,400,000 ms is
        // excluded.
        return timestamp >= startOfDay && timestamp < startOfDay + millisecondsOfDay
    }


    /**
     * 判断第一次登陆时间到现在是否超过两天。
     *
     * @return 如果第一次登陆超过两天，则返回 true，否则返回 false。
     */
    fun isLoginOverTwoDays(): Boolean {
        val firstLoginTime = MmkvStore.getLong("key_first_login_time")
        val millisecondsFor2Day = 2 * 24 * 60 * 60 * 1000
        return System.currentTimeMillis() > firstLoginTime + millisecondsFor2Day
    }
}
