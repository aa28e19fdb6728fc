/*
 * Defines the UI state of the booking parameters block. Content holds an optional city and the
 * date selection, while Loading and Stub carry no data.
 */
package ru.belnolor.rents_long.ui.common.booking_params

import androidx.compose.runtime.Immutable
import ru.belnolor.rents_long.ui.common.SelectedDateUiData

@Immutable
sealed interface BookingParamsUiData {
    @Immutable
    data class Content(
        val city: String?,
        val selectedDate: SelectedDateUiData
    ) : BookingParamsUiData

    data object Loading : BookingParamsUiData

    data object Stub : BookingParamsUiData
}
