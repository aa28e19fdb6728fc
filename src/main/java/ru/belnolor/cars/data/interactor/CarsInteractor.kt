/*
 * Loads car reference data and the cars for the current map view, publishes the pieces as they
 * arrive, and keeps the latest cars in a state flow keyed by CarId. Each load reads camera,
 * free-cars mode, filters and rent state to build the request, then feeds map controls, the load
 * area, an optional toast and the cars flow. The update scheduler is told after every attempt that
 * is not cancelled.
 */
package ru.belnolor.cars.data.interactor

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import ru.belnolor.cars.data.repo.CarsRepo
import ru.belnolor.cars.domain.entity.Car
import ru.belnolor.cars.domain.entity.CarId
import ru.belnolor.cars.domain.entity.CarsLoadAreaInfo
import ru.belnolor.cars.domain.entity.FreeCarsMode
import ru.belnolor.cars.domain.entity.MainMapToastActionState
import ru.belnolor.cars.domain.interactor.CarsClassesPublisher
import ru.belnolor.cars.domain.interactor.CarsLoadAreaPublisher
import ru.belnolor.cars.domain.interactor.CarsMapCameraObserver
import ru.belnolor.cars.domain.interactor.CarsModelsPublisher
import ru.belnolor.cars.domain.interactor.CarsObserver
import ru.belnolor.cars.domain.interactor.CarsOptionsPublisher
import ru.belnolor.cars.domain.interactor.CarsPublisher
import ru.belnolor.cars.domain.interactor.FreeCarsModeObserver
import ru.belnolor.cars.domain.interactor.MapControlsDataPublisher
import ru.belnolor.cars.domain.interactor.toast.MainMapToastActionStatePublisher
import ru.belnolor.rent.domain.interactor.RentObserver
import ru.belnolor.search.domain.interactor.ActiveFiltersObserver
import ru.belnolor.util.data.MapArea
import ru.belnolor.util.domain.DispatchersProvider

internal class CarsInteractor(
    private val repo: CarsRepo,
    private val modelsPublisher: CarsModelsPublisher,
    private val classesPublisher: CarsClassesPublisher,
    private val optionsPublisher: CarsOptionsPublisher,
    private val dispatchersProvider: DispatchersProvider,
    private val activeFiltersObserver: ActiveFiltersObserver,
    private val mapCameraObserver: CarsMapCameraObserver,
    private val loadAreaPublisher: CarsLoadAreaPublisher,
    private val rentObserver: RentObserver,
    private val freeCarsModeObserver: FreeCarsModeObserver,
    private val updateScheduler: CarsUpdateScheduler,
    private val mapControlsDataPublisher: MapControlsDataPublisher,
    private val toastActionStatePublisher: MainMapToastActionStatePublisher
) : CarsObserver, CarsPublisher {

    /**
     * Starts as an empty map and is created on first use.
     */
    private val carsStateFlow by lazy { createCarsStateFlow() }

    private fun createCarsStateFlow() = MutableStateFlow<Map<CarId, Car>>(emptyMap())

    override fun observeCars(): Flow<Map<CarId, Car>> = carsStateFlow

    /**
     * allowParamsCache reaches only the reference-data calls for styles, classes, models and
     * options, not getCars.
     */
    override suspend fun loadCars(allowParamsCache: Boolean) {
        try {
            val cars = withContext(dispatchersProvider.default) {
                val styles = repo.getStyles(allowParamsCache)
                // Classes come before models because getModels takes them. Classes, models and
                // options are published before cars are requested, so they stay published even if
                // getCars throws.
                val classes = repo.getClasses(allowParamsCache)
                classesPublisher.setClasses(classes)
                val models = repo.getModels(allowParamsCache, classes)
                modelsPublisher.publishModels(models)
                val options = repo.getOptions(allowParamsCache)
                optionsPublisher.publishOptions(options)
                val cameraInfo = mapCameraObserver.get()
                // mapArea is null when there is no camera info or no area in it; then the request
                // has no area and null is published as the load area.
                val mapArea = cameraInfo?.mapArea?.let { MapArea(it.northEast, it.southWest).normalized() }
                val isFreeCarsModeOn = freeCarsModeObserver.get()
                // In free-cars mode, class filters are dropped: with the mode AwaitingOn and two
                // classes selected, filters is still an empty list.
                val selectedClasses = if (isFreeCarsModeOn is FreeCarsMode.On ||
                    isFreeCarsModeOn is FreeCarsMode.AwaitingOn
                ) {
                    emptyList()
                } else {
                    activeFiltersObserver.getSelectedClasses()
                }
                val shouldFetchRentCar = rentObserver.isRentActive()
                val loadingResult = repo.getCars(
                    carsStyles = styles,
                    carsModels = models,
                    carsOptions = options,
                    filters = selectedClasses,
                    area = mapArea,
                    hasRent = shouldFetchRentCar
                )
                mapControlsDataPublisher.publishControlsData(loadingResult.controlsData)
                loadAreaPublisher.publish(
                    mapArea?.let { CarsLoadAreaInfo(area = it, limited = loadingResult.limited) }
                )
                // A toast is published only when the result carries one; otherwise the toast state
                // is left as it was.
                loadingResult.toastNotification?.let {
                    toastActionStatePublisher.publish(
                        MainMapToastActionState.SetToast(
                            toastType = MainMapToastActionState.ToastType.Cars,
                            toast = it
                        )
                    )
                }
                loadingResult.cars
            }
            carsStateFlow.emit(cars)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            // the next update is still scheduled before the failure is passed on to the caller
            updateScheduler.updateDelay()
            throw e
        }
        // Runs after success; the failure path schedules it too, so polling continues even when loading throws.
        updateScheduler.updateDelay()
    }

    /**
     * Empties the load area, control data, repository caches, the cars flow and the classes,
     * options and models publishers; toast state and the scheduler are left alone.
     */
    override fun clear() {
        loadAreaPublisher.clear()
        mapControlsDataPublisher.clear()
        repo.clearCaches()
        carsStateFlow.value = emptyMap()
        classesPublisher.clear()
        optionsPublisher.clear()
        modelsPublisher.clear()
    }
}
