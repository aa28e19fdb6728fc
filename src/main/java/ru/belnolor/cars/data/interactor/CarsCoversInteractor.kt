/*
 * Preloads cover images one at a time and signals on a shared flow after each preload call.
 * Observers get those signals debounced by 100 ms, so a burst of preloads yields one signal after
 * the last.
 */
package ru.belnolor.cars.data.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import ru.belnolor.cars.domain.interactor.CarsCoversLoader
import ru.belnolor.cars.domain.interactor.CarsCoversObserver
import ru.belnolor.belnolor_core.domain.interactor.ImagePreLoader

internal class CarsCoversInteractor(
    private val loadPublisher: MutableSharedFlow<Unit>,
    private val imagePreLoader: ImagePreLoader,
) : CarsCoversLoader, CarsCoversObserver {

    override fun observeCovers(): Flow<Unit> {
        return loadPublisher.debounce(timeoutMillis = COVERS_DEBOUNCE_MILLIS)
    }

    /**
     * An empty set triggers no preload and no signal.
     */
    override suspend fun loadCovers(covers: Set<String>) {
        covers.forEach {
            imagePreLoader.preload(it)
            loadPublisher.tryEmit(Unit)
        }
    }

    private companion object {
        const val COVERS_DEBOUNCE_MILLIS = 100L
    }
}
