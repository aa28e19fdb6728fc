/*
 * Lists three day positions: InDate, MonthDate and OutDate.
 */
package ru.belnolor.design_system.compose.calendar.entity.internal

internal enum class DayPosition {
  InDate,
  MonthDate,
  OutDate,
}
