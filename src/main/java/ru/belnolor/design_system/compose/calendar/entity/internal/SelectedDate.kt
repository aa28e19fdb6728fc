/*
 * A selection is either None or a Period with start and end dates; being sealed keeps when-checks
 * exhaustive.
 */
package ru.belnolor.design_system.compose.calendar.entity.internal

import androidx.compose.runtime.Immutable
import java.time.LocalDate

@Immutable
internal sealed interface SelectedDate {

  data object None : SelectedDate

  data class Period(val start: LocalDate, val end: LocalDate) : SelectedDate
}
