/*
 * Wraps an injected state flow of map controls data, so every holder of that flow sees the same
 * value. publishControlsData replaces the value, clear resets it to the empty instance, and get
 * reads it synchronously.
 */
package ru.belnolor.cars.data.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import ru.belnolor.cars.domain.entity.MapControlsData
import ru.belnolor.cars.domain.interactor.MapControlsDataObserver
import ru.belnolor.cars.domain.interactor.MapControlsDataPublisher

public class MapControlsDataInteractor(private val stateFlow: MutableStateFlow<MapControlsData>) :
    MapControlsDataPublisher, MapControlsDataObserver {

    override fun observeControlsData(): Flow<MapControlsData> {
        return stateFlow
    }

    override fun publishControlsData(data: MapControlsData) {
        // A StateFlow skips values equal to its current one, so publishing equal data again
        // reaches no observer.
        stateFlow.value = data
    }

    override fun clear() {
        stateFlow.value = MapControlsData.empty()
    }

    override fun get(): MapControlsData {
        return stateFlow.value
    }
}
