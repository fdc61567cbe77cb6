package app.util

/** Safe number parsing and click throttling over CommonUtil. */
object CommonUtils {
    @JvmStatic fun toLongSafe(value: Any?): Long = when (value) {
        is Number -> value.toLong()
        else -> CommonUtil.parseLong(value?.toString())
    }

    @JvmStatic fun toIntSafe(value: String?): Int = CommonUtil.parseInt(value)

    /** True when at least [ms] passed since the last allowed click. */
    @JvmStatic fun isClickValid(ms: Long): Boolean = CommonUtil.isClickValid(ms)

    @JvmStatic fun checkClickInterval(ms: Long): Boolean = isClickValid(ms)
}
