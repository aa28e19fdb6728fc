/*
 * Requests highlights for the visible cars from the API, using the map camera's position and
 * visible area, and keeps the latest result both in an in-memory cache and on a shared flow.
 * updateHighlights is the only writer: it builds the request, maps the response, may publish a
 * toast, then stores and emits the highlights. getHighlight and getAll only read the cache.
 */
package ru.belnolor.cars.data.interactor.car_highlights

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.withContext
import ru.belnolor.cars.data.api.CarsApiOld
import ru.belnolor.cars.data.mapper.highlights.CarsHighlightDtoMapper
import ru.belnolor.cars.domain.entity.Car
import ru.belnolor.cars.domain.entity.CarHighlight
import ru.belnolor.cars.domain.entity.CarId
import ru.belnolor.cars.domain.entity.MainMapToastActionState
import ru.belnolor.cars.domain.interactor.CarHighlightInteractor
import ru.belnolor.cars.domain.interactor.CarsMapCameraObserver
import ru.belnolor.cars.domain.interactor.toast.MainMapToastActionStatePublisher
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.feature_toggle.isEnabled
import ru.belnolor.util.data.MapArea
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.InMemoryCache

internal class CarsHighlightInteractorImpl(
    private val carsApi: CarsApiOld,
    private val dispatchersProvider: DispatchersProvider,
    private val carsHighlightDtoMapper: CarsHighlightDtoMapper,
    private val carsMapCameraObserver: CarsMapCameraObserver,
    private val publisher: MutableSharedFlow<Map<CarId, CarHighlight>>,
    private val toastActionStatePublisher: MainMapToastActionStatePublisher,
) : CarHighlightInteractor {

    private val cache = InMemoryCache<Map<CarId, CarHighlight>>()
    private var stale: Boolean = true

    override fun observeHighlights(): Flow<Map<CarId, CarHighlight>> = publisher

    override suspend fun updateHighlights(
        visibleCars: Map<CarId, Car>,
    ): Map<CarId, CarHighlight> = withContext(dispatchersProvider.default) {
        val visibleArea = carsMapCameraObserver.get()?.visibleArea?.let { area ->
            MapArea(
                northEast = area.northEast,
                southWest = area.southWest,
            )
        }
        val request = carsHighlightDtoMapper.toRequest(
            center = carsMapCameraObserver.get()?.position,
            area = visibleArea,
            cars = visibleCars,
            isFirstRequest = stale,
        )
        val response = carsApi.highlightCars(request)
        val (highlights, toast) = carsHighlightDtoMapper.toHighlightInfo(visibleCars, response)
        // The toast is published only when the CarsDemand feature is on; otherwise it is dropped.
        if (toast != null && Feature.CarsDemand.isEnabled()) {
            toastActionStatePublisher.publish(
                MainMapToastActionState.SetToast(
                    toastType = MainMapToastActionState.ToastType.CarHighlights,
                    toastNotificationUiBlock = toast,
                ),
            )
        }
        // Reached only when the API call and mapping succeed, so a failure leaves stale and the
        // cache unchanged.
        stale = false
        cache.set(highlights)
        // tryEmit does not suspend and its result is ignored; if the flow cannot take the value,
        // the cache and return value still hold it.
        publisher.tryEmit(highlights)
        highlights
    }

    /**
     * Null when nothing is cached, the cached map is empty, or the id has no highlight.
     */
    override fun getHighlight(carId: String): CarHighlight? = cache.get()
        ?.takeIf { it.isNotEmpty() }
        ?.get(CarId.of(carId))

    override fun clearHighlights() {
        // Only makes the next request a first one; the cache keeps the old highlights.
        stale = true
    }

    override fun getAll(): Map<CarId, CarHighlight>? = cache.get()
}
