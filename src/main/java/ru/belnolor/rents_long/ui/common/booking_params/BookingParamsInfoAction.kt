/*
 * Defines the two click actions the booking parameters rows emit: choosing a city and choosing
 * dates.
 */
package ru.belnolor.rents_long.ui.common.booking_params

import androidx.compose.runtime.Immutable
import ru.belnolor.design_system.compose.common.UiAction

@Immutable
sealed interface BookingParamsInfoAction : UiAction {
    data object ChoseCity : BookingParamsInfoAction
    data object ChoseDates : BookingParamsInfoAction
}
