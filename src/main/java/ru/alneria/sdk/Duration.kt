/*
 * Wraps a signed count of milliseconds as an immutable, comparable time span. The companion
 * factories convert days, hours, minutes or seconds into milliseconds, and the in* getters read
 * whole units back, truncating toward zero. Arithmetic operators always return new instances, and
 * toString renders hours:minutes:seconds with an optional milliseconds part.
 */
package ru.alneria.sdk

import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic
import kotlin.math.abs
import kotlin.math.roundToLong

data class Duration(internal val value: Long): Comparable<Duration> {
    companion object {
        @JvmField val ZERO = Duration(0)

        /**
         * TimeUnit.toMillis saturates at Long.MAX_VALUE or Long.MIN_VALUE instead of overflowing,
         * so huge counts clamp.
         */
        @JvmStatic fun ofDays(days: Long): Duration =
            Duration(TimeUnit.DAYS.toMillis(days))

        @JvmStatic fun ofHours(hours: Long): Duration =
            Duration(TimeUnit.HOURS.toMillis(hours))

        @JvmStatic fun ofMilliseconds(milliseconds: Long): Duration =
            Duration(milliseconds)

        @JvmStatic fun ofMinutes(minutes: Long): Duration =
            Duration(TimeUnit.MINUTES.toMillis(minutes))

        @JvmStatic fun ofSeconds(seconds: Long): Duration =
            Duration(TimeUnit.SECONDS.toMillis(seconds))
    }

    val inMilliseconds: Long get() = value
    /**
     * Truncates toward zero: 1999 ms gives 1 second and -1999 ms gives -1.
     */
    val inSeconds: Long get() = TimeUnit.MILLISECONDS.toSeconds(value)
    val inMinutes: Long get() = TimeUnit.MILLISECONDS.toMinutes(value)
    val inHours: Long get() = TimeUnit.MILLISECONDS.toHours(value)
    val inDays: Long get() = TimeUnit.MILLISECONDS.toDays(value)

    override fun compareTo(other: Duration): Int = value.compareTo(other.value)

    operator fun unaryMinus(): Duration = Duration(-value)

    operator fun plus(other: Duration): Duration = Duration(value + other.value)
    operator fun minus(other: Duration): Duration = Duration(value - other.value)

    /**
     * The Double product is rounded half up to a whole millisecond, so 3 ms times 0.5 gives 2. The
     * Int overloads stay in Long arithmetic, and their division truncates.
     */
    operator fun times(scale: Double): Duration = Duration((value * scale).roundToLong())
    operator fun times(scale: Int): Duration = Duration(value * scale)
    operator fun div(scale: Double): Duration = Duration((value / scale).roundToLong())
    operator fun div(scale: Int): Duration = Duration(value / scale)


    /**
     * Formats the absolute value and adds the sign last. For example, 3723004 ms splits into 1 h,
     * 2 min, 3 s and 4 ms and renders as 01:02:03.004, and -61000 ms renders as -00:01:01. Hours
     * are not wrapped at 24.
     */
    override fun toString(): String {
        val absVal = abs(value)
        val hours = TimeUnit.MILLISECONDS.toHours(absVal)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(absVal - TimeUnit.HOURS.toMillis(hours))
        val seconds = TimeUnit.MILLISECONDS.toSeconds(absVal - TimeUnit.HOURS.toMillis(hours)
                                                             - TimeUnit.MINUTES.toMillis(minutes))
        val milliseconds = absVal - TimeUnit.HOURS.toMillis(hours) -
            TimeUnit.MINUTES.toMillis(minutes) -
            TimeUnit.SECONDS.toMillis(seconds)
        var result = String.format("%02d:%02d:%02d", hours, minutes, seconds)
        if (milliseconds != 0L) {
            result += String.format(".%03d", milliseconds)
        }
        if (value < 0) {
            result = StringBuilder(result).insert(0, "-").toString()
        }
        return result
    }
}
