package ru.belnolor.rents_long.ui.calendar

import androidx.compose.runtime.Immutable
import ru.belnolor.rents_long_api.domain.entity.DateTimePeriod

/**
 * What the long-rent calendar reports to the navigation: closed, or a period chosen.
 */
@Immutable
sealed interface CalendarAction {

    data object Closed : CalendarAction

    data class SelectedPeriod(val dateTimePeriod: DateTimePeriod) : CalendarAction
}
