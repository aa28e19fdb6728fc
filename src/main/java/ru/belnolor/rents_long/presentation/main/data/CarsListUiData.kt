package ru.belnolor.rents_long.presentation.main.data

import androidx.compose.runtime.Immutable
import ru.belnolor.rents_long.ui.car.CarItemUiData

/**
 * The cars of the main sheet: the list once loaded, a loader while loading, an error block when
 * the cars could not be loaded.
 */
@Immutable
sealed interface CarsListUiData {

    data class Data(val cars: List<CarItemUiData>) : CarsListUiData

    data object Loading : CarsListUiData

    data object Error : CarsListUiData
}
