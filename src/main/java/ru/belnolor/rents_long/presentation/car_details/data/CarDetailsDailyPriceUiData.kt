package ru.belnolor.rents_long.presentation.car_details.data

import androidx.compose.runtime.Immutable

/**
 * The daily price under the car's name: the price once the car's data is loaded, a loader while
 * it loads, a stub after a failed load.
 */
@Immutable
sealed interface CarDetailsDailyPriceUiData {

    data class Content(val price: String) : CarDetailsDailyPriceUiData

    data object Loading : CarDetailsDailyPriceUiData

    data object Stub : CarDetailsDailyPriceUiData
}
