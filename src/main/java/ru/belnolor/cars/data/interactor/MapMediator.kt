/*
 * Keeps one state flow of cars for the map and a cache of the cars behind it. startAll launches
 * tagged coroutines through CoroutineRunner that watch rent, free-cars mode, cleared focus, filter
 * changes, update triggers and the car-info card. Each event either asks carsPublisher to reload
 * or calls publishCars. publishCars merges fresh cars with the cache, stores the merge, marks it
 * for the current mode and focus, and emits it. The car-stream job is started from the rent and
 * free-cars-mode handlers, and stopAll cancels every tag that startAll or those handlers use.
 */
package ru.belnolor.cars.data.interactor

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import ru.belnolor.car.domain.interactor.CarInfoShowObserver
import ru.belnolor.car.domain.interactor.CarInfoShowPublisher
import ru.belnolor.cars.data.mapper.CarsFiltrator
import ru.belnolor.cars.domain.entity.Car
import ru.belnolor.cars.domain.entity.CarClass
import ru.belnolor.cars.domain.entity.CarId
import ru.belnolor.cars.domain.entity.CarsData
import ru.belnolor.cars.domain.entity.FreeCarsMode
import ru.belnolor.cars.domain.entity.ModelId
import ru.belnolor.cars.domain.interactor.CarFocusObserver
import ru.belnolor.cars.domain.interactor.CarsHighlightUpdateTriggerPublisher
import ru.belnolor.cars.domain.interactor.CarsLoadAreaPublisher
import ru.belnolor.cars.domain.interactor.CarsModelsObserver
import ru.belnolor.cars.domain.interactor.CarsObserver
import ru.belnolor.cars.domain.interactor.CarsPublisher
import ru.belnolor.cars.domain.interactor.CarsUpdateSchedulerPublisher
import ru.belnolor.cars.domain.interactor.CarsUpdateTriggerObserver
import ru.belnolor.cars.domain.interactor.FreeCarsModeObserver
import ru.belnolor.rent.domain.interactor.RentObserver
import ru.belnolor.rent.domain.interactor.RentUpdater
import ru.belnolor.search.domain.interactor.ActiveFiltersObserver
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.data.LatLon
import ru.belnolor.util.domain.InMemoryCache
import timber.log.Timber

internal class MapMediator(
    private val carsObserver: CarsObserver,
    private val carsPublisher: CarsPublisher,
    private val rentObserver: RentObserver,
    private val coroutineRunner: CoroutineRunner,
    private val activeFiltersObserver: ActiveFiltersObserver,
    private val freeCarsModeObserver: FreeCarsModeObserver,
    private val carsFiltrator: CarsFiltrator,
    private val carFocusObserver: CarFocusObserver,
    private val carsUpdateSchedulerPublisher: CarsUpdateSchedulerPublisher,
    private val carsUpdateTriggerObserver: CarsUpdateTriggerObserver,
    private val carInfoShowObserver: CarInfoShowObserver,
    private val carInfoShowPublisher: CarInfoShowPublisher,
    private val carsLoadAreaPublisher: CarsLoadAreaPublisher,
    private val carsModelsObserver: CarsModelsObserver,
    private val carsHighlightUpdateTriggerPublisher: CarsHighlightUpdateTriggerPublisher,
    private val rentUpdater: RentUpdater,
) {

    /**
     * Created on first access with a CACHE source and an empty map, so collectors that arrive
     * before any publish see no cars rather than waiting.
     */
    private val carsState: MutableStateFlow<CarsData> by lazy { createCarsState() }
    /**
     * Holds the merged cars from the last publishCars, before filterCars marking; its value is
     * null until the first publish, which readers treat as empty through orEmpty.
     */
    private val carsCache = InMemoryCache<Map<CarId, Car>>()

    val carsData: CarsData
        get() = carsState.value

    /**
     * rentUpdater is started first, inside startObserveRent. The car stream is not started
     * directly here; the rent job starts it when there is no rent, and the mode job starts it for
     * On or AwaitingOn.
     */
    fun startAll() {
        startObserveRent()
        startObserveFreeCarsState()
        startObserveFocusedCar()
        startObserveFilters()
        startObserveCarsUpdateTrigger()
        startObserveShowCarInfo()
    }

    /**
     * stopObserveCars also tells the scheduler to stop updates, so no further loads are requested
     * after the stream is cancelled.
     */
    fun stopAll() {
        stopObserveCars()
        stopRentJob()
        stopFocusedCarJob()
        stopFiltersJob()
        stopFreeCarsModeJob()
        stopCarsUpdateTicker()
        stopShowCarInfoJob()
    }

    /**
     * Reads the cache rather than carsState, so the car comes back as toCarsData produced it,
     * without the marking that filterCars adds.
     */
    fun getCar(id: String): Car? = carsCache.value.orEmpty()[CarId(id)]

    fun filterCarsAround(
        target: LatLon,
        modelId: String? = null,
    ): Map<CarId, Car> {
        // Works on the cached cars, not on the emitted state, and passes a limit of 4.
        return carsFiltrator.nearestCars(
            position = target,
            modelId = modelId,
            cachedCars = carsCache.value.orEmpty(),
            limit = 4
        )
    }

    /**
     * map has no distinct filter, so a collector receives the same car again each time any car in
     * the state changes.
     */
    fun observeCar(id: String): Flow<Car?> = carsState.map { it.cars[CarId(id)] }

    fun observeCarsState(): Flow<CarsData> = carsState

    private fun createCarsState() = MutableStateFlow(
        CarsData(source = CarsData.Source.CACHE, cars = emptyMap())
    )

    private fun startObserveCars() = coroutineRunner.apply {
        // Requests scheduled updates before collecting, so loads begin while the collector is
        // being attached.
        runInScope(
            logTag = CARS_JOB_TAG,
            block = {
                carsUpdateSchedulerPublisher.scheduleUpdate(true)
                carsObserver.observeCars()
                    .onEach { cars ->
                        val info = carInfoShowObserver.get()
                        // A shown car whose model has an empty class gets its model refilled from
                        // the known models, and is republished before the cars are merged.
                        if (info != null && info.model?.carClass == CarClass.empty()) {
                            publishInfoShowCar(info)
                        }
                        // Only this path passes API cars; every other caller republishes from the
                        // cache alone.
                        publishCars(cars)
                        // Fired after the emit, so the highlight update sees the new list.
                        carsHighlightUpdateTriggerPublisher.triggerHighlightUpdate()
                    }
                    .launchIn(this)
            }
        )
    }

    private fun startObserveCarsUpdateTrigger() {
        coroutineRunner.runInScope(
            logTag = CARS_UPDATE_TICKER_JOB_TAG,
            block = {
                carsUpdateTriggerObserver.observeUpdateTrigger()
                    .onEach {
                        // reloadCars logs failures instead of throwing, so one failed load does
                        // not end this collector.
                        reloadCars()
                    }
                    .launchIn(this)
            }
        )
    }

    private fun startObserveFilters() {
        coroutineRunner.runInScope(
            logTag = FILTERS_JOB_TAG,
            block = {
                activeFiltersObserver.observeUserChoiceCount()
                    .onEach {
                        reloadCars()
                    }
                    .launchIn(this)
            }
        )
    }

    /**
     * A cleared focus only changes marking, so cached cars are re-marked without a network load.
     */
    private fun startObserveFocusedCar() {
        coroutineRunner.runInScope(
            logTag = SELECTIONS_JOB_TAG,
            block = {
                carFocusObserver.observeFocusCleared()
                    .onEach { publishCars() }
                    .launchIn(this)
            })
    }

    private fun startObserveFreeCarsState() {
        coroutineRunner.runInScope(
            logTag = FREE_CARS_MODE_JOB_TAG,
            block = {
                freeCarsModeObserver.observeFreeCarsMode()
                    .onEach { mode ->
                        when (mode) {
                            // On and AwaitingOn both start the stream. Off stops it. Every other
                            // mode, including NotAllowed, is ignored here, and the rent job acts
                            // on those.
                            FreeCarsMode.On, is FreeCarsMode.AwaitingOn -> {
                                startObserveCars()
                                publishCars()
                            }
                            is FreeCarsMode.Off -> {
                                stopObserveCars()
                                publishCars()
                            }
                            else -> Unit
                        }
                    }
                    .launchIn(this)
            })
    }

    private fun startObserveRent() {
        rentUpdater.start()
        // If the rent flow fails, the job is restarted after a 5000 delay instead of ending.
        coroutineRunner.runInScope(
            logTag = RENT_JOB_TAG,
            errorStrategy = CoroutineRunner.ErrorStrategy.Retry(delay = 5000),
            block = {
                rentObserver.rentFlow
                    .onEach { rent ->
                        if (rent == null) {
                            // With no rent, the cars are observed whatever the free-cars mode is.
                            startObserveCars()
                        } else {
                            val freeCarsMode = freeCarsModeObserver.get()
                            // During a rent, the stream stays on only when free-cars mode allows
                            // it. For Off or NotAllowed, the load area is cleared and the stream
                            // is stopped.
                            if (freeCarsMode is FreeCarsMode.Off || freeCarsMode is FreeCarsMode.NotAllowed) {
                                carsLoadAreaPublisher.clear()
                                stopObserveCars()
                                // Republishes from the cache so the emitted list reflects the new
                                // rent straight away.
                                publishCars()
                            }
                        }
                    }
                    .launchIn(this)
            }
        )
    }

    private fun startObserveShowCarInfo() {
        coroutineRunner.runInScope(
            logTag = SHOW_CAR_INFO_TAG,
            block = {
                carInfoShowObserver.observe()
                    .onEach { publishCars() }
                    .launchIn(this)
            }
        )
    }

    private fun stopObserveCars() {
        coroutineRunner.cancel(CARS_JOB_TAG)
        carsUpdateSchedulerPublisher.scheduleUpdate(false)
    }

    private fun stopCarsUpdateTicker() {
        coroutineRunner.cancel(CARS_UPDATE_TICKER_JOB_TAG)
    }

    private fun stopFiltersJob() {
        coroutineRunner.cancel(FILTERS_JOB_TAG)
    }

    private fun stopFocusedCarJob() {
        coroutineRunner.cancel(SELECTIONS_JOB_TAG)
    }

    private fun stopFreeCarsModeJob() {
        coroutineRunner.cancel(FREE_CARS_MODE_JOB_TAG)
    }

    private fun stopRentJob() {
        coroutineRunner.cancel(RENT_JOB_TAG)
        rentUpdater.stop()
    }

    private fun stopShowCarInfoJob() {
        coroutineRunner.cancel(SHOW_CAR_INFO_TAG)
    }

    /**
     * For example, after a stream update with cars A and B, apiCars is {A, B}. toCarsData combines
     * them with the cache, the rent and the info car, and the result replaces the cache.
     * filterCars then marks that map for the current mode and focus before it is emitted. With
     * apiCars null, the same steps run on the cache alone.
     */
    private suspend fun publishCars(
        apiCars: Map<CarId, Car>? = null,
    ) {
        val localFilteredCars = carsFiltrator.toCarsData(
            apiCars = apiCars,
            cachedCars = carsCache.value,
            rent = rentObserver.getCurrentRent(),
            infoShowCar = carInfoShowObserver.get()
        )
        // Overwritten on every call, so the next call with null apiCars starts from this merge.
        carsCache.value = localFilteredCars.cars

        // Reads the cache just written, so marking always uses the newest merge.
        val markedCars = carsFiltrator.filterCars(
            input = carsCache.value.orEmpty(),
            freeCarsMode = freeCarsModeObserver.get(),
            focusedCarId = carFocusObserver.getFocusedCarId(),
            hasPreviewCar = carFocusObserver.getSelectedCarId() != null,
        )
        carsState.emit(
            CarsData(
                source = localFilteredCars.source,
                cars = markedCars
            )
        )
    }

    /**
     * A failed load keeps the cars shown and waits for the next trigger, so the collector that
     * asked for it keeps running.
     */
    private suspend fun reloadCars() {
        try {
            carsPublisher.loadCars(allowParamsCache = true)
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that cancelling a job tag stops the collector instead of
            // the catch below swallowing it.
            throw e
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    private fun publishInfoShowCar(infoShowCar: Car) {
        // If the model is not among the known models, nothing is published and the card keeps its
        // current car. Otherwise the known model is used with the shown car's own model name.
        carsModelsObserver.get()[ModelId(infoShowCar.model.id)]?.let { model ->
            carInfoShowPublisher.publish(
                infoShowCar.copy(model = model.copy(name = infoShowCar.model.name))
            )
        }
    }

    /**
     * Each tag names one job in CoroutineRunner, and the matching stop method cancels that job by
     * the same tag.
     */
    private companion object {

        const val RENT_JOB_TAG = "cars_mediator_rent_job"
        const val CARS_JOB_TAG = "cars_mediator_cars_job"
        const val FILTERS_JOB_TAG = "cars_mediator_filters_job"
        const val SELECTIONS_JOB_TAG = "cars_mediator_selections_job"
        const val FREE_CARS_MODE_JOB_TAG = "cars_mediator_free_cars_mode_job"
        const val CARS_UPDATE_TICKER_JOB_TAG = "cars_mediator_cars_update_ticker"
        const val SHOW_CAR_INFO_TAG = "cars_mediator_show_car_info"
    }
}
