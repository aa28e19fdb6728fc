package ru.belnolor.rents_long.presentation.car_details

import androidx.compose.runtime.Immutable
import ru.belnolor.design_system.compose.common.UiAction

/**
 * What the car details screen hands its view model: back, all options, the main button (dates or
 * tariffs), a photo tap, a retry after a failed load and a city picked in the city sheet.
 */
@Immutable
sealed interface CarDetailsScreenUiAction : UiAction {

    data object Back : CarDetailsScreenUiAction

    data object ShowAllOptions : CarDetailsScreenUiAction

    data object ChoseDatesOrTariffs : CarDetailsScreenUiAction

    data class OpenImage(val imageUrl: String) : CarDetailsScreenUiAction

    data object RefreshScreenData : CarDetailsScreenUiAction

    data class SelectCity(val regionCode: String) : CarDetailsScreenUiAction
}
