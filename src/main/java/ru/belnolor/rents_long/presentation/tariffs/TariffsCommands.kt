/*
 * Navigation commands emitted on the TariffsUiHandler events flow, one for each way of leaving the
 * tariffs screen.
 */
package ru.belnolor.rents_long.presentation.tariffs

import ru.belnolor.rents_long_api.domain.entity.DateTimePeriod
import ru.belnolor.rents_long_api.domain.entity.filter.CalendarInfo
import ru.belnolor.rents_long_api.domain.entity.filter.Tariff

sealed interface TariffsCommands {

    data object Back : TariffsCommands

    data class OpenCalendar(
        val calendarInfo: CalendarInfo,
        val dateTimePeriod: DateTimePeriod,
    ) : TariffsCommands

    /**
     * dateTimePeriod is non-null here, unlike the nullable period that showTariffs accepts, so an
     * address can only be requested once a period is known.
     */
    data class SelectAddress(
        val carId: Int,
        val regionCode: String,
        val tariffId: Tariff.Id,
        val dateTimePeriod: DateTimePeriod,
    ) : TariffsCommands
}
