/*
 * Tracks whether the map is ready in a state flow that starts at false. Observers collect changes
 * to the flag, and get returns its latest value.
 */
package ru.belnolor.cars.data.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import ru.belnolor.cars.domain.interactor.MapReadyStateObserver
import ru.belnolor.cars.domain.interactor.MapReadyStatePublisher

public class MapReadyStateHolder : MapReadyStateObserver, MapReadyStatePublisher {

    private val readyState: MutableStateFlow<Boolean> = MutableStateFlow(false)

    override fun observeMapReady(): Flow<Boolean> {
        return readyState
    }

    override fun publishMapReady(isReady: Boolean) {
        readyState.value = isReady
    }

    override fun get(): Boolean {
        return readyState.value
    }
}
