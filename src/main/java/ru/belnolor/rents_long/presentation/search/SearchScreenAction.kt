/*
 * Lists the actions the search screen can request: open a car or a calendar, close, or go back.
 * The first two carry the same fields as the matching SearchCommands types.
 */
package ru.belnolor.rents_long.presentation.search

import ru.belnolor.rents_long_api.domain.entity.DateTimePeriod
import ru.belnolor.rents_long_api.domain.entity.filter.CalendarInfo

sealed interface SearchScreenAction {
    data class OpenCar(
        val id: Int,
        val regionCode: String,
        val dateTimePeriod: DateTimePeriod?,
    ) : SearchScreenAction

    data class OpenCalendar(
        val calendarInfo: CalendarInfo,
        val dateTimePeriod: DateTimePeriod?,
    ) : SearchScreenAction

    data object Close : SearchScreenAction

    data object Back : SearchScreenAction
}
