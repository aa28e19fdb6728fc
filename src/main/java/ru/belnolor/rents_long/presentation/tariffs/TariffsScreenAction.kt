/*
 * Mirrors TariffsCommands case for case with identical fields: going back, opening a calendar for
 * a period, and selecting an address. TariffsUiHandler emits TariffsCommands, not this type.
 */
package ru.belnolor.rents_long.presentation.tariffs

import ru.belnolor.rents_long_api.domain.entity.DateTimePeriod
import ru.belnolor.rents_long_api.domain.entity.filter.CalendarInfo
import ru.belnolor.rents_long_api.domain.entity.filter.Tariff

sealed interface TariffsScreenAction {

    data object Back : TariffsScreenAction

    data class OpenCalendar(
        val calendarInfo: CalendarInfo,
        val dateTimePeriod: DateTimePeriod,
    ) : TariffsScreenAction

    data class SelectAddress(
        val carId: Int,
        val regionCode: String,
        val tariffId: Tariff.Id,
        val dateTimePeriod: DateTimePeriod,
    ) : TariffsScreenAction
}
