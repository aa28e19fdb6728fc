/*
 * Sealed set of main-screen user events; most are parameterless objects, and only region, car and
 * segment selection carry a value.
 */
package ru.belnolor.rents_long.presentation.main

import androidx.compose.runtime.Immutable
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.rents_long_api.domain.entity.filter.CarSegment

@Immutable
sealed interface RentsLongMainScreenUiAction : UiAction {

    data object Promo : RentsLongMainScreenUiAction

    data object ReloadCars : RentsLongMainScreenUiAction

    data class RegionSelected(val code: String) : RentsLongMainScreenUiAction

    data object OpenCalendar : RentsLongMainScreenUiAction

    data object OpenMyBooking : RentsLongMainScreenUiAction

    /**
     * Holds only the car id; the region code that the command and action OpenCar also carry is
     * absent here.
     */
    data class OpenCar(val id: Int) : RentsLongMainScreenUiAction

    data object OpenChat : RentsLongMainScreenUiAction

    data object Close : RentsLongMainScreenUiAction

    data object ShowAllCars : RentsLongMainScreenUiAction

    data object RefreshScreenData : RentsLongMainScreenUiAction

    /**
     * Nested sealed choice: All means no single segment, while Filter names one segment by its id.
     */
    sealed interface CarFilterSelected : RentsLongMainScreenUiAction {
        data object All : CarFilterSelected
        data class Filter(val carSegmentId: CarSegment.Id) : CarFilterSelected
    }
}
