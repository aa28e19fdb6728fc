/*
 * Screen actions with the same cases as the commands, but this interface is not sealed, so a when
 * over it needs an else branch.
 */
package ru.belnolor.rents_long.presentation.main

import androidx.compose.runtime.Immutable
import ru.belnolor.rents_long.domain.entity.CarFilter
import ru.belnolor.rents_long_api.domain.entity.filter.CalendarInfo

@Immutable
interface RentsLongMainScreenAction {

    data class OpenCalendar(
        val calendarInfo: CalendarInfo,
        val payload: Payload
    ) : RentsLongMainScreenAction {
        /**
         * Region code and filter sit apart from calendarInfo here, whereas the command's
         * OpenCalendar holds all three as flat fields.
         */
        data class Payload(val regionCode: String, val carFilter: CarFilter)
    }

    data class OpenCar(val id: Int, val regionCode: String) : RentsLongMainScreenAction

    data class ShowAllCars(val regionCode: String, val carFilter: CarFilter) :
        RentsLongMainScreenAction

    data object OpenChat : RentsLongMainScreenAction
    data object OpenMyBookings : RentsLongMainScreenAction
    data object Close : RentsLongMainScreenAction
}
