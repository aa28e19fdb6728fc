/*
 * Sealed set of commands built from plain data classes and objects, so a when over it is
 * exhaustive and adding a command breaks each such when until it handles the new case.
 */
package ru.belnolor.rents_long.presentation.main

import ru.belnolor.rents_long.domain.entity.CarFilter
import ru.belnolor.rents_long_api.domain.entity.filter.CalendarInfo

sealed interface RentsLongMainCommands {

    data class OpenCalendar(
        val regionCode: String,
        val carFilter: CarFilter,
        val calendarInfo: CalendarInfo,
    ) : RentsLongMainCommands

    data class OpenCar(val id: Int, val regionCode: String) : RentsLongMainCommands

    data object OpenChat : RentsLongMainCommands

    data object OpenMyBookings : RentsLongMainCommands

    data object Close : RentsLongMainCommands

    data class ShowAllCars(val regionCode: String, val carFilter: CarFilter) : RentsLongMainCommands
}
