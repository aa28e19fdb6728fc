/*
 * Holds a date range that Kotlin's in operator can test.
 */
package ru.belnolor.design_system.compose.calendar.entity

import androidx.compose.runtime.Immutable
import java.time.LocalDate

@Immutable
data class DatePeriod(val start: LocalDate, val end: LocalDate) {
  /**
   * Both ends count as inside; a period whose start is after its end contains nothing.
   */
  operator fun contains(date: LocalDate): Boolean {
    return date <= end && date >= start
  }
}
