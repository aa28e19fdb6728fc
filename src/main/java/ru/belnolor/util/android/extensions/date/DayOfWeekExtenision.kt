package ru.belnolor.util.android.extensions.date

import java.time.DayOfWeek

/**
 * Return number of days until other day of week.
 * Compute a result that is greater than or equal to `0` and is less than `7`.
 *
 * Example: `DayOfWeek.WEDNESDAY.daysUntil(DayOfWeek.FRIDAY) -> 2`
 */
fun DayOfWeek.daysUntil(other: DayOfWeek): Int {
    // Adding 7 before the modulo keeps the result in 0..6, e.g. FRIDAY to WEDNESDAY gives (2 - 4 +
    // 7) % 7 = 5.
    return (other.ordinal - this.ordinal + 7) % 7
}
