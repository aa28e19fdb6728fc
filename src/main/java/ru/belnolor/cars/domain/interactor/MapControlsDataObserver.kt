package ru.belnolor.cars.domain.interactor

import kotlinx.coroutines.flow.Flow
import ru.belnolor.cars.domain.entity.MapControlsData

/**
 * Controls data stream and latest value.
 */
interface MapControlsDataObserver {

    fun observeControlsData(): Flow<MapControlsData>

    fun get(): MapControlsData
}
